/*
 * Writes the opening markup for one interview control. The constructor turns the control style's
 * type into a presenter name through typeName. It then appends a decoded opening fragment, a type
 * attribute, an attribute that records whether the interview action is Show, and a closing
 * fragment. A null style writes nothing past what the base constructor does, and so does a type
 * name equal to a decoded constant.
 */
package app.model;

import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.IOM.IControlStyle;
import OnePoint.Runtime.Common.IOM.InterviewAction;

import app.util.StringUtils;

import unnamed.XorStringDecoder;

public class ControlElement extends RenderElement
{
    /**
     * The page is read from parent through the RenderElement constructor and dereferenced below,
     * so parent must be non-null whenever controlStyle is non-null.
     */
    public ControlElement(RenderContext parent, IControlStyle controlStyle)
    {
        super(parent);

        if (controlStyle == null)
            return;

        String typeName = ControlElement.typeName(controlStyle);

        // Rendering stops before any markup when the type name matches this decoded constant.
        if (StringUtils.areEqual(typeName, XorStringDecoder.decodeXor("")))
            return;

        super.getOutput()
                .append(XorStringDecoder.decodeXor(""));

        super.writeAttribute(XorStringDecoder.decodeXor(""), typeName);
        // This attribute is a boolean that is true only when the interview's current action is
        // InterviewAction.Show.
        super.writeAttribute(XorStringDecoder.decodeXor(""), (getPage().getInterview().getAction() == InterviewAction.Show));

        super.getOutput().append("");
    }

    /**
     * Maps each listed ControlTypes value to an encoded presenter name and decodes it on return. A
     * type not listed keeps the initial value, which also goes through decodeXor. getType() is
     * called straight away, so controlStyle must not be null.
     */
    public static String typeName(IControlStyle controlStyle)
    {
        String presenter = "";
        ControlTypes control = controlStyle.getType();

        if (control.equals(ControlTypes.ctButton))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctCheckButton))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctComboList))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctDate))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctDateTime))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctTime))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctDropList))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctEmail))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctEdit))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctListBox))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctListControl))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctMultiLineEdit))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctSingleLineEdit))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctRadioButton))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctStatic))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctSlider))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctBarCode))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctGeoCode))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctMedia))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctDragAndDrop))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctHotspot))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctStar))
            presenter = "";
        else
        if (control.equals(ControlTypes.ctCustom) )
            return controlStyle.getTypeName();

        return XorStringDecoder.decodeXor(presenter);
    }

}
