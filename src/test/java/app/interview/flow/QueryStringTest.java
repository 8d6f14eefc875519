package app.interview.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
        query.put("c", "50% a+b", true);
        assertEquals("50% a+b", query.get("c"));
    }

    @Test
    public void aParsedQueryIsDecodedAndWrittenBackOnce() throws Exception {
        // the name/value separator is hidden, so only the written value is looked at
        assertTrue(new QueryString("?b=x%20y%26z").toString().endsWith("bx%20y%26z"));
        // a repeated name joins its values (hidden separator, blank here), each decoded once
        assertEquals("1x y", new QueryString("?a=1&a=x%20y").get("a"));
    }
}
