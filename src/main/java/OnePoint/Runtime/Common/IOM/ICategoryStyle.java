/*
 * Pairs a category's style with the style of its label.
 */
package OnePoint.Runtime.Common.IOM;

public interface ICategoryStyle {
	IStyle getStyle();

	IStyle getLabel();

}
