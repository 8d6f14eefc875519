/*
 * Attribute named "InnerClasses" that holds an array of inner class records. It declares its own
 * access flag bits, which add private, protected and static to those in AccessFlags.
 */
package OnePoint.Runtime.VirtualMachine;

import OnePoint.Runtime.VirtualMachine.Core.Attribute;

public final class InnerClassesAttribute extends Attribute {

	public InnerClassesAttribute() {
		super("InnerClasses"); //$NON-NLS-1$
	}

	public static final short AccAbstract = 1024;

	public static final short AccFinal = 16;

	public static final short AccInterface = 512;

	public static final short AccPrivate = 2;

	public static final short AccProtected = 4;

	public static final short AccPublic = 1;

	public static final short AccStatic = 8;

	/**
	 * Stays null until a caller assigns the array.
	 */
	public InnerClass[] innerClasses = null;
}
