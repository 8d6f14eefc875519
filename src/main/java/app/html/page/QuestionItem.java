/*
 * A form node bound to the page's first question, or to one of that question's sub-items, that
 * adds the child nodes which render it. processInputWithIndex resolves a question index and a
 * RenderMode in one of three ways. The index may come from a parent QuestionItem, from an explicit
 * constructor index, or from a one-based index or name in the query. updateState then uses a
 * lowercase mode value to add one child: a list, template, count, file-backed page or text value.
 * When the query asks for a question other than the one this item was built for, processing stops
 * with the item marked Indexed and no child added.
 */
package app.html.page;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.QuestionTypes;

import app.util.StringUtils;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;
import app.interview.model.template.TemplateEntry;

import java.io.UnsupportedEncodingException;

import unnamed.StringDecoder;

public class QuestionItem extends FormNode {
    private IQuestion question;
    private int questionIndex;
    /**
     * Set to Default by both constructors and changed while the input is processed; a template
     * child captures the value current when it is created.
     */
    private RenderMode renderMode;

    public QuestionItem(PageNode page, QueryString query) throws UnsupportedEncodingException {
        super(page, query);
        this.renderMode = RenderMode.Default;

        // This constructor binds the first page question and resolves the index from the query
        // alone, with no parent and no explicit index.
        setQuestion(getPage().getQuestions().get___idx(0));
        processInput(query, null);
    }

    /**
     * Used when the caller already knows the sub-question and its position; the query can still
     * turn the item into an Indexed one with no children.
     */
    public QuestionItem(PageNode page, QueryString query, IQuestion q, int index) throws UnsupportedEncodingException {
        super(page, query);
        this.renderMode = RenderMode.Default;

        setQuestion(q);
        processInputWithIndex(query, null, index);
    }

    private void addItem(PageNode parent, QueryString query, int index) {
        // The template child is given the current renderMode, which is why updateState assigns the
        // mode before calling this.
        getChildren().add(new TemplateItem(parent, query, index, renderMode));
    }

    private void addText(PageNode parent, String text) throws UnsupportedEncodingException {
        // The text is appended to a fixed decoded prefix and passed as a query string, rather than
        // through ValueItem's plain-value constructor.
        getChildren().add(new ValueItem(parent, new QueryString(StringDecoder.decode("") + text)));
    }

    public void setQuestionIndex(int value) {
        questionIndex = value;
    }

    public void setQuestion(IQuestion value) {
        question = value;
    }

    public void processInput(QueryString query, PageNode page) throws UnsupportedEncodingException {
        // An index of -1 means no explicit index was supplied, which selects the query-driven path
        // below.
        processInputWithIndex(query, page, -1);
    }

