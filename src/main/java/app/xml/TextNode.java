/*
 * Wraps a DOM text node and writes its value as escaped character data.
 */
package app.xml;

import app.util.StringUtils;

import org.w3c.dom.Text;

public class TextNode extends XmlNode {

    public TextNode(Text node) {
        setNode(node);
    }
    private Text getText() {
        return (Text)getNode();
    }

    @Override
    protected void appendXml(StringBuffer sb) {

        String nodeValue = getText().getNodeValue();

        if (nodeValue != null) {
            // Newlines become the platform line separator before escaping. A null value writes
            // nothing.
            nodeValue = nodeValue.replace("\n", System.getProperty("line.separator"));
            sb.append(StringUtils.escapeXml(nodeValue));
        }

    }

}
