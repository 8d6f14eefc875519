/*
 * Holds one attribute of a value as a name and a text value, each read and written through a
 * getter and setter.
 */
package OnePoint.Runtime.Common.IOM;

public class ValueAttribute implements IValueAttribute {
	private String name;
	private String value;
	
	public String getName(){
		return name;
	}
	
	public String getValue(){
		return value;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public void setValue(String value){
		this.value = value;
	}
}
