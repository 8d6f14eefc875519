package OnePoint.Runtime.Common;

/**
 * Four boolean permissions plus a MediaTypes value, each getter paired with a setter. MediaStyle
 * starts them true and None.
 */
public interface IMediaStyle{

	/**
	 * @return boolean
	 */
	boolean getAccessGallery();

	/**
	 * @return boolean
	 */
	boolean getAccessNew();

	public MediaTypes getType();
	/**
	 * @return boolean
	 */
	boolean getAllowPlayback();

	/**
	 * @return boolean
	 */
	boolean getAllowUpload();

	/**
	 * @param accessGallery
	 */
	void setAccessGallery(boolean accessGallery);

	/**
	 * @param accessNew
	 */
	void setAccessNew(boolean accessNew);

	/**
	 * @param allowPlayback
	 */
	void setAllowPlayback(boolean allowPlayback);

	/**
	 * @param allowUpload
	 */
	void setAllowUpload(boolean allowUpload);

	/**
	 * @param type
	 */
	void setType(MediaTypes type);

}
