/*
 * Exposes a keyed collection's items as the Answers iterator, returning null instead of throwing
 * when the items cannot be read.
 */
package app.interview.player;

import OnePoint.Runtime.Common.Helpers.CollectionObject;

import app.interview.Answers;

import java.util.Iterator;

public class AnswerCollection extends CollectionObject<String,Object> implements Answers {

	@Override
	public Iterator iterator() {
		
		try {
			return super.getItems().iterator();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

}
