/*
 * Defines read access to one category: its parent category and question, nested categories, type
 * and special-answer flags, label, value, factor, properties and style. Only canFilter, order,
 * filter and the Variant entries reached by long index can be changed through this contract.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.OrderConstants;

public interface ICategory {

	IQuestion getOtherQuestion();

	ICategory getParent();

	ICategories getCategories();

	IQuestion getParentQuestion();

	CategoryTypes getCategoryType();

	IProperties getProperties();

	String getKeyCode();


	String getFullName();

	long getIndex();

	long getAttributes();


	boolean getIsRef();

	boolean getIsFixed();

	boolean getCanFilter();
	void setCanFilter(boolean aCanFilter);

	boolean getIsCode();

	boolean getIsDk();

	boolean getIsNa();

	boolean getIsOther();

	long getCount();

	OrderConstants getOrder();
	void setOrder(OrderConstants aOrder);


	String getName();

	ILabel getLabel();

	Object getValue();

	Variant getFactor();

	Variant get___idx(long pIndex);
	void set___idx(long pIndex, Variant theAny);

	void setFilter(Variant theAny);
	Variant getFilter();

	IStyle getStyle();
}
