/*
 * Describes one navigation control: its type, label, target save points and style. Every call to
 * getStyle updates the style's hidden flag, hiding Prev, First, Last and Goto controls that have
 * no targets; other types get their style back unchanged.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.NavigationTypes;

public class Navigation implements INavigation {

	private ILabel       __Label;
	private ISavePoints  __Targets;
	private NavigationTypes    __Type;

	private IStyle style;

	public Navigation(IStyle style, ISavePoints targets, NavigationTypes type,
			ILabel label) {
		this(style, targets, type);
		setLabel(label);
	}
	/**
	 * Leaves the label null; the four-argument form sets one.
	 */
	public Navigation(IStyle style, ISavePoints targets, NavigationTypes type) {
		this.__Type = NavigationTypes.nvNone;
		setStyle(style);
		setTargets(targets);
		setType(type);
	}
	
	/**
	 * Targets stay null here, so a Prev, First, Last or Goto control built this way always reports
	 * a hidden style. An empty Label with no interview and a default Style are supplied.
	 */
	public Navigation(NavigationTypes type) {
		this.__Type = NavigationTypes.nvNone;
		setType(type);
		setLabel( new Label(null,""));
		setStyle(new Style());
	}
	

	@Override
	public ILabel getLabel() {
		return this.__Label;
	}

	@Override
	public IStyle getStyle() {
		//Hide Prev, Goto, First and Last button depending on availability of targets
		if ((getType()).equals(NavigationTypes.nvPrev)) {
			// The stored style object itself is changed and then returned, so every holder of it
			// sees the new hidden flag; a null or empty target set means hidden.
			this.style.setHidden(getTargets() == null || getTargets().getCount() == 0);
		}
		else 	if ((getType()).equals(NavigationTypes.nvFirst)) {
			this.style.setHidden(getTargets() == null || getTargets().getCount() == 0);
		}
		else 	if ((getType()).equals(NavigationTypes.nvLast)){
			this.style.setHidden(getTargets() == null || getTargets().getCount() == 0);
		}
		else 	if ((getType()).equals(NavigationTypes.nvGoto)){
			this.style.setHidden(getTargets() == null || getTargets().getCount() == 0);
		}
		
		return style;
	}

	@Override
	public ISavePoints getTargets() {
		return this.__Targets;
	}

	@Override
	public NavigationTypes getType() {
		return this.__Type;
	}

	@Override
	public void setLabel(ILabel value) {
		this.__Label = value;
	}

	public void setStyle(IStyle value) {
		this.style = value;
	}

	@Override
	public void setTargets(ISavePoints value) {
		this.__Targets = value;
	}

	public void setType(NavigationTypes value) {
		this.__Type = value;
	}

}
