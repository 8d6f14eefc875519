/*
 * Integer codes 0 through 13, one per kind of question style, each a public static final int with
 * no gaps between values.
 */
package OnePoint.Runtime.Common.IOM;

public class QuestionStyleTypes
{
    public static final int qsInfo = 0;
	
    public static final int qsLong = 1;

    public static final int qsText = 2;

    public static final int qsCategorical = 3;

    public static final int qsObject = 4;

    public static final int qsDate = 5;

    public static final int qsDouble = 6;

    public static final int qsBoolean = 7;

    public static final int qsLoopCategorical = 8;

    public static final int qsLoopNumeric = 9;

    public static final int qsCompound = 10;

    public static final int qsBlock = 11;

    public static final int qsOther = 12;

    /**
     * qsPage is the highest code, 13.
     */
    public static final int qsPage = 13;
}
