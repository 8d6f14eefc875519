/*
 * Holds font effects, family and size along with an empty flag. The no-argument constructor sets
 * 0, "" and 0 and marks the style empty; each setter clears the flag.
 */
package OnePoint.Runtime.Common.IOM;

@SuppressWarnings({"incomplete-switch","unchecked"})
public class FontStyle implements IFontStyle {
	
	private boolean __IsEmpty;
	
	
	private long effects;
	private String family;
	private long size;
	
	
	public FontStyle() {
		super();
		this.effects = 0;
		this.family = "";
		this.size = 0;
		this.setIsEmpty(true);
	}
	
	// Effects go through the setter, so a font built this way is non-empty.
	public FontStyle(long fontEffects) {
		this();
		this.setEffects(fontEffects);
	}
	
	// The target is written through its setters, so it becomes non-empty even when this font is
	// empty; the empty flag itself is not copied.
	public void copyTo(IFontStyle pFontStyle) {
		pFontStyle.setEffects(this.getEffects());
		pFontStyle.setFamily(this.getFamily());
		pFontStyle.setSize(this.getSize());
	}
	
	public long  getEffects()                 { return this.effects;                 } 
	public String    getFamily()                  { return this.family;                  } 
	
	
	public boolean   getIsEmpty()                 { return this.__IsEmpty;               } 
	public long  getSize() { return this.size;   }
	public void setEffects(long value)        { this.setIsEmpty(false); this.effects = value; } 
	public void setFamily(String value)           { this.setIsEmpty(false); this.family = value;  } 
	public void setIsEmpty(boolean value)     { this.__IsEmpty = value;              } 
	public void setSize(long value)                { this.setIsEmpty(false); this.size = value;  }
}
