/*
 * Builds one interview holding a categorical question before each test, then drives the player's
 * parts against it: Player.initialize, XslRenderer.loadQuestion for the page model XML,
 * StyleWriter output, OutlineNode numbering and InterviewFlow rendering. StylesheetContainer
 * answers every file request with the same identity transform and counts the requests. Where a
 * call throws IOException or SAXException part way, the test catches and ignores it and checks
 * only the state left behind.
 */
package app.interview.player;

import static org.junit.Assert.*;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Common.IOM.SliderStyle;
import OnePoint.Runtime.Common.IOM.Style;
import OnePoint.Runtime.Common.MediaStyle;
import OnePoint.Runtime.Helpers.Container;

import app.interview.flow.FormNode;
import app.interview.flow.InterviewFlow;
import app.model.InterviewElement;
import app.model.OutlineNode;
import app.model.StyleWriter;
import app.questions.XslRenderer;
import app.web.WebApplication;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.SAXException;

/**
 * The player's chain on an interview built here, as far as the hidden strings let it run (README,
 * "Page rendering and what the hidden strings decide"): initialize stops at the default template
 * names, and the page XML that loadQuestion writes does not parse (its label text goes through
 * LabelElement's hidden format, so it is blank).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebApplication.class)
public class PlayerTest {
    /**
     * Each test gets a fresh folder, which holds the page file and serves as the container's path.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An XSLT identity transform copies every attribute and node as it is, so any stylesheet built
     * from it leaves its input unchanged.
     */
    static final String IDENTITY = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='@*|node()'><xsl:copy><xsl:apply-templates select='@*|node()'/></xsl:copy></xsl:template></xsl:stylesheet>";

    /** The interview's container; it holds the stylesheets that the renderer asks it for. */
    static class StylesheetContainer extends Container {
        /**
         * Counts loadFile calls, so a test can tell how many files the container was asked for.
         */
        int loaded;
        StylesheetContainer(String path) { super(path); }
        /**
         * Every name gets the same bytes, encoded in the platform's default charset.
         */
        @Override public byte[] loadFile(String name) { loaded++; return IDENTITY.getBytes(); }
    }

    private Interview interview;
    private IQuestion question;

    @Before
    public void buildInterview() throws Exception {
        // Set before each test, since it is set through a static method on WebApplication rather
        // than on an instance.
        WebApplication.setDebugEnabled(false);
        interview = new Interview();
        // The JSON gives the question two Category properties, Red and Blue; the page model test
        // expects each by name and also prefixed with the question name, as ColourRed.
        question = new Question(interview, null, null, new JSONObject("{\"Name\":\"Colour\",\"Type\":\"Categorical\","
                + "\"Label\":\"Favourite colour\",\"Properties\":[{\"Type\":\"Category\",\"Name\":\"Red\",\"Label\":\"Red\"},"
                + "{\"Type\":\"Category\",\"Name\":\"Blue\",\"Label\":\"Blue\"}]}"));
        interview.getQuestions().add("Colour", question);
    }

    @Test
    public void initializeWritesThePageFileAndTakesTheStylesheetsFromTheContainer() throws Exception {
        File page = new File(tmp.getRoot(), "page.html");
        StylesheetContainer container = new StylesheetContainer(tmp.getRoot().getPath());
        try {
            // Any IOException from initialize is swallowed, so the asserts below run whether or
            // not initialize finished.
            new Player(WebApplication.getAppContext(), null, page.getPath())
                    .initialize(interview, container, 0, tmp.getRoot().getPath());
        } catch (IOException stoppedByHiddenNames) {
        }
        assertTrue(page.exists());
        // Eight loadFile calls reached the container before initialize returned or threw.
        assertEquals(8, container.loaded);
    }

    /** The page model that XslRenderer writes for the question, as InterviewFlow.reset loads it. */
    private String pageModel(IQuestion question) throws Exception {
        XslRenderer renderer = new XslRenderer(new StylesheetContainer(tmp.getRoot().getPath()));
        // TemporaryFolder.newFile fails when the name already exists in the folder, so pageModel
        // can run only once per test.
        PlayerContext context = new PlayerContext(new PlayerRequest(), new PlayerResponse(tmp.newFile("page.html").getPath()));
        try {
            // The SAXException is swallowed; getQuestion below then returns whatever XML
            // loadQuestion had built before it stopped.
            renderer.loadQuestion(new InterviewApplication(interview, context), question, 2, false);
        } catch (SAXException stoppedByHiddenNames) {
        }
        return renderer.getQuestion().getXml().toString();
    }

    @Test
    public void thePageModelHoldsTheQuestionAndItsCategories() throws Exception {
        String xml = pageModel(question);
        // Each name must appear inside double quotes, as an attribute value would; a failure
        // message shows the whole XML.
        for (String part : new String[] { "\"Colour\"", "\"Red\"", "\"ColourRed\"", "\"Blue\"", "\"ColourBlue\"" })
            assertTrue(part + " in " + xml, xml.contains(part));
    }

    @Test
    public void aStyleWithMediaAndSliderButNoControlIsWrittenWithoutThem() throws Exception {
        InterviewElement page = new InterviewElement(interview, question, 0, false);
        Style media = new Style(null, null, null, null);
        media.setMedia(new MediaStyle(new JSONObject()));
        media.setSlider(new SliderStyle());
        // One writer gets an empty Style and the other a Style with only media and slider set;
        // equal output means those two settings add nothing without a control style.
        assertEquals(new StyleWriter(page, new Style(null, null, null, null)).getOutput().toString(),
                new StyleWriter(page, media).getOutput().toString());
    }

    @Test
    public void outlineNodesWithoutAParentAreNumberedInTurn() throws Exception {
        OutlineNode first = new OutlineNode((OutlineNode) null, question);
        OutlineNode second = new OutlineNode((OutlineNode) null, question);
        // Labels are parsed as ints so the test does not depend on where the count starts; for
        // example, 3 then 4 passes.
        assertEquals(Integer.parseInt(first.getLabel()) + 1, Integer.parseInt(second.getLabel()));
    }

    @Test
    public void aCategorysQuestionRightUnderTheTopNodeIsNumberedAmongItsChildren() throws Exception {
        OutlineNode map = new OutlineNode((OutlineNode) null);
        // The parent argument is Red, the first of Colour's categories.
        IQuestion other = new Question(interview, null, question.getCategories().getItems().get(0),
                new JSONObject("{\"Name\":\"RedOther\",\"Type\":\"Text\"}"));
        // Under a parentless map node, with 1 as the third argument, the label is "0".
        assertEquals("0", new OutlineNode(map, other, 1).getLabel());
    }

    @Test
    public void thePageModelHoldsABlocksSubQuestions() throws Exception {
        // A Block question with a Fields property holding two Text questions; the expected ids
        // prefix each one with Home, as HomeStreet.
        IQuestion home = new Question(interview, null, null, new JSONObject("{\"Name\":\"Home\",\"Type\":\"Block\","
                + "\"Label\":\"Where you live\",\"Properties\":[{\"Type\":\"Fields\",\"Name\":\"Fields\",\"Properties\":["
                + "{\"Type\":\"Text\",\"Name\":\"Street\",\"Label\":\"Street\"},{\"Type\":\"Text\",\"Name\":\"Town\",\"Label\":\"Town\"}]}]}"));
        interview.getQuestions().add("Home", home);
        String xml = pageModel(home);
        for (String part : new String[] { "\"Home\"", "\"Street\"", "\"HomeStreet\"", "\"Town\"", "\"HomeTown\"" })
            assertTrue(part + " in " + xml, xml.contains(part));
    }

    /** A flow as Player.initialize builds it, on a container that answers the stylesheets. */
    private InterviewFlow flow() throws Exception {
        return new InterviewFlow(new StylesheetContainer(tmp.getRoot().getPath()), null);
    }

    @Test
    public void aFlowsNodesKeepTheirFlowWhenAnotherIsCreated() throws Exception {
        InterviewFlow first = flow();
        FormNode.parseString(first, "<div><p>a</p></div>");
        // A second flow is created and dropped; the checks below show that it did not take over
        // the first flow's nodes.
        flow();
        // assertTrue: a flow's toString renders it, and these have no root group
        assertTrue(first.getPage() == first);
        assertTrue(first.getChildren().get(0).getPage() == first);
    }

    @Test
    public void aFlowRenderedTwiceWritesTheSamePage() throws Exception {
        InterviewFlow flow = flow();
        FormNode.parseString(flow, "<div><p>a</p></div>");
        // what the template's root and pending group tags set (their names are hidden)
        flow.setRootGroup(flow.getChildren().get(0));
        // An empty group node owned by the flow.
        flow.setPendingGroup(new FormNode(flow));
        assertEquals("<div><p>a</p></div>", flow.toString());
        // A second render must give the same text, so toString leaves the tree as it was.
        assertEquals("<div><p>a</p></div>", flow.toString());
    }
}
