/*
 * Lists the three label modes that SliderStyle chooses among: images, text, or both.
 */
package OnePoint.Runtime.Common.IOM;

public enum SliderStyles
{
	Images,
	Text,
	Both
}
