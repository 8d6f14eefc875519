/*
 * Renders one label as an element. The output is an opening tag chosen by labelTag, a name
 * attribute, an optional lowercased index attribute, the style output, the encoded label text and
 * the matching closing tag. The shorter constructors default the index to an empty string, and the
 * three-argument one also sets the tag to 0.
 */
package app.model;

import OnePoint.Runtime.Common.IOM.ILabel;
import OnePoint.Runtime.Common.IOM.IStyle;

import app.util.StringUtils;

import app.web.WebApplication;

import unnamed.XorStringDecoder;

public class LabelElement extends RenderElement
{
    public LabelElement(RenderContext parent, ILabel label, int labelTag, IStyle style)
    {
        this(parent, label, labelTag, "", style);
    }

    public LabelElement(RenderContext parent, ILabel label, IStyle style)
    {
        this(parent, label, 0, "", style);
    }

    public LabelElement(RenderContext parent, ILabel label, int labelTag, String idx, IStyle style)
    {
        super(parent);
        render(parent, label, labelTag, idx, style);
    }

    /**
     * labelTag values 0, 1 and 2 each select an opening and closing tag pair. Any other value
     * matches no case, so only the attributes and content are written.
     */
    private void render(RenderContext parent, ILabel label, int labelTag, String idx, IStyle style)
    {
        String tag = "";

        switch(labelTag)
        {
            case 0:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;

            case 1:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;

            case 2:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;
        }

        super.writeAttribute(XorStringDecoder.decodeXor(""), label.getName());

        // The index attribute is written, lowercased, only when StringUtils.isEmpty rejects idx.
        if (!StringUtils.isEmpty(idx))
            super.writeAttribute(XorStringDecoder.decodeXor(""), idx.toLowerCase());

        super.getOutput().append(XorStringDecoder.decodeXor(""));

        // An explicit style is used unless it is null or reports itself empty, in which case the
        // label's own style applies.
        getChildren().add(new StyleWriter(this, (style == null || style.getIsEmpty() ? label.getStyle() : style)));

        super.getOutput().append(super.renderChildren());
        // The label text goes through WebApplication.encodeHtml before it is formatted into the
        // decoded pattern.
        super.getOutput().append(String.format(StringUtils.toFormatPattern(XorStringDecoder.decodeXor("")), WebApplication.encodeHtml(label.toString())));

        switch(labelTag)
        {
            case 0:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;

            case 1:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;

            case 2:

                tag = "";
                super.getOutput().append(XorStringDecoder.decodeXor(tag));
                break;
        }

    }
}
