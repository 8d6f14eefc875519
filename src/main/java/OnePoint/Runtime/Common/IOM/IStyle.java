/*
 * Declares a display style: alignment, colours, sizes, font, image, mask, visibility, cursor and
 * layering, plus cell, slider, control, audio and media sub-styles. Styles form a chain through
 * getParent, and a cascade flag sits beside that link. Properties can be loaded from a JSONObject
 * and copied into another IStyle.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Alignments;
import OnePoint.Runtime.Common.CursorTypes;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.IMediaStyle;
import OnePoint.Runtime.Common.ImagePositions;
import OnePoint.Runtime.Common.Orientations;
import OnePoint.Runtime.Common.VerticalAlignments;

import org.json.JSONException;
import org.json.JSONObject;

public interface IStyle
{
    public IStyle getParent();
    public Alignments getAlign();
    public void setAlign(Alignments value);
    public String getColor();
    public void setColor(String value);
    public String getBgcolor();
    public void setBgcolor(String value);
    /**
     * Counts such as columns, rows, indent and z-index are longs, while height and width are
     * strings, so size values are not limited to numbers by this contract.
     */
    public long getColumns();
    public void setColumns(long value);
    public long getRows();
    public void setRows(long value);
    public IControlStyle getControl();
    public void setControl(IControlStyle value);
    public IAudioStyle getAudio();
    public void setAudio(IAudioStyle value);
    public IMediaStyle getMedia();
    public void setMedia(IMediaStyle value);
    public boolean getIsEmpty();
    public void setIsEmpty(boolean value);
    public boolean getUseCascadeStyles();
    public void setUseCascadeStyles(boolean value);
    public boolean getHidden();
    public void setHidden(boolean value);
    public String getHeight();
    public void setHeight(String value);
    public String getImage();
    public void setImage(String value);
    public ImagePositions getImagePosition();
    public void setImagePosition(ImagePositions value);
    public IFontStyle getFont();
    public void setFont(IFontStyle value);
    public String getMask();
    public void setMask(String value);
    public Orientations getOrientation();
    public void setOrientation(Orientations value);
    public long getIndent();
    public void setIndent(long value);
    public String getPlaceholder();
    public void setPlaceholder(String value);
    public ICellStyle getCell();
    public void setCell(ICellStyle value);
    public ISliderStyle getSlider();
    public void setSlider(ISliderStyle value);
    public ElementAlignments getElementAlign();
    public void setElementAlign(ElementAlignments value);
    public VerticalAlignments getVerticalAlign();
    public void setVerticalAlign(VerticalAlignments value);
    public long getZIndex();
    public void setZIndex(long value);
    public String getWidth();
    public void setWidth(String value);
    public CursorTypes getCursor();
    public void setCursor(CursorTypes value);
    /**
     * Reads style settings from a JSON object; it declares org.json's checked JSONException, so
     * every caller must catch or rethrow it.
     */
    public void processProperties(JSONObject jProps) throws JSONException;
    /**
     * Copies into destination; the skipInclusions flag is the only difference from the
     * one-argument overload below.
     */
    public void copyTo(IStyle destination,boolean skipInclusions);
    public void copyTo(IStyle destination);
}
