/*
 * Checks two parsers. FormNode.parseString builds a node tree from markup, and its toString writes
 * that markup back. DocumentNode.loadXml gives elements whose attribute lookup returns null for a
 * name that is absent.
 */
package app.interview.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.xml.DocumentNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PageTemplateTest {

    @Test
    public void aTemplateIsParsedIntoPageNodesThatWriteItBack() throws Exception {
        // attribute values stay as written when the device's image path files are missing
        String template = "<div class=\"page\" id=\"p1\"><p>Hello <b>you</b> &amp; <a href=\"/\">me</a></p><br></br></div>";
        FormNode root = new FormNode();
        FormNode.parseString(root, template);
        // The one outer div becomes the root's only child.
        assertEquals(1, root.getChildren().size());
        // The round trip must be exact: the entity, the empty br pair and both attributes all come
        // back character for character.
        assertEquals(template, root.toString());
    }

    @Test
    public void aMissingAttributeIsNull() throws Exception {
        DocumentNode doc = new DocumentNode();
        doc.loadXml("<a x=\"1\"/>");
        assertEquals("1", doc.getRootElement().attributes().getNamedItem("x").getValue());
        assertNull(doc.getRootElement().attributes().getNamedItem("y"));
    }
}
