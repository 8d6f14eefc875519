/*
 * Builds a container whose children are form nodes parsed from item bodies supplied by the page
 * renderer. Depending on which query key carries a value, it picks one item by name, one banner
 * item by index, or every named item. Each single item it picks records a lowercase name in the
 * page's rendered-items collection. When the group renders all of its children, it skips any child
 * whose name is in that collection. A group holding exactly one unnamed child renders that child
 * directly.
 */
package app.html.page;

import OnePoint.Runtime.Common.IOM.ILabel;
import OnePoint.Runtime.IResponse;

import app.util.StringUtils;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

import unnamed.StringDecoder;

public class ItemGroup extends FormNode {
    public ItemGroup(PageNode page, boolean parsingHeader, QueryString query) throws IOException, ParserConfigurationException, JSONException, SAXException {
        super(page, query);
        // Any children the FormNode constructor added are discarded, so the group holds only the
        // items chosen below.
        getChildren().clear();
        // The name key is checked first, and only when its value is non-empty; otherwise the
        // banner key is tried.
        if (!StringUtils.isEmpty(query.get(StringDecoder.decode("")))) {
            final String mode = query.get(StringDecoder.decode("")).toLowerCase();

            // One particular mode value produces a navigation item instead of a renderer lookup,
            // and it is still recorded as rendered.
            if (mode.equals(StringDecoder.decode(""))) {
                getChildren().add(new NavigationItem(this, new QueryString()));
                getPage().getRenderedItems().add(mode);
                return;
            }

            // If the renderer has no body for this name, the constructor falls through to the end
            // and the group stays empty.
            final String body = getPage().getRenderer().getItemByName(mode);
            if (!StringUtils.isEmpty(body)) {
                getChildren().add(createItem(body));

                getPage().getRenderedItems().add(mode);
                return;
            }
        } else if (!StringUtils.isEmpty(query.get(StringDecoder.decode("")))) {
            // The banner index comes from the query, and the same index is read again below to
            // fetch the interview banner label whose lowercase name is recorded.
            final int idx = query.getInt(StringDecoder.decode(""));

            final String body = getPage().getRenderer().getBannerItem(idx);
            if (!StringUtils.isEmpty(body)) {
                getChildren().add(createItem(body));

                ILabel label = (ILabel) getPage().getContext().getInterview().getBanners().getItems().get(query.getInt(StringDecoder.decode("")));
                getPage().getRenderedItems().Add(label.getName().toLowerCase());

                return;
            }
        } else {
            // With neither key set, header parsing leaves the group empty; otherwise every
            // renderer item is parsed and named by its map key so render can filter it.
            if (parsingHeader) return;

            for (Map.Entry<String, String> pair : getPage().getRenderer().getItems().entrySet()) {
                final PageNode item = createItem(pair.getValue());
                item.setName(pair.getKey());

                getChildren().add(item);
            }
        }
    }

    private PageNode createItem(String content) throws IOException, ParserConfigurationException, JSONException, SAXException {
        // Every parsing exception propagates to the constructor's caller; the third argument is
        // always passed as null here.
        return FormNode.parse(this, content, null);
    }

    @Override
    public void render(IResponse response) {
        // A lone child with an empty name bypasses the rendered-items filter entirely.
        if ((getChildren().size() == 1) && StringUtils.isEmpty(getChildren().get(0).getName())) {
            getChildren().get(0).render(response);
            return;
        }

        for (PageNode node : getChildren()) {
            // A named item that some single-item group has already recorded for this page is not
            // written a second time.
            if (!getPage().getRenderedItems().contains(node.getName())) {
                node.render(response);
            }
        }
    }
}
