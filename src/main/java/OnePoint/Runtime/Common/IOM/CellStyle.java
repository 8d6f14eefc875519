/*
 * Holds the layout settings of one table cell (background, per-side and overall borders, padding,
 * spans, size, header repeats and wrap) and tracks whether any of them has been set. Every setter
 * first calls setIsEmpty(false), and setIsEmpty passes a false flag on to the owning IStyle when
 * one was given, so setting any cell property also marks the owner non-empty. The copy constructor
 * attaches the owner through this(pStyle), writes each field directly, and only then takes the
 * source's empty flag.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BorderStyles;

@SuppressWarnings({"incomplete-switch","unchecked"})
public class CellStyle  implements   ICellStyle {
	
	// Owning style that is told when this cell style becomes non-empty; it stays null when the
	// no-argument constructor is used.
	private IStyle  style;
	
	// Starts true in every constructor and becomes false as soon as any setter runs.
	private boolean isEmpty;
	
	private String  bgColor;
	private String  borderBottomColor;
	// Border styles start at bsNone; numeric fields start at 0 and strings at null, since no
	// constructor assigns them.
	private BorderStyles  borderBottomStyle;
	private long borderBottomWidth;
	private String  borderTopColor;
	private BorderStyles  borderTopStyle;
	private long borderTopWidth;
	private String  borderLeftColor;
	private BorderStyles  borderLeftStyle;
	private long borderLeftWidth;
	private String  borderRightColor;
	private BorderStyles  borderRightStyle;
	private long borderRightWidth;
	private String  borderColor;
	private BorderStyles  borderStyle;
	private long borderWidth;
	private long colspan;
	private String  height;
	private long padding; 
	private long paddingBottom;
	private long paddingLeft;
	private long paddingRight;
	// Lower-case t, matched by getPaddingtop and setPaddingtop.
	private long paddingtop;
	private long repeatHeader;
	private long repeatSideHeader; 
	private long rowspan; 
	private String  width;
	private boolean wrap; 
	
	
	// The style field is still null here, so setIsEmpty(true) touches only this object.
	public CellStyle() {
		super();
		this.borderStyle = BorderStyles.bsNone;
		this.borderBottomStyle = BorderStyles.bsNone;
		this.borderLeftStyle = BorderStyles.bsNone;
		this.borderRightStyle = BorderStyles.bsNone;
		this.borderTopStyle = BorderStyles.bsNone;
		this.setIsEmpty(true);
	}
	
	// this() runs before the owner is assigned, so creating the cell style never changes the
	// owner's empty flag.
	public CellStyle(IStyle pStyle) {
		this();
		this.style = pStyle;
	}

	// Fields are assigned directly rather than through setters, so copying them does not on its
	// own clear the empty flag or notify pStyle.
	public CellStyle(IStyle pStyle, ICellStyle pCellStyle) {
		this(pStyle);
		this.bgColor = pCellStyle.getBgColor();
		this.borderBottomColor = pCellStyle.getBorderBottomColor();
		this.borderBottomStyle = pCellStyle.getBorderBottomStyle();
		this.borderBottomWidth = pCellStyle.getBorderBottomWidth();
		this.borderTopColor = pCellStyle.getBorderTopColor();
		this.borderTopStyle = pCellStyle.getBorderTopStyle();
		this.borderTopWidth = pCellStyle.getBorderTopWidth();
		this.borderLeftColor = pCellStyle.getBorderLeftColor();
		this.borderLeftStyle = pCellStyle.getBorderLeftStyle();
		this.borderLeftWidth = pCellStyle.getBorderLeftWidth();
		this.borderRightColor = pCellStyle.getBorderRightColor();
		this.borderRightStyle = pCellStyle.getBorderRightStyle();
		this.borderRightWidth = pCellStyle.getBorderRightWidth();
		this.borderColor = pCellStyle.getBorderColor();
		this.borderStyle = pCellStyle.getBorderStyle();
		this.borderWidth = pCellStyle.getBorderWidth();
		this.colspan = pCellStyle.getColspan();
		this.height = pCellStyle.getHeight();
		this.padding = pCellStyle.getPadding();
		this.paddingBottom = pCellStyle.getPaddingBottom();
		this.paddingLeft = pCellStyle.getPaddingLeft();
		this.paddingRight = pCellStyle.getPaddingRight();
		this.paddingtop = pCellStyle.getPaddingtop();
		this.repeatHeader = pCellStyle.getRepeatHeader();
		this.repeatSideHeader = pCellStyle.getRepeatSideHeader();
		this.rowspan = pCellStyle.getRowspan();
		this.width = pCellStyle.getWidth();
		this.wrap = pCellStyle.getWrap();
		// This must come last: it is the single point where the copy's flag is set and, if the
		// source was non-empty, where pStyle is marked non-empty. For example, copying a freshly
		// built CellStyle leaves both the copy and pStyle untouched.
		this.setIsEmpty(pCellStyle.getIsEmpty());
	}

	public String   getBgColor()                      { return this.bgColor;                    } 
	public String   getBorderBottomColor()            { return this.borderBottomColor;          } 
	public BorderStyles  getBorderBottomStyle()            { return this.borderBottomStyle;          } 
	public long getBorderBottomWidth()            { return this.borderBottomWidth;          } 
	public String   getBorderColor()                  { return this.borderColor;                }
	public String   getBorderLeftColor()              { return this.borderLeftColor;            }
	public BorderStyles  getBorderLeftStyle()              { return this.borderLeftStyle;            }
	public long getBorderLeftWidth()              { return this.borderLeftWidth;            }
	public String   getBorderRightColor()             { return this.borderRightColor;           }
	public BorderStyles  getBorderRightStyle()             { return this.borderRightStyle;           }
	public long getBorderRightWidth()             { return this.borderRightWidth;           }
	public BorderStyles  getBorderStyle()                  { return this.borderStyle;                }
	public String   getBorderTopColor()               { return this.borderTopColor;             }
	public BorderStyles  getBorderTopStyle()               { return this.borderTopStyle;             }
	public long getBorderTopWidth()               { return this.borderTopWidth;             } 
	public long getBorderWidth()                  { return this.borderWidth;                } 
	public long getColspan()                      { return this.colspan;                    } 
	public String   getHeight()                       { return this.height;                     } 
	public boolean  getIsEmpty()                      { return this.isEmpty;                    }
    public long getPadding()                      { return this.padding;                    } 
	public long getPaddingBottom()                { return this.paddingBottom;              }
	public long getPaddingLeft()                  { return this.paddingLeft;                }
	public long getPaddingRight()                 { return this.paddingRight;               }
	public long getPaddingtop()                   { return this.paddingtop;                 }
	public long getRepeatHeader()                 { return this.repeatHeader;               }
	public long getRepeatSideHeader()             { return this.repeatSideHeader;           } 
	public long getRowspan()                      { return this.rowspan;                    } 
	public String   getWidth()                        { return this.width;                      } 
	public boolean  getWrap()                         { return this.wrap;  
	}
	// Each setter marks the style non-empty before it stores the value, even when the value is
	// null or equals the current one.
	public void setBgColor(String value)                      { this.setIsEmpty(false); this.bgColor = value;                    } 
	public void setBorderBottomColor(String value)            { this.setIsEmpty(false); this.borderBottomColor = value;          } 
	public void setBorderBottomStyle(BorderStyles value)           {    this.setIsEmpty(false); this.borderBottomStyle = value;          } 
	public void setBorderBottomWidth(long value)            { this.setIsEmpty(false); this.borderBottomWidth = value;          } 
	public void setBorderColor(String value)                  { this.setIsEmpty(false); this.borderColor = value;                }
	public void setBorderLeftColor(String value)              { this.setIsEmpty(false); this.borderLeftColor = value;            }
	public void setBorderLeftStyle(BorderStyles value)         {  this.setIsEmpty(false); this.borderLeftStyle = value;            }
	public void setBorderLeftWidth(long value)            { this.setIsEmpty(false); this.borderLeftWidth = value;            }
	public void setBorderRightColor(String value)             { this.setIsEmpty(false); this.borderRightColor = value;           }
	public void setBorderRightStyle(BorderStyles value)         {  this.setIsEmpty(false); this.borderRightStyle = value;           }
	public void setBorderRightWidth(long value)           { this.setIsEmpty(false); this.borderRightWidth = value;           }
	public void setBorderStyle(BorderStyles value)             {  this.setIsEmpty(false); this.borderStyle = value;                }
	public void setBorderTopColor(String value)               { this.setIsEmpty(false); this.borderTopColor = value;             }
	public void setBorderTopStyle(BorderStyles value)          {  this.setIsEmpty(false); this.borderTopStyle = value;             }
	public void setBorderTopWidth(long value)            { this.setIsEmpty(false); this.borderTopWidth = value;             } 
	public void setBorderWidth(long value)                { this.setIsEmpty(false); this.borderWidth = value;                } 
	public void setColspan(long value)                    { this.setIsEmpty(false); this.colspan = value;                    } 
	public void setHeight(String value)                       { this.setIsEmpty(false); this.height = value;                     } 
	// Passing true clears only this object's flag and leaves the owner's flag as it is, so
	// emptiness only ever moves upward as false.
	public void setIsEmpty(boolean value)  { 
		 this.isEmpty = value; 
		 // a non-empty cell style marks its owning style as non-empty too
		 if(style != null) { 
			 if (!this.isEmpty) { 
				 this.style.setIsEmpty(false); 
			 } // if (!this.isEmpty)
		} // if(style != null) 
	}
    public void setPadding(long value)                    { this.setIsEmpty(false); this.padding = value;                    } 
	public void setPaddingBottom(long value)              { this.setIsEmpty(false); this.paddingBottom = value;              }
	public void setPaddingLeft(long value)                { this.setIsEmpty(false); this.paddingLeft = value;                }
	public void setPaddingRight(long value)               { this.setIsEmpty(false); this.paddingRight = value;               }
	public void setPaddingtop(long value)                 { this.setIsEmpty(false); this.paddingtop = value;                 }
	public void setRepeatHeader(long value)               { this.setIsEmpty(false); this.repeatHeader = value;               }
	public void setRepeatSideHeader(long value)           { this.setIsEmpty(false); this.repeatSideHeader = value;           } 
	public void setRowspan(long value)                    { this.setIsEmpty(false); this.rowspan = value;                    } 
	public void setWidth(String value)                        { this.setIsEmpty(false); this.width = value;                      } 
	// Setting wrap to false still counts as a change and clears the empty flag.
	public void setWrap(boolean value)                        { this.setIsEmpty(false); this.wrap = value;   
	}
}
