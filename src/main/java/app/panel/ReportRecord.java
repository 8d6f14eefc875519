/*
 * Concrete report row adding nothing to ReportItemBase's fields and accessors.
 */
package app.panel;

public class ReportRecord extends ReportItemBase {
	
}
