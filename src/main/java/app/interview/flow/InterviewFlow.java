/*
 * Holds the page tree for one interview question and rebuilds it on demand. The constructor makes
 * the flow its own page, with an empty question set and a renderer. addQuestion swaps in a single
 * question and calls reset. reset clears the tree and group state, has the template loader fill
 * the node, then parses the first question's layout template into it. The next render calls
 * initGroups once, which nests the root group's children under a current section and can append
 * entry nodes, before the base class renders.
 */
package app.interview.flow;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.IQuestions;
import OnePoint.Runtime.Common.IOM.Questions;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.IApplication;
import OnePoint.Runtime.IResponse;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.util.StringUtils;

import android.annotation.SuppressLint;

import app.collections.enumerate.DistinctList;
import app.html.page.SectionItem;
import app.html.page.TextItem;
import app.interview.template.TemplateLoader;
import app.interview.template.TemplateType;
import app.questions.XslRenderer;
import unnamed.XorStringDecoder;
import response.element.ElementNode;

import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;

import org.apache.log4j.LogManager;
import org.json.JSONException;
import org.xml.sax.SAXException;

public class InterviewFlow
extends FormNode {

    // region MEMBERS

    private IApplication application;

    /**
     * Questions the flow renders; reset reads only the entry at position 0, and addQuestion
     * replaces the whole set with one entry.
     */
    private IQuestions questions;

    private int pageIndex;

    /**
     * Replaced with an empty list on every reset, so entries never carry over from a previous
     * question.
     */
    private DistinctList<String> renderedItems;

    /**
     * Also replaced with an empty list on every reset.
     */
    private DistinctList<Integer> questionIndexes;

    private TemplateLoader viewFactory;

    private XslRenderer renderer;

    /**
     * Section that initGroups creates when absent and splices in under the root group; reset
     * clears it.
     */
    private PageNode pendingGroup;

    // whether render has arranged the groups of the template that reset parsed
    private boolean grouped;
    // endregion


    // region GROUPS

    private PageNode rootGroup;
    public PageNode getRootGroup() { return rootGroup; }
    public void setRootGroup(PageNode value) { rootGroup = value; }


    /**
     * Null until the first initGroups pass after a reset; once set, later passes insert the
     * pending group's children at its front instead of rebuilding the tree.
     */
    private PageNode currentGroup;

    public PageNode getCurrentGroup() { return currentGroup; }
    public void setCurrentGroup(PageNode value) { currentGroup = value; }


    public PageNode getPendingGroup() { return pendingGroup; }
    public void setPendingGroup(PageNode value) { pendingGroup = value; }


    /**
     * When set, initGroups appends element nodes to it that are built from the interview's data
     * entry mode and origin name.
     */
    private PageNode entryGroup;
    public PageNode getEntryGroup() { return entryGroup; }
    public void setEntryGroup(PageNode value) { entryGroup = value; }
    // endregion


    // region PROPERTIES

    public IApplication getApplication() { return application; }
    public void setApplication(IApplication value) { application = value; }

    public IQuestions getQuestions() { return questions; }
    public void setQuestions(IQuestions value) { questions = value; }

    public int getPageIndex() { return pageIndex; }
    public void setPageIndex(int value) { pageIndex = value; }

    public DistinctList<String> getRenderedItems() { return renderedItems; }
    public void setRenderedItems(DistinctList<String> value) { renderedItems = value; }

    public DistinctList<Integer> getQuestionIndexes() { return questionIndexes; }
    public void setQuestionIndexes(DistinctList<Integer> value) { questionIndexes = value; }

    public TemplateLoader getViewFactory() { return viewFactory; }
    public void setViewFactory(TemplateLoader value) { viewFactory = value; }

    public XslRenderer getRenderer() { return renderer; }
    public void setRenderer(XslRenderer value) { renderer = value; }

    // The names under which the page items and the player reach the same values
    public IApplication getContext() { return application; }
    public void setTemplateLoader(TemplateLoader value) { viewFactory = value; }

    private int templateState;
    public int getTemplateState() { return templateState; }
    // endregion


    // region CONSTRUCTOR

    @Override
    public void render(IResponse response) {
        // initGroups runs once after each reset; the flag is set only after it returns, so if it
        // throws, the next render tries again.
        if (!grouped) {
            initGroups();
            grouped = true;
        }
        super.render(response);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(XorStringDecoder.decodeXor("")));
        calendar.getTime();
    }

    /**
     * The flow is its own page, so getPage() in reset returns this object; no template loader is
     * set here, so setViewFactory or setTemplateLoader must be called before addQuestion or reset.
     */
    public InterviewFlow(Container context, IApplication app)
    throws NullReferenceException, IOException, TransformerConfigurationException {

        super();
        this.setApplication(app);
        this.setPage(this);
        this.setQuestions(new Questions(null));
        this.setRenderer(new XslRenderer(context));
    }

    // endregion


    // region METHODS

    public void addQuestion(IQuestion question)
    throws IOException, ParserConfigurationException, JSONException, SAXException {

        // replace the questions set with one holding only this question
        this.setQuestions(new Questions(null));
        // Keyed by the question's name; reset then reads the question back by position 0.
        this.getQuestions().add(question.getQuestionName(), question);

        // finally, reset the document
        reset();
    }

    @SuppressLint("DefaultLocale")
    private void initGroups() {

        try {
            // A missing root group aborts grouping; the catch below rethrows the exception
            // unchanged, so render fails and grouped stays false.
            if (getRootGroup() == null)
                throw new Exception(XorStringDecoder.decodeXor(""));

            // set the active group
            if (getPendingGroup() == null)
                setPendingGroup(new SectionItem(getRootGroup(), new QueryString()));

            // On the first pass the root's children are copied into the pending group before the
            // root's list is replaced, so the tree gains one level: root, then current group, then
            // the former children; swapping these steps would drop the original children.
            if (this.getCurrentGroup() == null) {

                getPendingGroup().getChildren().addAll(getRootGroup().getChildren());
                getPendingGroup().setParent(getRootGroup());
                setCurrentGroup(getPendingGroup());
                final NodeList children = new NodeList();
                children.add(getCurrentGroup());
                getRootGroup().setChildren(children);
            } else
                // put the pending group's children at the front
                getCurrentGroup().getChildren().addAll(0, getPendingGroup().getChildren());

            // Entry nodes are added only when an entry group exists and the lowercased data entry
            // mode differs from a fixed value; mode and origin name are logged at debug level
            // first.
            if (this.getEntryGroup() != null && !StringUtils.areEqual(getApplication().getInterview().getInfo().getDataEntryMode().toLowerCase(), XorStringDecoder.decodeXor(""))) {

                LogManager.getLogger(XorStringDecoder.decodeXor("")).
                debug(String.format(StringUtils.toFormat(XorStringDecoder.decodeXor("")), getApplication().getInterview().getInfo().getDataEntryMode(), getApplication().getInterview().getInfo().getOriginName()));

                // The origin name chooses between two nodes built around the data entry mode, and
                // one node joining origin name and mode, which a second origin check can follow
                // with another node.
                if (StringUtils.areEqual(getApplication().getInterview().getInfo().getOriginName(), XorStringDecoder.decodeXor(""))) {

                    this.getEntryGroup().getChildren().add(new ElementNode(this.getEntryGroup(), new StringBuilder().insert(0, XorStringDecoder.decodeXor("")).
                    append(getApplication().getInterview().getInfo().getDataEntryMode()).
                    append(XorStringDecoder.decodeXor("")).toString()));

                    this.getEntryGroup().getChildren().add(new ElementNode(this.getEntryGroup(), new StringBuilder().insert(0, XorStringDecoder.decodeXor("")).
                    append(getApplication().getInterview().getInfo().getDataEntryMode()).
                    append(XorStringDecoder.decodeXor("")).
                    toString()));
                } else {

                    this.getEntryGroup().getChildren().add(new ElementNode(this.getEntryGroup(), new StringBuilder().insert(0, XorStringDecoder.decodeXor("")).
                    append(getApplication().getInterview().getInfo().getOriginName()).
                    append("").
                    append(getApplication().getInterview().getInfo().getDataEntryMode()).
                    append(XorStringDecoder.decodeXor("")).
                    toString()));

                    if (StringUtils.areEqual(getApplication().getInterview().getInfo().getOriginName(), XorStringDecoder.decodeXor("")))
                        this.getEntryGroup().getChildren().add(new ElementNode(this.getEntryGroup(),
                        new StringBuilder().insert(0, XorStringDecoder.decodeXor("")).
                        append(getApplication().getInterview().getInfo().getOriginName()).
                        append("").
                        append(getApplication().getInterview().getInfo().getDataEntryMode()).
                        append(XorStringDecoder.decodeXor("")).
                        toString()));
                }

                // Whenever this block runs, one fixed element node is appended after the others.
                this.getEntryGroup().getChildren().add(new ElementNode(this.getEntryGroup(), XorStringDecoder.decodeXor("")));
            }

            // ensure that the first child is a text item
            if (!(this.getChildren().get(0) instanceof TextItem))
                this.getChildren().add(0, new TextItem(this));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves initGroups unwrapped through rethrow.
            throw rethrow(thrown);
        }
    }

    /**
     * Rebuilds the page from scratch and needs a template loader and at least one question;
     * clearing the grouped flag makes the next render regroup.
     */
    public void reset()
    throws IOException, ParserConfigurationException, JSONException, SAXException {

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(XorStringDecoder.decodeXor("")));
        calendar.getTime();

        // reset all root nodes for the DOM
        getChildren().clear();
        setRootGroup((PageNode) null);
        setCurrentGroup((PageNode) null);
        setPendingGroup(null);
        setEntryGroup(null);
        grouped = false;
        // Tree and groups are cleared first, so whatever the loader builds lands in an empty node.
        getViewFactory().loadInterview(this);

        // reset the value lists
        setRenderedItems(new DistinctList<String>());
        setQuestionIndexes(new DistinctList<Integer>());
        // Only the question at position 0 is loaded, and its layout template name selects the
        // layout parsed into this node on the next line.
        getPage().getRenderer().loadQuestion(getPage().getApplication(), getPage().getQuestions().get___idx(0), 2, false);
        FormNode.parseString(this, getViewFactory().getTemplate(TemplateType.Layout, getQuestions().get___idx(0).getLayoutTemplate()));
    }

    // rethrows any throwable without declaring checked exceptions
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is; T is
        // inferred as an unchecked type at the call site, so callers need no throws clause, and
        // the return type only lets them write throw rethrow(...).
        throw (T) thrown;
    }
    // endregion

}
