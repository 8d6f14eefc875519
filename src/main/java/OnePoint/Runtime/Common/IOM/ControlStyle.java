/*
 * Holds a control's accelerator, read-only flag, control type and type name, together with an
 * empty flag. The setters for accelerator, read-only and type clear the flag, while setTypeName
 * leaves it alone. A new style starts as a static control with an empty accelerator.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.ControlTypes;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;

@SuppressWarnings({"incomplete-switch","unchecked"})
@Table(name = "getType")
@Column(name = "setType",type = ControlTypes.class)
@View(name="type") 
public class ControlStyle  implements   IControlStyle {

	private boolean __IsEmpty;

	private String accelerator;
	private boolean readOnly;
	private ControlTypes type = ControlTypes.ctStatic;
	private String typeName="static";


	
	
	public ControlStyle() {
		super();
		setIsEmpty( true);
		accelerator = "";
		this.readOnly = false;
		type = ControlTypes.ctStatic;
		typeName="static";
	}
	
	
	// This constructor does not call this(), so the accelerator stays null, setType marks the
	// style non-empty, and typeName keeps its initial value "static" whatever aType is.
	public ControlStyle(ControlTypes aType) {
		super();
		setType(aType);
		setTypeName(typeName);
	}
	
	
	public String   getAccelerator()  { return this.accelerator;  }
	public boolean  getIsEmpty()      { return this.__IsEmpty;    }
	public boolean  getReadOnly()     { return this.readOnly;     }
	public ControlTypes getType()         { return this.type;         }
	public String getTypeName()         {  return this.typeName;}
	public void setAccelerator(String value)  { this.setIsEmpty(false); this.accelerator = value; }
	public void setIsEmpty(boolean value)  { 
		 this.__IsEmpty = value;
	}
	public void setReadOnly(boolean value)    { this.setIsEmpty(false); this.readOnly = value;  }
	public void setType(ControlTypes value)        { this.setIsEmpty(false); this.type = value;      }  
    	
	// Changing the name alone leaves the empty flag unchanged.
	public void setTypeName(String value)         {     this.typeName=value;   } 
}
