/*
 * Wraps a DOM element and serializes it with its attributes and children.
 */
package app.xml;

import org.w3c.dom.Element;

public class ElementNode extends ContainerNode {

    public ElementNode(Element node) {
        setNode(node);
    }

    @Override
    protected void appendXml(StringBuffer sb) {
        // The tag name as the DOM reports it, prefix included.
        String name = name();
        sb.append("<");
        sb.append(name);

        for (AttrNode av : attributes()) {
            sb.append(" ");
            av.appendXml(sb);
        }
        // Always writes an explicit closing tag, so an empty element a becomes <a></a>, never
        // <a/>.
        sb.append(">");


        for (XmlNode node : children()) {

            node.appendXml(sb);
        }
        sb.append("</" + name + ">");
    }
}
