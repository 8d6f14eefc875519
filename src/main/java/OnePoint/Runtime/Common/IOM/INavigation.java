/*
 * Describes one navigation control: a fixed NavigationTypes type and style, plus a replaceable
 * label and a replaceable set of target save points.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.NavigationTypes;

/** * Question Navigation Control. 
 * 
 *         
 */
public abstract interface INavigation {

	NavigationTypes getType();

	IStyle getStyle();

	ILabel getLabel();

	void setLabel(ILabel value);

	ISavePoints getTargets();

	void setTargets(ISavePoints value);

}
