/*
 * Runs a whole survey through Bootstrapper. script builds a pool and two methods: one declares the
 * fields Q1 and Q2, and __routing asks Q1, tests Q1 > 3, asks Q2 only when that holds, then
 * terminates. write stores it with Builder next to the JSON long strings. PagelessPlayer keeps the
 * Interview it is given and records each question name asked; the tests read both. After
 * Bootstrapper.load stops at Q1, a test sets responses and navigation on that interview and calls
 * Continue on the Workspace. Other tests build a Workspace straight from Loader and drive Handler
 * by hand.
 */
package OnePoint.Runtime.VirtualMachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.ISavePoints;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Helpers.ScriptWriter;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.Builder;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.Loader;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.OnePointClass;
import OnePoint.Runtime.VirtualMachine.Core.CodeAttribute;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.ConstantField;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameAndType;
import OnePoint.Runtime.VirtualMachine.Core.ConstantNameRef;
import OnePoint.Runtime.VirtualMachine.Core.ConstantString;
import OnePoint.Runtime.VirtualMachine.Core.ConstantUtf8;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.Core.Field;

import app.interview.player.Player;
import app.interview.player.PlayerContext;
import app.interview.player.PlayerRequest;
import app.interview.player.PlayerResponse;
import app.web.StoragePaths;
import app.web.WebApplication;

import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A survey script written with Builder into a container folder, loaded by Bootstrapper with the
 * project's Player and run from question to question.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WebApplication.class)
public class BootstrapperTest {
    /**
     * A fresh folder for each test; every loadedAtQ1 call creates "survey" in it, so it is called
     * at most once per test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The project's Player, as a host holds it (the interview it is initialized with, the session
     * name). Its page output stops where hidden strings name things: initialize at the stylesheet
     * names (so the survey folder answers every name with a plain stylesheet) and at the default
     * template names; ask when the flow builds the page (no template loader, page tag names). Past
     * those steps it goes on as if the page had been shown (one page), which is what stops the
     * engine at the question.
     */
    static class PagelessPlayer extends Player {
        /**
         * Set by initialize; the tests reach the interview, its handler and its workspace only
         * through this field.
         */
        Interview interview;
        /**
         * Question names in the order ask was called, compared as their toString, such as "[Q1,
         * Q2]".
         */
        final List<String> asked = new ArrayList<String>();

        PagelessPlayer(String page) { super(WebApplication.getAppContext(), null, page); }

        @Override public void initialize(Interview interview, Container container, int index, final String path)
                throws java.io.IOException, javax.xml.transform.TransformerConfigurationException,
                OnePoint.Runtime.Utils.NullReferenceException {
            this.interview = interview;
            // The completion file checked in the first test is named respondent-1.complete, after
            // this token.
            interview.setSessionToken("respondent-1.zip"); // the host names the session
            // Whatever stylesheet name is asked for, this container returns the copy stylesheet's
            // bytes.
            Container stylesheets = new Container(path) {
                @Override public byte[] loadFile(String name) { return IDENTITY.getBytes(); }
            };
            // A FileNotFoundException ends super.initialize, but initialize still returns normally
            // so that Bootstrapper goes on loading.
            try { super.initialize(interview, stylesheets, index, path); }
            catch (FileNotFoundException hiddenTemplateNames) { }
        }

        @Override public Object ask(IQuestion question) throws java.io.IOException,
                javax.xml.parsers.ParserConfigurationException, org.json.JSONException, org.xml.sax.SAXException {
            // Recorded before calling super, so the name is kept even when super throws.
            asked.add(question.getQuestionName());
            try { return super.ask(question); }
            catch (NullPointerException hiddenPage) { return 1; }
        }
    }

    /**
     * Matches every attribute and node and copies it while applying the same template to its
     * children, so the output equals the input.
     */
    static final String IDENTITY = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'>"
            + "<xsl:template match='@*|node()'><xsl:copy><xsl:apply-templates select='@*|node()'/></xsl:copy></xsl:template></xsl:stylesheet>";

    @Before
    public void setUp() {
        WebApplication.setDebugEnabled(true); // as the app starts: Executor prints a navigation label per step
    }

