/*
 * Integer codes for the kinds of label styling, from question (0) to title (5).
 */
package OnePoint.Runtime.Common.IOM;

public class LabelStyleTypes {

	public static final int lsBanner = 2;
	public static final int lsCategory = 1;
	public static final int lsError = 3;
	public static final int lsNavigation = 4;
	public static final int lsQuestion = 0;
	public static final int lsTitle = 5;
}
