/*
 * Gathers settings for the next page: routing context, language, must-answer flag, layout
 * template, banners, errors, title, label, navigations and styles. Only the language, must-answer
 * flag, layout template and label can be set.
 */
package OnePoint.Runtime.Common.IOM;

/** *  Next page information. 
 *         
 */
public abstract interface INextPage {

	String getRoutingContext();

	String getLanguage();

	void setLanguage(String value);

	boolean getMustAnswer();

	void setMustAnswer(boolean value);

	String getLayoutTemplate();

	void setLayoutTemplate(String value);

	ILabels getBanners();

	ILabels getErrors();

	ILabel getTitle();

	ILabel getLabel();

	void setLabel(ILabel label);

	INavigations getNavigations();

	IStyles getStyles();

}