    /** The pool of a compiled script (1-based, as in the class-file layout that Loader reads). */
    static RecordContext script() {
        // These take 1-based entries 1 to 13: Survey 1, OnePoint/Runtime 2, <init> 3, ()V 4,
        // __routing 5, Code 6, Field 7, its descriptor 8, Execute 9, its descriptor 10, Condition
        // 11, its descriptor 12, Push 13.
        String[] utf = {"Survey", "OnePoint/Runtime", "<init>", "()V", "__routing", "Code",
                "Field", "(LOnePoint/Variant;LOnePoint/Variant;)V", "Execute", "(LOnePoint/Variant;)V",
                "Condition", "(LOnePoint/Variant;)I", "Push"};
        String[] str = {"<MetaData>", "0", "Q1", "1", "Q2", "2", "Q1.Ask()", "Q1 > 3", "Q2.Ask()",
                "IOM.Terminate(Signals.sigCompleted, false, TerminateStatus.tsCompleted)"};
        // Array position i holds 1-based entry i+1, which is why the trailing comments are one
        // ahead of the indices.
        Constant[] a = new Constant[33];
        for (int i = 0; i < utf.length; i++) a[i] = new ConstantUtf8(utf[i]);            // 1..13
        a[13] = new ConstantNameRef((byte) 7, (short) 1, a);                  // 14 class Survey
        a[14] = new ConstantNameRef((byte) 7, (short) 2, a);                  // 15 class OnePoint/Runtime
        // Name "Field" (entry 7) with the two-argument descriptor (entry 8).
        a[15] = new ConstantNameAndType((short) 7, (short) 8, a);             // 16 Field(..)V
        // Class entry 15 with name-and-type 16; the code bytes "0, 17" call through this entry.
        a[16] = new ConstantField((byte) 10, (short) 15, (short) 16, a);      // 17
        a[17] = new ConstantNameAndType((short) 9, (short) 10, a);            // 18 Execute(..)V
        a[18] = new ConstantField((byte) 10, (short) 15, (short) 18, a);      // 19
        a[19] = new ConstantNameAndType((short) 11, (short) 12, a);           // 20 Condition(..)I
        a[20] = new ConstantField((byte) 10, (short) 15, (short) 20, a);      // 21
        a[21] = new ConstantNameAndType((short) 13, (short) 4, a);            // 22 Push()V
        a[22] = new ConstantField((byte) 10, (short) 15, (short) 22, a);      // 23
        // Array positions 23 to 32, that is, entries 24 to 33.
        for (int i = 0; i < str.length; i++) a[23 + i] = new ConstantString(str[i]);  // 24..33

        RecordContext context = new RecordContext();
        context.setConstants(a);
        context.setMetaDataClassIndex((short) 13);
        context.setMetaDataSuperClassIndex((short) 14);
        context.setAttributes(new Attribute[0]);
        context.setMethods(new Field[] {
                method("<init>", new byte[] {
                        (byte) 0xB8, 0, 23,                                     // Push()
                        0x12, 25, 0x12, 24, (byte) 0xB8, 0, 17,                 // Field("<MetaData>", "0")
                        0x12, 27, 0x12, 26, (byte) 0xB8, 0, 17,                 // Field("Q1", "1")
                        0x12, 29, 0x12, 28, (byte) 0xB8, 0, 17,                 // Field("Q2", "2")
                        (byte) 0xB1 }),
                method("__routing", new byte[] {
                        0x12, 30, (byte) 0xB8, 0, 19,                           // 0: Execute("Q1.Ask()")
                        0x12, 31, (byte) 0xB8, 0, 21,                           // 5: Condition("Q1 > 3")
                        (byte) 0x99, 0, 8,                                      // 10: ifeq 18
                        0x12, 32, (byte) 0xB8, 0, 19,                           // 13: Execute("Q2.Ask()")
                        0x12, 33, (byte) 0xB8, 0, 19,                           // 18: Execute("IOM.Terminate(..)")
                        (byte) 0xB1 }) });
        return context;
    }

    /**
     * A public ()V method with no exception handlers and no attributes, hence no line table.
     */
    static Field method(String name, byte[] code) {
        CodeAttribute body = new CodeAttribute();
        body.setCode(code);
        body.setExceptionTable(new ExceptionTable[0]);
        body.setAttributes(new Attribute[0]);
        return new Field(Field.AccPublic, name, "()V", new Attribute[] { body });
    }

    /** Writes script.class with Builder and long.strings (count, then each length-prefixed string). */
    static void write(File folder, RecordContext context, String... longStrings) throws Exception {
        Container container = new Container(folder.getPath(), true);
        ScriptWriter script = container.getScript();
        new Builder(context, script);
        // The script stream is closed before the long strings are opened.
        script.close();
        ScriptWriter strings = container.getLongStrings();
        // A count first, then the strings in the order the Field calls in <init> number them: "0"
        // first, "1" second, "2" third.
        strings.writeIntVal(longStrings.length);
        for (String s : longStrings) strings.write(s);
        strings.close();
    }

