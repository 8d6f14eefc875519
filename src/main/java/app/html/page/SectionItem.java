/*
 * An element node for one page section. The constructor has the renderer load a page of the first
 * question, using an index and a flag from the query. It then copies element data from the second
 * child of the loaded question document and wraps each of that element's children as an
 * ElementNode. render writes the open tag, then the children in order, then the close tag, and
 * skips either tag when it is empty.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.util.StringUtils;
import app.xml.XmlNode;

import response.element.ElementNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

import unnamed.StringDecoder;

public class SectionItem extends ElementNode {
    public SectionItem(PageNode page, QueryString query) throws IOException, ParserConfigurationException, JSONException, SAXException {
        super(page);

        final int page_index = query.getInt(StringDecoder.decode(""));
        // loadPage must run first, because the document read below is taken from the renderer's
        // question after that load.
        getPage().getRenderer().loadPage(getPage().getContext(), getPage().getQuestions().get___idx(0), page_index, query.getBoolean(StringDecoder.decode("")));

        // Index 1 selects the second child of the document root, so the loaded document must have
        // at least two children.
        final XmlNode node = getPage().getRenderer().getQuestion().getDocument().children().get(1);
        loadFromNode(node);

        // The children are wrapped in document order, and that order is the order render writes
        // them.
        for (XmlNode childNode : node.children()) {
            getChildren().add(new ElementNode(this, childNode));
        }
    }

    @Override
    public void render(IResponse resp) {
        if (!StringUtils.isEmpty(getOpenTag())) {
            resp.write(getOpenTag());
        }

        for (PageNode node : getChildren()) {
            node.render(resp);
        }

        if (!StringUtils.isEmpty(getCloseTag())) {
            resp.write(getCloseTag());
        }
    }
}
