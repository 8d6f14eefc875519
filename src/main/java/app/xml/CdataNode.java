/*
 * Wraps a DOM CDATA section and writes it back inside CDATA markers.
 */
package app.xml;

import org.w3c.dom.CDATASection;

public class CdataNode extends XmlNode {

    public CdataNode(CDATASection node) {
        setNode(node);
    }
    private CDATASection getCData() {
        return (CDATASection)getNode();
    }

    @Override
    protected void appendXml(StringBuffer sb) {
        // The value is copied verbatim, without escaping, because CDATA content is not parsed as
        // markup.
        sb.append("<![CDATA[" + getCData().getNodeValue() + "]]>");
    }
}
