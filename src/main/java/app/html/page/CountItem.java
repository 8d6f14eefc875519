/*
 * A form node that writes the page renderer's rendering of a stored count, then appends whatever
 * the inherited FormNode rendering produces.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

public class CountItem extends FormNode {
    private int count;

    public CountItem(PageNode page, QueryString text, int count) {
        super(page, text);

        this.count = count;
    }

    @Override
    public void render(IResponse r) {
        // The count is handed to the renderer unchanged, so the renderer alone decides how it is
        // formatted.
        final String value = getPage().getRenderer().renderCount(count);
        r.write(value);
        super.render(r);
    }
}