    @Test
    public void scriptRunsFromQuestionToTheQuestionItsConditionChoosesAndCompletes() throws Exception {
        File folder = tmp.newFolder("survey");
        write(folder, script(), "{\"Language\":\"en-GB\",\"Context\":[\"Web\"]}",
                "{\"Name\":\"Q1\",\"Type\":\"Long\",\"Label\":\"Âge – en années\"}",
                "{\"Name\":\"Q2\",\"Type\":\"Text\",\"Label\":\"Why?\"}");
        PagelessPlayer player = new PagelessPlayer(new File(tmp.getRoot(), "page.html").getPath());

        // load runs <init> and __routing up to the first question.
        assertTrue(Bootstrapper.load(folder.getPath(), null, player));

        // stopped at the first question, handed to the player
        Interview interview = player.interview;
        // The handler built by Bootstrapper holds this same player object.
        assertSame(player, interview.getHandler().getPlayer());
        assertEquals("[Q1]", player.asked.toString());
        assertEquals(InterviewAction.Ask, interview.getAction());
        // The label comes from the second long string, with its non-ASCII text intact.
        assertEquals("Âge – en années", interview.getQuestions().get___idx("Q1").getLabel().getText());

        // the answer through the player: its answer keys are hidden strings, so the answer does
        // not reach Q1 and validation finds it missing; 5 is put into Q1 in its place
        player.setAnswersJson(new JSONArray("[{\"Q1\":\"5\"}]"));
        player.updateContext(new PlayerContext(new PlayerRequest(), new PlayerResponse(new File(tmp.getRoot(), "page.html").getPath())));
        assertFalse(player.validate());
        assertEquals(NavigationTypes.nvNext, interview.getNavigations().getLastSelected());
        // 5 is above 3, so the condition at routing offset 5 holds and Q2 is asked.
        interview.getQuestions().get___idx("Q1").getResponse().setValue(5L);
        Workspace workspace = interview.getHandler().getExecutor().getEnvironment();
        // Continue resumes __routing where it stopped, with the player's goto target.
        workspace.Continue(player.getGoto());

        assertEquals("[Q1, Q2]", player.asked.toString());
        assertEquals(InterviewAction.Ask, interview.getAction());

        interview.getQuestions().get___idx("Q2").getResponse().setValue("because");
        workspace.Continue(player.getGoto());
        // Nothing new is asked: after Q2 the routing goes straight to the terminate line.
        assertEquals("[Q1, Q2]", player.asked.toString());
        assertEquals(InterviewAction.Terminate, interview.getAction());
        assertEquals(InterviewStatus.isComplete, interview.getInterviewStatus());
        // Completion writes a file under the external storage folder, named after the session
        // token.
        assertTrue(new File(Environment.getExternalStorageDirectory(), StoragePaths.appFolder + "/Completed/respondent-1.complete").isFile());
    }

    /** The script with unlabelled questions, loaded and stopped at Q1. */
    private PagelessPlayer loadedAtQ1() throws Exception {
        return loadedAtQ1(script());
    }

    private PagelessPlayer loadedAtQ1(RecordContext context) throws Exception {
        File folder = tmp.newFolder("survey");
        write(folder, context, "{}", "{\"Name\":\"Q1\",\"Type\":\"Long\"}", "{\"Name\":\"Q2\",\"Type\":\"Text\"}");
        PagelessPlayer player = new PagelessPlayer(new File(tmp.getRoot(), "page.html").getPath());
        // The result of load is not checked here; tests judge by what was asked.
        Bootstrapper.load(folder.getPath(), null, player);
        return player;
    }

    @Test
    public void aFalseConditionJumpsOverTheSecondQuestion() throws Exception {
        PagelessPlayer player = loadedAtQ1();

        // 2 is not above 3, so ifeq jumps to 18 and the survey completes without asking Q2.
        player.interview.getQuestions().get___idx("Q1").getResponse().setValue(2L);
        player.interview.getHandler().getExecutor().getEnvironment().Continue();

        assertEquals("[Q1]", player.asked.toString());
        assertEquals(InterviewStatus.isComplete, player.interview.getInterviewStatus());
    }

    @Test
    public void aSecondSurveyOpenedLeavesTheFirstRunningItsOwnScript() throws Exception {
        PagelessPlayer player = loadedAtQ1();
        Workspace workspace = player.interview.getHandler().getExecutor().getEnvironment();
        // A second Workspace over the same script, built in memory and dropped; the first
        // workspace must still drive its own routing.
        new Workspace(new Loader(build(script())).getContext());

        player.interview.getQuestions().get___idx("Q1").getResponse().setValue(5L);
        // Navigation is set by hand, as in the first test, before routing goes on.
        player.interview.getNavigations().setLastSelected(NavigationTypes.nvNext);
        workspace.Continue();

        assertEquals("[Q1, Q2]", player.asked.toString());
    }

