/*
 * Models one interview question built from a JSON definition and drives how it is asked or shown
 * at runtime. The constructors first set defaults, then buildQuestion reads the "Type" key to
 * choose question type, data type and control style. It then applies the label, flags, validation
 * ranges, property entries, answers and custom properties, building child Question objects
 * recursively for blocks, loops, pages and helper fields. At runtime, ask and show stamp the asked
 * time, register a save point and refresh the navigation targets through checkSaveNavigation, pass
 * the question to the handler's player, and save the save point's cache unless the interview is
 * restarting. writeObject and readObject stream a fixed list of fields in the same order, and
 * enumeration is forwarded to the child collection held in Item.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Common.OrderConstants;
import OnePoint.Runtime.Common.Orientations;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Expressions.EventType;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.Utils.StringUtility;

import app.util.StringUtils;

import app.collections.enumerate.Enumerator;

import app.data.annotation.Column;
import app.data.annotation.Table;
import app.data.annotation.View;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * A question that is also its own enumerator: getCurrent, moveNext, reset and getEnumerator all
 * forward to the child question collection in Item, so iterating a question walks its children.
 */
@Table(name="getResponse")
@Column(name="setResponse", type=IResponse.class)
@View(name="__Response")
public class Question implements java.io.Serializable, IQuestion, Enumerator
{
    private String              __BannerTemplate;
    private ILabels             __Banners;
    /**
     * Answer categories, filled from "Category" entries during property processing; a "Sorttype"
     * key replaces this collection before those entries are added.
     */
    private ICategories         __Categories;
    /**
     * Receives "Code" entries when the question is not categorical, or when it is categorical but
     * has no categories yet.
     */
    private ICategories         __Codes;
    /**
     * Written only through setCount and not part of the serialized stream.
     */
    private long                __Count;
    private String              __DBFilter;
    private String              __ErrorTemplate;
    private ILabels             __Errors;
    private boolean             __Exclusive;
    /**
     * Built from the "Gotolabel" key; when set, its text is used for the save point instead of the
     * question label.
     */
    private ILabel              __GotoLabel;
    /**
     * Child questions built from the "Helperfields" array, keyed by question name; not part of the
     * serialized stream.
     */
    private IQuestions          __HelperFields;
    /**
     * Carries IsOnPath and AskCount, which ask, show and checkForAnyOnPath read and update.
     */
    private IQuestionInfo       __Info;
    private boolean             __IsDBQuestion;
    /**
     * True only for questions whose JSON type is "Define".
     */
    private boolean             __IsDefine;
    /**
     * Expand, Fixed and Grid are set by the mere presence of their JSON keys, whatever the key's
     * value.
     */
    private boolean             __IsExpand;
    private boolean             __IsFixed;
    private boolean             __IsGrid;
    /**
     * Parse-time state shared by findProperty, which resets it, and processIndividualProperties,
     * which sets it from each "Category" entry; a later "Code" entry uses it to decide whether it
     * goes into the last category's sub-list.
     */
    private boolean             __IsSubList;
    /**
     * Child questions: the fields of a block, one block per loop iteration or category, or the
     * questions listed on a page.
     */
    private IQuestions          __Item;
    /**
     * Raw definition text, stored only by the constructor that takes the JSON as a string.
     */
    private String              __Json;
    private ILabel              __Label;
    private String              __LayoutTemplate;
    private String              __NavBarTemplate;
    private boolean             __NoCaseData;
    private IObjects            __OtherCategories;
    /**
     * When set, the full name is derived from this category's parent question rather than from the
     * parent question field.
     */
    private ICategory           __ParentCategory;
    private IQuestion           __ParentQuestion;
    /**
     * Precision and Scale mirror the validation values; -1 means the JSON gave none.
     */
    private long                __Precision;
    private IProperties         __Properties;
    /**
     * Cached copy of Item's filter text; getQuestionFilter reads Item directly and does not use
     * this field.
     */
    private String              __QuestionFilter;
    private String              __QuestionFullName;
    private String              __QuestionName;
    private String              __QuestionTemplate;
    private IResponse           __Response;
    /**
     * Replaced on every ask or show by checkSaveNavigation; ask and show then save its cache.
     */
    private ISavePoint          __SavePoint;
    private long                __Scale;
    private IStyle              __Style;
    private IValidation         __Validation;
    /**
     * Not written by writeObject, so a deserialized question keeps the default of zero.
     */
    private long       __VariableId;
    /**
     * Defaults to true; setMustAnswer also pushes the value down to every child in Item.
     */
    private boolean             __MustAnswer;
    private DataTypeConstants   __QuestionDataType;
    private OrderConstants      __QuestionOrder;
    private QuestionTypes       __QuestionType;

    /**
     * Sets up defaults and empty collections. Categories, Codes, Item, Validation and Response are
     * created with this question as owner, so they can reach back to it. The interview argument
     * may be null, as standardMessages passes.
     */
    public Question(Interview interview) throws Exception
    {
        this.__MustAnswer = true;
        this.__QuestionDataType = DataTypeConstants.mtNone;
        this.__QuestionOrder = OrderConstants.oNormal;
        this.__QuestionType = QuestionTypes.qtSimple;
        setErrors(new Labels(interview));
        setInfo(new QuestionInfo());
        setStyle(new Style());
        setCategories(new Categories(this));
        setCodes(new Categories(this));
        setItem(new Questions(this));
        // Item already exists here, so the recursive setMustAnswer finds it and walks an empty
        // child list.
        setMustAnswer(true);
        setBanners(new Labels(interview));
        setValidation(new Validation(this));
        setResponse(new Response(this, interview));
        setProperties(new Properties());
        // Empty label so getLabel is never null before buildQuestion sets the real one.
        Label label = new Label(interview, "");
        setLabel(label);
        setIsGrid(false);
        setIsExpand(false);
        setHelperFields(new Questions(this));
    }

    /**
     * Delegates with no label override, a multi-line text control and an empty name, so the
     * question name comes from the JSON "Name" key.
     */
    public Question(Interview interview, IQuestion question, ICategory category, JSONObject json) throws Exception
    {
        this(interview, question, category, json, null, false, "");
    }

    /**
     * The parents must be stored before buildQuestion runs, because generateFullQuestionName reads
     * them to build the dotted or bracketed full name.
     */
    public Question(Interview interview, IQuestion question, ICategory category, JSONObject json, String labelFront, boolean singleLine, String questionName) throws Exception
    {
        this(interview);
        setValidation(new Validation(this));
        if (question != null)
        {
            setParentQuestion(question);
        }
        if (category != null)
        {
            setParentCategory(category);
        }
        buildQuestion(interview, json, labelFront, singleLine, questionName);
    }

