package app.interview.flow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class QueryStringTest {

    @Test
    public void valuesAreReadByNameAndDecoded() throws Exception {
        // the leading "?" takes trimLeadingQuery's cut: with its hidden separator blank it drops the first character
        QueryString query = new QueryString("?a=1&b=x%20y");
        assertEquals("1", query.get("A"));
        assertEquals("x y", query.get("b"));
        assertEquals("", query.get("c"));
        assertEquals(1, query.getInt("a"));
    }

    @Test
    public void puttingANameAgainReplacesItsValueOnly() throws Exception {
        QueryString query = new QueryString("?a=1&b=2");
        query.put("a", "x&y", true);
        assertEquals("x&y", query.get("a"));
        assertEquals("2", query.get("b"));
    }
}
