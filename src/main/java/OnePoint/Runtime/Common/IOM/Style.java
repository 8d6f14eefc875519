/*
 * Style holds the display settings of one element: colours, sizes, orientation, image, mask and
 * placeholder, plus nested cell, control, font, audio, media and slider styles. It can fill itself
 * from a JSON description. processProperties runs processTopLevelProperties for the root keys and
 * then processIndividualProperties for each entry of "Properties"; control entries go on to
 * processControlType, which builds a new ControlStyle. Every setter except setIsEmpty and
 * setParent also sets the empty flag to false, so any setter call after setIsEmpty(true) clears it
 * again. copyTo pushes these settings into another IStyle.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.Alignments;
import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.CursorTypes;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.IMediaStyle;
import OnePoint.Runtime.Common.ImagePositions;
import OnePoint.Runtime.Common.MediaStyle;
import OnePoint.Runtime.Common.Orientations;
import OnePoint.Runtime.Common.VerticalAlignments;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Style implements IStyle {

    /**
     * Field initializers have already run when this body starts, so setElementAlign replaces the
     * declared eaDefault with eaNewLine. setIsEmpty(true) comes first, but each setter called
     * after it resets the flag to false, so a newly built Style reports getIsEmpty() as false.
     */
    public Style() {
        setIsEmpty(true);

        // The cell style receives this Style as its constructor argument.
        setCell(new CellStyle(this));

        setControl(new ControlStyle());
        setElementAlign(ElementAlignments.eaNewLine);

        setFont(new FontStyle());

        setHidden(false);

        this.width = "";
        setOrientation(Orientations.orDefault);
    }

    /**
     * Delegates with a null parent.
     */
    public Style(IAudioStyle pAudioStyle, ICellStyle pCellStyle, IControlStyle pControlStyle, IFontStyle pFontStyle) {
        this(pAudioStyle, pCellStyle, pControlStyle, pFontStyle, null);
    }

    /**
     * Builds the defaults first, then replaces audio, cell, control and font with the given
     * objects; a null argument is stored as null and discards the default that this() built.
     */
    public Style(IAudioStyle pAudioStyle, ICellStyle pCellStyle, IControlStyle pControlStyle, IFontStyle pFontStyle,
                 IStyle parentStyle) {
        this();

        setAudio(pAudioStyle);
        setCell(pCellStyle);
        setControl(pControlStyle);
        setFont(pFontStyle);

        setParent(parentStyle);
    }

    public Style(IStyle parent) {
        this();

        setParent(parent);
    }

    /**
     * Starts from the defaults, so any key absent from the JSON keeps its default value; a
     * JSONException from a malformed entry escapes the constructor.
     */
    public Style(JSONObject propertiesObject) throws JSONException {
        this();

        processProperties(propertiesObject);
    }

    /**
     * Lowercases the type name before matching, so "CheckButton" becomes ctCheckButton and its
     * ControlStyle keeps the type name "checkbutton". A name that is not listed falls through to
     * ctCustom.
     */
    private void processControlType(String controlType, Object settings) throws JSONException {
        ControlTypes newControlType = ControlTypes.ctButton;
        String newControlTypeName = controlType.toLowerCase();
        if (newControlTypeName.equals("button"))
            newControlType = ControlTypes.ctButton;
        else if (newControlTypeName.equals("checkbutton"))
            newControlType = ControlTypes.ctCheckButton;
        else if (newControlTypeName.equals("combolist"))
            newControlType = ControlTypes.ctComboList;
        else if (newControlTypeName.equals("date"))
            newControlType = ControlTypes.ctDate;
        else if (newControlTypeName.equals("datetime"))
            newControlType = ControlTypes.ctDateTime;
        else if (newControlTypeName.equals("droplist"))
            newControlType = ControlTypes.ctDropList;
        else if (newControlTypeName.equals("edit"))
            newControlType = ControlTypes.ctEdit;
        else if (newControlTypeName.equals("listbox"))
            newControlType = ControlTypes.ctListBox;
        else if (newControlTypeName.equals("listcontrol"))
            newControlType = ControlTypes.ctListControl;
        else if (newControlTypeName.equals("multilineedit"))
            newControlType = ControlTypes.ctMultiLineEdit;
        else if (newControlTypeName.equals("password"))
            newControlType = ControlTypes.ctPassword;
        else if (newControlTypeName.equals("radiobutton"))
            newControlType = ControlTypes.ctRadioButton;
        else if (newControlTypeName.equals("singlelineedit"))
            newControlType = ControlTypes.ctSingleLineEdit;
        else if (newControlTypeName.equals("static"))
            newControlType = ControlTypes.ctStatic;
        else if (newControlTypeName.equals("time"))
            newControlType = ControlTypes.ctTime;
        else if (newControlTypeName.equals("slider")) {
            // For slider and star, settings must be a JSONObject holding the slider settings. Any
            // other value throws ClassCastException.
            newControlType = ControlTypes.ctSlider;

            SliderStyle style = new SliderStyle((JSONObject) settings);
            setSlider(style);
        } else if (newControlTypeName.equals("barcode"))
            newControlType = ControlTypes.ctBarCode;
        else if (newControlTypeName.equals("geocode"))
            newControlType = ControlTypes.ctGeoCode;
        else if (newControlTypeName.equals("hotspot"))
            newControlType = ControlTypes.ctHotspot;
        else if (newControlTypeName.equals("draganddrop"))
            newControlType = ControlTypes.ctDragAndDrop;
        else if (newControlTypeName.equals("media")) {
            // "media" also casts settings to JSONObject and stores a MediaStyle built from it,
            // whereas "mediadisplay" maps to the same ctMedia without reading settings.
            newControlType = ControlTypes.ctMedia;

            MediaStyle newMediaStyle = new MediaStyle((JSONObject) settings);
            setMedia(newMediaStyle);
        } else if (newControlTypeName.equals("star")) {
            newControlType = ControlTypes.ctStar;

            SliderStyle style = new SliderStyle((JSONObject) settings);
            setSlider(style);
        } else if (newControlTypeName.equals("mediadisplay"))
            newControlType = ControlTypes.ctMedia;
        else if (newControlTypeName.equals("email"))
            newControlType = ControlTypes.ctEmail;
        else if (newControlTypeName.equals("maxdiff"))
            newControlType = ControlTypes.ctMaxDiff;
        else if (newControlTypeName.equals("bucket"))
            newControlType = ControlTypes.ctBucket;
        else if (newControlTypeName.equals("imagemap"))
            newControlType = ControlTypes.ctImageMap;
        else
            newControlType = ControlTypes.ctCustom;

        ControlStyle controlStyle = new ControlStyle(newControlType);
        controlStyle.setTypeName(newControlTypeName);

        // A fresh ControlStyle is installed on each call, so the earlier control style is
        // replaced, not merged.
        setControl(controlStyle);
    }

    /**
     * Handles one entry of the "Properties" array by its lowercased PropertyType: "image" takes
     * the image from Name, "control" resolves the control type, and any other type is ignored. A
     * missing PropertyType makes getString throw JSONException.
     */
    private void processIndividualProperties(JSONObject property) throws JSONException {
        String propertyType = property.getString("PropertyType").toLowerCase();

        if (propertyType.equals("image"))
            this.setImage(property.getString("Name"));
        else if (propertyType.equals("control")) {
            // Without a Type key, the first element of the nested Properties array supplies both
            // the type name (its PropertyType) and the settings object. For example,
            // {"PropertyType":"Control","Properties":[{"PropertyType":"Slider",...}]} yields a
            // slider built from the inner object. Later elements are not read, and an empty array
            // makes get(0) throw JSONException. With a Type key, the whole control entry is passed
            // as the settings.
            if (property.opt("Type") == null) {
                if (property.opt("Properties") != null) {
                    JSONObject firstProperty = (JSONObject) property.getJSONArray("Properties").get(0);
                    processControlType(firstProperty.get("PropertyType").toString(), property.getJSONArray("Properties").get(0));
                }
            } else
                processControlType(property.getString("Type"), property);

            // Mask and Placeholder are read only for control entries. Placeholder goes through
            // toString, so a number such as 5 is stored as "5".
            if (property.opt("Mask") != null) {
                this.setMask(property.getString("Mask"));
            }

            if (property.opt("Placeholder") != null) {
                this.setPlaceholder(property.opt("Placeholder").toString());
            }
        }
    }

    /**
     * Reads the plain keys of the root object; a key is applied only when opt finds it, so absent
     * keys leave the constructor defaults in place.
     */
    private void processTopLevelProperties(JSONObject obj) throws JSONException {
        if (obj.opt("Color") != null)
            this.setColor(obj.getString("Color"));

        if (obj.opt("Bgcolor") != null)
            this.setBgcolor(obj.getString("Bgcolor"));

        if (obj.opt("Cursor") != null) {
            //not implemented
        }

        if (obj.opt("Image") != null)
            this.setImage(obj.getString("Image"));

        // Width accepts any JSON value and keeps its text form, so 200 and "200" both give "200".
        if (obj.opt("Width") != null)
            this.setWidth(obj.get("Width").toString());

        if (obj.opt("Hidden") != null)
            this.setHidden(obj.getBoolean("Hidden"));

        // Columns is parsed from the value's text, so 3 and "3" both give 3; text that is not a
        // whole number throws NumberFormatException.
        if (obj.opt("Columns") != null)
            this.setColumns(Long.valueOf(obj.opt("Columns").toString()));

        // Each orientation has two accepted spellings, matched case-insensitively; any other text
        // leaves the current orientation unchanged.
        if (obj.opt("Orientation") != null) {
            String orientation = obj.opt("Orientation").toString().toLowerCase();
            if (orientation.equals("column") || orientation.equals("vertical"))
                this.setOrientation(Orientations.orColumn);
            else if (orientation.equals("row") || orientation.equals("horizontal"))
                this.setOrientation(Orientations.orRow);
        }
    }

    /**
     * Same as copyTo(toStyle, false).
     */
    public void copyTo(IStyle toStyle) {
        copyTo(toStyle, false);
    }

    /**
     * Pushes each setting into toStyle through its setters. Audio, media, cell and control are
     * passed as the same object references.
     */
    public void copyTo(IStyle toStyle, boolean parentStyleMode) {
        toStyle.setAlign(this.align);

        toStyle.setAudio(this.audio);
        toStyle.setMedia(this.media);

        toStyle.setBgcolor(this.bgcolor);

        toStyle.setCell(this.cell);

        toStyle.setColor(this.color);
        toStyle.setColumns(this.columns);
        toStyle.setControl(this.control);
        toStyle.setCursor(this.cursor);
        toStyle.setElementAlign(this.elementAlign);
        // The font is the one nested style given a new FontStyle, filled by this font's copyTo;
        // when this font is null, toStyle keeps whatever font it had.
        if (this.font != null) {
            toStyle.setFont(new FontStyle());
            this.font.copyTo(toStyle.getFont());
        }
        toStyle.setHeight(this.getHeight());
        toStyle.setHidden(this.getHidden());
        toStyle.setImage(this.image);
        toStyle.setImagePosition(this.imagePosition);
        toStyle.setIndent(this.indent);
        toStyle.setOrientation(this.orientation);
        toStyle.setRows(this.rows);
        toStyle.setUseCascadeStyles(this.useCascadeStyles);
        toStyle.setVerticalAlign(this.verticalAlign);
        toStyle.setWidth(this.width);
        toStyle.setZIndex(this.zIndex);
        // The empty flag is copied last because on a Style target every setter above resets it to
        // false; placed earlier, a source value of true would be overwritten.
        toStyle.setIsEmpty(this.getIsEmpty());
        toStyle.setMask(this.mask);
        toStyle.setPlaceholder(this.placeholder);
    }

    public Alignments getAlign() {
        return align;
    }

    ;

    public IAudioStyle getAudio() {
        return audio;
    }

    ;

    public String getBgcolor() {
        return bgcolor;
    }

    ;

    public ICellStyle getCell() {
        return cell;
    }

    ;

    public String getColor() {
        return color;
    }

    ;

    public long getColumns() {
        return columns;
    }

    ;

    public IControlStyle getControl() {
        return control;
    }

    ;

    public CursorTypes getCursor() {
        return cursor;
    }

    ;

    public ElementAlignments getElementAlign() {
        return elementAlign;
    }

    ;

    public IFontStyle getFont() {
        return font;
    }

    ;

    public String getHeight() {
        return height;
    }

    public boolean getHidden() {
        return hidden;
    }

    public String getImage() {
        return image;
    }

    ;

    public ImagePositions getImagePosition() {
        return imagePosition;
    }

    ;

    public long getIndent() {
        return indent;
    }

    ;

    public boolean getIsEmpty() {
        return __IsEmpty;
    }

    ;

    public String getMask() {
        return mask;
    }

    public IMediaStyle getMedia() {
        return media;
    }

    ;

    public Orientations getOrientation() {
        return orientation;
    }

    ;

    public IStyle getParent() {
        return __Parent;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public long getRows() {
        return rows;
    }

    ;

    public ISliderStyle getSlider() {
        return slider;
    }

    ;

    public boolean getUseCascadeStyles() {
        return useCascadeStyles;
    }

    ;

    public VerticalAlignments getVerticalAlign() {
        return verticalAlign;
    }

    ;

    public String getWidth() {
        return width;
    }

    public long getZIndex() {
        return zIndex;
    }

    /**
     * Applies the root keys first and then each entry of "Properties" in array order. A later
     * entry therefore overrides an earlier one, and an image entry in the array wins over the root
     * Image key.
     */
    public void processProperties(JSONObject propertiesObject) throws JSONException {
        processTopLevelProperties(propertiesObject);

        if (propertiesObject.opt("Properties") != null) {
            JSONArray propertiesJSONArray = propertiesObject.optJSONArray("Properties");
            for (int i = 0; i < propertiesJSONArray.length(); i++) {
                processIndividualProperties(propertiesJSONArray.getJSONObject(i));
            }
        }
    }

    ;

    public void setAlign(Alignments aValue) {
        this.align = aValue;
        setIsEmpty(false);
    }

    ;

    public void setAudio(IAudioStyle aValue) {
        this.audio = aValue;
        setIsEmpty(false);
    }

    ;

    public void setBgcolor(String aValue) {
        this.bgcolor = aValue;
        setIsEmpty(false);
    }

    ;

    public void setCell(ICellStyle cellStyle) {
        this.cell = cellStyle;
        setIsEmpty(false);
    }

    ;

    public void setColor(String aValue) {
        this.color = aValue;
        setIsEmpty(false);
    }

    ;

    public void setColumns(long aValue) {
        this.columns = aValue;
        setIsEmpty(false);
    }

    ;

    public void setControl(IControlStyle controlStyle) {
        this.control = controlStyle;
        setIsEmpty(false);
    }

    ;

    public void setCursor(CursorTypes aValue) {
        this.cursor = aValue;
        setIsEmpty(false);
    }

    ;

    public void setElementAlign(ElementAlignments aValue) {
        this.elementAlign = aValue;
        setIsEmpty(false);
    }

    ;

    public void setFont(IFontStyle fontStyle) {
        this.font = fontStyle;
        setIsEmpty(false);
    }

    ;

    public void setHeight(String aValue) {
        this.height = aValue;
        setIsEmpty(false);
    }

    ;

    public void setHidden(boolean aValue) {
        this.hidden = aValue;
        setIsEmpty(false);
    }

    ;

    public void setImage(String aValue) {
        this.image = aValue;
        setIsEmpty(false);
    }

    ;

    public void setImagePosition(ImagePositions aValue) {
        this.imagePosition = aValue;
        setIsEmpty(false);
    }

    ;

    public void setIndent(long aValue) {
        this.indent = aValue;
        setIsEmpty(false);
    }

    ;

    /**
     * Besides the default constructor, only this method can put the flag back to true; copyTo uses
     * it on its target to mirror the source flag.
     */
    public void setIsEmpty(boolean aValue) {
        this.__IsEmpty = aValue;
    }

    ;

    public void setMask(String aValue) {
        this.mask = aValue;
        setIsEmpty(false);
    }

    ;

    public void setMedia(IMediaStyle aValue) {
        this.media = aValue;
        setIsEmpty(false);
    }

    ;

    public void setOrientation(Orientations aValue) {
        this.orientation = aValue;
        setIsEmpty(false);
    }

    ;

    /**
     * The parent link is stored without clearing the empty flag.
     */
    public void setParent(IStyle aValue) {
        this.__Parent = aValue;
    }

    ;

    public void setPlaceholder(String aValue) {
        this.placeholder = aValue;
        setIsEmpty(false);
    }

    ;

    public void setRows(long aValue) {
        this.rows = aValue;
        setIsEmpty(false);
    }

    ;

    public void setSlider(ISliderStyle sliderStyle) {
        this.slider = sliderStyle;
        setIsEmpty(false);
    }

    ;

    public void setUseCascadeStyles(boolean aValue) {
        this.useCascadeStyles = aValue;
        setIsEmpty(false);
    }

    ;

    public void setVerticalAlign(VerticalAlignments aValue) {
        this.verticalAlign = aValue;
        setIsEmpty(false);
    }

    ;

    public void setWidth(String aValue) {
        this.width = aValue;
        setIsEmpty(false);
    }

    ;

    public void setZIndex(long aValue) {
        this.zIndex = aValue;
        setIsEmpty(false);
    }

    ;

    /**
     * True only while no setter has assigned a value since the last setIsEmpty(true).
     */
    private boolean __IsEmpty;
    private IStyle __Parent;
    private IAudioStyle audio;
    private String bgcolor;
    private ICellStyle cell;
    private String color;
    private long columns;
    private IControlStyle control;
    private IFontStyle font;
    private String height;
    private boolean hidden;
    private String image;
    private long indent;
    private String mask;
    private IMediaStyle media;
    private String placeholder;
    private long rows;
    private ISliderStyle slider;
    private boolean useCascadeStyles;
    private long zIndex;
    /**
     * These declared enum defaults apply before any constructor body runs; the default constructor
     * then sets elementAlign and orientation again.
     */
    private Alignments align = Alignments.alDefault;
    private CursorTypes cursor = CursorTypes.crAuto;
    private ElementAlignments elementAlign = ElementAlignments.eaDefault;
    private ImagePositions imagePosition = ImagePositions.ipLeft;
    private Orientations orientation = Orientations.orDefault;
    private VerticalAlignments verticalAlign = VerticalAlignments.vaDefault;
    /**
     * Set to an empty string by the default constructor, unlike height, which stays null until
     * set.
     */
    private String width;

} /*class Style*/
