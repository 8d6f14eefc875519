/*
 * Presents a DOM attribute map as a read-only list of AttrNode wrappers, creating a new wrapper on
 * each access. A null map acts as an empty list.
 */
package app.xml;

import java.util.AbstractList;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;

public class XmlAttributes extends AbstractList<AttrNode> {

    NamedNodeMap nodes = null;

    public XmlAttributes(NamedNodeMap nodes) {
        this.nodes = nodes;
    }

    @Override
    public AttrNode get(int index) {


        // For an index outside 0..size()-1, item returns null, and that null is wrapped rather
        // than rejected.
        return (nodes == null) ? null :

                new AttrNode((Attr)nodes.item(index));
    }


    @Override
    public int size() {
        return (nodes == null) ? 0: nodes.getLength();


    }

    public AttrNode getNamedItem(String name) {


        // Returns null both when the map is null and when the name is missing.
        Attr attr = (nodes == null) ? null : (Attr)nodes.getNamedItem(name);
        return (attr == null) ? null : new AttrNode(attr);
    }
}
