package app.html.page;

import OnePoint.Runtime.IResponse;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

import java.io.UnsupportedEncodingException;

import unnamed.StringDecoder;

public class ValueItem extends FormNode {
    private String text;

    public ValueItem(PageNode page, QueryString str) throws UnsupportedEncodingException {
        super(page, str);
        setText(str.get(StringDecoder.decode("")));
    }

    public ValueItem(PageNode page, String value) {
        super(page);
        setText(value);
    }

    @Override
    public void render(IResponse response) {
        response.write(getText());
    }

    public void setText(String value) {
        text = value;
    }

    public String getText() {
        return text;
    }
}
