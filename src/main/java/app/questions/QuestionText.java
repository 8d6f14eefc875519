/*
 * Appends the XML of the node found at Questions/Question/ followed by the question name, or
 * nothing when there is no such node.
 */
package app.questions;

import app.xml.DocumentNode;
import app.xml.XmlNode;

import app.elements.ElementBase;

public class QuestionText extends ElementBase
{
    public QuestionText(DocumentNode doc, String questionName)
    {
        XmlNode node = doc.getRootElement().selectNode("Questions/Question/" + questionName);

        if (node != null)
            super.getOutput().append(node.toXml());
    }

}
