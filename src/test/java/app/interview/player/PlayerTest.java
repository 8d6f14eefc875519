package app.interview.player;

import static org.junit.Assert.*;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.Question;
import OnePoint.Runtime.Helpers.Container;

import app.interview.template.TemplateLoader;
import app.questions.XslRenderer;
import app.web.WebApplication;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.SAXParseException;

/**
 * The player's chain on an interview built here, as far as the hidden strings let it run: the
 * default template names (TemplateLoader) and the page model's tag names (InterviewElement and the
 * elements it holds) are blank, so initialize stops at the default templates and the page XML does
 * not parse (and XslRenderer's transforms would write to the cache folder itself).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebApplication.class)
public class PlayerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static final String IDENTITY = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='@*|node()'><xsl:copy><xsl:apply-templates select='@*|node()'/></xsl:copy></xsl:template></xsl:stylesheet>";

    /** The interview's container; it holds the stylesheets that the renderer asks it for. */
    static class StylesheetContainer extends Container {
        StylesheetContainer(String path) { super(path); }
        @Override public byte[] loadFile(String name) { return IDENTITY.getBytes(); }
    }

    private Interview interview;
    private IQuestion question;

    @Before
    public void buildInterview() throws Exception {
        WebApplication.setDebugEnabled(false);
        interview = new Interview();
        question = new Question(interview, null, null,
                new JSONObject("{\"Name\":\"Age\",\"Type\":\"Long\",\"Label\":\"How old are you?\"}"));
        interview.getQuestions().add("Age", question);
    }

    private static boolean thrownIn(Throwable e, Class<?> type) {
        for (StackTraceElement frame : e.getStackTrace())
            if (frame.getClassName().equals(type.getName()))
                return true;
        return false;
    }

    @Test
    public void initializeBuildsTheFlowAndStopsAtTheDefaultTemplates() throws Exception {
        assertNotNull(WebApplication.getAppContext());
        assertSame(WebApplication.getAppContext(), WebApplication.getFallbackContext());

        File page = new File(tmp.getRoot(), "page.html");
        Player player = new Player(WebApplication.getAppContext(), null, page.getPath());
        try {
            player.initialize(interview, new StylesheetContainer(tmp.getRoot().getPath()), 0, tmp.getRoot().getPath());
            fail("the default templates are named by hidden strings");
        } catch (FileNotFoundException e) {
            // the stylesheets came from the container; the defaults' asset names are blank
            assertTrue(thrownIn(e, TemplateLoader.class));
            assertFalse(thrownIn(e, XslRenderer.class));
        }
        assertTrue(page.exists());
    }

    @Test
    public void theQuestionsPageModelIsBuilt() throws Exception {
        XslRenderer renderer = new XslRenderer(new StylesheetContainer(tmp.getRoot().getPath()));
        PlayerContext context = new PlayerContext(new PlayerRequest(), new PlayerResponse(tmp.newFile("page.html").getPath()));
        try {
            // as InterviewFlow.reset loads the page's question
            renderer.loadQuestion(new InterviewApplication(interview, context), question, 2, false);
            fail("the page model's tag names are hidden strings");
        } catch (SAXParseException e) {
            assertTrue(thrownIn(e, XslRenderer.class));
        }
        String xml = renderer.getQuestion().getXml().toString();
        assertTrue(xml, xml.contains("<Questions><Question> =\"Age\""));
        assertTrue(xml, xml.contains("=\"nvNext\"") && xml.contains("=\"nvPrev\""));
        assertEquals(0, renderer.getErrors().size());
    }
}
