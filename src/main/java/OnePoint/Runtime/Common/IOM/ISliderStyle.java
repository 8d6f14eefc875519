package OnePoint.Runtime.Common.IOM;

/**
 * Declares slider styling: a SliderStyles type plus high and low values held as strings.
 */
public interface ISliderStyle
{
    public SliderStyles getType();
    public void setType(SliderStyles value);
    public String getHigh();
    public void setHigh(String value);
    public String getLow();
    public void setLow(String value);
}
