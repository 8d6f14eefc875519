package OnePoint.Runtime.Common;

import OnePoint.Runtime.Helpers.ScriptReader;

/**
 * Quotas are looked up by String key. State goes out as bytes from serialize and comes back in
 * through a ScriptReader.
 */
public interface IQuotaEngine{

	/**
	 * @param sr
	 */
	void deserialize(ScriptReader sr);


	/**
	 * @param idx
	 * @return IQuota
	 */
	IQuota get___idx(String idx);

	/**
	 * @return byte[]
	 */
	byte[] serialize();

	void save();

}
