/*
 * Holds the request and response the interview runtime reads through IContext; Player builds one
 * in initialize and replaces it on each updateContext.
 */
package app.interview.player;

import OnePoint.Runtime.IContext;
import OnePoint.Runtime.IRequest;
import OnePoint.Runtime.IResponse;

public class PlayerContext implements IContext {
	
	private IRequest request;
	private IResponse response;
	
	public PlayerContext(PlayerRequest request, PlayerResponse response) {
		setRequest(request);
		setResponse(response);
	}
	
	@Override
	public IRequest getRequest() {
		return request;
	}

	@Override
	public IResponse getResponse() {
		return response;
	}

	@Override
	public void setRequest(IRequest request) {
		this.request = request;
	}

	@Override
	public void setResponse(IResponse response) {
		this.response = response;
	}

	
}
