package app.interview.flow;

import OnePoint.Runtime.IResponse;

/**
 * Interface for the nodes of a parsed page template.
 */
public interface PageNode extends Cloneable {
	void setChildren(NodeList children);
	NodeList getChildren();
	void setParent(PageNode parent);
	void render(IResponse response);
	String getName();
	void setName(String name);
	InterviewFlow getPage();
}
