/*
 * A DistinctList of PageNode whose two add overrides only call the base's.
 */
package app.interview.flow;

import app.collections.enumerate.DistinctList;

public class NodeList extends DistinctList<PageNode> {
	@Override
	public void Add(PageNode item){
		super.Add(item);
	}
	@Override
	public boolean add(PageNode item){
		return super.add(item);
	}
}
