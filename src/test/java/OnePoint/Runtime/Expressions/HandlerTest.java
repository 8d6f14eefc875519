/*
 * Runs conditions and statements through a Handler linked to a workspace and an interview, as the
 * engine does. setUp builds a workspace from an empty RecordContext, gives the executor a frame
 * for a constructor method, pushes the global table and registers three answered questions: Q1 a
 * long of 5, Q2 the text "yes" and Q3 the categorical {yes}. condition returns 1 for true and 0
 * for false, and execute runs an assignment; a variable must be declared with newObj before a
 * statement assigns it. A malformed expression throws an exception whose cause names the
 * expression.
 */
package OnePoint.Runtime.Expressions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.RecordLibrary.RecordHelpers.RecordContext;
import OnePoint.Runtime.VirtualMachine.Core.CallStackItem;
import OnePoint.Runtime.VirtualMachine.Core.ExceptionTable;
import OnePoint.Runtime.VirtualMachine.Core.LineNumberTable;
import OnePoint.Runtime.VirtualMachine.Core.Method;
import OnePoint.Runtime.VirtualMachine.Workspace;

import app.web.WebApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Conditions and statements run through the Handler as the engine links it to a workspace and an
 * interview, with the class definitions of the Classes.xml asset.
 */
@RunWith(RobolectricTestRunner.class)
public class HandlerTest {
    private Interview interview;
    private Handler handler;

    @Before
    public void setUp() throws Exception {
        WebApplication.setAppContext(RuntimeEnvironment.getApplication());
        WebApplication.setDebugEnabled(false);
        interview = new Interview();
        Workspace workspace = new Workspace(new RecordContext());
        // The player is null, as these tests only evaluate expressions.
        handler = new Handler(workspace.getExecutor(), null, interview);
        // the frame of the script method that evaluates the expressions
        Method init = new Method(0, "<init>", (short) 0, 0, 0, 0, new byte[0], new ExceptionTable[0],
                new LineNumberTable[0], null);
        workspace.getExecutor().setCurrent(new CallStackItem(new Method[]{init}, 0, -1, -1));
        // what a script's first Push()V does: open the global table
        handler.push();
        handler.field("Q1", "{\"Name\":\"Q1\",\"Type\":\"Long\"}");
        handler.field("Q2", "{\"Name\":\"Q2\",\"Type\":\"Text\"}");
        // The answers are set right after each registration, so every condition below reads fixed
        // values.
        interview.getQuestions().get___idx("Q1").getResponse().setValue(5L);
        interview.getQuestions().get___idx("Q2").getResponse().setValue("yes");
        handler.field("Q3", "{\"Name\":\"Q3\",\"Type\":\"Categorical\",\"Properties\":["
                + "{\"Name\":\"yes\",\"Type\":\"Category\"},{\"Name\":\"no\",\"Type\":\"Category\"}]}");
        interview.getQuestions().get___idx("Q3").getResponse().setValue("{yes}");
    }

    @Test
    public void conditionOverAnsweredQuestionsGivesOneOrZero() {
        // With Q1 equal to 5, "> 3" gives 1 and "> 7" gives 0; the and, or and not forms follow
        // the same values.
        assertEquals(1, handler.condition("Q1 > 3"));
        assertEquals(0, handler.condition("Q1 > 7"));
        assertEquals(1, handler.condition("Q1 = 5 and Q2 = \"yes\""));
        assertEquals(0, handler.condition("Q1 < 5 or not (Q2 = \"yes\")"));
        // Categorical answers compare with a category literal: Q3 holds {yes}, so {no} gives 0.
        assertEquals(1, handler.condition("Q1 > 3 and Q3 = {yes}"));
        assertEquals(0, handler.condition("Q3 = {no}"));
    }

