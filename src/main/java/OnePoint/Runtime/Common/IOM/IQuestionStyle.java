package OnePoint.Runtime.Common.IOM;

/** * Style Collections for Question Types. 
 * 
 *         
 */
public abstract interface IQuestionStyle {

	/**
	 * Every member is a getter, returning the question's style plus its label and category style
	 * collections.
	 */
	IStyle getStyle();

	IStyles getLabels();

	ICategoryStyles getCategories();

}
