/*
 * Gives access to the current request context and to the interview.
 */
package OnePoint.Runtime;

import OnePoint.Runtime.Common.IOM.Interview;

public interface IApplication{
	IContext getContext();
	Interview getInterview();
}
