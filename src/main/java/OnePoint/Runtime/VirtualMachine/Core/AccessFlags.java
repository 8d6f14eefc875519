/*
 * Access flag bit masks; each is a single bit, so flags combine with OR and are tested with AND.
 */
package OnePoint.Runtime.VirtualMachine.Core;

public class AccessFlags {

	public final static short AccAbstract = 1024;

	public final static short AccFinal = 16;

	public final static short AccInterface = 512;

	public final static short AccPublic = 1;

	public final static short AccSuper = 32;
}
