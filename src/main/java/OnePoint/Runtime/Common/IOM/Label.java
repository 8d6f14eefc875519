/*
 * Holds a label's template text for each language and expands "{name}" placeholders in it. setText
 * stores the text under a language key and parses the placeholder names into fresh LabelInsert
 * objects. toString fills each insert from the question tree, the interview's sample record or its
 * local symbols, then substitutes the results. Which entry is read or written depends on the
 * interview's current language, falling back to labelKey, so interview, labelKey and labelTexts
 * must be set before setText for the intended entry to be parsed. The questions field is the scope
 * searched first for "#" placeholders.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.ElementAlignments;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Expressions.Helpers.SymbolManagement.ISymbol;

import app.util.StringUtils;

import app.data.annotation.Table;
import app.data.annotation.Column;
import app.data.annotation.View;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "getText")
@Column(name = "setText", type = String.class)
@View(name = "labelText")
public class Label implements ILabel {

    private ILabelInserts              __Inserts;
    private String                     __Name;
    private Object                     __Owner;
    private IStyle                     __Style;
    private String labelText;
    /**
     * Scope searched first by "#" placeholders; constructors that take a question replace it with
     * the parent question's items, the interview's top-level questions, or a new empty collection.
     */
    private IQuestions questions = new Questions(null);
    /**
     * Maps a lowercase language code to template text; the key "null" holds text stored while no
     * interview language is known.
     */
    private HashMap<String, String> labelTexts = new HashMap<String, String>();
    /**
     * Fallback key for reads, and for writes under a language with no entry: the literal string
     * "null" unless the JSON constructor sets it to the first listed language.
     */
    private String labelKey = "null";
    private Interview interview;
    private IQuestion question;


    /**
     * Every other constructor chains here, so style, inserts and an empty "null" entry exist
     * before any text is parsed.
     */
    public Label() {
        setInserts(new LabelInserts());
        setStyle(new Style());
        getStyle().setElementAlign(ElementAlignments.eaDefault);
        setText("");
        setName("");
    }

    public Label(Interview interview) {
        this();
        this.interview = interview;
    }

    public Label(Interview interview, IQuestion question, String labeltext) {
        this(labeltext);
        this.interview = interview;
        this.question = question;
        // A question with a parent searches that parent's items; otherwise the interview's
        // top-level questions are used, or an empty collection when there is no interview. Because
        // this(labeltext) ran while interview was still null, the text sits under the "null" key.
        if (this.question != null && this.question.getParentQuestion() != null) {
            this.questions = this.question.getParentQuestion().getItem();
        } else if (this.interview == null) {
            this.questions = new Questions(null);
        } else {
            this.questions = this.interview.getQuestions();
        }
    }

    /**
     * The map is kept as given, not copied. Interview is assigned first, so the text is read and
     * rewritten under the interview's language when present, else under labelKey. If neither
     * entry exists, a null entry is added and no inserts are parsed.
     */
    public Label(Interview interview, IQuestion question,
            HashMap<String, String> labelTexts) {
        this();
        this.labelTexts = labelTexts;
        this.interview = interview;
        this.setText(this.getlabelText());
        this.question = question;
        if (this.question != null && this.question.getParentQuestion() != null) {
            this.questions = this.question.getParentQuestion().getItem();
        } else if (this.interview == null) {
            this.questions = new Questions(null);
        } else {
            this.questions = this.interview.getQuestions();
        }
    }

    /**
     * Expects the field to hold an array of objects with "lang" and "label" keys;
     * [{"lang":"EN","label":"Hi {x}"},{"lang":"fr","label":"Salut {x}"}] yields labelKey "en" and
     * entries "en" and "fr".
     */
    public Label(Interview interview, IQuestion question, JSONObject from,
            String field) throws JSONException {
        this();
        try {
            JSONArray labels = from.getJSONArray(field);
            for (int i = 0; i < labels.length(); i++) {
                String language = labels.getJSONObject(i).getString("lang")
                        .toLowerCase();
                // Three-letter codes are converted with Library.language and lowercased again;
                // codes of any other length are kept as given.
                if (language.length() == 3) {
                    language = Library.language(language).toLowerCase();
                }
                // The first listed language becomes the fallback key.
                if (i == 0) {
                    this.labelKey = language;
                }
                this.labelTexts.put(language,
                        labels.getJSONObject(i).getString("label"));
            }
        } catch (Exception e) {
            // Any failure while reading the array, such as the field holding a plain string,
            // stores that string under "null". Entries and labelKey set before the failure are
            // kept, and a JSONException thrown here reaches the caller.
            this.labelTexts.put("null", from.getString(field));
        }
        // Interview is still null here, so the labelKey text is the one parsed for inserts and is
        // also copied under "null". Later reads under the interview's language may return a
        // different entry from the one parsed.
        this.setText(this.getlabelText());
        this.interview = interview;
        this.question = question;
        if (this.question != null && this.question.getParentQuestion() != null) {
            this.questions = this.question.getParentQuestion().getItem();
        } else if (this.interview == null) {
            this.questions = new Questions(null);
        } else {
            this.questions = this.interview.getQuestions();
        }
    }

    public Label(Interview interview, String labeltext) {
        this(labeltext);
        this.interview = interview;
    }

    public Label(Interview interview, String name, String labeltext) {
        this(interview, labeltext);
        setName(name);
    }

    public Label(Interview interview, String name, String labeltext, IStyle style) {
        this(interview, name, labeltext);
        setStyle(style);
    }

    public Label(String labeltext) {
        this();
        setText(labeltext);
    }

    public Label(String labeltext, IStyle style) {
        this(labeltext);
        if (style != null) {
            setStyle(style);
        }
    }

    /**
     * Returns the entry for the interview's lowercased language when present, else the labelKey
     * entry, which is null if that key was never stored.
     */
    private String getlabelText() {
        if (this.interview == null || this.interview.getLanguage() == null) {
            return this.labelTexts.get(this.labelKey);
        }
        if (this.labelTexts
                .containsKey(this.interview.getLanguage().toLowerCase())) {
            return this.labelTexts.get(this.interview.getLanguage()
                    .toLowerCase());
        }
        return this.labelTexts.get(this.labelKey);
    }

    /**
     * Given text starting at a "{", returns it up to but not including the first "}" outside
     * square brackets: "{a[{b}]}x" gives "{a[{b}]". Returns "" when no such brace exists or it is
     * the first character.
     */
    private static String seekEnd(String text) {
        // Find the first } that is not inside [ and ]
        int i;
        int depth;
        String ch;
        depth = 0;
        for (i = 0; i < text.length(); i++) {
            ch = text.substring(i, i + 1);
            if (ch.equals("[")) {
                depth += 1;
            } else if (ch.equals("]")) {
                depth -= 1;
            } else if (StringUtils.isEqual(ch, "}")) {
                if (depth == 0) {
                    if (i >= 1) {
                        return text.substring(0, i);
                    } else {
                        return "";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Writes under the interview's language only when that key already exists, otherwise under
     * labelKey, so this method adds no new language key; with no interview or language the "null"
     * key is used.
     */
    private void setlabelText(String value) {
        if (this.interview == null || this.interview.getLanguage() == null) {
            this.labelTexts.put("null", value);
        } else {
            if (this.labelTexts.containsKey(this.interview.getLanguage()
                    .toLowerCase())) {
                this.labelTexts.put(
                        this.interview.getLanguage().toLowerCase(), value);
            } else {
                this.labelTexts.put(this.labelKey, value);
            }
        }
    }

    @Override
    public ILabel clone() {
        try {
            // The copy gets only the current-language text, stored under its "null" key; other
            // language entries, labelKey and owner are not carried over.
            Label result = new Label(this.interview, this.question,
                    this.getlabelText());
            result.setName(getName());
            // The constructor's freshly parsed inserts are replaced by copies of this label's
            // inserts, so texts already resolved or set by callers carry over.
            result.setInserts(new LabelInserts());
            // Style values are copied onto the copy's own default Style object, so the two labels
            // do not share a style.
            getStyle().copyTo(result.getStyle(), true);
            for (int i = 0; i < getInserts().getCount(); i++) {
                ILabelInsert li = getInserts().get___idx(i);
                ILabelInsert copy = new LabelInsert(li.getName());
                copy.setText(li.getText());
                result.getInserts().add(li.getName(), copy);
            }
            return result;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public IFontStyle getFont() {
        return getStyle().getFont();
    }

    @Override
    public ILabelInserts getInserts() {
        return this.__Inserts;
    }

    @Override
    public String getName() {
        return this.__Name;
    }

    /**
     * Raw template without substitution; getText returns the expanded form.
     */
    @Override
    public String getOriginalText() {
        return this.getlabelText();
    }

    @Override
    public Object getOwner() {
        return this.__Owner;
    }

    @Override
    public IStyle getStyle() {
        return this.__Style;
    }

    @Override
    public String getText() {
        return this.toString();
    }

    public void setFont(IFontStyle value) {
        getStyle().setFont(value);
    }

    public void setInserts(ILabelInserts value) {
        this.__Inserts = value;
    }

    @Override
    public void setName(String value) {
        this.__Name = value;
    }

    @Override
    public void setOwner(Object value) {
        this.__Owner = value;
    }

    @Override
    public void setStyle(IStyle value) {
        this.__Style = value;
    }

    /**
     * Parsing always starts from empty inserts, so inserts set before a new text are dropped. A
     * "{" preceded by "%" is an escape and is skipped; for "Hi {name}" the scan at index 3
     * registers "name". Names containing a space or tab are ignored, and a repeated name is
     * registered once.
     */
    @Override
    public void setText(String value) {
        int i;
        setInserts(new LabelInserts());
        setlabelText(value);
        if (this.getlabelText() == null) {
            return;
        }
        String ch = "";
        for (i = 0; i < this.getlabelText().length(); i++) {
            ch = this.getlabelText().substring(i, i + 1);
            if (ch.equals("{") && (i == 0 || !this.getlabelText().substring(i - 1, i).equals("%"))) {
                value = getlabelText().substring(i);
                // Cuts the remaining text at its closing brace; the result still begins with "{".
                value = seekEnd(value);
                if (!StringUtils.isEmpty(value) && !value.equals("{}")) {
                    value = value.substring(1);
                    if (!(value.contains(" ") || value.contains("\t"))) {
                        if (!getInserts().containsKey(value)) {
                            getInserts().add(value, new LabelInsert(value));
                            // Moves i to the last character of the name, so braces nested inside
                            // it, as in "{#Q[{cat}].label}", are not registered as separate
                            // inserts.
                            i += value.length() - 1;
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves every insert's text first, then replaces each "{name}" in the current-language
     * template, then turns "%{" back into "{". Returns null when no template entry is found.
     */
    @Override
    public String toString() {
        try {

            for (ILabelInsert li : getInserts().getItems()) {

                // Only the bare "@" name is resolved; other names beginning with "@" keep whatever
                // text they already have.
                if (li.getName().startsWith("@")) {
                    // Needs a question with a parent and a grandparent. In a categorical loop the
                    // parent's name selects a category of the loop question and that category's
                    // label is used; otherwise the parent's name without its first character is
                    // used.
                    if (StringUtils.isEqual(li.getName(), "@")) {
                        //Cater For Loop Label Replacements
                        if (this.question.getParentQuestion()
                                .getParentQuestion()
                                .getQuestionType() == QuestionTypes.qtLoopCategorical) {
                            li = getInserts().get___idx(li.getName());
                            Object value = this.question.getParentQuestion()
                                    .getParentQuestion().getCategories()
                                    .get___idx(
                                            this.question
                                                    .getParentQuestion()
                                                    .getQuestionName())
                                    .getLabel();
                            li.setText(value);
                        } else {
                            li = getInserts().get___idx(li.getName());
                            Object value = this.question.getParentQuestion().getQuestionName()
                                    .substring(1);
                            li.setText(value);
                        }
                    }
                } else if (li.getName().startsWith("^")) {
                    // "{^Field}" takes the sample record's "Field" value as a string, or "" when
                    // the record has no such entry; with no interview the insert keeps its text.
                    if (interview != null) {
                        String sampleValue = "";
                        if (interview.getSampleRecord().get___idx(
                                li.getName().substring(1)) != null) {
                            sampleValue = interview
                                    .getSampleRecord()
                                    .get___idx(li.getName().substring(1)).getValue().toString();
                        }
                        getInserts().get___idx(li.getName()).setText(sampleValue);
                    }
                } else if (li.getName().startsWith("#")) {
                    String tail = "";
                    IQuestion q = this.question;
                    // Bracket pairs become dots and one trailing .label, .factor or .name is split
                    // off: "#Q[{cat}].label" gives lookup "Q.cat" and tail ".label". Without a
                    // suffix the tail stays "".
                    String lookup = li.getName().substring(1).replace("[{", ".").replace("}]", "");
                    if (lookup.toLowerCase().endsWith(".label")) {
                        lookup = lookup.substring(0, lookup.length() - 6);
                        tail = ".label";
                    }
                    if (lookup.toLowerCase().endsWith(".factor")) {
                        lookup = lookup.substring(0, lookup.length() - 7);
                        tail = ".factor";
                    }
                    if (lookup.toLowerCase().endsWith(".name")) {
                        lookup = lookup.substring(0, lookup.length() - 5);
                        tail = ".name";
                    }

                    // A lookup starting with a backslash and a dot is searched only among the
                    // interview's top-level questions, which needs an interview.
                    if (lookup.startsWith("\\.")) {//Root
                        lookup = lookup.substring(2);
                        q = this.interview.getQuestions().get___idx(lookup);
                    } else {
                        if (this.question != null) {
                            q = this.questions.get___idx(lookup);
                        }

                        // Otherwise the label's own scope is tried first, and only when the label
                        // has a question; the interview's top-level questions are the fallback.
                        if (q == null && this.interview != null)//Root
                        {
                            q = this.interview.getQuestions().get___idx(lookup);
                        }
                    }

                    if (q != null) {
                        Object value = "";
                        if (tail.equals(".label")) {
                            // The ".label" tail takes the question's expanded label; any other
                            // tail takes the response value, or "" when it is null.
                            value = q.getLabel().toString();
                        } else {
                            if (q.getResponse().getValue() != null) {
                                value = q.getResponse().getValue();
                            }
                        }

                        // For categorical questions the value is split with Library.cCatArray, and
                        // each named category adds its label, name or factor, joined by ", "; the
                        // default case also covers the empty tail.
                        if (q.getQuestionDataType() == DataTypeConstants.mtCategorical) {//add Catpart
                            String joined = "";
                            String[] categoryNames = Library.cCatArray(value.toString());
                            for (String categoryName : categoryNames) {
                                switch (tail) {
                                    case ".label":
                                    default:
                                        joined = joined + ", " + q.getCategories().get___idx(categoryName).getLabel().toString();
                                        break;
                                    case ".name":
                                        joined = joined + ", " + q.getCategories().get___idx(categoryName).getName();
                                        break;
                                    case ".factor":
                                        joined = joined + ", " + q.getCategories().get___idx(categoryName).getFactor().toString();
                                        break;
                                }
                            }
                            if (!StringUtils.isEmpty(joined)) {
                                // Drops the ", " added before the first entry.
                                value = joined.substring(2);
                            }
                        }
                        getInserts().get___idx(li.getName()).setText(value.toString());
                    } else if (interview != null && interview.getHandler() != null) {
                        // Membership is tested with the lowercased name, but the symbol is fetched
                        // with the name as written.
                        if (interview.getHandler().getLocal().contains(lookup.toLowerCase())) {

                            ISymbol symbol = interview.getHandler().getLocal().get___idx(lookup);
                            Object value = symbol.getValue();
                            if (symbol.getValue() instanceof Variant) {
                                value = ((Variant) symbol.getValue()).toObject();
                            }
                            getInserts().get___idx(li.getName()).setText(value == null ? "" : value.toString());
                        }
                    } else {
                        // With no interview or handler the placeholder shows its own name, so
                        // "{#X}" renders as "#X".
                        getInserts().get___idx(li.getName()).setText(li.getName());
                    }
                } else {
                    {
                        // A plain insert whose text is "" shows its name, so "{user}" renders as
                        // "user"; one never given a text stays null, and its placeholder is left
                        // as "{user}".
                        if (getInserts().get___idx(li.getName()).getText() != null
                                && StringUtils.isEmpty(getInserts().get___idx(li.getName()).getText().toString())) {
                            getInserts().get___idx(li.getName()).setText(li.getName());
                        }
                    }
                }
            }
            if (getlabelText() == null) {
                return null;
            }
            String s = getlabelText();
            // String.replace substitutes every occurrence, including an escaped "%{name}" when the
            // same name was registered from another occurrence.
            for (ILabelInsert li : getInserts().getItems()) {
                s = s.replace("{" + li.getName() + "}",
                        li.getText() == null ? "{" + li.getName() + "}" : li.getText().toString());
            }
            // Escapes are removed only after substitution, so "%{x}" with no registered x comes
            // out as "{x}".
            s = s.replace("%{", "{");
            return s;
        } catch (RuntimeException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public String toStringLabel() {
        // Same raw template as getOriginalText.
        return this.getlabelText();
    }
}