    /**
     * Builds a question from definition text. A first full name is formed from the parent with a
     * dot, for example "Loop._1"; when a definition is parsed, buildQuestion replaces it using the
     * JSON "Name".
     */
    public Question(Interview interview, IQuestion parent, String questionName, String json) throws Exception
    {
        this(interview);
        setValidation(new Validation(this));
        setJson(json);
        if (parent != null)
        {
            setParentQuestion(parent);
        }
        setQuestionName(questionName);
        setQuestionFullName((getParentQuestion() == null) ? getQuestionName() : (getParentQuestion().getQuestionFullName() + "." + getQuestionName()));
        // Text that parses as a long, such as "0" from the numeric loop, skips building, so the
        // question keeps only its defaults, name and parent.
        if (!StringUtility.isLong(json))
        {
            try
            {
                // A text starting with "{{" loses its first and last characters, so
                // "{{\"Name\":\"A\"}}" becomes "{\"Name\":\"A\"}" before parsing.
                buildQuestion(interview, new JSONObject(((json.startsWith("{{")) ? json.substring(1, json.length() - 1) : json)), "", false, "");
            }
            catch (Exception ex)
            {
                // Build errors are printed and not rethrown, so the question stays in whatever
                // state buildQuestion reached.
                ex.printStackTrace();
            }

        }
    }

