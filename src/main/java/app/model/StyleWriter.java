/*
 * Renders an IStyle as text into the RenderElement output buffer, all within the constructor. A
 * general block of writeProperty calls comes first, or only the hidden flag when the style is
 * hidden, then a font block, a cell block and finally the style's control rendered by
 * ControlElement. The private constructor takes a parent style that, when given, replaces the
 * style for everything except the hidden test. Enum values are written with their first two
 * characters removed, so a constant printing as crAuto would become Auto.
 */
package app.model;

import OnePoint.Runtime.Common.BorderStyles;
import OnePoint.Runtime.Common.ControlTypes;
import OnePoint.Runtime.Common.CursorTypes;
import OnePoint.Runtime.Common.IOM.IStyle;
import OnePoint.Runtime.Common.IOM.Style;
import OnePoint.Runtime.Common.Orientations;

import app.util.StringUtils;

import app.web.WebApplication;

import unnamed.XorStringDecoder;

public class StyleWriter extends RenderElement {
    public StyleWriter(RenderContext ctx, IStyle style) {
        this(ctx, style, null);
    }

    private StyleWriter(RenderContext ctx, IStyle style, IStyle pstyle) {
        super(ctx);
        new Style();
        IStyle wstyle = style;
        // Runs before anything is written. Because it is called from the constructor, a subclass
        // override runs before the subclass's own fields are initialised.
        applyStyle(style);

        output().append(XorStringDecoder.decodeXor(""));
        // A hidden style writes only this flag and skips the whole general block, but the font,
        // cell and control sections below still run.
        if (style.getHidden()) {
            writeProperty(XorStringDecoder.decodeXor(""), style.getHidden());
        } else {
            // From here the parent style, when given, supplies every value; hidden was read from
            // the original style.
            if (pstyle != null) {
                wstyle = pstyle;
            }
            // substring(2) fails with StringIndexOutOfBoundsException for any toString shorter
            // than two characters.
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getAlign().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getElementAlign().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getIndent());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getColumns());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getRows());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getBgcolor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getHeight());
            // crAuto is written as an empty value; other cursors have their two-character prefix
            // removed.
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCursor() == CursorTypes.crAuto ? "" : wstyle.getCursor().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getZIndex());
            Orientations orientation = wstyle.getOrientation();
            // Only orColumn and orRow write anything; any other orientation adds nothing.
            if (orientation.equals(Orientations.orColumn)) {
                writeProperty(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));
            } else if (orientation.equals(Orientations.orRow)) {
                writeProperty(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));
            }
            // The image position is written only alongside a non-blank image.
            if (wstyle.getImage() != null && !StringUtils.isBlank(wstyle.getImage())) {
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getImage());
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getImagePosition().toString().substring(2));
            }
            // Media settings are written only for ctMedia controls that carry media data.
            if (wstyle.getMedia() != null && wstyle.getControl() != null && wstyle.getControl().getType() == ControlTypes.ctMedia) {
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMedia().getAccessGallery());
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMedia().getAccessNew());
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMedia().getAllowPlayback());
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMedia().getAllowUpload());
                writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMedia().getType().toString());
            }
            if (wstyle.getSlider() != null && wstyle.getControl() != null && (wstyle.getControl().getType() == ControlTypes.ctSlider || wstyle.getControl().getType() == ControlTypes.ctStar)) {
                // Both ctSlider and ctStar controls write the slider type here, under a key chosen
                // by the control type; low and high are HTML-encoded before writing.
                writeProperty(XorStringDecoder.decodeXor(wstyle.getControl().getType() == ControlTypes.ctSlider ? "" : ""), wstyle.getSlider().getType().toString());
                writeProperty(XorStringDecoder.decodeXor(""), WebApplication.encodeHtml(wstyle.getSlider().getLow()));
                writeProperty(XorStringDecoder.decodeXor(""), WebApplication.encodeHtml(wstyle.getSlider().getHigh()));
            }
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getMask());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getPlaceholder());
        }
        if (pstyle != null) {
            wstyle = pstyle;
        }
        // Reaching this block always ends rendering here, with the font, cell, control and closing
        // text skipped. With no parent the test is on the original style; with a parent, wstyle
        // already is the parent, so the inner test repeats the outer one and also returns.
        if (wstyle.getControl() == null && wstyle.getFont() != null && !wstyle.getFont().getIsEmpty() && wstyle.getCell() != null && !wstyle.getCell().getIsEmpty()) {
            if (pstyle == null) {
                output().append("");
                return;
            }
            if (pstyle.getControl() == null && pstyle.getFont() != null && !pstyle.getFont().getIsEmpty() && pstyle.getCell() != null && !pstyle.getCell().getIsEmpty()) {
                output().append("");
                return;
            }
            wstyle = pstyle;
        }
        output().append(XorStringDecoder.decodeXor(""));
        // The font block is written only for a present, non-empty font.
        if (!(wstyle.getFont() == null || wstyle.getFont().getIsEmpty())) {
            output().append(XorStringDecoder.decodeXor(""));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getFont().getFamily());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getFont().getSize());
            // font effects are a bit mask
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 1) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 2) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 4) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 8) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 16) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 32) != 0);
            // The flags are emitted in the order 1, 2, 4, 8, 16, 32, 128, 64, not in bit order.
            // For effects 5 only the first and third flags are true.
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 128) != 0);
            writeProperty(XorStringDecoder.decodeXor(""), (wstyle.getFont().getEffects() & 64) != 0);
            // When the buffer ends with the decoded marker, exactly five characters are deleted
            // from the end, whatever the marker's length; at length 120 this is delete(115, 120).
            // Otherwise an empty string is appended, which changes nothing.
            if (output().toString().endsWith(XorStringDecoder.decodeXor(""))) {
                output().delete(output().length() - 5, output().length() - 5 + 5);
            } else {
                output().append("");
            }
        }
        if (wstyle.getCell() != null && !wstyle.getCell().getIsEmpty()) {
            // The cell block opens with decoded text followed by the value of a system property
            // whose key is also decoded.
            output().append(XorStringDecoder.decodeXor("") + System.getProperty(XorStringDecoder.decodeXor("")));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBgColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderBottomColor());
            // bsNone is written as an empty value; other border styles have their two-character
            // prefix removed, and the same rule holds for every side below.
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderBottomStyle().equals(BorderStyles.bsNone) ? "" : wstyle.getCell().getBorderBottomStyle().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderBottomWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderColor());
            // The left border colour is blanked when the left style is bsNone, while the other
            // sides write their colour regardless of style.
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderLeftStyle() == BorderStyles.bsNone ? "" : wstyle.getCell().getBorderLeftColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderLeftStyle().equals(BorderStyles.bsNone) ? "" : wstyle.getCell().getBorderLeftStyle().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderLeftWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderRightColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderRightStyle().equals(BorderStyles.bsNone) ? "" : wstyle.getCell().getBorderRightStyle().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderRightWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderTopColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderTopStyle().equals(BorderStyles.bsNone) ? "" : wstyle.getCell().getBorderTopStyle().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderTopWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderStyle().equals(BorderStyles.bsNone) ? "" : wstyle.getCell().getBorderStyle().toString().substring(2));
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderTopColor());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getBorderWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getColspan());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getHeight());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getPadding());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getPaddingBottom());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getPaddingLeft());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getPaddingRight());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getPaddingtop());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getRepeatHeader());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getRepeatSideHeader());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getRowspan());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getWidth());
            writeProperty(XorStringDecoder.decodeXor(""), wstyle.getCell().getWrap());
            // Same five-character trim as after the font block.
            if (output().toString().endsWith(XorStringDecoder.decodeXor(""))) {
                output().delete(output().length() - 5, output().length() - 5 + 5);
            } else {
                output().append("");
            }
        }
        // The control comes from wstyle, so it is the parent's control when a parent was given;
        // the new ControlElement gets this writer as its parent, and its rendered text is
        // appended.
        ControlElement ctrl = new ControlElement(this, wstyle.getControl());
        output().append(ctrl.render());
        // Closing text, reached only on the paths that did not return early above.
        output().append(XorStringDecoder.decodeXor(""));
    }

    /**
     * Empty hook called first in the constructor; subclasses can override it to act on the style
     * before any output is written.
     */
    public void applyStyle(IStyle style) {
    }
}
