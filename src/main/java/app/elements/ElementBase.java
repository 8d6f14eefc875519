package app.elements;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;

import app.web.WebApplication;
import app.xml.DocumentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the page model elements: a markup buffer that the element writes into, its child
 * elements, and the interview and question it is built for.
 */
public class ElementBase implements ElementChild
{
    private StringBuilder output = new StringBuilder();
    private final List<ElementChild> children = new ArrayList<ElementChild>();
    private Interview interview;
    private IQuestion question;
    private DocumentNode document;

    public ElementBase()
    {
    }

    public ElementBase(Interview interview, IQuestion question)
    {
        this.interview = interview;
        this.question = question;
    }

    @Override
    public StringBuilder getOutput()
    {
        return output;
    }

    public StringBuilder output()
    {
        return output;
    }

    public void setOutput(StringBuilder output)
    {
        this.output = output;
    }

    /** The markup built so far. */
    public StringBuilder getXml()
    {
        return output;
    }

    public String render()
    {
        return output.toString();
    }

    public List<ElementChild> getChildren()
    {
        return children;
    }

    public String renderChildren()
    {
        StringBuilder sb = new StringBuilder();
        for (ElementChild child : children)
            sb.append(child.getOutput());
        return sb.toString();
    }

    public void writeAttribute(String name, Object value)
    {
        writeAttribute(name, value, true);
    }

    /** Writes name="value"; a null value writes nothing. */
    public void writeAttribute(String name, Object value, boolean encode)
    {
        if (value == null)
            return;
        String text = String.valueOf(value);
        output.append(' ').append(name).append("=\"")
                .append(encode ? WebApplication.encodeHtml(text) : text).append('"');
    }

    /** Writes a style property as an attribute; null and empty values are left out. */
    public void writeProperty(String name, Object value)
    {
        if (value == null || String.valueOf(value).isEmpty())
            return;
        writeAttribute(name, value);
    }

    public Interview getInterview()
    {
        return interview;
    }

    public void setInterview(Interview interview)
    {
        this.interview = interview;
    }

    public IQuestion getQuestion()
    {
        return question;
    }

    public void setQuestion(IQuestion question)
    {
        this.question = question;
    }

    public DocumentNode getDocument()
    {
        return document;
    }

    public void setDocument(DocumentNode document)
    {
        this.document = document;
    }
}
