/*
 * A form node that writes the list items the renderer returns for a question index and a
 * lowercased query value, HTML-decoding each item before it is written.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.UnsupportedEncodingException;

import app.web.WebApplication;

import unnamed.StringDecoder;

public class ListItem extends FormNode {
    private final int index;
    private final String name2;

    public ListItem(PageNode page,
                    QueryString parameters, int index)
            throws UnsupportedEncodingException {
        super(page, parameters);

        this.index = index;
        // The value is lowercased once at construction, so the name passed to the renderer does
        // not depend on how the query spelled it.
        this.name2 = parameters.get(StringDecoder.decode("")).toLowerCase();
    }

    @Override
    public void render(IResponse r) {
        for (String item : getPage().getRenderer().getListItems(index, name2)) {
            // The items are written in the order the renderer returns them, with no separator
            // between them.
            r.write(WebApplication.htmlDecode(item));
        }
    }
}
