package OnePoint.Runtime;

/**
 * Holds one request and one response, and either can be replaced through its setter.
 */
public interface IContext{

	/**
	 * @return IRequest
	 */
	IRequest getRequest();

	/**
	 * @return IResponse
	 */
	IResponse getResponse();

	/**
	 * @param request
	 */
	void setRequest(IRequest request);

	/**
	 * @param response
	 */
	void setResponse(IResponse response);

}
