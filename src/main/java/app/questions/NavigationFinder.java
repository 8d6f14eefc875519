/*
 * Finds the markup for one navigation action in an XML document. The constructor selects the
 * candidate nodes once. textFor sorts each node by a named attribute and returns the XML of the
 * first node whose type matches.
 */
package app.questions;

import app.html.page.NavigationAction;

import app.xml.DocumentNode;
import app.xml.XmlNode;
import app.xml.XmlNodes;

import app.elements.ElementBase;

import unnamed.XorStringDecoder;

public class NavigationFinder extends ElementBase
{
    private final XmlNodes items;

    public NavigationFinder(DocumentNode document)
    {
        super();
        items = document.getRootElement().selectNodes(XorStringDecoder.decodeXor(""));
    }

    public String textFor(NavigationAction actionType)
    {
        // The output buffer is replaced on each call, so results from earlier calls do not pile
        // up.
        super.setOutput(new StringBuilder());

        for (XmlNode child: items)
        {
            // Nodes without attributes, or whose value matches no case, stay as First, so a
            // request for First can return such a node.
            NavigationAction type = NavigationAction.First;
            if (child.attributes() != null)
            {
                // The named item is dereferenced directly, so every node with attributes must
                // carry this attribute.
                String text = child.attributes().getNamedItem(XorStringDecoder.decodeXor("")).getText();

                if (text.equals(XorStringDecoder.decodeXor("")))
                {
                    type = NavigationAction.Previous;
                } else
                if (text.equals(""))
                {
                    type = NavigationAction.Next;
                } else
                if (text.equals(XorStringDecoder.decodeXor("")))
                {
                    type = NavigationAction.Stop;
                } else
                if (text.equals(XorStringDecoder.decodeXor("")))
                {
                    type = NavigationAction.First;
                } else
                if (text.equals(XorStringDecoder.decodeXor("")))
                {
                    type = NavigationAction.Last;
                } else
                if (text.equals(""))
                {
                    type = NavigationAction.Goto;
                }
            }

            if (type == actionType)
            {
                super.getOutput().append(child.toXml());
                return super.getOutput().toString();
            }
        }

        return "";
    }
}
