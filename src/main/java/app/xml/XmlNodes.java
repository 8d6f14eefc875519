/*
 * Presents a DOM NodeList as a read-only list of XmlNode wrappers.
 */
package app.xml;

import java.util.AbstractList;

import org.w3c.dom.NodeList;

public class XmlNodes extends AbstractList<XmlNode> {

    public XmlNodes(NodeList nodeList) {

        this.nodeList = nodeList;
    }

    private NodeList nodeList = null;


    @Override
    public XmlNode get(int index) {


        // Each call wraps anew, so repeated get(i) calls return different objects. An index out of
        // range yields null.
        return XmlNode.wrap(nodeList.item(index));
    }


    @Override
    public boolean isEmpty() {
        return nodeList.getLength() == 0;
    }

    @Override
    public int size() {
        return nodeList.getLength();


    }
}
