/*
 * Builds a single HTML element from query parameters and writes it out. The constructor calls
 * parseElement, which reads a lowercased type parameter and picks one of four element kinds. It
 * fills only the fields that kind needs, plus a fixed header and footer. render then writes the
 * header, the kind-specific markup assembled from those fields, and the footer, in that order.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import unnamed.XorStringDecoder;

import java.io.UnsupportedEncodingException;

public class HtmlElement extends FormNode {
	/**
	 * Ahref is the default, so a type that matches no branch still renders through the Ahref case,
	 * with its fields left unset.
	 */
	private ElementType elementType = ElementType.Ahref;
	private String linkRel;
	private String label;
	private String linkHref;
	private String imageSrc;
	private String linkType;
	private String scriptSource;
	private String openTag;

	private java.lang.String header;
	private java.lang.String footer;

	public HtmlElement(PageNode page, QueryString query) throws UnsupportedEncodingException {
		super(page, query);
		// Starts empty so it has a value for kinds whose branch does not set it; only the Link and
		// Script branches overwrite it.
		setOpenTag("");
		parseElement(query);
	}

	private void parseElement(QueryString query) throws UnsupportedEncodingException {

		// If the type lookup gives null, toLowerCase throws here and the element is not built.
		String type = query.get(XorStringDecoder.decodeXor("")).toLowerCase();

		if (type.equals(XorStringDecoder.decodeXor(""))) {

			this.setElementType(ElementType.Ahref);
			// For anchors the link target is kept in the scriptSource field, which the Ahref case
			// of render reads back.
			this.setScriptSource(query.get(XorStringDecoder.decodeXor("")));
			this.setLabel(query.get(XorStringDecoder.decodeXor("")));
			this.setHeader(XorStringDecoder.decodeXor(""));
			this.setFooter(XorStringDecoder.decodeXor(""));

		} else if (type.equals(XorStringDecoder.decodeXor(""))) {

			this.setElementType(ElementType.Img);
			this.setScriptSource(query.get(XorStringDecoder.decodeXor("")));
			this.setLabel(query.get(XorStringDecoder.decodeXor("")));
			this.setSpacer(query.get(XorStringDecoder.decodeXor("")));
			// Img uses scriptSource and label like Ahref, plus imageSrc.
			this.setImageSrc(query.get(XorStringDecoder.decodeXor("")));
			this.setHeader(XorStringDecoder.decodeXor(""));
			// Img and Link end with an empty footer, unlike Ahref and Script, which use a fixed
			// one.
			this.setFooter("");

		} else if (type.equals(XorStringDecoder.decodeXor(""))) {

			this.setElementType(ElementType.Link);
			this.setLinkRel(query.get(XorStringDecoder.decodeXor("")));
			this.setLinkType(query.get(XorStringDecoder.decodeXor("")));
			this.setLinkHref(query.get(XorStringDecoder.decodeXor("")));
			this.setOpenTag(query.get(XorStringDecoder.decodeXor("")));
			this.setHeader(XorStringDecoder.decodeXor(""));
			this.setFooter("");

		} else if (type.equals(XorStringDecoder.decodeXor(""))) {

			this.setElementType(ElementType.Script);
			// Script reuses linkType and scriptSource, the same fields that Link and Ahref fill.
			this.setLinkType(query.get(XorStringDecoder.decodeXor("")));
			this.setScriptSource(query.get(XorStringDecoder.decodeXor("")));
			this.setHeader(XorStringDecoder.decodeXor(""));
			this.setFooter(XorStringDecoder.decodeXor(""));
			this.setOpenTag(query.get(XorStringDecoder.decodeXor("")));
		}
	}

	@Override
	public void render(IResponse response) {
		// Header and footer bracket every kind; a value not handled by the switch writes only
		// these two.
		response.write(this.getHeader());
		switch (this.getElementType()) {
		case Ahref:

			// Fields are joined with fixed markup pieces; a field left null appears as the text
			// null, because Java string concatenation renders null that way.
			response.write(XorStringDecoder.decodeXor("") + this.getScriptSource() + XorStringDecoder.decodeXor("")
					+ this.getLabel() + XorStringDecoder.decodeXor(""));
			break;
		case Link:

			// Link markup takes the href, the rel and the type, in that order.
			response.write(XorStringDecoder.decodeXor("") + this.getLinkHref() + XorStringDecoder.decodeXor("")
					+ this.getLinkRel() + XorStringDecoder.decodeXor("") + this.getLinkType()
					+ XorStringDecoder.decodeXor(""));

			break;
		case Script:
			response.write(XorStringDecoder.decodeXor("") + this.getLinkType() + XorStringDecoder.decodeXor("")
					+ this.getScriptSource() + XorStringDecoder.decodeXor(""));
			break;
		case Img:
			// Img markup writes scriptSource, label and imageSrc, in that order, between fixed
			// pieces.
			response.write(XorStringDecoder.decodeXor("") + this.getScriptSource() + XorStringDecoder.decodeXor("")
					+ this.getLabel() + XorStringDecoder.decodeXor("") + this.getImageSrc()
					+ XorStringDecoder.decodeXor(""));
			break;
		default:
			break;
		}
		// The footer is written last for every kind, so it closes whatever the header opened.
		response.write(this.getFooter());
	}

	public void setElementType(ElementType elementType) {
		this.elementType = elementType;
	}

	public void setLabel(java.lang.String label) {
		this.label = label;
	}

	public java.lang.String getLabel() {
		return label;
	}

	public void setSpacer(java.lang.String spacer) {

	}

	public java.lang.String getLinkHref() {
		return linkHref;
	}

	public void setLinkHref(java.lang.String linkHref) {
		this.linkHref = linkHref;
	}

	public java.lang.String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(java.lang.String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public java.lang.String getOpenTag() {
		return openTag;
	}

	public void setOpenTag(java.lang.String openTag) {
		this.openTag = openTag;
	}

	public java.lang.String getFooter() {
		return footer;
	}

	public void setFooter(java.lang.String footer) {
		this.footer = footer;
	}

	public java.lang.String getHeader() {
		return header;
	}

	public void setHeader(java.lang.String header) {
		this.header = header;
	}

	public ElementType getElementType() {
		return elementType;
	}

	public void setLinkRel(java.lang.String linkRel) {
		this.linkRel = linkRel;
	}

	public java.lang.String getLinkRel() {
		return linkRel;
	}

	public void setLinkType(java.lang.String linkType) {
		this.linkType = linkType;
	}

	public java.lang.String getLinkType() {
		return linkType;
	}

	public void setScriptSource(java.lang.String scriptSource) {
		this.scriptSource = scriptSource;
	}

	public java.lang.String getScriptSource() {
		return scriptSource;
	}
}
