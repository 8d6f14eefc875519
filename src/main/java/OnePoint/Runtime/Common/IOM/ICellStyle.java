/*
 * Describes the layout of one table cell through paired getters and setters. It covers a border
 * width, colour and style, each of which also has left, right, top and bottom forms, and padding
 * in the same overall and per-side shape. It also holds a background colour, width and height,
 * text wrapping, column and row spans, and repeat counts for headers and side headers. Sizes and
 * spans are long, colours, width and height are Strings, and border styles come from the
 * BorderStyles enum.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BorderStyles;

/** * Summary description for Style. 
 * 
 *         
 */
public abstract interface ICellStyle {

	/**
	 * Read-only: unlike every other property here, it has no matching setter.
	 */
	boolean getIsEmpty();

	long getBorderWidth();

	void setBorderWidth(long value);

	long getRepeatHeader();

	void setRepeatHeader(long value);

	long getRepeatSideHeader();

	void setRepeatSideHeader(long value);

	long getPadding();

	void setPadding(long value);

	long getPaddingtop();

	void setPaddingtop(long value);

	long getPaddingRight();

	void setPaddingRight(long value);

	long getPaddingBottom();

	void setPaddingBottom(long value);

	long getPaddingLeft();

	void setPaddingLeft(long value);

	String getBgColor();

	void setBgColor(String value);

	String getBorderColor();

	void setBorderColor(String value);

	String getBorderLeftColor();

	void setBorderLeftColor(String value);

	String getBorderRightColor();

	void setBorderRightColor(String value);

	String getBorderTopColor();

	void setBorderTopColor(String value);

	String getBorderBottomColor();

	void setBorderBottomColor(String value);

	BorderStyles getBorderStyle();

	void setBorderStyle(BorderStyles value);

	BorderStyles getBorderLeftStyle();

	void setBorderLeftStyle(BorderStyles value);

	BorderStyles getBorderRightStyle();

	void setBorderRightStyle(BorderStyles value);

	BorderStyles getBorderTopStyle();

	void setBorderTopStyle(BorderStyles value);

	BorderStyles getBorderBottomStyle();

	void setBorderBottomStyle(BorderStyles value);

	long getBorderLeftWidth();

	void setBorderLeftWidth(long value);

	long getBorderRightWidth();

	void setBorderRightWidth(long value);

	long getBorderTopWidth();

	void setBorderTopWidth(long value);

	long getBorderBottomWidth();

	void setBorderBottomWidth(long value);

	String getWidth();

	void setWidth(String value);

	String getHeight();

	void setHeight(String value);

	boolean getWrap();

	void setWrap(boolean value);

	/**
	 * No range is declared for the spans, so what zero or a negative span means is left to the
	 * implementing class.
	 */
	long getColspan();

	void setColspan(long value);

	long getRowspan();

	void setRowspan(long value);

}
