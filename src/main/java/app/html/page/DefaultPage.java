/*
 * A form node built from a page node, adding nothing of its own.
 */
package app.html.page;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;

public class DefaultPage extends FormNode {
	public DefaultPage(PageNode page) {
		super(page);
	}
}
