package OnePoint.Runtime.Common;

/**
 * Complete and target counts are int values, and serialize returns the state as a byte array.
 */
public interface IQuota {

	void decrement();

	/**
	 * @return int
	 */
	int getComplete();

	/**
	 * @return String
	 */
	String getName();

	/**
	 * @return int
	 */
	int getTarget();

	void increment();

	/**
	 * @return boolean
	 */
	boolean isFull();

	/**
	 * @return int
	 */
	int pending();

	/**
	 * @return byte[]
	 */
	byte[] serialize();

}
