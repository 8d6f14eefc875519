package OnePoint.Runtime;

import OnePoint.Runtime.Common.NavigationTypes;

import app.interview.Answers;

/**
 * The value from getAction can be produced from an int with NavigationTypes.fromInteger, which
 * covers 0 to 6.
 */
public interface IRequest{

	/**
	 * @return Answers
	 */
	Answers getAnswers();

	/**
	 * @return String
	 */
	String getUri();

	/**
	 * @return NavigationTypes
	 */
	NavigationTypes getAction();

}
