/*
 * Sink for response output; write accepts any object as its data.
 */
package OnePoint.Runtime;

public interface IResponse {
	void write(Object data);
}
