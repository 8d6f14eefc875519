package app.model;

import OnePoint.Runtime.Common.IOM.INavigation;
import OnePoint.Runtime.Common.IOM.INavigations;

import unnamed.XorStringDecoder;

/**
 * Writes the footer of the page model: the interview's navigation buttons, each with its type
 * (which NavigationFinder reads back) and its label. Element and attribute names belong to the
 * hidden stylesheets and stay hidden, as in InterviewElement.
 */
public class InterviewFooter extends RenderElement
{
    public InterviewFooter(RenderContext parent)
    {
        super(parent);

        INavigations navigations = getInterview().getNavigations();
        super.getOutput().append(XorStringDecoder.decodeXor(""));
        for (INavigation navigation : (navigations == null ? new INavigation[0] : navigations.toNavigationsArray()))
        {
            super.getOutput().append(XorStringDecoder.decodeXor(""));
            super.writeAttribute(XorStringDecoder.decodeXor(""), navigation.getType());
            super.getOutput().append(XorStringDecoder.decodeXor(""));
            if (navigation.getLabel() != null)
                super.getOutput().append(new LabelElement(this, navigation.getLabel(), 1, navigation.getStyle()).getOutput());
            super.getOutput().append(XorStringDecoder.decodeXor(""));
        }
        super.getOutput().append(XorStringDecoder.decodeXor(""));
    }
}
