/*
 * Template kinds; TemplateLoader maps every kind except Controls to defaults.
 */
package app.interview.template;

public enum TemplateType {
	Grid,
	Question,
	Banner,
	NavBar,
	Error,
	Layout,
	Controls
}
