/*
 * Pairs an Interview with an IContext so the runtime reaches both through IApplication;
 * Player.updateContext swaps in each new request context through setContext while the same
 * instance stays attached to the engine.
 */
package app.interview.player;

import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.IApplication;
import OnePoint.Runtime.IContext;

public class InterviewApplication implements IApplication   {

	private Interview interview;
	private IContext context;
	
	public InterviewApplication(Interview interview, IContext context){
		setInterview(interview);
		setContext(context);
	}
	
	
	public void setInterview(Interview interview) {
		this.interview = interview;
	}
	
	public void setContext(IContext context){
		this.context = context; 
	}
	
	
	@Override
	public IContext getContext() {
		return this.context;
	}


	@Override
	public Interview getInterview() {
		return this.interview;
	}

	
}
