/*
 * Wraps a DOM comment and serializes its value, unescaped, between comment markers.
 */
package app.xml;

import org.w3c.dom.Comment;

public class CommentNode extends XmlNode {

    public CommentNode(Comment node) {
        setNode(node);
    }
    private Comment getComment() {
        return (Comment)getNode();
    }

    @Override
    protected void appendXml(StringBuffer sb) {
        sb.append("<!--" + getComment().getNodeValue() + "-->");
    }

}
