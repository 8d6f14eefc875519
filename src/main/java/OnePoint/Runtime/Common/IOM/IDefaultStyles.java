/*
 * Gives read-only access to default styles: single IStyle objects for the default and for
 * navigation, and collections for labels, grids, questions and categories.
 */
package OnePoint.Runtime.Common.IOM;

/** * Summary description for Styles. 
 * 
 *         
 */
public abstract interface IDefaultStyles {

	IStyle getDefault();

	IStyle getNavigation();

	IStyles getLabels();

	IStyles getGrids();

	IQuestionStyles getQuestions();

	ICategoryStyles getCategories();

}
