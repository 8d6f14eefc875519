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


        return (nodes == null) ? null :

                new AttrNode((Attr)nodes.item(index));
    }


    @Override
    public int size() {
        return (nodes == null) ? 0: nodes.getLength();


    }

    public AttrNode getNamedItem(String name) {


        return new AttrNode((Attr)nodes.getNamedItem(name));
    }
}
