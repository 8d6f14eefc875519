package OnePoint.Runtime.Common;

import OnePoint.Runtime.Helpers.ScriptReader;

/**
 * Same lookup and serialization as IQuotaEngine, and it also lets callers add a quota or set one
 * under a String key.
 */
public interface IQuotas {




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



	void add(String name, IQuota quota);

	/**
	 * @param idx
	 * @param value
	 */
	void set___idx(String idx, IQuota value);

	void save();
}
