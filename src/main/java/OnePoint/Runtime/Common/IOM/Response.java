/*
 * Holds one answer to a question: the value as a Variant plus asked and answered times, a dirty
 * flag, coded text, data type, default and initial values, and other-specify responses. setValue
 * clears the question's errors, marks the response dirty and records the answered time in UTC;
 * clear does the same except marking it dirty. getValue unwraps the Variant, and getLabel maps a
 * categorical value to the labels of the question's categories. A Value wrapper exposes the same
 * Variant through getValueObj and setValueObj.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.Library;

import app.util.StringUtils;

import app.data.annotation.Table;
import app.data.annotation.Column;
import app.data.annotation.View;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Table(name = "getValue")
@Column(name = "setValue", type = Object.class)
@View(name = "__Value")
public class Response implements IResponse 
{
	private Date __Answered;
	private Date __Asked;
	private String __Coded;
	private DataTypeConstants __DataType = DataTypeConstants.mtNone;
	private Object __Default;
	private boolean __IsDirty;
	private String __Name;
	private IResponses __Other;
	private IQuestion __Question;
	private Object initial;
	
	/**
	 * The stored answer; getValue treats a null here the same as a null Variant.
	 */
	private Variant responseValue;
	
	private Object __Value;
	// internal access to the value;
	private IValue responseIValue;
	
    private Interview interview;
	

	/**
	 * Sets a null Variant and a new empty other collection; the dirty flag is left as it is.
	 */
	@Override
	public void clear()
	{
		this.getQuestion().getErrors().clear();
		this.responseValue = Variant.nulls();
		this.setAnswered(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
		this.setOther(new Responses());
	}
	
	@Override	
	public Date getAnswered()
	{
		return this.__Answered;
	}

	@Override	
	public Date getAsked()
	{
		return this.__Asked;
	}

	@Override			
	public String getCoded()
	{
		return this.__Coded;
	}
	
	@Override	
	public DataTypeConstants getDataType()
	{
		return this.__DataType;
	}

	@Override	
	public Object getDefault()
	{
		return this.__Default;
	}
	
	@Override	
	public Object getInitial()
	{
		return this.initial;
	}
	
	@Override		
	public boolean getIsDirty()
	{
		return this.__IsDirty;
	}

	@Override		
	public String getLabel()
	{
		// Return the labels to the values and not their question label
		String result = "";
		if (this.getValue() != null && Library.isCategorical(this.getValue().toString()))
		{
			IQuestion question = this.getQuestion();
			// Each category in the value is looked up among the question's categories, and the
			// labels are joined with commas, e.g. {a,b} gives "labelA,labelB".
			String[] categories = Library.cCatArray(this.getValue().toString());
			for (String category : categories) {
				ICategory cat = question.getCategories().get___idx(category);
				result = result + "," + cat.getLabel().toString();
			}
			if (!StringUtils.isEmpty(result)) {
				// Drops the leading comma left by the join.
				result = result.substring(1);
			}
			
		}
		return result;
	}

	@Override	
	public String getName()
	{
		return this.__Name;
	}

	@Override	
	public IResponses getOther()
	{
		return this.__Other;
	}

	@Override	
	public IQuestion getQuestion()
	{
		return this.__Question;
	}
	
	@Override	
	public Object getValue()
	{
		Object result = null;
		
		//Is it null?
		if((responseValue == null) || (responseValue.getIsNull()))
			return result;
				
		// If it is not null - set it
		if(!responseValue.getIsNull())
			result = responseValue.toObject();

	       // Categorical values are returned in string form, so callers never receive the
	       // Categories object.
	       if (result instanceof Categories) {
        	result = result.toString();    	
       	}
		
		return result;	
	}
	
	@Override
	public IValue getValueObj()
	{

		// Created once, then loaded with the current Variant on every call, so it reflects values
		// set later through setValue.
		if (this.responseIValue == null)
		{
			this.responseIValue = new Value(this);  
			
		}
		//Grab the current Variant
		this.responseIValue.setvalue(this.responseValue);
		return this.responseIValue;
	}

	@Override	
	public void setAnswered(Date value)
	{
		this.__Answered = value;
	}
	
	@Override	
	public void setAsked(Date value)
	{
		this.__Asked = value;
	}
	
	@Override		
	public void setCoded(String value)
	{
		this.__Coded = value;
	}

	@Override			
	public void setDataType(DataTypeConstants value)
	{
		this.__DataType = value;
	}
		
	@Override			
	public void setDefault(Object value)
	{
		this.__Default = value;
	}
	
	@Override		
	public void setInitial(Object value)
	{
		this.initial = Library.cleanObject(value, true);
		// Seeds the answer only when there is none yet. After clear the answer is a null Variant
		// rather than null, so it is not seeded.
		if(this.responseValue == null)			
			this.responseValue = new Variant(this.initial);
	}
	
	@Override	
	public void setIsDirty(boolean value)
	{
		this.__IsDirty = value;
	}


	public void setName(String value)
	{
		this.__Name = value;
	}
	
	public void setOther(IResponses value)
	{
		this.__Other = value;		
	}
	
	@Override		
	public void setQuestion(IQuestion value)
	{
		this.__Question = value;
	}

	@Override
	public void setValue(Object value)
	{
		getQuestion().getErrors().clear();
		this.setIsDirty(true);
		// A Variant is stored as given; any other value, null included, is wrapped in a new
		// Variant.
		this.responseValue = (value instanceof Variant)? (Variant) value : new Variant(value);
		this.setAnswered(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
	}
	
	@Override
	public void setValueObj(IValue value)
	{
		this.responseIValue = value;
		// Takes the wrapper's Variant as the answer without clearing errors, marking dirty or
		// setting the answered time.
		this.responseValue = this.responseIValue.getvalue();
	}	


	@Override	
	public String toString()
	{
		try
		{
			Object obj = this.getValue();			
			// A missing answer prints as an empty string.
			return obj == null ? "" : obj.toString();
		
		}
		catch (RuntimeException ex)
		{
			throw ex;
		}
		catch (Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
    public Response(IQuestion question, Interview interview)
    {
    	this.interview = interview;
        this.setQuestion(question);
        // clear needs the question set first, because it clears that question's errors.
        this.clear();
    }
    
    /**
     * clear is not called here, so the value stays null and getValue returns null until a value is
     * set.
     */
    public Response(IQuestion question, String name, IResponses responses)
    {
        this.setQuestion(question);
        this.setName(name);
        this.setOther(responses);
    }
    
}
