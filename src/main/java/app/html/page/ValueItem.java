/*
 * A form node that writes its text field verbatim. The field is assigned by the String constructor
 * or by setText; the query constructor does not assign it itself.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

public class ValueItem extends FormNode {
    private String text;

    public ValueItem(PageNode page, QueryString query) {
        super(page, query);
    }

    /**
     * Uses the FormNode constructor without a query and stores the given value directly as the
     * text.
     */
    public ValueItem(PageNode page, String value) {
        super(page);
        setText(value);
    }

    @Override
    public void render(IResponse response) {
        // The text is written exactly as stored, with no escaping.
        response.write(getText());
    }

    public void setText(String value) {
        text = value;
    }

    public String getText() {
        return text;
    }
}