    @Test
    public void routinesNamedAlikeButForCaseLeaveTheRoutingInPlace() throws Exception {
        RecordContext context = script();
        Field[] methods = context.getMethods();
        // The same closing byte that ends each method body above.
        byte[] empty = { (byte) 0xB1 };
        // push and Push sit around __routing, yet the run must still reach __routing and ask Q1.
        context.setMethods(new Field[] { methods[0], method("push", empty), methods[1], method("Push", empty) });

        assertEquals("[Q1]", loadedAtQ1(context).asked.toString());
    }

    @Test
    public void gotoAnEarlierQuestionThenNextKeepsTheLaterSavePoints() throws Exception {
        PagelessPlayer player = loadedAtQ1();
        Interview interview = player.interview;
        // A goto navigation must exist before nvGoto can be chosen below.
        interview.getNavigations().add(NavigationTypes.nvGoto);
        Workspace workspace = interview.getHandler().getExecutor().getEnvironment();
        interview.getQuestions().get___idx("Q1").getResponse().setValue(5L);
        // the navigation keys are hidden strings: the button pressed is set in their place
        interview.getNavigations().setLastSelected(NavigationTypes.nvNext);
        workspace.Continue(player.getGoto());
        interview.getNavigations().setLastSelected(NavigationTypes.nvGoto);
        // Going to Q1 asks it again; answering 5 and Next then asks Q2 again.
        workspace.Continue("Q1");
        interview.getQuestions().get___idx("Q1").getResponse().setValue(5L);
        interview.getNavigations().setLastSelected(NavigationTypes.nvNext);
        workspace.Continue(player.getGoto());

        assertEquals("[Q1, Q2, Q1, Q2]", player.asked.toString());
        // Q1 and Q2 were each asked twice, yet each keeps a single save point.
        assertEquals("[Q1, Q2]", names(interview.getSavePoints()));
        assertEquals("[Q1]", names(interview.getNavigations().get___idx(NavigationTypes.nvGoto).getTargets()));
    }

    /**
     * The save point names in index order, as a list string like "[Q1, Q2]".
     */
    static String names(ISavePoints points) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < points.getCount(); i++) names.add(points.get___idx(i).getName());
        return names.toString();
    }

    @Test
    public void aFailingScriptLineStopsTheRun() throws Exception {
        RecordContext context = script();
        // Position 29 is entry 30, "Q1.Ask()", the first line __routing executes, so loading fails
        // at once.
        context.getConstants()[29] = new ConstantString("Q1.Ask(");    // Execute of a malformed line
        try {
            loadedAtQ1(context);
            fail("the run went on past the failing line");
        } catch (Exception expected) {
            // The cause must name the malformed line.
            assertTrue(String.valueOf(expected.getCause()).contains("Q1.Ask("));
        }
    }

    @Test
    public void aScriptWithoutRoutingIsNotRun() throws Exception {
        RecordContext context = script();
        // Only <init> is kept, so there is no __routing method.
        context.setMethods(new Field[] { context.getMethods()[0] });
        Workspace workspace = new Workspace(new Loader(build(context)).getContext());
        Interview interview = new Interview();
        new Handler(workspace.getExecutor(), null, interview);

        workspace.execute();

        // Not even the fields that <init> declares show up as questions.
        assertEquals(0, interview.getQuestions().getCount());
    }

    @Test
    public void restoringTheHandlerRestoresItsGlobalTable() throws Exception {
        Workspace workspace = new Workspace(new Loader(build(script())).getContext());
        Handler handler = new Handler(workspace.getExecutor(), null, new Interview());
        workspace.setMetaClass(new OnePointClass(workspace));
        // A call stack item over the meta class's methods, so that handler calls have a current
        // frame.
        workspace.getExecutor().setCurrent(new CallStackItem(workspace.getMetaClass().getMethods(), 0, -1, -1));
        handler.push();
        // The state after push, before y exists.
        byte[] saved = handler.serialize();
        handler.newObj("y");
        handler.execute("y = 1");

        // Restoring the earlier bytes must drop y again, so the condition that uses it fails.
        handler.deserialize(saved);

        try {
            handler.condition("y = 1");
            fail("y was declared after the save point");
        } catch (Exception expected) {
            // described with its line (0: the method has no line table)
            assertTrue(expected.getCause().getMessage().contains("Problem executing condition: y = 1 at or near line 0"));
        }
    }

    /**
     * Builds the script into memory, so Loader can read it without a container folder.
     */
    static byte[] build(RecordContext context) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        new Builder(context, new ScriptWriter(bytes));
        return bytes.toByteArray();
    }
}
