/*
 * Builds an interview through a Handler fed with JSON question metadata and checks the question
 * tree, labels and their inserts, validation errors, metadata contexts, moves between save points
 * and restoring answers with Cache. Robolectric provides the application that WebApplication takes
 * as its context. start assembles a compiled script that holds only a constructor, gives the
 * executor a frame for it, links a handler with a silent player, pushes the global table and then
 * registers three questions; tests add more questions through handler.field. To record save points
 * a test replaces the interview's SavePoints, calls next to cache a point and then asks a
 * question, in that order.
 */
package OnePoint.Runtime.Common.IOM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import OnePoint.Runtime.Common.CategoryTypes;
import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.Helpers.SavePointTracker;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Common.ValidatedActions;
import OnePoint.Runtime.Expressions.EventType;
import OnePoint.Runtime.Expressions.Handler;
import OnePoint.Runtime.IPlayer;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.Attribute;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.Constant;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.Core.Field;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTable;
import OnePoint.Runtime.VirtualMachine.Core.Method;
import OnePoint.Runtime.VirtualMachine.Core.OnePointClass;
import OnePoint.Runtime.VirtualMachine.Workspace;

import app.web.WebApplication;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The interview model as the handler builds it from a script's metadata, validated with the
 * standard error texts of the asset, navigated by save points and kept by Cache.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewObjectModelTest {
    /**
     * A long question with the range 18 to 99 and one label for every language.
     */
    static final String AGE = "{\"Name\":\"Age\",\"Type\":\"Long\",\"Label\":\"How old are you?\","
            + "\"Ranges\":[{\"From\":\"18\",\"To\":\"99\"}]}";
    /**
     * Labels are given per language, so the fr-FR interview of setUp reads "Couleur"; Blue carries
     * one string and one boolean custom property.
     */
    static final String COLOUR = "{\"Name\":\"Colour\",\"Type\":\"Categorical\","
            + "\"Label\":[{\"lang\":\"en-GB\",\"label\":\"Favourite colour\"},{\"lang\":\"fr-FR\",\"label\":\"Couleur\"}],"
            + "\"Ranges\":[{\"From\":\"1\",\"To\":\"1\"}],\"Properties\":["
            + "{\"Type\":\"Category\",\"Name\":\"Red\",\"Label\":\"Red\"},"
            + "{\"Type\":\"Category\",\"Name\":\"Blue\",\"Label\":\"Blue\",\"CustomProperties\":{\"Hex\":\"00f\",\"Dark\":true}}]}";
    /**
     * The inserts are resolved when the label text is read: {^First} from the sample record,
     * {#Age} and {#Colour} from the answers.
     */
    static final String THANKS = "{\"Name\":\"Thanks\",\"Type\":\"Info\",\"Label\":\"{^First}, at {#Age} you like {#Colour}\"}";

    /**
     * Both are rebuilt for each test in setUp, so no answers carry over between tests.
     */
    private Interview interview;
    private Handler handler;

    /** The player: it shows nothing and asks for nothing more. */
    static class SilentPlayer implements IPlayer {
        /**
         * ask and show return 0, validate returns true and getGoto returns an empty string, so
         * Question.ask runs through without input.
         */
        public Object ask() { return 0; }
        public Object ask(IQuestion question) { return 0; }
        public byte[] checkForResource(String resourceName) { return new byte[0]; }
        public boolean getPostBackRequired() { return false; }
        public String getName() { return "silent"; }
        public String getGoto() { return ""; }
        public void initialize(Interview interview, Container context, int uniqueId, String playerName) { }
        public boolean validate() { return true; }
        public void updateContext(Object state) { }
        public Object show(IQuestion question) { return 0; }
        public void dispose() { }
    }

    /** Links a workspace, a handler and a new interview, and registers the metadata fields. */
    static Handler start(Interview interview, String language) throws Exception {
        // a compiled script with its constructor only
        RecordContext script = new RecordContext();
        // Empty constant, method and attribute tables give a script with nothing in it but what
        // this method adds below.
        script.setConstants(new Constant[0]);
        script.setMethods(new Field[0]);
        script.setAttributes(new Attribute[0]);
        Workspace workspace = new Workspace(script);
        // The meta class must exist before its methods are set below.
        workspace.setMetaClass(new OnePointClass(workspace));
        // The handler fills the interview passed here, so each start call builds the questions of
        // its own interview.
        Handler handler = new Handler(workspace.getExecutor(), new SilentPlayer(), interview);
        Method init = new Method(0, "<init>", (short) 0, 0, 0, 0, new byte[0], new ExceptionTable[0],
                new LineNumberTable[0], null);
        workspace.getMetaClass().setMethods(new Method[]{init});
        // The frame for the constructor lets the handler's calls run inside a script method, as
        // the workspace would.
        workspace.getExecutor().setCurrent(new CallStackItem(new Method[]{init}, 0, -1, -1));
        // The global table must be open before the first field registration.
        handler.push();
        // a script without event handlers
        handler.setEvents(new HashMap<EventType, Integer>());
        // The metadata language picks which label of a per-language list is used.
        handler.field("<MetaData>", "{\"Language\":\"" + language + "\"}");
        // The registration order is the order later tests ask the questions in.
        handler.field("Age", AGE);
        handler.field("Colour", COLOUR);
        handler.field("Thanks", THANKS);
        return handler;
    }

    @Before
    public void setUp() throws Exception {
        // Debug is turned off before any interview is built.
        WebApplication.setAppContext(RuntimeEnvironment.getApplication());
        WebApplication.setDebugEnabled(false);
        interview = new Interview();
        // The resume tests give the restored interview this same token before calling
        // Cache.restoreFromCache.
        interview.setSessionToken("session-1");
        handler = start(interview, "fr-FR");
    }

    private IQuestion question(String name) {
        // Lookup by name ignores case; the tests use both "colour" and "Age".
        return interview.getQuestions().get___idx(name);
    }

    @Test
    public void metadataBuildsTheQuestionTreeWithCategoriesAndLabels() {
        assertEquals(3, interview.getQuestions().getCount());
        IQuestion colour = question("colour");
        assertEquals(DataTypeConstants.mtCategorical, colour.getQuestionDataType());
        // Of the two language labels, the fr-FR one is chosen.
        assertEquals("Couleur", colour.getLabel().getText());
        assertEquals(2, colour.getCategories().getCount());
        // The key lookup ignores case, and Blue sits at index 1 in the order of the Properties
        // entries.
        ICategory blue = colour.getCategories().get___idx("BLUE");
        assertEquals("Blue", blue.getName());
        assertEquals("Blue", blue.getLabel().getText());
        assertSame(blue, colour.getCategories().get___idx(1));
        // Custom properties keep their JSON types: a string and a Boolean.
        assertEquals("00f", blue.getProperties().get___idx("Hex").getValue());
        assertEquals(Boolean.TRUE, blue.getProperties().get___idx("Dark").getValue());
        // A plain string label holds whatever the language.
        assertEquals("How old are you?", question("Age").getLabel().getText());
    }

    @Test
    public void propertiesEntriesShapeTheQuestionAndItsCategories() throws Exception {
        // A Style entry with Styletype Templates sets the question template, and a Category entry
        // with Properties of its own becomes a category list.
        handler.field("Brand", "{\"Name\":\"Brand\",\"Type\":\"Categorical\",\"Properties\":["
                + "{\"Type\":\"Style\",\"Styletype\":\"Templates\",\"Question\":\"brand.htm\"},"
                + "{\"Type\":\"Category\",\"Name\":\"Cars\",\"Properties\":["
                + "{\"Type\":\"Category\",\"Name\":\"Audi\"},{\"Type\":\"Category\",\"Name\":\"Fiat\"}]}]}");
        assertEquals("brand.htm", question("Brand").getQuestionTemplate());
        ICategory cars = question("Brand").getCategories().get___idx(0);
        assertEquals(CategoryTypes.ctCategoryList, cars.getCategoryType());
        assertEquals(ControlTypes.ctStatic, cars.getStyle().getControl().getType());
    }

    @Test
    public void labelInsertsTakeTheAnswersOfOtherQuestions() {
        // The label is built when getText is called, so answers set just before are shown: 42, the
        // label of the blue category and the sample field First.
        question("Age").getResponse().setValue(42L);
        question("Colour").getResponse().setValue("{blue}");
        interview.getSampleRecord().set___idx("First", new InterviewSampleField("First", "Ann"));
        assertEquals("Ann, at 42 you like Blue", question("Thanks").getLabel().getText());
    }

    @Test
    public void escapedAndGotoLabelInsertsShowAsText() throws Exception {
        // "%" before an insert escapes it: the insert is shown as text and the percent sign is
        // dropped.
        handler.field("Note", "{\"Name\":\"Note\",\"Type\":\"Info\",\"Label\":\"Type %{#Age} for your age\","
                + "\"Gotolabel\":\"Back to {#Age}\"}");
        question("Age").getResponse().setValue(42L);
        assertEquals("Type {#Age} for your age", question("Note").getLabel().getText());
        // Fresh save points, a cached point and one ask give exactly one point, so a Gotolabel
        // with an insert must not stop the ask.
        interview.setSavePoints(new SavePoints());
        next();
        ((Question) question("Note")).ask(handler);
        assertEquals(1, interview.getSavePoints().getCount());
    }

    @Test
    public void metadataContextsAddUpToACommaList() throws Exception {
        // Each Context array is added to the earlier ones; an empty array adds nothing, and the
        // result is joined with commas.
        handler.field("<MetaData>", "{\"Context\":[]}");
        handler.field("<MetaData>", "{\"Context\":[\"web\",\"cati\"]}");
        handler.field("<MetaData>", "{\"Context\":[\"capi\"]}");
        assertEquals("web,cati,capi", interview.getContext());
    }

    @Test
    public void validationUsesTheStandardErrorTexts() throws Exception {
        IQuestion age = question("Age");
        // 150 is above 99, so validate throws and leaves exactly one error, whose text starts with
        // the standard range phrase.
        age.getResponse().setValue(150L);
        try {
            age.getValidation().validate(interview);
            fail("150 is out of range");
        } catch (Exception expected) {
        }
        assertEquals(1, age.getErrors().getCount());
        assertTrue(age.getErrors().getItems().get(0).getText(),
                age.getErrors().getItems().get(0).getText().startsWith("The answer '150' is not in the range "));

        // A cleared response gives the standard text for no answer.
        age.getResponse().clear();
        try {
            age.getValidation().validate(interview);
            fail("no answer");
        } catch (Exception expected) {
        }
        assertEquals("Missing answer", age.getErrors().getItems().get(0).getText());

        // A valid answer clears the earlier errors and marks the question as on the path.
        age.getResponse().setValue(42L);
        age.getValidation().validate(interview);
        assertEquals(0, age.getErrors().getCount());
        assertTrue(age.getInfo().getIsOnPath());
    }

    @Test
    public void validatingWithOnlyAnActionUsesTheStandardTextsAndPassesValidChildren() throws Exception {
        IQuestion age = question("Age");
        age.getResponse().setValue(150L);
        try {
            // Validating with only an action must give the same standard text as validating with
            // the interview.
            age.getValidation().validate(ValidatedActions.vaRaiseError);
            fail("150 is out of range");
        } catch (Exception expected) {
        }
        assertTrue(age.getErrors().getItems().get(0).getText().startsWith("The answer '150' is not in the range "));

        // A Block whose Fields child holds a long question; with that child answered, validating
        // the block must not throw.
        handler.field("Shop", "{\"Name\":\"Shop\",\"Type\":\"Block\",\"Properties\":[{\"Name\":\"Fields\","
                + "\"Type\":\"Fields\",\"Properties\":[{\"Name\":\"Items\",\"Type\":\"Long\"}]}]}");
        question("Shop").getItem().get___idx("Items").getResponse().setValue(2L);
        question("Shop").getValidation().validate(ValidatedActions.vaRaiseError);
    }

    @Test
    public void aBadOrOutOfRangeDateFailsValidation() throws Exception {
        handler.field("Visit", "{\"Name\":\"Visit\",\"Type\":\"Date\","
                + "\"Ranges\":[{\"From\":\"2025-01-01\",\"To\":\"2025-12-31\"}]}");
        IQuestion visit = question("Visit");
        // Text that is not a date gets its own message, and a date before the 2025 range gets the
        // range message.
        assertEquals("The answer 'someday' is not a date", firstError(visit, "someday"));
        assertTrue(firstError(visit, "2024-12-24").contains("' is not in the range "));
        // A question that failed validation is not on the path.
        assertFalse(visit.getInfo().getIsOnPath());
    }

    @Test
    public void aNestedDoubleQuestionBuildsAndKeepsItsDecimals() throws Exception {
        // A Double entry inside the Properties of a categorical becomes a child item reached by
        // name.
        handler.field("Spend", "{\"Name\":\"Spend\",\"Type\":\"Categorical\",\"Properties\":["
                + "{\"Type\":\"Category\",\"Name\":\"Some\",\"Label\":\"Some\"},"
                + "{\"Type\":\"Double\",\"Name\":\"Amount\",\"Scale\":2}]}");
        IQuestion amount = question("Spend").getItem().get___idx("Amount");
        assertEquals(DataTypeConstants.mtDouble, amount.getQuestionDataType());
        // The answer is given as text and must be stored as a number equal to 0.1 exactly, with a
        // delta of 0.
        amount.getResponse().setValue("0.1");
        amount.getValidation().validate(interview);
        assertEquals(0, amount.getErrors().getCount());
        assertEquals(0.1, ((Number) amount.getResponse().getValue()).doubleValue(), 0);
    }

    @Test
    public void aMediaQuestionKeepsItsDataTypeThroughItsId() throws Exception {
        handler.field("Photo", "{\"Name\":\"Photo\",\"Type\":\"Media\"}");
        DataTypeConstants media = question("Photo").getQuestionDataType();
        // The media type survives the round trip through its id.
        assertEquals(DataTypeConstants.mtMedia, DataTypeConstants.convert(media.getId()));
        // A statement that assigns a number to QuestionDataType must give the type convert maps
        // that number to.
        handler.execute("Age.QuestionDataType = 4097");
        assertEquals(DataTypeConstants.mtMedia, question("Age").getQuestionDataType());
    }

    /**
     * Sets the answer, requires validate to throw and returns the first error text; if validation
     * passes, the test fails here.
     */
    private String firstError(IQuestion question, String answer) {
        question.getResponse().setValue(answer);
        try {
            question.getValidation().validate(interview);
            fail(answer + " passed");
        } catch (Exception expected) {
        }
        return question.getErrors().getItems().get(0).getText();
    }

    /** What the workspace does before the first question and on Next. */
    private void next() throws Exception {
        // The point is built on the handler and cached; the next ask records it in the interview's
        // save points.
        interview.getSavePoints().setCachedPoint(new SavePoint(null, null, handler));
    }

    @Test
    public void backFirstLastAndGotoMoveBetweenSavePoints() throws Exception {
        // The navigations must be registered before any question is asked, so that their targets
        // are filled as points are added.
        interview.getNavigations().add(NavigationTypes.nvGoto);
        interview.getNavigations().add(NavigationTypes.nvFirst);
        interview.getNavigations().add(NavigationTypes.nvLast);
        SavePointTracker tracker = interview.getTracker();
        // the workspace replaces the save points when the routing starts
        interview.setSavePoints(new SavePoints());
        // Age is asked first; each later question moves the tracker on before it is asked, giving
        // three points.
        next();
        ((Question) question("Age")).ask(handler);
        for (String name : new String[]{"Colour", "Thanks"}) {
            next();
            tracker.moveNext();
            ((Question) question(name)).ask(handler);
        }
        assertEquals(3, interview.getSavePoints().getCount());
        ISavePoints gotoTargets = interview.getNavigations().get___idx(NavigationTypes.nvGoto).getTargets();
        // Goto lists two of the three points, while First and Last each hold a single target.
        assertEquals(2, gotoTargets.getCount());
        assertEquals("Age", interview.getNavigations().get___idx(NavigationTypes.nvFirst).getTargets().get___idx(0).getName());
        assertEquals("Thanks", interview.getNavigations().get___idx(NavigationTypes.nvLast).getTargets().get___idx(0).getName());

        // The cursor is on Thanks: moveBack gives Colour, getNext looks at Thanks, moveFirst and
        // moveLast jump to the ends, and past the last point getNext is null.
        assertEquals("Colour", tracker.moveBack().getName());
        assertEquals("Thanks", tracker.getNext().getName());
        assertEquals("Age", tracker.moveFirst().getName());
        assertEquals("Thanks", tracker.moveLast().getName());
        assertNull(tracker.getNext());

        ISavePoint target = gotoTargets.get___idx("Colour");
        // The goto target's answers are restored before the tracker's cursor is moved to that
        // point.
        target.getCache().restore(handler);
        assertEquals("Colour", tracker.restore("Colour").getName());
        // asking the question at the cursor again keeps the later points
        next();
        ((Question) question("Colour")).ask(handler);
        // The count is still three after Colour is asked again.
        assertEquals(3, interview.getSavePoints().getCount());
    }

    @Test
    public void cacheRestoresTheAnswersOfASavedInterview() throws Exception {
        interview.setSavePoints(new SavePoints());
        next();
        ((Question) question("Age")).ask(handler);
        question("Age").getResponse().setValue(42L);
        // Each answer is saved through the cache of the question's own save point after the
        // response is set.
        question("Age").getSavePoint().getCache().save();
        next();
        interview.getTracker().moveNext();
        ((Question) question("Colour")).ask(handler);
        question("Colour").getResponse().setValue("{blue}");
        question("Colour").getSavePoint().getCache().save();

        Interview resumed = new Interview();
        resumed.setSessionToken("session-1");
        // A new interview with the same token, built in another language, starts with no answers
        // until the restore.
        start(resumed, "en-GB");
        assertNull(resumed.getQuestions().get___idx("Age").getResponse().getValue());
        assertTrue(Cache.restoreFromCache(resumed));
        assertEquals(42L, ((Number) resumed.getQuestions().get___idx("Age").getResponse().getValue()).longValue());
        // The categorical answer is compared in lower case, so only its letters are checked.
        assertEquals("{blue}", resumed.getQuestions().get___idx("Colour").getResponse().getValue().toString().toLowerCase());
        // The ask count from the first interview is restored too.
        assertEquals(1, resumed.getQuestions().get___idx("Age").getInfo().getAskCount());
    }

    @Test
    public void askingAfterLastOnNoSavePointsAddsTheFirstPoint() throws Exception {
        interview.setSavePoints(new SavePoints());
        // With no save points, moveLast returns null, and the first ask afterwards still adds Age
        // at index 0.
        assertNull(interview.getTracker().moveLast());
        next();
        ((Question) question("Age")).ask(handler);
        assertEquals("Age", interview.getSavePoints().get___idx(0).getName());
    }

    @Test
    public void progressKeepsCountingAfterTheInterviewIsRestored() throws Exception {
        interview.setSavePoints(new SavePoints());
        next();
        ((Question) question("Age")).ask(handler);
        // One question asked gives a progress of 1.
        assertEquals(1, interview.getInfo().getEstimatedProgress());

        Interview resumed = new Interview();
        resumed.setSessionToken("session-1");
        Handler again = start(resumed, "en-GB");
        assertTrue(Cache.restoreFromCache(resumed));
        // The resumed interview needs a cached point built on its own handler before a question
        // can be asked.
        resumed.getSavePoints().setCachedPoint(new SavePoint(null, null, again));
        ((Question) resumed.getQuestions().get___idx("Colour")).ask(again);
        // The count must go on from the restored 1 to 2 rather than start again.
        assertEquals(2, resumed.getInfo().getEstimatedProgress());
    }
}