    public void processInputWithIndex(QueryString query, PageNode page, int questionIndex) throws UnsupportedEncodingException {

        // A parent's index takes precedence over everything else; the parent must be a
        // QuestionItem, or the cast throws ClassCastException.
        if (page != null) {
            setQuestionIndex(((QuestionItem) page).getQuestionIndex());
        } else if (questionIndex != -1) {
            setQuestionIndex(questionIndex);

            if ((query.get(StringDecoder.decode("")) != null) && query.get(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                // The query index is one-based: a value of 3 refers to sub-question 2, so an item
                // built for index 2 continues while any other becomes Indexed and stops.
                if ((query.getInt(StringDecoder.decode("")) - 1) != questionIndex) {
                    renderMode = RenderMode.Indexed;
                    return;
                }
            } else if ((query.get(StringDecoder.decode("")) != null) && query.get(StringDecoder.decode("")).equals(StringDecoder.decode(""))) {
                //search for question index
                for (int i = 0; i < getPage().getQuestions().get___idx(0).getItem().getCount(); i++) {
                    // Names are compared case-insensitively and the first match wins; if nothing
                    // matches, the index keeps the value set above.
                    if (StringUtils.isEqual(getPage().getQuestions().get___idx(0).getItem().get___idx(i).getQuestionName().toLowerCase(), query.get(StringDecoder.decode("")).toLowerCase())) {
                        setQuestionIndex(i);
                        break;
                    }
                }

                // If the position found by name differs from this item's index, processing ends
                // with no child added.
                if (getQuestionIndex() != questionIndex) {
                    renderMode = RenderMode.Indexed;
                    return;
                }
            }
        } else {
            // Without an explicit index, a query index or name is resolved and stored, and the
            // item becomes Indexed with no children; the index check takes priority over the name.
            if (!StringUtils.isEmpty(query.get(StringDecoder.decode("")))) {
                setQuestionIndex(query.getInt(StringDecoder.decode("")) - 1);

                renderMode = RenderMode.Indexed;

                return;
            }
            if (!StringUtils.isEmpty(query.get(StringDecoder.decode("")))) {
                //search for question index
                for (int i = 0; i < getPage().getQuestions().get___idx(0).getItem().getCount(); i++) {
                    if (StringUtils.isEqual(getPage().getQuestions().get___idx(0).getItem().get___idx(i).getQuestionName().toLowerCase(), query.get(StringDecoder.decode("")).toLowerCase())) {
                        setQuestionIndex(i);
                        break;
                    }
                }
                renderMode = RenderMode.Indexed;
                return;
            }

            // An index of -1 stands for the top-level question itself rather than any of its
            // sub-items.
            setQuestionIndex(-1);

            if (getPage().getQuestions().get___idx(0).getQuestionType() == QuestionTypes.qtSimple) {
                if (getQuestionIndex() > 0) {
                    //This is a simple question
                    setQuestionIndex(-2);
                    return;
                } else {
                    setQuestionIndex(-1);
                }
            }

            IQuestion q;
            if (getQuestionIndex() != -1) {
                getPage().getQuestionIndexes().add(getQuestionIndex());
                q = getPage().getQuestions().get___idx(0).getItem().get___idx(getQuestionIndex());
            } else {
                // The top-level question is bound when no sub-item index was resolved.
                q = getPage().getQuestions().get___idx(0);
            }

            setQuestion(q);
        }

        // This is reached from the parent path, from an explicit index the query accepted, and
        // from the default path; it is the only place children are added.
        updateState(query);

        // the results of these comparisons are not used
        final String option = query.get(StringDecoder.decode("")).toLowerCase();
        if (!option.equals(StringDecoder.decode("")) && !option.equals(StringDecoder.decode(""))
                && !option.equals(StringDecoder.decode(""))) {
            option.equals(StringDecoder.decode(""));
        }
        final String value = query.get(StringDecoder.decode("")).toLowerCase();
        if (value.equals(StringDecoder.decode(""))) {
            return;
        }
        value.equals(StringDecoder.decode(""));
    }

    private void updateState(QueryString query) throws UnsupportedEncodingException {
        // Each recognised mode value sets renderMode before adding its child; an unrecognised
        // value adds a template child and leaves the mode as it was.
        final String mode = query.get(StringDecoder.decode("")).toLowerCase();

        if (mode.equals(StringDecoder.decode(""))) {
            renderMode = RenderMode.List;
            // List, count and file-backed children receive the parent, this node's own query and
            // the resolved index, which may be -1 for the top-level question.
            getChildren().add(new ListItem(getParent(), getNode(), getQuestionIndex()));
        } else if (mode.equals(StringDecoder.decode(""))) {
            renderMode = RenderMode.Template;
            addItem(getParent(), query, getQuestionIndex());
        } else if (mode.equals(StringDecoder.decode(""))) {
            renderMode = RenderMode.Count;
            getChildren().add(new CountItem(getParent(), getNode(), getQuestionIndex()));
        } else if (mode.equals(StringDecoder.decode(""))) {
            renderMode = RenderMode.FileBacked;
            getChildren().add(new FileBackedPage(getParent(), getNode(), getQuestionIndex()));
        } else if (mode.equals(StringDecoder.decode(""))) {
            // A second option key selects a text-producing variant; an option that matches none of
            // them adds no child and leaves renderMode unchanged.
            final String option = query.get(StringDecoder.decode("")).toLowerCase();

            if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.EntryText;
                // The text comes from the first entry of the renderer's list template, so that
                // template must hold at least one entry.
                String text = ((TemplateEntry) getPage().getRenderer().getListTemplate().getEntries().get(0)).getText();
                addText(this, text);
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.Hidden;
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.FileBacked;
                getChildren().add(new FileBackedPage(getParent(), getNode(), getQuestionIndex()));
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.MaxValue;
                // The maximum and minimum bounds come from the bound question's validation,
                // already formatted as strings.
                String text = getQuestion().getValidation().getMaxValueString();
                addText(this, text);
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.MinValue;
                String text = getQuestion().getValidation().getMinValueString();
                addText(this, text);
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.QuestionName;
                String text = getQuestion().getQuestionName();
                addText(this, text);
            } else if (option.equals(StringDecoder.decode(""))) {
                renderMode = RenderMode.FixedText;
                // FixedText builds its value node with the parent as its page, while the other
                // text variants use this item; all of them are added to this item's children.
                addText(getParent(), StringDecoder.decode(""));
            }
        } else {
            addItem(getParent(), query, getQuestionIndex());
        }
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public IQuestion getQuestion() {
        return question;
    }
}
