package app.panel;

/**
 * All state and accessors come from PanelBase, and this type adds nothing.
 */
public class Panel extends PanelBase{

}