    /**
     * Populates the question from its JSON in a fixed order: name and full name, type-specific
     * setup, label, flags, a first validation, categorical or text control choice, sort order,
     * property entries, a final validation with scale and precision, answers, loop children,
     * orientation, custom properties and helper fields. Later steps depend on earlier ones; for
     * example, control-type rules need the validation, and loop expansion needs the categories
     * added by property entries.
     */
    private void buildQuestion(Interview interview, JSONObject json, String labelFront, boolean singleLine, String questionName) throws Exception
    {
        // A non-empty explicit name wins over the JSON "Name"; an empty one falls back to the JSON
        // value.
        setQuestionName((StringUtils.isNullOrEmpty(questionName)) ? json.getString("Name") : questionName);
        generateFullQuestionName();
        setGotoLabel((json.opt("Gotolabel") == null) ? null : new Label(json.getString("Gotolabel")));
        setIsDefine(false);
        String type = json.getString("Type");
        if (type.equals("Text"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtText);
            // A single-line text is placed to the right of its label; a multi-line one starts on a
            // new line.
            setStyle(new Style(null, null, new ControlStyle(singleLine ? ControlTypes.ctSingleLineEdit : ControlTypes.ctMultiLineEdit), null));
            getStyle().setElementAlign((singleLine) ? ElementAlignments.eaRight : ElementAlignments.eaNewLine);
            setValidation(new Validation(this));
            getResponse().setDataType(DataTypeConstants.mtText);
        }
        else if (type.equals("Date"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtDate);
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctDateTime), null));
            getResponse().setDataType(DataTypeConstants.mtDate);
        }
        else if (type.equals("Double"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtDouble);
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctSingleLineEdit), null));
            getResponse().setDataType(DataTypeConstants.mtDouble);
        }
        else if (type.equals("Long"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtLong);
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctSingleLineEdit), null));
            getResponse().setDataType(DataTypeConstants.mtLong);
        }
        else if (type.equals("Media"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtMedia);
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctSingleLineEdit), null));
            getResponse().setDataType(DataTypeConstants.mtMedia);
        }
        else if (type.equals("Boolean"))
        {
            setQuestionType(QuestionTypes.qtSimple);
            setQuestionDataType(DataTypeConstants.mtBoolean);
            setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctCheckButton), null));
            getResponse().setDataType(DataTypeConstants.mtBoolean);
        }
        else
        {
            if (type.equals("Categorical"))
            {
                setQuestionType(QuestionTypes.qtSimple);
                setQuestionDataType(DataTypeConstants.mtCategorical);
                getResponse().setDataType(DataTypeConstants.mtCategorical);
            }
            else if (type.equals("Block"))
            {
                setQuestionType(QuestionTypes.qtBlock);
                setQuestionDataType(DataTypeConstants.mtNone);
                // A block's children come from the "Fields" property entry, so a Block definition
                // without one cannot be built.
                this.processFields(interview, json, null);
            }
            else if (type.equals("Info"))
            {
                setQuestionType(QuestionTypes.qtSimple);
                setQuestionDataType(DataTypeConstants.mtNone);
                setStyle(new Style(null, null, new ControlStyle(ControlTypes.ctStatic), null));
            }
            else if (type.equals("Define"))
            {
                setQuestionType(QuestionTypes.qtCompound);
                setQuestionDataType(DataTypeConstants.mtCategorical);
                setIsDefine(true);
            }
            else if (type.equals("LoopCategorical"))
            {
                setQuestionType(QuestionTypes.qtLoopCategorical);
                setQuestionDataType(DataTypeConstants.mtNone);
            }
            else if (type.equals("LoopNumeric"))
            {
                setQuestionType(QuestionTypes.qtLoopNumeric);
                setQuestionDataType(DataTypeConstants.mtNone);
            }
            else
            {
                // A page holds existing questions rather than new ones: each name in the
                // "Question" array is looked up in the interview's question collection, so those
                // questions must be built before the page.
                if (type.equals("Page"))
                {
                    setQuestionType(QuestionTypes.qtPage);
                    setQuestionDataType(DataTypeConstants.mtNone);
                    JSONArray page = json.optJSONArray("Question");
                    for (int i = 0; i < page.length(); i++)
                    {

                        String itemName = page.get(i).toString();
                        getItem().add(itemName, interview.getQuestions().get___idx(itemName));
                    }
                }
                else
                {
                    // Any type not matched above stops the build with an exception that names the
                    // type.
                    throw new Exception("Unsupported questions type " + json.getString("Type"));
                }
            }
        }
        // Label precedence: an explicit labelFront, then the JSON "Label", then the question name
        // as text.
        if (StringUtils.isNullOrEmpty(labelFront))
        {
            if (json.opt("Label") == null)
            {
                setLabel(new Label(interview, this, getQuestionName()));
            }
            else
            {
                setLabel(new Label(interview, this, json, "Label"));
            }
        }
        else
        {
            setLabel(new Label(interview, this, labelFront));
        }
        if (interview != null)
        {
            // The first default label style of the interview is copied onto this question's label
            // style; without an interview this step is skipped.
            Style style = (Style)interview.getDefaultStyles().getLabels().get___idx(0);
            style.copyTo(getLabel().getStyle());
        }
        // No case data is set only when the key is present and holds boolean true.
        if ((json.opt("Nocasedata") != null) && json.getBoolean("Nocasedata"))
        {
            setNoCaseData(true);
        }
        else
        {
            setNoCaseData(false);
        }
        setIsFixed(json.opt("Fix") != null);
        setIsExpand(json.opt("Expand") != null);
        setIsGrid(json.opt("Grid") != null);
        boolean hasRanges = json.opt("Ranges") != null;
        // This first validation supplies the min and max used by the control choices below; it is
        // rebuilt after the property entries are processed.
        setValidation(hasRanges ? new Validation(this, json.getJSONArray("Ranges")) : new Validation(this));
        DataTypeConstants dataType = getQuestionDataType();
        if (dataType.equals(DataTypeConstants.mtCategorical))
        {
            // A categorical with range exactly 1..1 is single choice and gets radio buttons; any
            // other range, such as 0..3, gets check buttons.
            if ((((Integer) getValidation().getMinValue()) == 1) && (((Integer) getValidation().getMaxValue()) == 1))
            {
                getStyle().getControl().setType(ControlTypes.ctRadioButton);
            }
            else
            {
                getStyle().getControl().setType(ControlTypes.ctCheckButton);
            }
            if (json.opt("Sorttype") != null)
            {
                // Replacing the collection here is harmless because no categories exist yet;
                // processProperties adds them further down.
                setCategories(new Categories(this, json.opt("Sorttype").toString()));
            }
        }
        else if (dataType.equals(DataTypeConstants.mtText) && hasRanges)
        {
            // A text whose maximum length is 40 or less gets a single-line edit; 41 or more, such
            // as 200, gets a multi-line edit.
            if (((Integer) getValidation().getMaxValue()) < 41)
            {
                getStyle().getControl().setType(ControlTypes.ctSingleLineEdit);
            }
            else
            {
                getStyle().getControl().setType(ControlTypes.ctMultiLineEdit);
            }
        }
        if (json.opt("Sorttype") != null)
        {
            // Unrecognised sort names fall back to normal order through checkSortType.
            getCategories().setOrderString(checkSortType(json));
        }
        // Property entries run after the control type is chosen, so a "Style" entry can still
        // change it.
        this.processProperties(interview, json);
        // Validation is built afresh, so the scale, precision, validation expression and function
        // set below apply to this final object.
        setValidation((json.opt("Ranges") != null) ? new Validation(this, (JSONArray)json.opt("Ranges")) : new Validation(this));
        // A missing "Scale" or "Precision" key gives -1.
        getValidation().setScale((json.opt("Scale") == null) ? -1L : Long.valueOf(json.opt("Scale").toString()));
        getValidation().setPrecision((json.opt("Precision") != null) ? Long.valueOf(json.opt("Precision").toString()) : -1L);
        // The question reports (and serializes) the same scale and precision.
        setScale(getValidation().getScale());
        setPrecision(getValidation().getPrecision());
        if (json.opt("Validation") != null)
        {
            getValidation().setValidateExpression(json.opt("Validation").toString());
        }
        if (json.opt("Expression") != null)
        {
            getValidation().setFunction(json.opt("Expression").toString());
        }
        if (json.opt("Initialanswer") != null)
        {
            // The initial answer is converted to the question's data type and also becomes the
            // current value; the default answer below is only stored.
            getResponse().setInitial(convertValue(json.opt("Initialanswer").toString()));
            getResponse().setValue(getResponse().getInitial());
        }
        if (json.opt("Defaultanswer") != null)
        {
            getResponse().setDefault(convertValue(json.opt("Defaultanswer").toString()));
        }
        QuestionTypes questionType = getQuestionType();
        if (questionType.equals(QuestionTypes.qtLoopCategorical))
        {
            // A categorical loop gets one block child per category; the categories must already
            // exist from the property entries above.
            this.processBlock(interview, json);
        }
        else if (questionType.equals(QuestionTypes.qtLoopNumeric))
        {
            // A numeric loop gets one block per value in the validation range: with min 1 and max
            // 3, children "_1", "_2" and "_3" are created, each filled with the "Fields" entries.
            for (int i = (Integer) getValidation().getMinValue(); i <= ((Integer) getValidation().getMaxValue()); i++)
            {
                IQuestion newQuestion = new Question(interview, this, "_" + i, "0");
                newQuestion.setQuestionDataType(DataTypeConstants.mtNone);
                newQuestion.setQuestionType(QuestionTypes.qtBlock);
                this.processFields(interview, json, newQuestion);
                getItem().add(newQuestion.getQuestionName(), newQuestion);
            }
        }
        // Only "Column" and "Row" change the orientation; any other value leaves the style
        // unchanged.
        if (json.opt("Orientation") != null)
        {
            String orientation = json.get("Orientation").toString();
            if (orientation.equals("Column"))
            {
                getStyle().setOrientation(Orientations.orColumn);
            }
            else if (orientation.equals("Row"))
            {
                getStyle().setOrientation(Orientations.orRow);
            }
        }
        else if ((questionType.equals(QuestionTypes.qtSimple) && (getQuestionDataType() == DataTypeConstants.mtBoolean)) && (getCategories().getCount() == 1))
        {
            getCategories().get___idx(0).getStyle().getControl().setType(getStyle().getControl().getType());
        }
        if (json.opt("CustomProperties") != null)
        {
            // Custom properties replace the whole property collection; the standard entries added
            // below go into this new collection.
            setProperties(new Properties((JSONObject)json.get("CustomProperties")));
        }
        // Questions whose full name is "hdata" or "interview", in any letter case, get neither
        // helper fields nor the standard property entries.
        if (!StringUtils.areEqual(getQuestionFullName().toLowerCase(), "hdata") && !StringUtils.areEqual(getQuestionFullName().toLowerCase(), "interview"))
        {
            if (json.opt("Helperfields") != null)
            {
                this.processHelperFields(interview, json, this);
            }
            // These entries record the values at build time; later changes to the question do not
            // update them.
            getProperties().add(new Property("QuestionDataType", getQuestionDataType()));
            getProperties().add(new Property("QuestionFilter", getQuestionFilter()));
            getProperties().add(new Property("QuestionFullName", getQuestionFullName()));
            getProperties().add(new Property("QuestionName", getQuestionName()));
            getProperties().add(new Property("QuestionOrder", getQuestionOrder()));
            getProperties().add(new Property("QuestionTemplate", getQuestionTemplate()));
            getProperties().add(new Property("Response", getResponse()));
        }
    }

    private boolean checkForAnyOnPath()
    {
        return this.checkForAnyOnPath(null);
    }

    /**
     * Reports whether a question counts as already on the path. A question that is on the path
     * itself returns true. Otherwise its children are walked: simple children with no data type
     * mark that an info item exists, and each other child is checked recursively, with the last
     * one checked deciding childrenOnPath. The result needs both, so children [Info, Text on path]
     * give true while [Text on path] alone gives false. The guard tests this question's own item
     * count, while the loop walks the items of the question passed in.
     */
    private boolean checkForAnyOnPath(IQuestion question)
    {
        if (question == null)
        {
            question = this;
        }
        if (question.getInfo().getIsOnPath())
        {
            return true;
        }
        boolean childrenOnPath = true;
        boolean hasInfoItem = false;
        if (getItem().getCount() > 0)
        {
            long count = question.getItem().getCount();
            for (int i = 0; i < count; i++)
            {
                IQuestion child = question.getItem().get___idx(i);
                if ((child.getQuestionDataType() == DataTypeConstants.mtNone) && (child.getQuestionType() == QuestionTypes.qtSimple))
                {
                    hasInfoItem = true;
                }
                else
                {
                    childrenOnPath = this.checkForAnyOnPath(child);
                }
            }
        }
        return (childrenOnPath && hasInfoItem);
    }

    /**
     * Registers a new save point for this question and refreshes the Prev, Goto, First and Last
     * navigation targets from it. The save point's text is the goto label when one is set, else
     * the question label. Each navigation is updated only when the interview has it, and each
     * copies the save points' UseQuestionLabels setting.
     */
    private void checkSaveNavigation(Handler handler)
    {
        setSavePoint(new SavePoint(handler.getInterview().getSavePoints().getCachedPoint(), (getGotoLabel() == null) ? getLabel().toString() : getGotoLabel().toString(), getQuestionFullName(), this));
        handler.getInterview().getTracker().add(getSavePoint());
        if (handler.getInterview().getNavigations().get___idx(NavigationTypes.nvPrev) != null)
        {
            // Prev targets are cleared and then get only the previous save point, so going back
            // offers one step at most.
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvPrev).getTargets().clear();
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvPrev).getTargets().setUseQuestionLabels(handler.getInterview().getSavePoints().getUseQuestionLabels());
            if (getSavePoint().getPrevious() != null)
            {
                handler.getInterview().getNavigations().get___idx(NavigationTypes.nvPrev).getTargets().addSavePoint(getSavePoint().getPrevious());
            }
        }
        if (handler.getInterview().getNavigations().get___idx(NavigationTypes.nvGoto) != null)
        {
            // Goto, First and Last targets are replaced outright with the tracker's lists, which
            // now include the save point just added.
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvGoto).setTargets(handler.getInterview().getTracker().getGoto());
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvGoto).getTargets().setUseQuestionLabels(handler.getInterview().getSavePoints().getUseQuestionLabels());
        }
        if (handler.getInterview().getNavigations().get___idx(NavigationTypes.nvFirst) != null)
        {
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvFirst).setTargets(handler.getInterview().getTracker().getFirst());
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvFirst).getTargets().setUseQuestionLabels(handler.getInterview().getSavePoints().getUseQuestionLabels());
        }
        if (handler.getInterview().getNavigations().get___idx(NavigationTypes.nvLast) != null)
        {
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvLast).setTargets(handler.getInterview().getTracker().getLast());
            handler.getInterview().getNavigations().get___idx(NavigationTypes.nvLast).getTargets().setUseQuestionLabels(handler.getInterview().getSavePoints().getUseQuestionLabels());
        }
    }

    /**
     * Maps "Sorttype" text to an order constant, ignoring letter case: "Descending" gives
     * oDescending. Only the spelling "randomise" gives oRandomize; any unknown or missing value
     * gives oNormal.
     */
    private OrderConstants checkSortType(JSONObject json)
    {
        if (json.opt("Sorttype") == null)
        {
            return OrderConstants.oNormal;
        }
        switch (json.opt("Sorttype").toString().toLowerCase())
        {
        case "ascending":
            return OrderConstants.oAscending;

        case "descending":
            return OrderConstants.oDescending;

        case "custom":
            return OrderConstants.oCustom;

        case "normal":
            return OrderConstants.oNormal;

        case "randomise":
            return OrderConstants.oRandomize;

        case "reverse":
            return OrderConstants.oReverse;

        case "rotate":
            return OrderConstants.oRotate;

        default:
            return OrderConstants.oNormal;
        }
    }

    /**
     * Applies one "Style" property entry according to its "Styletype": a template name, label
     * style properties or question style properties. Other style types are ignored. The key must
     * be present, because JSONObject.get throws JSONException for a missing key.
     */
    private void checkStyle(JSONObject json) throws JSONException
    {
        if (json.get("Styletype") != null)
        {
            String styleType = json.get("Styletype").toString();
            if (styleType.equals("Templates"))
            {
                // The entry names the question template under its Question key.
                if (json.opt("Question") != null)
                {
                    setQuestionTemplate(json.get("Question").toString());
                }
            }
            else if (styleType.equals("LabelStyle"))
            {
                getLabel().getStyle().processProperties(json);
            }
            else if (styleType.equals("Style"))
            {
                getStyle().processProperties(json);
            }
        }
    }

    /**
     * Converts answer text through Library by the question's data type: Boolean, Date, Double and
     * Long are converted, and every other type, such as Text or Categorical, keeps the string.
     * Conversion failures propagate to buildQuestion.
     */
    private Object convertValue(String value) throws OnePoint.Runtime.Common.Helpers.RuntimeException
    {
        Object result = value;
        Library library = new Library();
        DataTypeConstants dataType = getQuestionDataType();
        if (dataType.equals(DataTypeConstants.mtBoolean))
        {
            result = library.cBool(value);
        }
        else if (dataType.equals(DataTypeConstants.mtDate))
        {
            result = library.cDate(value);
        }
        else if (dataType.equals(DataTypeConstants.mtDouble))
        {
            result = library.cDbl(value);
        }
        else if (dataType.equals(DataTypeConstants.mtLong))
        {
            result = library.cLong(value);
        }
        return result;
    }

    /**
     * Returns the first entry in the "Properties" array whose "Name" equals the given name, or
     * null when there is no such array or no match. It also resets the sub-list flag, which
     * processBlock and processFields rely on before building their children.
     */
    private JSONObject findProperty(JSONObject json, String property) throws JSONException
    {
        JSONArray properties;
        if (json.opt("Properties") == null)
        {
            return null;
        }
        setIsSubList(false);
        properties = json.getJSONArray("Properties");
        for (int i = 0; i < properties.length(); i++)
        {
            JSONObject entry = properties.getJSONObject(i);
            if (entry.optString("Name") != "")
            {
                if (StringUtils.areEqual(entry.getString("Name"), property))
                {
                    return entry;
                }
            }
        }
        return null;
    }

    /**
     * Full name rules: with a parent category, the category's question full name plus "." and the
     * name; with no parent, the bare name; with a loop parent, brackets, so "Brands" and "Coke"
     * give "Brands[{Coke}]"; with any other parent, "Parent.name".
     */
    private void generateFullQuestionName()
    {
        setQuestionFullName((getParentCategory() != null) ? (getParentCategory().getParentQuestion().getQuestionFullName() + "." + getQuestionName()) : ((getParentQuestion() == null) ? getQuestionName() : (((getParentQuestion().getQuestionType() != QuestionTypes.qtLoopCategorical) && (getParentQuestion().getQuestionType() != QuestionTypes.qtLoopNumeric)) ? (getParentQuestion().getQuestionFullName() + "." + getQuestionName()) : (getParentQuestion().getQuestionFullName() + "[{" + getQuestionName() + "}]"))));
    }

    private boolean getIsSubList()
    {
        return this.__IsSubList;
    }

    /**
     * Turns a categorical loop into one Block child per category, each built from generated JSON
     * text. In that text the name is the category name, the label is this question's original
     * label text, and the properties hold the "Fields" entry found here. Backslashes are escaped
     * before quotes, so the backslashes added for quotes are not doubled: He said "hi" becomes He
     * said \"hi\". Each child takes the category's fixed flag and a copy of this question's
     * categories, and the children are ordered by "Sorttype".
     */
    private void processBlock(Interview interview, JSONObject json) throws Exception
    {
        JSONObject fieldsProperty = findProperty(json, "Fields");
        for (ICategory category : getCategories().getItems())
        {
            Question question = new Question(interview, this, category.getName(), String.format(StringUtils.convertFormat("{{\"Name\":\"{0}\",\"Label\":\"{2}\",\"Type\":\"Block\",\"Properties\":[{1}]}}"), category.getName(), fieldsProperty, getLabel().getOriginalText().replace("\\", "\\\\").replace("\"", "\\\"")));
            question.setIsFixed(category.getIsFixed());
            question.getCategories().copy(this.getCategories());
            getItem().add(question.getQuestionName(), question);
        }
        getItem().setOrderConstant(this.checkSortType(json));
    }

    /**
     * Builds one child question for each entry in the nested "Properties" array of the "Fields"
     * entry; the JSON must carry that entry. With a target question, the children are parented to
     * it and added to its items, as for numeric loop iterations; otherwise they go to this
     * question. The sort order is always set on this question's items.
     */
    private void processFields(Interview interview, JSONObject json, IQuestion question) throws Exception
    {
        JSONArray fields;
        fields = findProperty(json, "Fields").optJSONArray("Properties");
        for (int i = 0; i < fields.length(); i++)
        {
            JSONObject fieldjson = fields.getJSONObject(i);
            Question field = new Question(interview,((question != null) ? question : this), null, fieldjson);
            if (question == null)
            {
                getItem().add(field.getQuestionName(), field);
            }
            else
            {
                question.getItem().add(field.getQuestionName(), field);
            }
        }
        getItem().setOrderConstant(this.checkSortType(json));
    }

    /**
     * Each "Helperfields" entry becomes a full child question parented to the given question and
     * stored by name in HelperFields, separate from Item, so it does not take part in enumeration.
     */
    private void processHelperFields(Interview interview, JSONObject json, IQuestion question) throws Exception
    {
        JSONArray fields;
        fields = json.optJSONArray("Helperfields");

        for (int i = 0; i < fields.length(); i++)
        {
            JSONObject fieldjson = fields.getJSONObject(i);
            Question field = new Question(interview,((question != null) ? question : this), null, fieldjson);
            getHelperFields().add(field.getQuestionName(), field);
        }
    }

    /**
     * Handles one property entry by its "Type". Category entries add categories, expand a "Use"
     * reference to a define, or wrap it as a sub-list. Code entries go to codes, categories or the
     * last sub-list. Question-type entries become children, and Style entries adjust the style.
     * Entries of type "Properties" or "Fields" are skipped, and anything else throws.
     */
    private void processIndividualProperties(Interview interview, JSONObject json) throws Exception
    {
        String type = json.opt("Type").toString();
        if (type.equals("Category"))
        {
            ICategory cat = null;
            setIsSubList(json.opt("Sublist") != null);
            if (json.opt("Use") == null)
            {
                // A category entry without "Use" is added only when it has a "Name"; otherwise
                // nothing is added.
                if (json.opt("Name") != null)
                {
                    cat = new Category(interview, this, null, json.toString(), getIsSubList(), "", "", false);
                    getCategories().add(cat);
                }
            }
            else
            {
                // "Use" names an entry in the interview's define collection, which must already
                // hold it; its stored JSON is reused.
                String defineJson = interview.getDefine().get___idx(json.opt("Use").toString()).getJson();
                if (getIsSubList())
                {
                    // As a sub-list, the whole define becomes one category, with this entry's sort
                    // type, its label (where "-" means an empty label) and its fixed flag.
                    cat = new Category(interview, this, null, defineJson, getIsSubList(), (json.opt("Sorttype") == null) ? "" : json.opt("Sorttype").toString(), (json.opt("Label") == null) ? "" : (StringUtils.areEqual(json.opt("Label").toString(), "-") ? "" : json.opt("Label").toString()), json.opt("Fix") != null);
                    getCategories().add(cat);
                }
                else
                {
                    // Without "Sublist", the define's property entries are processed inline, as if
                    // they were written in this question.
                    processProperties(interview, new JSONObject(defineJson));
                }
            }
            if ((getIsSubList() && (cat != null)))
            {
                // For a sub-list, the count without others grows by the number of categories
                // inside it; a sub-list of 5 categories added to 3 plain ones gives 8.
                getCategories().setCountWithoutOthers(getCategories().getCountWithoutOthers() + cat.getCategories().getCount());
            }
        }
        else if (type.equals("Code"))
        {
            Category category = new Category(interview, this, null, json.toString(), false, "", "", false);
            // Destination of a code: Codes for non-categorical questions or when no categories
            // exist yet, the last category's own list right after a sub-list entry, and the main
            // categories otherwise.
            ICategories categories = (getQuestionDataType() != DataTypeConstants.mtCategorical) ? getCodes() : ((getCategories().getCount() == 0) ? getCodes() : (getIsSubList() ? getCategories().get___idx(getCategories().getCount() - 1).getCategories() : getCategories()));
            categories.add(category);
        }
        else if (type.equals("Block") || type.equals("Info") || type.equals("Text") || type.equals("Categorical")
                || type.equals("Long") || type.equals("Date") || type.equals("Boolean")
                || type.equals("Double") || type.equals("Media"))
        {
            // Inline question entries are built with no parent, so their full name is just their
            // own name.
            Question question = new Question(interview, null, null, json);
            getItem().add(question.getQuestionName(), question);
        }
        else if (type.equals("Style"))
        {
            checkStyle(json);
            if (getStyle().getControl().getType() == ControlTypes.ctMultiLineEdit)
            {
                // A placeholder or input mask needs a single-line edit, so a multi-line control is
                // switched to single-line when either is set.
                if (!StringUtils.isNullOrEmpty(getStyle().getPlaceholder()) || !StringUtils.isNullOrEmpty(getStyle().getMask()))
                {
                    getStyle().getControl().setType(ControlTypes.ctSingleLineEdit);
                }
            }
        }
        else if (!type.equals("Properties") && !type.equals("Fields"))
        {
            throw new Exception("Unsupported property " + json.opt("Type"));
        }
    }

    /**
     * Processes the "Properties" entries in array order; order matters because each Category entry
     * resets the sub-list state that later Code entries read. A missing array does nothing.
     */
    private void processProperties(Interview interview, JSONObject json) throws Exception
    {
        JSONArray properties;
        
        if (json.optJSONArray("Properties") == null)
        {
            return;
        }
        properties = json.optJSONArray("Properties");
        for (int i = 0; i < properties.length(); i++)
        {
            JSONObject property = properties.getJSONObject(i);
            processIndividualProperties(interview, property);
        }
    }

    /**
     * Reads fields in exactly the order writeObject writes them; any change to one method must be
     * matched in the other. Item is restored before MustAnswer and QuestionFilter, whose setters
     * act on the child collection. Enum values come back from their ids, read as Integer for the
     * data type and Byte for order and type.
     */
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException, JSONException
    {
        setBannerTemplate((String)stream.readObject());
        setBanners((ILabels)stream.readObject());
        setCategories((ICategories)stream.readObject());
        setCodes((ICategories)stream.readObject());
        setDBFilter((String)stream.readObject());
        setErrorTemplate((String)stream.readObject());
        setErrors((ILabels)stream.readObject());
        setExclusive((Boolean)stream.readObject());
        setInfo((IQuestionInfo)stream.readObject());
        setIsDBQuestion((Boolean)stream.readObject());
        setIsDefine((Boolean)stream.readObject());
        setItem((IQuestions)stream.readObject());
        setLabel((ILabel)stream.readObject());
        setLayoutTemplate((String)stream.readObject());
        setMustAnswer((Boolean)stream.readObject());
        setNavBarTemplate((String)stream.readObject());
        setOtherCategories((IObjects)stream.readObject());
        setParentQuestion((IQuestion)stream.readObject());
        setPrecision((Long)stream.readObject());
        setProperties((IProperties)stream.readObject());
        setQuestionDataType(DataTypeConstants.convert((Integer)stream.readObject()));
        setQuestionFilter((String)stream.readObject());
        setQuestionFullName((String)stream.readObject());
        setQuestionName((String)stream.readObject());
        setQuestionOrder(OrderConstants.convert((Byte)stream.readObject()));
        setQuestionTemplate((String)stream.readObject());
        setQuestionType(QuestionTypes.convert((Byte)stream.readObject()));
        setResponse((IResponse)stream.readObject());
        setScale((Long)stream.readObject());
        setStyle((IStyle)stream.readObject());
        setValidation((IValidation)stream.readObject());
    }

    private void setIsSubList(boolean value)
    {
        this.__IsSubList = value;
    }

    /**
     * Builds the standard messages question from the bundled asset JSON with no interview, parent
     * or category, so the default label style is not applied.
     */
    public static IQuestion standardMessages() throws Exception
    {
        return new Question(null, null, null, new JSONObject(StringUtility.loadJSONFromAsset()));
    }

    /**
     * Writes a fixed field list, with enums reduced to their ids; the id types must match the
     * casts in readObject. Fields such as HelperFields, GotoLabel, Json, the flags Fixed, Expand,
     * Grid and NoCaseData, ParentCategory, SavePoint, Count and VariableId are not part of the
     * stream.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException, JSONException
    {
        stream.writeObject(getBannerTemplate());
        stream.writeObject(getBanners());
        stream.writeObject(getCategories());
        stream.writeObject(getCodes());
        stream.writeObject(getDBFilter());
        stream.writeObject(getErrorTemplate());
        stream.writeObject(getErrors());
        stream.writeObject(getExclusive());
        stream.writeObject(getInfo());
        stream.writeObject(getIsDBQuestion());
        stream.writeObject(getIsDefine());
        stream.writeObject(getItem());
        stream.writeObject(getLabel());
        stream.writeObject(getLayoutTemplate());
        stream.writeObject(getMustAnswer());
        stream.writeObject(getNavBarTemplate());
        stream.writeObject(getOtherCategories());
        stream.writeObject(getParentQuestion());
        stream.writeObject(getPrecision());
        stream.writeObject(getProperties());
        stream.writeObject(getQuestionDataType().getId());
        stream.writeObject(getQuestionFilter());
        stream.writeObject(getQuestionFullName());
        stream.writeObject(getQuestionName());
        stream.writeObject(getQuestionOrder().getId());
        stream.writeObject(getQuestionTemplate());
        stream.writeObject(getQuestionType().getId());
        stream.writeObject(getResponse());
        stream.writeObject(getScale());
        stream.writeObject(getStyle());
        stream.writeObject(getValidation());
    }

    // <editor-fold defaultstate="collapsed" desc="Question Members">
    @Override
    public void ask(Handler handler) throws IOException, ParserConfigurationException, JSONException, SAXException
    {

        // The before-ask event fires first, on every call, including restarts.
        handler.runEvent(EventType.OnBeforeQuestionAsk, this);
        // During a restart, a question already on the path only rebuilds its save point and
        // navigation and is not sent to the player.
        if (((handler.getInterview().getAction() == InterviewAction.Restart)) && checkForAnyOnPath())
        {
            checkSaveNavigation(handler);
            handler.setAction(InterviewAction.Ask);
        }
        else
        {
            // Stores the asked time as the current instant from a UTC calendar.
            getResponse().setAsked(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
            handler.getInterview().setAction(InterviewAction.Ask);

            checkSaveNavigation(handler);

            // The player's result is parsed as an integer; a positive value sets the handler back
            // to Ask.
            if (Integer.parseInt(handler.getPlayer().ask(this).toString()) > 0)
            {
                handler.setAction(InterviewAction.Ask);
            }
            // The estimated progress grows by one only on the first ask of this question, and only
            // while the interview has not marked its estimate as set.
            if ((getInfo().getAskCount() == 0) && !handler.getInterview().getInfo().getEstimatedProgressSet())
            {
                handler.getInterview().getInfo().setEstimatedProgress(handler.getInterview().getInfo().getEstimatedProgress() + 1);
                handler.getInterview().getInfo().setEstimatedProgressSet(false);
            }
            getInfo().setAskCount(getInfo().getAskCount() + 1);
        }
        if (handler.getInterview().getAction() != InterviewAction.Restart)
        {
            // Both branches above run checkSaveNavigation, so a save point exists here; its cache
            // is saved unless the interview action is Restart.
            getSavePoint().getCache().save();
        }
    }

    @Override
    public String buildDBFilter(String expression)
    {
        return "";
    }

    @Override
    public void clearOffPathResponse()
    {
    }

    /**
     * Clears this question's response, the response of each category's other-question, and then
     * each child's responses recursively.
     */
    @Override
    public void clearResponses()
    {
        getResponse().clear();
 
        for(ICategory category : getCategories().getItems()){
            if(category.getOtherQuestion() != null){
                category.getOtherQuestion().getResponse().clear();
            }
        }
        long count = getItem().getCount();
        for (int i = 0; i < count; i++)
        {
            getItem().get___idx(i).clearResponses();
        }
    }

    @Override
    public void delete(Object filter)
    {
    }

    @Override
    public boolean exists(Object filter)
    {
        return true;
    }

    public Enumerator<IQuestion> getEnumerator()
    {
        return getItem().getEnumerator();
    }

    public Enumerator<IQuestion> getEnumerator(Object filter)
    {
        return getItem().getEnumerator(filter);
    }

    /**
     * True for a question named "errors", in any case, directly under a parent named exactly
     * "standardtexts"; for example, "Errors" under "standardtexts" gives true, but under
     * "StandardTexts" gives false.
     */
    public boolean getIsErrorBlock()
    {
        return (StringUtils.areEqual(getQuestionName().toLowerCase(), "errors") && ((getParentQuestion() != null) && StringUtils.areEqual(getParentQuestion().getQuestionName(), "standardtexts")));
    }

    @Override
    public Object getCurrent()
    {
        // Returns null instead of failing when there is no child collection.
        return (getItem() != null) ? getItem().getCurrent() : null;
    }

    @Override
    public boolean moveNext()
    {
        return getItem().moveNext();
    }

    @Override
    public void preserve()
    {
    }

    /**
     * Adds one randomly chosen category that is not yet in the response and returns it.
     * Non-categorical questions, or those with no categories, return null. With one category, it
     * is chosen only when there is no response yet. With several, nothing is chosen when the
     * response already holds as many categories as exist.
     */
    public ICategory randomize()
    {
        if ((getQuestionDataType() == DataTypeConstants.mtCategorical) && (getCategories().getCount() > 0))
        {
            int index;
            if (getCategories().getCount() != 1)
            {
                if ((getResponse().getValue() != null) && (Library.cCatArray(getResponse().getValue().toString()).length == getCategories().getCount()))
                {
                    index = -1;
                }
                else
                {
                    Random random = new Random();
                    // Draws repeatedly until it hits a category not already chosen; with
                    // categories A, B and C and response A, a draw of A is retried, while a draw
                    // of C sets the response to "A,C" and returns C.
                    while (true)
                    {
                        index = random.nextInt(getCategories().getCount());
                        if (getResponse().getValue() == null)
                        {
                            // With no response yet, the drawn category alone becomes the response.
                            getResponse().setValue(new Categories(null, "ascending", getCategories().get___idx(index).getName()));
                            break;
                        }
                        if (!Library.contains(getResponse().getValue(), getCategories().get___idx(index).getName()))
                        {
                            String[] chosen = Library.cCatArray(getResponse().getValue().toString());
                            String[] newValues = new String[chosen.length + 1];
                            for (int i = 0; i < chosen.length; i++)
                            {
                                newValues[i] = chosen[i];
                            }
                            newValues[chosen.length] = getCategories().get___idx(index).getName();
                            // The new response is a categories value built in ascending order from
                            // the comma-joined names.
                            getResponse().setValue(new Categories(null, "ascending", StringUtils.join(newValues, ",")));
                            break;
                        }
                    }
                    return getCategories().get___idx(index);
                }
            }
            else if (getResponse().getValue() == null)
            {
                getResponse().setValue(new Categories(null, "ascending", getCategories().get___idx(0).getName()));
                return getCategories().get___idx(0);
            }
        }
        return null;
    }

    public void reset()
    {
        getItem().reset();
    }

    /**
     * Like ask, but with no before-ask event. It marks the question as on the path before showing
     * it and uses the Show action, and the player's show result is not checked.
     */
    public void show(Handler handler) throws IOException, ParserConfigurationException, JSONException, SAXException
    {
        if ((handler.getInterview().getAction() == InterviewAction.Restart) && checkForAnyOnPath())
        {
            checkSaveNavigation(handler);
            handler.setAction(InterviewAction.Show);
        }
        else
        {
            handler.setAction(InterviewAction.Show);
            getResponse().setAsked(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
            getInfo().setIsOnPath(true);
            handler.getInterview().setAction(InterviewAction.Show);
            checkSaveNavigation(handler);
            
            handler.getPlayer().show(this);
            if ((getInfo().getAskCount() == 0) && !handler.getInterview().getInfo().getEstimatedProgressSet())
            {
                handler.getInterview().getInfo().setEstimatedProgress(handler.getInterview().getInfo().getEstimatedProgress() + 1);
                handler.getInterview().getInfo().setEstimatedProgressSet(false);
            }
            getInfo().setAskCount(getInfo().getAskCount() + 1);
        }
        if (handler.getInterview().getAction() != InterviewAction.Restart)
        {
            getSavePoint().getCache().save();
        }
    }

    /**
     * Same flow as show(handler). The filter value is written into the label's first insert just
     * before the player shows it, so the label needs at least one insert.
     */
    @Override
    public void show(Handler handler, Object filter) throws IOException, ParserConfigurationException, JSONException, SAXException
    {
        if ((handler.getInterview().getAction() == InterviewAction.Restart) && checkForAnyOnPath())
        {
            checkSaveNavigation(handler);
            handler.setAction(InterviewAction.Show);
        }
        else
        {
            handler.setAction(InterviewAction.Show);
            getResponse().setAsked(Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime());
            getInfo().setIsOnPath(true);
            handler.getInterview().setAction(InterviewAction.Show);
            checkSaveNavigation(handler);
            getLabel().getInserts().get___idx(0).setText(filter);
            handler.getPlayer().show(this);
            if ((getInfo().getAskCount() == 0) && !handler.getInterview().getInfo().getEstimatedProgressSet())
            {
                handler.getInterview().getInfo().setEstimatedProgress(handler.getInterview().getInfo().getEstimatedProgress() + 1);
                handler.getInterview().getInfo().setEstimatedProgressSet(false);
            }
            getInfo().setAskCount(getInfo().getAskCount() + 1);
        }
        if (handler.getInterview().getAction() != InterviewAction.Restart)
        {
            getSavePoint().getCache().save();
        }
    }

    /**
     * Returns the response text; unchecked exceptions pass through unchanged, and checked ones are
     * wrapped in RuntimeException.
     */
    @Override
    public String toString()
    {
        try
        {
            return getResponse().toString();
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Question Properties">
    @Override
    public void setBannerTemplate(String value)
    {
        this.__BannerTemplate = value;
    }

    @Override
    public String getBannerTemplate()
    {
        return this.__BannerTemplate;
    }

    public void setBanners(ILabels value)
    {
        this.__Banners = value;
    }

    @Override
    public ILabels getBanners()
    {
        return this.__Banners;
    }

    public void setCategories(ICategories value)
    {
        this.__Categories = value;
    }

    @Override
    public ICategories getCategories()
    {
        return this.__Categories;
    }

    public void setCodes(ICategories value)
    {
        this.__Codes = value;
    }

    @Override
    public ICategories getCodes()
    {
        return this.__Codes;
    }

    public void setCount(long value)
    {
        this.__Count = value;
    }

    @Override
    public long getCount()
    {
        return this.__Count;
    }

    @Override
    public void setDBFilter(String value)
    {
        this.__DBFilter = value;
    }

    @Override
    public String getDBFilter()
    {
        return this.__DBFilter;
    }

    @Override
    public void setErrorTemplate(String value)
    {
        this.__ErrorTemplate = value;
    }

    @Override
    public String getErrorTemplate()
    {
        return this.__ErrorTemplate;
    }

    public void setErrors(ILabels value)
    {
        this.__Errors = value;
    }

    @Override
    public ILabels getErrors()
    {
        return this.__Errors;
    }

    public void setExclusive(boolean value)
    {
        this.__Exclusive = value;
    }

    public boolean getExclusive()
    {
        return this.__Exclusive;
    }

    @Override
    public void setGotoLabel(ILabel value)
    {
        this.__GotoLabel = value;
    }

    @Override
    public ILabel getGotoLabel()
    {
        return this.__GotoLabel;
    }

    public void setHelperFields(IQuestions value)
    {
        this.__HelperFields = value;
    }

    public IQuestions getHelperFields()
    {
        return this.__HelperFields;
    }

    @Override
    public void setInfo(IQuestionInfo value)
    {
        this.__Info = value;
    }

    @Override
    public IQuestionInfo getInfo()
    {
        return this.__Info;
    }

    public void setIsDBQuestion(boolean value)
    {
        this.__IsDBQuestion = value;
    }

    @Override
    public boolean getIsDBQuestion()
    {
        return this.__IsDBQuestion;
    }

    public void setIsDefine(boolean value)
    {
        this.__IsDefine = value;
    }

    public boolean getIsDefine()
    {
        return this.__IsDefine;
    }

    public void setIsExpand(boolean value)
    {
        this.__IsExpand = value;
    }

    @Override
    public boolean getIsExpand()
    {
        return this.__IsExpand;
    }

    @Override
    public void setIsFixed(boolean value)
    {
        this.__IsFixed = value;
    }

    @Override
    public boolean getIsFixed()
    {
        return this.__IsFixed;
    }

    public void setIsGrid(boolean value)
    {
        this.__IsGrid = value;
    }

    @Override
    public boolean getIsGrid()
    {
        return this.__IsGrid;
    }

    @Override
    public void setItem(IQuestions value)
    {
        this.__Item = value;
    }

    @Override
    public IQuestions getItem()
    {
        return this.__Item;
    }

    @Override
    public void setJson(String value)
    {
        this.__Json = value;
    }

    @Override
    public String getJson()
    {
        return this.__Json;
    }

    @Override
    public void setLabel(ILabel value)
    {
        this.__Label = value;
    }

    @Override
    public ILabel getLabel()
    {
        return this.__Label;
    }

    @Override
    public void setLayoutTemplate(String value)
    {
        this.__LayoutTemplate = value;
    }

    @Override
    public String getLayoutTemplate()
    {
        return this.__LayoutTemplate;
    }

    /**
     * Stores the flag and pushes it recursively to every child; a failure while walking the
     * children is printed, and the value already stored here is kept.
     */
    @Override
    public void setMustAnswer(boolean value)
    {
        this.__MustAnswer = value;
        try
        {
            long count = getItem().getCount();
            for (int i = 0; i < count; i++)
            {
                getItem().get___idx(i).setMustAnswer(value);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean getMustAnswer()
    {
        return this.__MustAnswer;
    }

    @Override
    public void setNavBarTemplate(String value)
    {
        this.__NavBarTemplate = value;
    }

    @Override
    public String getNavBarTemplate()
    {
        return this.__NavBarTemplate;
    }

    public void setNoCaseData(boolean value)
    {
        this.__NoCaseData = value;
    }

    @Override
    public boolean getNoCaseData()
    {
        return this.__NoCaseData;
    }

    public void setOtherCategories(IObjects value)
    {
        this.__OtherCategories = value;
    }

    @Override
    public IObjects getOtherCategories()
    {
        return this.__OtherCategories;
    }

    public void setParentCategory(ICategory value)
    {
        this.__ParentCategory = value;
    }

    @Override
    public ICategory getParentCategory()
    {
        return this.__ParentCategory;
    }

    public void setParentQuestion(IQuestion value)
    {
        this.__ParentQuestion = value;
    }

    @Override
    public IQuestion getParentQuestion()
    {
        return this.__ParentQuestion;
    }

    public void setPrecision(long value)
    {
        this.__Precision = value;
    }

    public long getPrecision()
    {
        return this.__Precision;
    }

    public void setProperties(IProperties value)
    {
        this.__Properties = value;
    }

    @Override
    public IProperties getProperties()
    {
        return this.__Properties;
    }

    @Override
    public void setQuestionDataType(DataTypeConstants value)
    {
        this.__QuestionDataType = value;
    }

    @Override
    public DataTypeConstants getQuestionDataType()
    {
        return this.__QuestionDataType;
    }

    /**
     * The filter is handed to Item, and the cached text is read back from Item, so it holds Item's
     * form of the filter rather than the raw argument.
     */
    @Override
    public void setQuestionFilter(String value) throws JSONException
    {
        getItem().setFilter(value);
        this.__QuestionFilter = getItem().getFilter().toString();
    }

    @Override
    public String getQuestionFilter() throws JSONException
    {
        return getItem().getFilter().toString();
    }

    public void setQuestionFullName(String value)
    {
        this.__QuestionFullName = value;
    }

    @Override
    public String getQuestionFullName()
    {
        return this.__QuestionFullName;
    }

    public void setQuestionName(String value)
    {
        this.__QuestionName = value;
    }

    @Override
    public String getQuestionName()
    {
        return this.__QuestionName;
    }

    @Override
    public void setQuestionOrder(OrderConstants value)
    {
        this.__QuestionOrder = value;
    }

    @Override
    public OrderConstants getQuestionOrder()
    {
        return this.__QuestionOrder;
    }

    @Override
    public void setQuestionTemplate(String value)
    {
        this.__QuestionTemplate = value;
    }

    @Override
    public String getQuestionTemplate()
    {
        return this.__QuestionTemplate;
    }

    @Override
    public void setQuestionType(QuestionTypes value)
    {
        this.__QuestionType = value;
    }

    @Override
    public QuestionTypes getQuestionType()
    {
        return this.__QuestionType;
    }

    public void setResponse(IResponse value)
    {
        this.__Response = value;
    }

    @Override
    public IResponse getResponse()
    {
        return this.__Response;
    }

    public void setSavePoint(ISavePoint value)
    {
        this.__SavePoint = value;
    }

    @Override
    public ISavePoint getSavePoint()
    {
        return this.__SavePoint;
    }

    /**
     * Set from the validation scale after buildQuestion, so both report the same value, with -1
     * when no scale was given.
     */
    public void setScale(long value)
    {
        this.__Scale = value;
    }

    public long getScale()
    {
        return this.__Scale;
    }

    public void setStyle(IStyle value)
    {
        this.__Style = value;
    }

    @Override
    public IStyle getStyle()
    {
        return this.__Style;
    }

    public void setValidation(IValidation value)
    {
        this.__Validation = value;
    }

    @Override
    public IValidation getValidation()
    {
        return this.__Validation;
    }

    @Override
    public long getVariableId()
    {
        return this.__VariableId;
    }

    @Override
    public void setVariableId(long value)
    {
        this.__VariableId = value;
    }
// </editor-fold>
}
