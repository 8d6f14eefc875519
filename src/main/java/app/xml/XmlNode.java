/*
 * Base wrapper around a DOM Node that offers child traversal, XPath lookup, text access and XML
 * serialization. wrap picks the subclass matching a node's DOM type, and every navigation method
 * returns fresh wrappers through it. Two wrappers of one node are therefore distinct objects that
 * share the underlying DOM. Serialization is recursive: toXml and innerXml call appendXml, which
 * each subclass overrides to write itself and, for containers, its children().
 */
package app.xml;

import java.util.Iterator;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XmlNode implements Iterable {

    /**
     * The wrapped DOM node. Subclasses fill it through setNode, and most methods dereference it
     * without a null check.
     */
    private Node node = null;

    public XmlNode() { }

    public XmlNode(Node node) {
        this.node = node;
    }


    // Walks the child nodes, skipping text nodes.
    private class ChildIterator implements Iterator {

        Node next = null;




        /**
         * Target for remove. It stays null until next has been called.
         */
        Node lastReturned = null;

        public ChildIterator() {
            next = node.getFirstChild();



            // CDATASection extends Text, so CDATA sections are skipped here too, unlike in
            // children().
            while (next != null && (next instanceof Text)) {

                next = next.getNextSibling();
            }



        }
        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Object next() {
            // Moves past the returned node and any text siblings, so hasNext reflects the next
            // non-text child.
            Node returned = next;
            lastReturned = returned;

            Node nextSibling = next.getNextSibling();

            next =nextSibling;

            while (next != null && (next instanceof Text)) {

                next = next.getNextSibling();

            }




            return wrap(returned);
        }

        @Override
        public void remove() {
            // Detaches the node last returned by next from this node.
            node.removeChild(lastReturned);
        }
    }


    /**
     * The check order matters: CDATASection is a subtype of Text, so it must be tested before Text
     * to produce a CdataNode.
     */
    public static XmlNode wrap(Node node) {

        if (node == null)
            return null;

        if (node instanceof Element)
            return new ElementNode((Element)node);

        if (node instanceof Document)
            return new DocumentNode((Document)node);

        if (node instanceof Attr)
            return new AttrNode((Attr)node);

        if (node instanceof Comment)
            return new CommentNode((Comment)node);

        if (node instanceof CDATASection)
            return new CdataNode((CDATASection)node);

        if (node instanceof Text)
            return new TextNode((Text)node);

        // Other node types, such as processing instructions, get the base class, whose appendXml
        // writes nothing.
        return new XmlNode(node);
    }

    @Override
    public Iterator iterator() {
            return new ChildIterator();
    }

    public XmlAttributes attributes() {
        // Non-element nodes have a null attribute map, which XmlAttributes treats as empty.
        return new XmlAttributes(node.getAttributes());
    }


    public XmlNodes selectNodes(String path) {


        try {

            XPath xPath =
                    XPathFactory.newInstance().newXPath();


            // A new XPath is created per call, and the expression is evaluated relative to this
            // node. Syntax and evaluation errors are rethrown unchecked by sneakyThrow.
            NodeList nl = (NodeList)xPath.evaluate(path, getNode(), XPathConstants.NODESET);

            return new XmlNodes(nl);

        } catch (java.lang.Throwable $ex) {
            lombok.Lombok.sneakyThrow($ex);
            return null;
        }

    }

    protected void appendXml(StringBuffer sb) { }

    protected void setNode(Node node) {
        this.node = node;
    }

    public XmlNode selectNode(String path) {


        try {

            XPath xPath =
                    XPathFactory.newInstance().newXPath();


            // NODE yields the first match in document order, or null, and wrap passes a null back
            // unchanged.
            Node node = (Node)xPath.evaluate(path, getNode(), XPathConstants.NODE);

            return XmlNode.wrap(node);




        } catch (java.lang.Throwable $ex) {
            lombok.Lombok.sneakyThrow($ex);
            return null;
        }
    }

    public XmlNodes children() {
        // Unlike iterator(), this includes text and CDATA children.
        return new XmlNodes(node.getChildNodes());
    }

    public XmlNode firstChild() {

        return XmlNode.wrap(node.getFirstChild());
    }

    public String text() {



        // The concatenated text of all descendants.
        String value = node.getTextContent();

        value = value.replace("\n", System.getProperty("line.separator"));


        return value;

    }

    public String innerXml() {

        StringBuffer sb = new StringBuffer();



        // Only the children are written, so <a><b/></a> gives <b></b>. toXml includes the node
        // itself.
        for (XmlNode child: children())
            child.appendXml(sb);

        return sb.toString();
    }

    public String name() {
        return node.getNodeName();
    }

    public Node getNode() {
        return node;
    }

    public String toXml() {
        StringBuffer sb = new StringBuffer();
        appendXml(sb);
        return sb.toString();
    }

    // The names under which callers read the same values
    public XmlNodes getChildNodes() { return children(); }
    public String getOuterXml() { return toXml(); }
    public String getInnerXml() { return innerXml(); }
    public String getName() { return name(); }
    public XmlAttributes getAttributes() { return attributes(); }
    public XmlNode selectSingleNode(String path) { return selectNode(path); }
}
