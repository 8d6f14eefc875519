/*
 * Base for rendered elements that links each one to its parent context and the enclosing
 * InterviewElement page. The context constructor takes the context itself as the page when it is
 * an InterviewElement, and otherwise asks the context for its page. It then copies the interview
 * from the page and the question from the parent context.
 */
package app.model;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;

import app.elements.ElementBase;

public abstract class RenderElement extends ElementBase implements RenderContext
{
    private RenderContext parentContext;
    private OutlineNode map;
    private InterviewElement page;

    protected RenderElement(Interview interview, IQuestion question)
    {
        super(interview, question);
    }

    protected RenderElement(RenderContext context)
    {
        super();

        // A null context sets none of the page, parent context, interview or question here.
        if (context == null)
            return;

        InterviewElement page = (context instanceof InterviewElement ? (InterviewElement)context : null);

        if (page == null)
            page = context.getPage();

        setPage(page);
        setParentContext(context);
        // The resolved page must be non-null, so a context without a page fails at this call.
        setInterview(getPage().getInterview());

        setQuestion(getParentContext().getQuestion());
    }

    public void setParentContext(RenderContext parentContext)
    {
        this.parentContext = parentContext;
    }

    public void setMap(OutlineNode map)
    {
        this.map = map;
    }

    public void setPage(InterviewElement page)
    {
        this.page = page;
    }

    public RenderContext getParentContext()
    {
        return parentContext;
    }

    @Override
    public OutlineNode getMap()
    {
        return map;
    }

    @Override
    public InterviewElement getPage()
    {
        return page;
    }
}
