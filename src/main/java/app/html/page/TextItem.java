/*
 * A form node that writes its stored text verbatim; the text starts as a fixed decoded value that
 * setText can replace.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;

import unnamed.StringDecoder;

public class TextItem extends FormNode {
    private String text;

    public TextItem(PageNode page) {
        super(page);
        setText(StringDecoder.decode(""));
    }

    @Override
    public void render(IResponse response) {
        // The text is written exactly as stored, with no escaping or decoding.
        response.write(getText());
    }

    public void setText(String value) {
        text = value;
    }

    public String getText() {
        return text;
    }
}
