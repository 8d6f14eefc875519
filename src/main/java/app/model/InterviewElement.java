/*
 * Builds the markup for one interview page in its constructor. The base constructor binds the
 * interview and the active question. A root element carrying page-level attributes comes first,
 * such as version, project, language, session token, estimated pages and progress, and locale.
 * Title, banners, a page header and a footer follow. Child elements passed this object as context
 * take it as their page, because RenderElement checks for InterviewElement, and they read the
 * interview through it.
 */
package app.model;

import OnePoint.Runtime.Common.IOM.ILabel;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;

import app.util.StringUtils;

import app.web.WebApplication;

import app.elements.ElementChild;

import unnamed.XorStringDecoder;

import org.json.JSONException;

/**
 * Собирает и генерит страницу интервью.
 */
public class InterviewElement extends RenderElement
{
    private boolean isFirst;
    private int pageId;
    private int pageSize;

    public InterviewElement(Interview interview, IQuestion activeQuestion, int pageId, boolean isFirst)
            throws JSONException
    {
        super(interview, activeQuestion);

        // Page size starts at zero, and the other fields come straight from the arguments.
        setPageSize(0);
        setPageId(pageId);
        setFirst(isFirst);
        // The map must be set before any child is built, because OutlineNode's context constructor
        // reads getMap() and would otherwise make a parentless node.
        setMap(new OutlineNode(null));

        String str;

        str = "";
        str += XorStringDecoder.decodeXor("");
        super.getOutput().append(str);

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, XorStringDecoder.decodeXor(""));

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getVersion());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getProjectName());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getLanguage());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getContext());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getLabelType());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getRoutingContext());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getSessionToken());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getInfo().getEstimatedPages(), false);

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getInfo().getEstimatedProgress(), false);

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, XorStringDecoder.decodeXor(""));

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.writeAttribute(str, getInterview().getLocale());

        str = "";

        str += XorStringDecoder.decodeXor("");
        super.getOutput().append(str);

        addTitle();
        addBanners();

        super.getOutput().append(XorStringDecoder.decodeXor(""));

        // The header is added as the first child and its output is read back from index 0, so it
        // must stay the first entry in the children list.
        getChildren().add(new PageHeader(this, getQuestion()));
        super.getOutput().append(((ElementChild) getChildren().get(0)).getOutput());

        super.getOutput().append(XorStringDecoder.decodeXor(""));

        str =

                (WebApplication.isDebugEnabled() ? XorStringDecoder.decodeXor("") + pageId :
                    ""
        );

        // The footer is built against this page and its output is appended directly, without
        // keeping it as a child.
        super.getOutput().append(new InterviewFooter(this).getOutput());
        super.getOutput().append(XorStringDecoder.decodeXor(""));

    }

    /**
     * Writes the title block: decoded wrapper markup around the title's style output and the
     * active question's name formatted into a decoded pattern. getQuestion() must be non-null
     * here.
     */
    private void addTitle()
    {
        super.getOutput().append(XorStringDecoder.decodeXor(""));
        super.getOutput().append(new StyleWriter(this, getInterview().getTitle().getStyle()).getOutput());
        super.getOutput().append(String.format(StringUtils.toFormatPattern(XorStringDecoder.decodeXor("")), getQuestion().getQuestionName()));
        super.getOutput().append(XorStringDecoder.decodeXor(""));
    }

    /**
     * Each banner is rendered with labelTag 2, its own name as the index and a null style.
     * LabelElement therefore falls back to the banner's own style.
     */
    private void addBanners()
    {
        super.getOutput().append(XorStringDecoder.decodeXor(""));

        for (ILabel banner: getInterview().getBanners().getItems())
        {
            LabelElement labelElement = new LabelElement(this, banner, 2, banner.getName(), null);
            super.getOutput().append(labelElement.getOutput());
        }

        super.getOutput().append(XorStringDecoder.decodeXor(""));
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public boolean isFirst()
    {
        return isFirst;
    }

    public void setFirst(boolean isFirst)
    {
        this.isFirst = isFirst;
    }

    public int getPageId()
    {
        return pageId;
    }

    public void setPageId(int pageId)
    {
        this.pageId = pageId;
    }
}
