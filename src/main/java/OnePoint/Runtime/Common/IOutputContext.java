/*
 * Single-method interface whose Render method receives a string of output data.
 */
package OnePoint.Runtime.Common;

public interface IOutputContext {
	public void Render(String data);
}
