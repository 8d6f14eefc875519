/*
 * Minimal request whose action starts as nvNone; answers come from Player's parsed JSON, so
 * getAnswers returns a new empty collection on each call and getUri returns null.
 */
package app.interview.player;

import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.IRequest;

import app.interview.Answers;

public class PlayerRequest implements IRequest {

	private NavigationTypes action;
	
	public PlayerRequest() {
		setAction(NavigationTypes.nvNone);
	}

	@Override
	public Answers getAnswers() {
		
		return new AnswerCollection();
	}

	@Override
	public NavigationTypes getAction() {

		return action;
	}

	@Override
	public String getUri() {
		
		return null;
	}
	
	public void setAction(NavigationTypes action){
		this.action = action;
	}

}
