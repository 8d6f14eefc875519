/*
 * Parses a list of value ranges from either a comma-separated text form or a JSON array, checks
 * candidate values against them, and prints them back as text. Each item is an IRange: either a
 * through range with from, to and an optional step, or a single value whose from and to both equal
 * it. An exclusion flag turns an item into a hole rather than a member. The parsing constructors
 * record the element type in rangeType for each item they parse in a known type, then fill the
 * cached min and max bounds. add clears those bounds and the getters recompute them lazily.
 */
package OnePoint.Runtime.Common.BasicTypes;

import app.collections.enumerate.DistinctList;
import app.util.DateFormatter;
import app.util.StringUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ranges extends DistinctList<IRange>
{
	
	
	
	/**
	 * Returns the range type.
	 */
	public int getRangeType() {
		return rangeType;
	}
	/**
	 * Sets the range type.
	 */
	public void setRangeType(int value) {
		this.rangeType = value;
	}
	/**
	 * Type code of the range values: 8 integer, 10 long, 12 float, 16 date.
	 */
	private int rangeType;
	
	

	
	
	
	/**
	 * Default constructor to create an empty ranges.
	 */
	public Ranges() {
		super();
	}
	
	
	
	

	/**
	 * Creates ranges from a comma-separated range specification.
	 *
	 * @param input The range specification.
	 */
	public Ranges(String input) throws Exception {
		// Only the example's type code is read during parsing, so this form parses values as
		// whatever type Variant reports for an Integer.
		this(input, new Variant(Integer.MIN_VALUE));
	}
	
	/**
	 * Creates ranges from a comma-separated range specification.
	 *
	 * @param input The range specification.
	 */
	public Ranges(String input, Variant example) throws Exception {
		super();
		
		String ranges[] = StringUtils.split(input, ',');
		for(int z=0;z<ranges.length;z++)
		{
			String cr = StringUtils.trim(ranges[z]);
			Range newRange = new Range();
			// A leading caret marks an excluded range; it is stripped and the rest trimmed before
			// the bounds are parsed, so "^ 3..5" excludes 3 through 5.
			newRange.setExclude(cr.startsWith("^"));
			newRange.setSpecific(true);
			
			
			if (newRange.getExclude())
				cr = StringUtils.trim(cr.substring(1));
			
			// A bare ".." spans the whole type: both ends take the type's extreme values, which
			// toString later prints as empty ends.
			if (StringUtils.isEqual(cr, ".."))
			{
				newRange.setThru(true);
				switch (example.getCvType())
				{
                    case Variant.CvInt:
                    case Variant.CvLong: {
                        newRange.setFrom(Integer.MIN_VALUE);
                        newRange.setTo(Integer.MAX_VALUE);
                        // A step of -1 means no step: validate accepts every value between the
                        // bounds.
                        newRange.setStep(-1);
                        // Long examples are parsed and stored as Integer values and the list is
                        // typed CvInt, so the int paths of computeBounds, toString and validate
                        // handle them.
                        this.setRangeType(Variant.CvInt);
                        break;
                    }
					// Date ranges get no step, and validate ignores steps for dates.
					case Variant.CvDatetime:
					{
						newRange.setFrom(new Date(Long.MIN_VALUE));
						newRange.setTo(new Date(Long.MAX_VALUE));
						
						this.setRangeType(Variant.CvDatetime);
						
						break;
					}
					case Variant.CvFloat: case Variant.CvDouble: {
                        // -Float.MAX_VALUE is the lowest float; Float.MIN_VALUE would be the
                        // smallest positive one.
                        newRange.setFrom(-Float.MAX_VALUE);
                        newRange.setTo(Float.MAX_VALUE);
                        newRange.setStep(-1f);
						
						// Doubles are parsed as floats and typed CvFloat, so values later passed
						// to validate must be Float.
						this.setRangeType(Variant.CvFloat);
						break;
					}
					default: {
                        throw new Exception(String.format(StringUtils.localize("Invalid range specification {0}"), input));
					}
				}
			}
			else if (cr.startsWith(".."))
			{
				newRange.setThru(true);
				
				// For "..10" this keeps "10", giving an int range from Integer.MIN_VALUE to 10.
				cr = cr.substring(2, 2+(cr.length()-2));
				cr = StringUtils.trim(cr);
				
				switch (example.getCvType())
				{
					case Variant.CvInt:
					case Variant.CvLong:
					{
						newRange.setFrom(Integer.MIN_VALUE);
						newRange.setTo(Integer.valueOf(cr));
                        newRange.setStep(-1);
						
						this.setRangeType(Variant.CvInt);
						break;
					}
					case Variant.CvDatetime:
					{
						newRange.setFrom(new Date(Long.MIN_VALUE));
						newRange.setTo(DateFormatter.parse(cr));
						
						this.setRangeType(Variant.CvDatetime);
						
						break;
					}
					case Variant.CvFloat: case Variant.CvDouble: {
                        newRange.setFrom(-Float.MAX_VALUE);
                        newRange.setTo(Float.parseFloat(cr));
                        newRange.setStep(-1f);
						
						this.setRangeType(Variant.CvFloat);
						break;
					}
					default: {
                        throw new Exception(String.format(StringUtils.localize("Invalid range specification {0}"), input));
					}
				}
			}
			else if (cr.endsWith(".."))
			{
				newRange.setThru(true);
				newRange.setTo(example.getMaxValue());
				
				// For "5.." this keeps "5", giving a range from 5 to the type's maximum; every
				// non-failing case below replaces the To set above.
				cr = cr.substring(0, 0+(cr.length() - 2));
				cr = StringUtils.trim(cr);
				
				switch (example.getCvType())
				{
					case Variant.CvInt:
					case Variant.CvLong:
					{
						newRange.setFrom(Integer.valueOf(cr));
						newRange.setTo(Integer.MAX_VALUE);
                        newRange.setStep(-1);
						
						this.setRangeType(Variant.CvInt);
						break;
					}
					case Variant.CvDatetime:
					{
						newRange.setFrom(DateFormatter.parse(cr));
						newRange.setTo(new Date(Long.MAX_VALUE));
						
						this.setRangeType(Variant.CvDatetime);
						
						break;
					}
					case Variant.CvFloat: case Variant.CvDouble: {
                        newRange.setFrom(Float.parseFloat(cr));
                        newRange.setTo(Float.MAX_VALUE);
                        newRange.setStep(-1f);
						
						this.setRangeType(Variant.CvFloat);
						break;
					}
					default: {
                        throw new Exception(String.format(StringUtils.localize("Invalid range specification {0}"), input));
					}
				}
			}
			else if (cr.contains(".."))
			{
				// Splits at the first "..", so "-5..-1" gives "-5" and "-1", and "1.5..2.5" gives
				// "1.5" and "2.5".
				int dbl = cr.indexOf("..");
				
				String from = StringUtils.trim(cr.substring(0, 0+(dbl + 0)));
				String to = StringUtils.trim(cr.substring(dbl + 2, 0+((dbl + 2) + (cr.length() - dbl - 2))));
				
				switch (example.getCvType())
				{
					case Variant.CvInt:
					case Variant.CvLong:
					{
						// Integer.valueOf throws NumberFormatException for text that is not a
						// whole number, which ends the whole construction.
						newRange.setFrom(Integer.valueOf(from));
						newRange.setTo(Integer.valueOf(to));
						newRange.setStep(-1);
						
						this.setRangeType(Variant.CvInt);
						break;
					}
					case Variant.CvDatetime:
					{
						newRange.setFrom(DateFormatter.parse(from));
						newRange.setTo(DateFormatter.parse(to));
						
						this.setRangeType(Variant.CvDatetime);
						
						break;
					}
					case Variant.CvFloat: case Variant.CvDouble: {
                        newRange.setFrom(Float.parseFloat(from));
                        newRange.setTo(Float.parseFloat(to));
                        newRange.setStep(-1f);
						
						this.setRangeType(Variant.CvFloat);
						break;
					}
					default: {
                        throw new Exception(String.format(StringUtils.localize("Invalid range specification {0}"), input));
					}
				}
			}
			else // it is a specific value...
			{
				switch (example.getCvType())
				{
					case Variant.CvInt:
					case Variant.CvLong:
					{
						newRange.setSpecific(Integer.valueOf(cr));
						this.setRangeType(Variant.CvInt);
						break;
					}
					case Variant.CvDatetime:
					{
						newRange.setSpecific(DateFormatter.parse(cr));
						this.setRangeType(Variant.CvDatetime);
						break;
					}
					case Variant.CvFloat: case Variant.CvDouble: {
						newRange.setSpecific(Float.parseFloat(cr));
						this.setRangeType(Variant.CvFloat);
						break;
					}
					default: {
                        throw new Exception(String.format(StringUtils.localize("Invalid range specification {0}"), input));
					}
				}
				// a single value is the interval from it to itself, as in the JSON form
				newRange.setFrom(newRange.getSpecific());
				newRange.setTo(newRange.getSpecific());
			}
			
			// An item with a null bound is only printed to standard output; it is still added.
			if (newRange.getFrom() == null || newRange.getTo() == null)
			{
				System.out.println(newRange);
			}
			
			
			// add clears the cached bounds, so they are refilled once after the loop.
			this.add(newRange);
		}
		
		updateBounds();
	}  
	
	public Ranges(JSONArray definitions) throws ParseException, JSONException {
		this(definitions, new Variant(Integer.MIN_VALUE));
	}
	
	
	/**
	 * Each JSON object gives From and To, or Specific instead; the strings "Min" and "Max" stand
	 * for the type's extremes. Exclude counts only when present and equal to "true" in any letter
	 * case.
	 */
	public Ranges(JSONArray definitions, int theType) throws ParseException, JSONException {
		super();
		
		// The format of the range definition is the following: {From, To, Exclude= true|false, Step}
		for(int z=0;z<definitions.length();z++) {
			JSONObject crange = definitions.getJSONObject(z);
			
			IRange range = new Range();
			range.setExclude( (crange.opt("Exclude") != null) && Boolean.valueOf(crange.getString("Exclude")));
			
			
			if (crange.opt("Specific") == null) {
				
				// A type code outside these cases sets no bounds and leaves rangeType unchanged,
				// so the item keeps null bounds and is printed below.
				switch (theType) {
					case Variant.CvFloat:
					case Variant.CvDouble:
						range.setFrom(parseFloatBound(crange.getString("From")));
						range.setTo(parseFloatBound(crange.getString("To")));
                        // A missing Step becomes -1, promoted to the float -1.0 by the
                        // conditional, meaning no step.
                        range.setStep(crange.opt("Step") == null ? -1 : parseFloatBound(crange.get("Step").toString()));
						this.setRangeType(Variant.CvFloat);
						break;

					case Variant.CvDatetime:
						range.setFrom(parseDateBound(crange.getString("From")));
						range.setTo(parseDateBound(crange.getString("To")));
						this.setRangeType(Variant.CvDatetime);
						break;

					case Variant.CvInt:
					case Variant.CvLong:
						range.setFrom(parseIntBound(crange.getString("From")));
						range.setTo(parseIntBound(crange.getString("To")));
						this.setRangeType(Variant.CvInt);
						
						// Without a Step key an int range keeps whatever step Range starts with.
						if (crange.opt("Step") != null) {
							range.setStep(Integer.valueOf(crange.getString("Step")));
						}
						break;                            
				}
				range.setThru(true);
			} else {
				switch (theType) {
				case Variant.CvFloat:
				case Variant.CvDouble:
					range.setSpecific(parseFloatBound(crange.getString("Specific")));
					this.setRangeType(Variant.CvFloat);
					break;

				case Variant.CvDatetime:
					range.setSpecific(parseDateBound(crange.getString("Specific")));
					this.setRangeType(Variant.CvDatetime);
					break;

				case Variant.CvInt:
				case Variant.CvLong:
					range.setSpecific(parseIntBound(crange.getString("Specific")));
					this.setRangeType(Variant.CvInt);
					break;                           
				}
				range.setFrom(range.getSpecific());
				range.setTo(range.getSpecific());
				// Marking it not-through makes toString print it as a single value.
				range.setThru(false);
			}
			
			if (range.getFrom() == null || range.getTo() == null)
			{
				System.out.println(range);
			}
			
			
			this.add(range);
		}


		updateBounds();
	}
	
	/**
	 * Only the example's type code is used.
	 */
	public Ranges(JSONArray definitions, Variant example) throws ParseException, JSONException {
		this(definitions, example.getCvType());
	}
	
	

	
	/**
	 * "Min" and "Max" are matched case-sensitively; any other text goes to Float.parseFloat, which
	 * throws NumberFormatException if it is not a number.
	 */
	private float parseFloatBound(String input) {
		if (input.equals("Min"))
		{
			return -Float.MAX_VALUE;
		}
		else if (input.equals("Max"))
		{
			return Float.MAX_VALUE;
		}
		else
		{
			return Float.parseFloat(input);
		}
	}
	
	
	/**
	 * Same sentinels as the float form; Integer.valueOf throws NumberFormatException on other
	 * text.
	 */
	private int parseIntBound(String input) {
		if (input.equals("Min"))
		{
			return Integer.MIN_VALUE;
		}
		else if (input.equals("Max"))
		{
			return Integer.MAX_VALUE;
		}
		else
		{
			return Integer.valueOf(input);
		}
	}
	
	
	
	/**
	 * Uses the earliest and latest Date values as open ends, the same ones the String constructor
	 * uses.
	 */
	private Date parseDateBound(String input) throws ParseException {
		if (input.equals("Min"))
		{
			return new Date(Long.MIN_VALUE);
		}
		else if (input.equals("Max"))
		{
			return new Date(Long.MAX_VALUE);
		}
		else
		{
			return DateFormatter.parse(input);
		}
	}
	

	/**
	 * Fills both cached bounds at once.
	 */
	private void updateBounds() {
		computeBounds(0);
	}
	
	// 0: both
	// 1: Max Bound only
	// 2: Min Bound only
	private void computeBounds(int which)
	{
		// Scans only non-excluded items, starting from the opposite extremes, so an empty or
		// all-excluded list leaves min at the type's maximum and max at its minimum. Each item's
		// bounds must be boxed in the type rangeType names, or the casts throw ClassCastException.
		switch (getRangeType())
		{
			case Variant.CvInt:
			{
				int minValue = Integer.MAX_VALUE;
				int maxValue = Integer.MIN_VALUE;
				
				for(IRange x: this)
				{
					// Excluded items are holes and must not widen the bounds.
					if (x.getExclude()) continue;
					
					if ((int)(Integer)x.getFrom() < minValue)
						minValue = (int)(Integer)x.getFrom();
					if ((int)(Integer)x.getTo() > maxValue)
						maxValue = (int)(Integer)x.getTo();
				}
				
				if (which != 1) this.minValue = minValue;
				// A which of 1 updates only max and 2 only min; the other cached field keeps its
				// value, possibly null.
				if (which != 2) this.maxValue = maxValue; else return;
				return;
			}
			case Variant.CvLong:
			{
				long minValue = Long.MAX_VALUE;
				long maxValue = Long.MIN_VALUE;
				
				for(IRange x: this)
				{
					if (x.getExclude()) continue;
					
					if ((long)(Long)x.getFrom() < minValue)
						minValue = (Long)x.getFrom();
					if ((long)(Long)x.getTo() > maxValue)
						maxValue = (Long)x.getTo();
				}
				
				if (which != 1) this.minValue = minValue;
				if (which != 2) this.maxValue = maxValue; else return;
				return;
			}
			case Variant.CvFloat:
			{
				float minValue = Float.MAX_VALUE;
				float maxValue = -Float.MAX_VALUE;
				
				for(IRange x: this)
				{
					if (x.getExclude()) continue;
					
					if ((Float)x.getFrom() < minValue)
						minValue = (Float)x.getFrom();
					if ((Float)x.getTo() > maxValue)
						maxValue = (Float)x.getTo();
				}
				
				if (which != 1) this.minValue = minValue;
				if (which != 2) this.maxValue = maxValue; else return;
				return;
			}
			case Variant.CvDatetime:
			{
				// Dates compare through DateFormatter.isBefore, starting from the latest and
				// earliest Date values.
				Date minDate = new Date(Long.MAX_VALUE);
				Date maxDate = new Date(Long.MIN_VALUE);
				
				for(IRange x: this)
				{
					if (x.getExclude()) continue;
					
					if (DateFormatter.isBefore((Date)x.getFrom(), minDate))
						minDate = ((Date)x.getFrom());
					if (DateFormatter.isBefore(maxDate, (Date) x.getTo()))
						maxDate = ((Date)x.getTo());
				}
				
				if (which != 1) this.minValue = minDate;
				if (which != 2) this.maxValue = maxDate; else return;
				return;
			}


			// An unknown type leaves both bounds untouched, so after add they stay null and the
			// getters rescan on every call.
			default:
			{
				return;
			}
		}
		
		
	}
	
	
	
	@Override
	public void Add(IRange item) {
		super.Add(item);
	}
	
	@Override
	public boolean add(IRange item) {
		// Clearing the cache makes the next getMinValue or getMaxValue rescan the list.
		boolean added = super.add(item);
		this.minValue = null;
		this.maxValue = null;
		return added;
	}
	
	
	
	/**
	 * Returns the max range value.
	 */
	private Object maxValue;
	public Object getMaxValue() {
		// Null means not yet computed; only the max side is rescanned.
		if (this.maxValue == null)
		{
			this.computeBounds(1);
		}
		return this.maxValue;
	}
	
	
	/**
	 * Returns the min range value.
	 */
	private Object minValue;
	public Object getMinValue()
	{
		if (this.minValue == null)
		{
			this.computeBounds(2);
		}
		return (Object) this.minValue;
	}
	
	
	
	/**
	 * Needs at least one item. Sets the cache directly and widens the last item in list order into
	 * a through range ending at value, whether or not that item held the largest bound.
	 */
	public void setMaxValue(Object value) {
		maxValue = value;
		this.get(this.size()-1).setTo(value);
		this.get(this.size()-1).setThru(true);
	}
	
	/**
	 * Needs at least one item; changes the first item in list order, not necessarily the one with
	 * the smallest bound.
	 */
	public void setMinValue(Object value) {
		minValue = value;
		
		this.get(0).setFrom(value);
		this.get(0).setThru(true);
	}
	

	
	@Override
	public String toString() {
		// Creates a string representation of the ranges.
		
		try
		{
    		StringBuilder builder = new StringBuilder();
    		
    		for(IRange x: this)
    		{
    			// Every item gets a leading comma and the first is cut at the end. An empty list
    			// leaves an empty builder and gives an empty string.
    			builder.append(",");
    			
    			if (x.getExclude())
    			{
    				builder.append("^");
    			}
    			
    			if (x.getThru())
    			{
    				switch(this.getRangeType())
    				{
    					case Variant.CvInt:
    					{
    						// Extreme ends print as empty, so a range from Integer.MIN_VALUE to 10
    						// prints as "..10", the same text the constructor reads.
    						builder.append((int)(Integer)x.getFrom() == Integer.MIN_VALUE ? "" : x.getFrom());
    						builder.append("..");
    						builder.append((int)(Integer)x.getTo() == Integer.MAX_VALUE ? "" : x.getTo());
    						
    						// Only a positive step is printed; -1 marks no step.
    						if ((int)(Integer)x.getStep() > 0)
    						{
    							builder.append(" step "+x.getStep());
    						}
    						
    						break;
    					}
    					case Variant.CvFloat:
    					{
    						// The 0.1 tolerance treats an end as open only at -Float.MAX_VALUE or
    						// Float.MAX_VALUE, since neighbouring floats there lie far more than
    						// 0.1 apart.
    						builder.append((Math.abs((Float)x.getFrom() - -Float.MAX_VALUE)) < .1 ? "" : x.getFrom());
    						builder.append("..");
    						builder.append((Math.abs((Float)x.getTo() - Float.MAX_VALUE)) < .1 ? "" : x.getTo());
    						
    						if ((Float)x.getStep() > 0)
    						{
    							builder.append(" step "+x.getStep());
    						}
    						
    						break;
    					}
    					case Variant.CvDatetime:
    					{
    						// Bounded dates print through Date.toString.
    						builder.append(DateFormatter.isEqual((Date)x.getFrom(), new Date(Long.MIN_VALUE)) ? "" : x.getFrom());
    						builder.append("..");
    						builder.append(DateFormatter.isEqual((Date)x.getTo(), new Date(Long.MAX_VALUE)) ? "" : x.getTo());
    						break;
    					}
    				}
    			}
    			else
    			{
    				builder.append(x.getSpecific());
    			}
    		}
    		
    		// With items "1" and "3..5" the builder holds ",1,3..5" and this returns "1,3..5".
    		return builder.length() == 0 ? "" : builder.toString().substring(1,1+(builder.toString().length()-1));
		
		} catch (RuntimeException rte) {
			throw rte;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
	
	

	
	// Compares the floats as the decimals they print as, so a step of 0.1 also accepts 0.3.
	private static boolean onStep(Object value, IRange r) {
		// Subtracts from, then takes the remainder by step; a zero step makes BigDecimal.remainder
		// throw ArithmeticException. Example: from 1.0, step 0.5, value 2.5 gives 1.5 remainder
		// 0.5, which is zero, so on step.
		return new BigDecimal(value.toString()).subtract(new BigDecimal(r.getFrom().toString()))
				.remainder(new BigDecimal(r.getStep().toString())).signum() == 0;
	}
	
	/**
	 * Validate the value in relation to the current ranges.
	 */
	public boolean validate(Object value)
	{
		// Exclusions are checked first so they win over any including range; then the first
		// including range that holds the value accepts it. An empty list rejects everything. The
		// value must be boxed in the list's type, Integer, Float or Date, or the casts throw
		// ClassCastException.
		switch (this.getRangeType())
		{
			case Variant.CvInt:
			{
				for(IRange r: this)
				{
					if (r.getExclude())
					{
						// A stepped exclusion removes only values on its step past From; From
						// itself stays. Example: From 0, To 10, Step 5 excludes 5 and 10 but not 0
						// or 3.
						if ((int)(Integer)r.getFrom() <= (int)(Integer)value && (int)(Integer)r.getTo() >= (int)(Integer)value)
						{
							if ((int)(Integer)r.getStep() == -1)
							{
								return false;
							}
							else if (((int)(Integer)value - (int)(Integer)r.getFrom()) != 0
									&& (((int)(Integer)value - (int)(Integer)r.getFrom()) % (int)(Integer)r.getStep()) == 0)
							{
								return false;
							}
						}
					}
				}
				
				for(IRange r: this)
				{
					if (r.getExclude()) continue;
					
					// Example: From 1, To 10, Step 3 accepts 1, 4, 7 and 10; 5 leaves 4 % 3 = 1
					// and falls to the next range. A zero step throws ArithmeticException for any
					// value other than From.
					if ((int)(Integer)r.getFrom() <= (int)(Integer)value && (int)(Integer)r.getTo() >= (int)(Integer)value)
					{
						if ((int)(Integer)r.getStep() == -1)
						{
							return true;
						}
						else if (((int)(Integer)value - (int)(Integer)r.getFrom()) == 0)
						{
							return true;
						}
						else if (((int)(Integer)value - (int)(Integer)r.getFrom()) % (int)(Integer)r.getStep() == 0)
						{
							return true;
						}
					}
				}
				
				return false;
			}
			case Variant.CvFloat:
			{
				
				
				for(IRange r: this)
				{
					if (r.getExclude())
					{
						if ((Float)r.getFrom() <= (Float)value && (Float)r.getTo() >= (Float)value)
						{
							// The step is read through Number, so an Integer or a Float -1 both
							// mean no step.
							if (((Number)r.getStep()).floatValue() == -1)
							{
								return false;
							}
							else if (((Float)value - (Float)r.getFrom()) != 0
									&& onStep(value, r))
							{
								return false;
							}
						}
					}
				}
				
				for(IRange r: this)
				{
					if (r.getExclude()) continue;
					
					if ((Float)r.getFrom() <= (Float)value && (Float)r.getTo() >= (Float)value)
					{
						// The step may be stored as an Integer or a Float; -1 in either means any
						// value in range.
						if (r.getStep() instanceof Integer && (int)(Integer)r.getStep() == -1) {
							return true;
						} else if (Math.abs(((Float)r.getStep()) - (-1.0f)) < 0.000001) {
							return true;
						} else if (((Float)value - (Float)r.getFrom()) == 0)
						{
							return true;
						}
						else if (onStep(value, r))
						{
							return true;
						}
					}
				}
				
				return false;
			}
			
			
			
			case Variant.CvDatetime:
			{
				// Dates ignore the step, and both bounds are inclusive.
				for(IRange r: this)
				{
					if (r.getExclude())
					{
						if (DateFormatter.isBeforeOrEqual((Date) r.getFrom(), (Date) value) && (DateFormatter.isBeforeOrEqual((Date) value, (Date) r.getTo())))
						{
							return false;
						}
					}
				}
				
				
				for(IRange r: this)
				{
					if (r.getExclude()) continue;
					
					if (DateFormatter.isBeforeOrEqual((Date) r.getFrom(), (Date) value) && (DateFormatter.isBeforeOrEqual((Date) value, (Date) r.getTo())))
					{
						return true;
					}
				}
				
				return false;
			}


			// CvLong and CvDouble land here too, so a list of either type rejects every value.
			default:
			{
				return false;
			}
		}
	}

}
