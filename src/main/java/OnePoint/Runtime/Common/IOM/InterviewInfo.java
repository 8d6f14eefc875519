/*
 * Holds the state of one interview run as a flat set of properties and turns it into bytes and
 * back. serialize writes a fixed sequence of values through a ScriptWriter, and
 * deserialize(ScriptReader) reads them back in the same order. The two field lists must therefore
 * change together: adding, removing or reordering one value on either side shifts every later
 * read. The byte-array and stream overloads of deserialize only wrap their input in a ScriptReader
 * and close it afterwards. The no-argument constructor fills the origin and text values, so a
 * fresh object can be serialized straight away.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.InterviewModes;
import OnePoint.Runtime.Helpers.ScriptReader;
import OnePoint.Runtime.Helpers.ScriptWriter;

import app.resource.Disposer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;

public class InterviewInfo implements IInterviewInfo 
{
	/**
	 * The flags are already false as Java field defaults. InterviewMode starts as imWeb from its
	 * initializer. The texts start empty and the times at now (the elapsed time at 0), as
	 * serialize writes every one of them.
	 */
	public InterviewInfo()
	{
		setIsDebug(false);
		setIsTest(false);
		setIsReview(false);
		// One instant is shared by the last-asked, server and start times, so the three compare
		// equal on a fresh object.
		Date now = new Date();
		setBrowser("");
		setDataEntryMode("");
		setElaspedTime(new Date(0));
		setInterviewerID("");
		setLastAsked("");
		setLastAskedTime(now);
		setOrigin("");
		setOriginName("");
		setServerTime(now);
		setStartTime(now);
		setRenderer("");
	}
	
	/**
	 * Sets every core property from the arguments. Batch, estimate, limit, time-zone, serial,
	 * key-code, navigation and user values keep Java defaults (null, 0 or false), so serialize
	 * writes the placeholder texts for BatchID and BatchName and empty texts for User1 through
	 * User9. The origin passed here must be non-null before serialize is called.
	 */
	public InterviewInfo(
		String browser, IProperties browserCapabilities, String dataEntryMode, Date elaspedTime, 
		String interviewerID, InterviewModes interviewMode, boolean isAutoAnswer, boolean isDebug,
	    boolean isRestart, boolean isReview,
	    String lastAsked, Date lastAskedTime, Object origin, String originName, 
	    long pagesAnswered, long pagesAsked, long randomSeed, long respondentID, 
	    long reversalSeed, long rotationSeed, Date serverTime, long serverTimeZone, 
	    Date startTime, long timeouts,
	    String renderer, boolean isTest
	)
	{
		setBrowser(browser);
		setBrowserCapabilities(browserCapabilities);
		setDataEntryMode(dataEntryMode);
		setElaspedTime(elaspedTime);
		setInterviewerID(interviewerID);
		setInterviewMode(interviewMode);
		setIsAutoAnswer(isAutoAnswer);
	    setIsDebug(isDebug);
	    setIsRestart(isRestart);
	    setIsReview(isReview);
	    setLastAsked(lastAsked);
	    setLastAskedTime(lastAskedTime);
	    setOrigin(origin);
	    setOriginName(originName);
	    setPagesAnswered(pagesAnswered);
	    setPagesAsked(pagesAsked);
	    setRotationSeed(rotationSeed);
	    setRandomSeed(randomSeed);
	    setRespondentID(respondentID);
	    setReversalSeed(reversalSeed);
	    setRotationSeed(rotationSeed);
	    setServerTime(serverTime);
	    setServerTimeZone(serverTimeZone);
	    setStartTime(startTime);
	    setTimeouts(timeouts);
	    
	    setRenderer(renderer);
	    setIsTest(isTest);
	}
	
	private String __Browser;

	public String getBrowser() { return __Browser; }
	
	public void setBrowser(String value) { __Browser = value; }

	/**
	 * Browser capabilities are held only on the object; neither serialize nor deserialize handles
	 * them.
	 */
	private IProperties __BrowserCapabilities;

	public IProperties getBrowserCapabilities() { return __BrowserCapabilities; }

	public void setBrowserCapabilities(IProperties value) { __BrowserCapabilities = value; }

	private String __DataEntryMode;

	public String getDataEntryMode() { return __DataEntryMode; }

	public void setDataEntryMode(String value) { __DataEntryMode = value; }

	private Date __ElaspedTime;

	public Date getElaspedTime() { return __ElaspedTime; }

	public void setElaspedTime(Date value) { __ElaspedTime = value; }

	private String __InterviewerID;

	public String getInterviewerID() { return __InterviewerID; }

	public void setInterviewerID(String value) { __InterviewerID = value; }

	/**
	 * Starts as imWeb; serialize calls getId on this value, so setting it to null makes serialize
	 * throw a NullPointerException.
	 */
	private InterviewModes __InterviewMode = InterviewModes.imWeb;

	public InterviewModes getInterviewMode() { return __InterviewMode; }

	public void setInterviewMode(InterviewModes value) { __InterviewMode = value; }

	private boolean __IsAutoAnswer;

	public boolean getIsAutoAnswer() { return __IsAutoAnswer; }

	public void setIsAutoAnswer(boolean value) { __IsAutoAnswer = value; }

	private boolean __IsDebug;

	public boolean getIsDebug() { return __IsDebug; }

	public void setIsDebug(boolean value) { __IsDebug = value; }

	private boolean __IsRestart;

	public boolean getIsRestart() { return __IsRestart; }

	public void setIsRestart(boolean value) { __IsRestart = value; }

	private boolean __IsReview;

	public boolean getIsReview() { return __IsReview; }

	public void setIsReview(boolean value) { __IsReview = value; }

	private String __LastAsked;

	public String getLastAsked() { return __LastAsked; }

	public void setLastAsked(String value) { __LastAsked = value; }

	private Date __LastAskedTime;

	public Date getLastAskedTime() { return __LastAskedTime; }

	public void setLastAskedTime(Date value) { __LastAskedTime = value; }

	/**
	 * Origin may be any object, but serialize writes only its toString() text and deserialize
	 * stores that text back as a String, so a round trip turns an Integer 5 into the String "5".
	 */
	private Object __Origin;

	public Object getOrigin() { return __Origin; }

	public void setOrigin(Object value) { __Origin = value; }

	private String __OriginName;

	public String getOriginName() { return __OriginName; }

	public void setOriginName(String value) { __OriginName = value; }

	private long __PagesAnswered;

	public long getPagesAnswered() { return __PagesAnswered; }

	public void setPagesAnswered(long value) { __PagesAnswered = value; }

	private long __PagesAsked;

	public long getPagesAsked() { return __PagesAsked; }

	public void setPagesAsked(long value) { __PagesAsked = value; }

	private long __RandomSeed;

	public long getRandomSeed() { return __RandomSeed; }

	public void setRandomSeed(long value) { __RandomSeed = value; }

	private long __RespondentID;

	public long getRespondentID() { return __RespondentID; }

	public void setRespondentID(long value) { __RespondentID = value; }

	private long __ReversalSeed;

	public long getReversalSeed() { return __ReversalSeed; }

	public void setReversalSeed(long value) { __ReversalSeed = value; }

	private long __RotationSeed;

	public long getRotationSeed() { return __RotationSeed; }

	public void setRotationSeed(long value) { __RotationSeed = value; }

	private Date __ServerTime;

	public Date getServerTime() { return __ServerTime; }

	public void setServerTime(Date value) { __ServerTime = value; }

	private long __ServerTimeZone;

	public long getServerTimeZone() { return __ServerTimeZone; }

	public void setServerTimeZone(long value) { __ServerTimeZone = value; }

	private Date __StartTime;

	public Date getStartTime() { return __StartTime; }

	public void setStartTime(Date value) { __StartTime = value; }

	private long __Timeouts;

	public long getTimeouts() { return __Timeouts; }

	public void setTimeouts(long value) { __Timeouts = value; }
	
	private String __BatchID;

	public String getBatchID() { return __BatchID; }

	public void setBatchID(String value) { __BatchID = value; }

	private String __BatchName;

	public String getBatchName() { return __BatchName; }

	public void setBatchName(String value) { __BatchName = value; }

	private int __CompleteCount;

	public int getCompleteCount() { return __CompleteCount; }

	public void setCompleteCount(int value) { __CompleteCount = value; }

	private long __EstimatedPages;

	public long getEstimatedPages() { return __EstimatedPages; }

	public void setEstimatedPages(long value) { __EstimatedPages = value; }

	private long __EstimatedProgress = 0;

	public long getEstimatedProgress() { return __EstimatedProgress; }

	/**
	 * Every call raises the flag, including a call with 0, so an explicit 0 can be told apart from
	 * a value that was never set; setEstimatedProgressSet can still clear the flag afterwards.
	 */
	public void setEstimatedProgress(long value) { __EstimatedProgress = value; setEstimatedProgressSet(true); }

	private boolean __EstimatedProgressSet;

	public boolean getEstimatedProgressSet() { return __EstimatedProgressSet; }

	public void setEstimatedProgressSet(boolean value) { __EstimatedProgressSet = value; }

	private long __InterviewerTimeZone;

	public long getInterviewerTimeZone() { return __InterviewerTimeZone; }

	public void setInterviewerTimeZone(long value) { __InterviewerTimeZone = value; }

	private boolean __IsRemoved;

	public boolean getIsRemoved() { return __IsRemoved; }

	public void setIsRemoved(boolean value) { __IsRemoved = value; }

	private boolean __IsTest;

	public boolean getIsTest() { return __IsTest; }

	public void setIsTest(boolean value) { __IsTest = value; }

	private long __MaxOpcodesExecuted;

	public long getMaxOpcodesExecuted() { return __MaxOpcodesExecuted; }

	public void setMaxOpcodesExecuted(long value) { __MaxOpcodesExecuted = value; }

	private long __MaxQuestionsOnReplay;

	public long getMaxQuestionsOnReplay() { return __MaxQuestionsOnReplay; }

	public void setMaxQuestionsOnReplay(long value) { __MaxQuestionsOnReplay = value; }

	private long __MaxTestErrors;

	public long getMaxTestErrors() { return __MaxTestErrors; }

	public void setMaxTestErrors(long value) { __MaxTestErrors = value; }

	private String __Renderer;

	public String getRenderer() { return __Renderer; }

	public void setRenderer(String value) { __Renderer = value; }

	private long __RespondentTimeZone;

	public long getRespondentTimeZone() { return __RespondentTimeZone; }

	public void setRespondentTimeZone(long value) { __RespondentTimeZone = value; }

	private long __Serial;

	public long getSerial() { return __Serial; }

	public void setSerial(long value) { __Serial = value; }

	private boolean __UseKeyCodes;

	public boolean getUseKeyCodes() { return __UseKeyCodes; }

	public void setUseKeyCodes(boolean value) { __UseKeyCodes = value; }

	private boolean __UsePlayerNavigation;

	public boolean getUsePlayerNavigation() { return __UsePlayerNavigation; }

	public void setUsePlayerNavigation(boolean value) { __UsePlayerNavigation = value; }

	private String __User1;

	public String getUser1() { return __User1; }

	public void setUser1(String value) { __User1 = value; }

	private String __User10;

	public String getUser10() { return __User10; }

	public void setUser10(String value) { __User10 = value; }

	private String __User2;

	public String getUser2() { return __User2; }

	public void setUser2(String value) { __User2 = value; }

	private String __User3;

	public String getUser3() { return __User3; }

	public void setUser3(String value) { __User3 = value; }

	private String __User4;

	public String getUser4() { return __User4; }

	public void setUser4(String value) { __User4 = value; }

	private String __User5;

	public String getUser5() { return __User5; }

	public void setUser5(String value) { __User5 = value; }

	private String __User6;

	public String getUser6() { return __User6; }

	public void setUser6(String value) { __User6 = value; }

	private String __User7;

	public String getUser7() { return __User7; }

	public void setUser7(String value) { __User7 = value; }

	private String __User8;

	public String getUser8() { return __User8; }

	public void setUser8(String value) { __User8 = value; }

	private String __User9;

	public String getUser9() { return __User9; }

	public void setUser9(String value) { __User9 = value; }
	
	/**
	 * NoCache, like CompleteCount and User10, is kept only in memory; serialize does not write it.
	 */
	private boolean __NoCache;

	public boolean getNoCache() { return __NoCache; }

	public void setNoCache(boolean value) { __NoCache = value; }
	
	@Override
	public byte[] serialize() throws IOException
	{
		// The writer wraps an in-memory buffer; its bytes are taken only after the finally block
		// has closed the writer.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ScriptWriter bw = new ScriptWriter(baos);
		try
		{
			bw.write(getBrowser());
			bw.write(getDataEntryMode());
			bw.write(getElaspedTime());
			bw.write(getInterviewerID());
			// The mode is written as its id; deserialize reads one byte and maps it back through
			// InterviewModes.convert.
			bw.write(getInterviewMode().getId());
			bw.write(getIsAutoAnswer());
			bw.write(getIsDebug());
			bw.write(getIsRestart());
			bw.write(getIsReview());
			bw.write(getLastAsked());
			bw.write(getLastAskedTime());
			// getOrigin() must be non-null here, or serialize throws a NullPointerException.
			bw.write(getOrigin().toString());
			bw.write(getOriginName());
			bw.write(getPagesAnswered());
			bw.write(getPagesAsked());
			bw.write(getRandomSeed());
			bw.write(getRespondentID());
			bw.write(getReversalSeed());
			bw.write(getRotationSeed());
			bw.write(getServerTime());
			bw.write(getServerTimeZone());
			bw.write(getStartTime());
			bw.write(getTimeouts());
			
			// Null batch values are replaced by fixed placeholder texts rather than written as
			// null, so a deserialized object gets those texts instead of null.
			bw.write(getBatchID() != null ? getBatchID() : "BatchID Missing!");
			bw.write(getBatchName() != null ? getBatchName() : "BatchName Missing!");
			bw.write(getEstimatedPages());
			// The flag comes before the progress value, and deserialize depends on this order to
			// restore both correctly.
			bw.write(getEstimatedProgressSet());
			bw.write(getEstimatedProgress());
			bw.write(getInterviewerTimeZone());
			bw.write(getIsRemoved());
			bw.write(getIsTest());
			bw.write(getMaxOpcodesExecuted());
			bw.write(getMaxQuestionsOnReplay());
			bw.write(getMaxTestErrors());
			bw.write(getRenderer());
			bw.write(getRespondentTimeZone());
			bw.write(getSerial());
			bw.write(getUseKeyCodes());
			bw.write(getUsePlayerNavigation());
			// Null user texts are written as empty strings, so the writer always receives a
			// string.
			bw.write(getUser1() != null ? getUser1() : "");
			bw.write(getUser2() != null ? getUser2() : "");
			bw.write(getUser3() != null ? getUser3() : "");
			bw.write(getUser4() != null ? getUser4() : "");
			bw.write(getUser5() != null ? getUser5() : "");
			bw.write(getUser6() != null ? getUser6() : "");
			bw.write(getUser7() != null ? getUser7() : "");
			bw.write(getUser8() != null ? getUser8() : "");
			bw.write(getUser9() != null ? getUser9() : "");
		}
		finally
		{
			// Closing in finally runs even when a write throws; the exception still propagates and
			// no bytes are returned.
			Disposer.ofCloseable(bw).dispose();
		}		
		return baos.toByteArray();
	}
	
	/**
	 * Reads values in exactly the order serialize writes them. Each read advances the reader, so a
	 * caller sharing br finds it positioned just after User9.
	 */
	@Override
	public void deserialize(ScriptReader br) throws IOException, ParseException
	{
		setBrowser(br.readString());				
		setDataEntryMode(br.readString());				
		setElaspedTime(br.readDateTime());				
		setInterviewerID(br.readString());				
		setInterviewMode(InterviewModes.convert(br.readByte()));				
		setIsAutoAnswer(br.ReadBoolean());				
		setIsDebug(br.readBoolean());				
		setIsRestart(br.readBoolean());				
		setIsReview(br.readBoolean());				
		setLastAsked(br.readString());				
		setLastAskedTime(br.readDateTime());				
		setOrigin(br.readString());				
		setOriginName(br.readString());				
		setPagesAnswered(br.readInt64());				
		setPagesAsked(br.readInt64());				
		setRandomSeed(br.readInt64());				
		setRespondentID(br.readInt64());				
		setReversalSeed(br.readInt64());								
		setRotationSeed(br.readInt64());				
		setServerTime(br.readDateTime());				
		setServerTimeZone(br.readInt64());				
		setStartTime(br.readDateTime());				
		setTimeouts(br.readInt64());				
				
		setBatchID(br.readString());				
		setBatchName(br.readString());				
		setEstimatedPages(br.readInt64());				
		// The flag is read into a local first because setEstimatedProgress always raises it;
		// restoring it two lines down keeps a stored false as false. Example: with a stored flag
		// of false and progress of 0, setEstimatedProgress(0) sets the flag to true, then
		// setEstimatedProgressSet(false) resets it.
		boolean estimatedProgressSet = br.readBoolean();				
		setEstimatedProgress(br.readInt64());				
		setEstimatedProgressSet(estimatedProgressSet);				
		setInterviewerTimeZone(br.readInt64());				
		setIsRemoved(br.readBoolean());				
		setIsTest(br.readBoolean());				
		setMaxOpcodesExecuted(br.readInt64());				
		setMaxQuestionsOnReplay(br.readInt64());				
		setMaxTestErrors(br.readInt64()); 
	    setRenderer(br.readString());
	    setRespondentTimeZone(br.readInt64()); 
	    setSerial(br.readInt64());   
	    setUseKeyCodes(br.readBoolean());  
	    setUsePlayerNavigation(br.readBoolean());  		
	    setUser1(br.readString());
	    setUser2(br.readString());
	    setUser3(br.readString());
	    setUser4(br.readString());
	    setUser5(br.readString());
	    setUser6(br.readString());
	    setUser7(br.readString());
	    setUser8(br.readString());
	    setUser9(br.readString());		
	}
	
	/**
	 * Wraps the stream in a ScriptReader and disposes of it in finally, so the reader is closed
	 * whether parsing succeeds or fails.
	 */
	public void deserialize(InputStream is) throws IOException, ParseException
	{
		ScriptReader br = new ScriptReader(is);
		try
		{
			deserialize(br);
		}
		finally
		{
			Disposer.ofCloseable(br).dispose();
		}
	}

	@Override
	public void deserialize(byte[] data) throws IOException, ParseException
	{
		// Reads bytes in the layout produced by serialize, going through the stream overload.
		deserialize(new ByteArrayInputStream(data));
	}
}
