package app.model;

import OnePoint.Runtime.Common.IOM.ICategory;
import OnePoint.Runtime.Common.IOM.ILabel;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.IQuestions;

import unnamed.XorStringDecoder;

/**
 * Writes the question part of the page model: the asked question with its outline name, label,
 * style, current answer, categories, sub-questions and error texts. The wrapping elements are
 * named as QuestionText reads them ("Questions/Question/..."); the names of the other elements
 * and attributes belong to the hidden stylesheets and stay hidden, as in InterviewElement.
 */
public class PageHeader extends RenderElement
{
    public PageHeader(RenderContext parent, IQuestion question)
    {
        super(parent);
        setQuestion(question);
        setMap(getPage().getMap());

        super.getOutput().append("<Questions><Question>");
        writeQuestion(question, getMap());
        super.getOutput().append("</Question></Questions>");
    }

    private void writeQuestion(IQuestion question, OutlineNode parent)
    {
        // a sub-question (a block's or a loop's) has no parent category, so it is outlined as a question
        OutlineNode node = new OutlineNode(parent, question);

        super.getOutput().append(XorStringDecoder.decodeXor(""));
        super.writeAttribute(XorStringDecoder.decodeXor(""), question.getQuestionName());
        super.writeAttribute(XorStringDecoder.decodeXor(""), node.getFullTitle());
        super.writeAttribute(XorStringDecoder.decodeXor(""), question.getQuestionType());
        super.writeAttribute(XorStringDecoder.decodeXor(""), question.getMustAnswer());
        if (question.getResponse() != null)
            super.writeAttribute(XorStringDecoder.decodeXor(""), question.getResponse().getValue());
        super.getOutput().append(XorStringDecoder.decodeXor(""));

        if (question.getLabel() != null)
            super.getOutput().append(new LabelElement(this, question.getLabel(), 0, question.getStyle()).getOutput());

        if (question.getCategories() != null)
            for (ICategory category : question.getCategories().getItems())
            {
                OutlineNode item = new OutlineNode(node, category, 1);
                super.getOutput().append(XorStringDecoder.decodeXor(""));
                super.writeAttribute(XorStringDecoder.decodeXor(""), category.getName());
                super.writeAttribute(XorStringDecoder.decodeXor(""), item.getFullTitle());
                super.getOutput().append(XorStringDecoder.decodeXor(""));
                if (category.getLabel() != null)
                    super.getOutput().append(new LabelElement(this, category.getLabel(), 1, null).getOutput());
                super.getOutput().append(XorStringDecoder.decodeXor(""));
            }

        IQuestions items = question.getItem();
        if (items != null)
            for (int i = 0; i < items.getCount(); i++)
                writeQuestion(items.get___idx(i), node);

        if (question.getErrors() != null)
            for (ILabel error : question.getErrors().getItems())
                super.getOutput().append(new LabelElement(this, error, 2, null).getOutput());

        super.getOutput().append(XorStringDecoder.decodeXor(""));
    }
}
