/*
 * Concrete PanelPanellist row that adds nothing to PanelPanellistBase's fields and accessors.
 */
package app.panel;

public class PanelPanellist extends PanelPanellistBase {

}
