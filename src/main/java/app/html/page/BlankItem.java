/*
 * A form node that adds nothing of its own and only passes its parent and query to FormNode.
 */
package app.html.page;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;

public class BlankItem extends FormNode {
    public BlankItem(PageNode parent, QueryString text) {
        super(parent, text);
    }
}
