/*
 * Holds per-question state: the off-path response and coded response as Objects, an on-path flag,
 * and long counters for on-path answers, errors, asks and answers, all of them settable.
 */
package OnePoint.Runtime.Common.IOM;

/** * Properties of the question object. 
 * 
 *         
 */
public interface IQuestionInfo {

	Object getOffPathResponse();

	void setOffPathResponse(Object value);

	Object getOffPathCodedResponse();

	void setOffPathCodedResponse(Object value);

	boolean getIsOnPath();

	void setIsOnPath(boolean value);

	long getOnPathAnswerCount();

	void setOnPathAnswerCount(long value);

	long getErrorCount();

	void setErrorCount(long value);

	long getAskCount();

	void setAskCount(long value);

	long getAnswerCount();

	void setAnswerCount(long value);

}