    @Test
    public void operatorsBindByPrecedence() {
        // Multiplication binds before addition, giving 7; the minus applies to the whole bracket,
        // giving 3; mod binds before "=", and 7 mod 3 is 1.
        assertEquals(1, handler.condition("1 + 2 * 3 = 7 and -(2 - 5) = 3 and 7 mod 3 = 1"));
        // The result 1 holds only if not applies to the whole comparison, not (5 = 4); iif picks
        // 10 because Q1 is above 3.
        assertEquals(1, handler.condition("not Q1 = 4 and iif(Q1 > 3, 10, 20) = 10"));
        // The brackets make 9, so the comparison with 7 fails.
        assertEquals(0, handler.condition("(1 + 2) * 3 = 7"));
    }

    @Test
    public void assignmentChangesAVariableALaterConditionReads() {
        handler.newObj("x");
        // 5 times 2 plus 1 is 11.
        handler.execute("x = Q1 * 2 + 1");
        assertEquals(1, handler.condition("x = 11"));
        assertEquals(0, handler.condition("x <> 11"));
    }

    @Test
    public void assignmentToAQuestionSetsItsResponse() {
        // Assigning to a question's name sets its response.
        handler.execute("Q1 = 15");
        assertEquals(1, handler.condition("Q1 = 15"));
    }

    @Test
    public void realConstantKeepsDoublePrecisionAgainstADoubleAnswer() throws Exception {
        handler.field("Q4", "{\"Name\":\"Q4\",\"Type\":\"Double\"}");
        interview.getQuestions().get___idx("Q4").getResponse().setValue(1.1);
        // The literal 1.1 must stay a double: as a float it would differ from the double answer,
        // and one of these comparisons would fail.
        assertEquals(0, handler.condition("Q4 < 1.1"));
        assertEquals(1, handler.condition("Q4 >= 1.1 and Q4 <= 1.1"));
    }

    @Test
    public void categoricalEqualityComparesWholeCodes() {
        // Codes compare whole: {car} does not equal {carshare}, although one name begins the
        // other.
        assertEquals(0, handler.condition("{car} = {carshare}"));
        assertEquals(1, handler.condition("{car} <> {carshare}"));
        assertEquals(1, handler.condition("{car} = {car}"));
    }

    @Test
    public void monthCountsFromOne() {
        // Months count from 1, unlike Calendar: March is 3 and December is 12.
        assertEquals(1, handler.condition("month(\"2024-03-15\") = 3 and month(\"2024-12-01\") = 12"));
    }

    @Test
    public void libraryFunctionReturnsItsValue() {
        handler.newObj("n");
        // mid starts at index 2, counted from zero, and takes 3 characters, "cde", so 4 plus 3
        // gives 7.
        handler.execute("n = len(\"abcd\") + len(mid(\"abcdef\", 2, 3))");
        assertEquals(1, handler.condition("n = 7"));
        assertEquals(1, handler.condition("uCase(Q2) = \"YES\""));
        // A doubled quote inside a string literal is one quote character, so the text is three
        // characters long.
        assertEquals(1, handler.condition("len(\"a\"\"b\") = 3"));
        // Without a format the value prints as "5"; "N" with 2 decimals gives "5.00".
        assertEquals(1, handler.condition("format(Q1) = \"5\" and format(Q1, \"N\", 2) = \"5.00\""));
    }

    @Test
    public void malformedExpressionIsReportedAsAnError() {
        // x is declared, so the statements below fail only on their syntax.
        handler.newObj("x");
        for (String bad : new String[]{"Q1 >", "x = (1 + 2", "x = 1 $ 2", "unknownName > 1"}) {
            try {
                // Texts that begin with x run as statements and the others as conditions.
                if (bad.startsWith("x"))
                    handler.execute(bad);
                else
                    handler.condition(bad);
                fail("no error for " + bad);
            } catch (Exception e) {
                // The cause's text must contain the expression; this covers an unfinished
                // comparison, an open bracket, an unknown character and an unknown name.
                assertTrue(bad, String.valueOf(e.getCause()).contains(bad));
            }
        }
    }
}
