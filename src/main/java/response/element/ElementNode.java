package response.element;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.xml.AttrNode;
import app.xml.XmlNode;

import org.w3c.dom.Element;

/**
 * A page node that writes a piece of template markup as it stands: its open tag, its children and
 * its close tag.
 */
public class ElementNode extends FormNode
{
    private String openTag = "";
    private String closeTag = "";

    public ElementNode(PageNode parent)
    {
        super(parent);
    }

    public ElementNode(PageNode parent, XmlNode node)
    {
        super(parent);
        loadFromNode(node);
    }

    public ElementNode(PageNode parent, String markup)
    {
        super(parent);
        openTag = markup;
    }

    /** Takes the node's tags; a node that is no element (text, comment) is written whole. */
    public void loadFromNode(XmlNode node)
    {
        if (!(node.getNode() instanceof Element))
        {
            openTag = node.toXml();
            closeTag = "";
            return;
        }
        StringBuilder sb = new StringBuilder("<").append(node.name());
        for (AttrNode attr : node.attributes())
            sb.append(' ').append(attr.toXml());
        openTag = sb.append('>').toString();
        closeTag = "</" + node.name() + ">";
    }

    public String getOpenTag()
    {
        return openTag;
    }

    public String getCloseTag()
    {
        return closeTag;
    }

    @Override
    public void render(IResponse response)
    {
        if (!openTag.isEmpty())
            response.write(openTag);
        super.render(response);
        if (!closeTag.isEmpty())
            response.write(closeTag);
    }
}
