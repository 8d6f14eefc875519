/*
 * Records one point in an interview's history: its name, label, question, lock flag, history
 * index, previous point, owning collection and a Cache tied to it. A point still named
 * "[undefined]", as the no-argument constructor leaves it, reports itself as temporary. The
 * merging constructor takes over another point's parent, previous point and cache, then hands the
 * cache this point. go passes the point to a Handler as a Goto target.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Expressions.Handler;

import app.util.StringUtils;

import java.io.IOException;

public class SavePoint implements ISavePoint
{
	private IQuestion __Question;

	public SavePoint()
	{
		// getIsTemporary tests for this placeholder name.
		this.setName("[undefined]");
		this.cache = new Cache();
	}

	public SavePoint(ISavePoint savePoint, String questionLabel, String savePointName, IQuestion question) //Merges a Savepoint with a Question
	{
		this.setParent(savePoint.getParent());
		this.setPrevious(savePoint.getPrevious());
		this.setLabel(questionLabel);
		this.setName(savePointName);
		// Reuses whatever savePoint.getCache() returns, then calls setSavePoint(this) on it, so
		// that cache is tied to the new point.
		this.cache = savePoint.getCache();
		getCache().setSavePoint(this);
		this.setQuestion(question);
	}

	public SavePoint(ISavePoints parent, ISavePoint previousPoint, Handler creator) throws IOException
	{
		this.setParent(parent);
		// The cache is built with this point and the creator before the previous link is set;
		// building the Cache is the only step here that can throw IOException.
		this.cache = new Cache(this, creator);
		setPrevious(previousPoint); //Every Savepoint should point to its previous point.
	}

	private Cache cache;

	@Override
	public Cache getCache()
	{
		return cache;
	}

	private long __HistoryIndex;
	public long getHistoryIndex()
	{
		return this.__HistoryIndex;
	}
	public void setHistoryIndex(long value)
	{
		this.__HistoryIndex = value;
	}

	private boolean __IsLocked;


	public boolean getIsLocked()
	{
		return this.__IsLocked;
	}
	public void setIsLocked(boolean value)
	{
		this.__IsLocked = value;
	}

	@Override
	public boolean getIsTemporary()
	{
		return StringUtils.equal(getName(),"[undefined]");
	}

	private String __Label;
	@Override
	public String getLabel()
	{
		return this.__Label;
	}

	public void setLabel(String value)
	{
		this.__Label = value;
	}

	private String __Name;
	@Override
	public String getName()
	{
		return this.__Name;
	}

	@Override
	public void setName(String value)
	{
		this.__Name = value;
	}

	private ISavePoints __Parent;
	@Override
	public ISavePoints getParent()
	{
		return this.__Parent;
	}

	public void setParent(ISavePoints value)
	{
		this.__Parent = value;
	}

	private ISavePoint __Previous;
	@Override
	public ISavePoint getPrevious()
	{
		return this.__Previous;
	}

	@Override
	public void setPrevious(ISavePoint value)
	{
		this.__Previous = value;
	}


	@Override
	public IQuestion getQuestion()
	{
		return this.__Question;
	}

	public void setQuestion(IQuestion value)
	{
		this.__Question = value;
	}

	@Override
	public String getQuestionName()
	{
		// Keeps only the text before the first dash, so "Q-2" gives "Q"; a name without a dash
		// comes back whole.
		if (getName().contains("-"))
		{
			return StringUtils.split(getName(), '-')[0];
		}
		else
		{
			return getName();
		}
	}

	@Override
	public void go(Handler creator)
	{
		// Only the handler changes: its action becomes Goto and its target becomes this point.
		creator.setAction( InterviewAction.Goto);
		creator.setSavePoint(this);
	}
}
