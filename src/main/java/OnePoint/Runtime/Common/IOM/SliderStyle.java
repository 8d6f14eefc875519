/*
 * Describes how a slider labels its ends: a SliderStyles type plus low and high label strings. A
 * new style starts with text labels and empty strings. The JSON constructor overrides these from
 * the optional Labeltype, Low and High keys.
 */
package OnePoint.Runtime.Common.IOM;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderStyle implements ISliderStyle
{
    private SliderStyles __Type;

	@Override
	public String getHigh()
	{
		return this.__High;
	}
	@Override
	public void setHigh(String value)
	{
		this.__High = value;
	}

	private String __High;
	@Override
	public String getLow()
	{
		return this.__Low;
	}
	@Override
	public void setLow(String value)
	{
		this.__Low = value;
	}

	private String __Low;
	@Override
	public SliderStyles getType()
	{
		return this.__Type;
	}
	@Override
	public void setType(SliderStyles value)
	{
		this.__Type = value;
	}


    public SliderStyle()
    {
        __Type = SliderStyles.Images;
        // This replaces the assignment just above, so a new style starts as Text.
        setType(SliderStyles.Text);

        setLow("");
        setHigh("");
    }

	public SliderStyle(JSONObject xml) throws JSONException {
		this();

		if (xml.opt("Labeltype")!=null)
		{
			// The match ignores case, and "image" and "images" both select Images; any other value
			// keeps the Text default.
			String a = xml.get("Labeltype").toString().toLowerCase();
			switch (a)
			{
				case "text":
					setType(SliderStyles.Text);
					break;
				case "images":
				case "image":
					setType(SliderStyles.Images);
					break;
				case "both":
					setType(SliderStyles.Both);
					break;
			}
		}

		if (xml.opt("Low")!=null)
		{
		    setLow(xml.get("Low").toString());
		}

		if (xml.opt("High")!=null)
		{
		    setHigh(xml.get("High").toString());
		}
	}
}
