/*
 * Builds a media question style from a JSON object. The constructor first sets all four access and
 * playback flags to true and the type to None, then overrides each one only when its key is
 * present in the object. The media type text is matched case-insensitively against video, audio
 * and picture, and any other text leaves the type as None. Filename is stored as the text of its
 * value and stays null when the key is absent.
 */
package OnePoint.Runtime.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaStyle implements IMediaStyle{
	private String filename;
	private boolean accessNew;
	private boolean accessGallery;
	private boolean allowUpload;
	private boolean allowPlayback;
	private MediaTypes type;

	public MediaStyle(JSONObject o) throws JSONException
	{
		type = MediaTypes.None;
		setAccessGallery(true);
		setAccessNew(true);
		setAllowPlayback(true);
		setAllowUpload(true);
		setType(MediaTypes.None);
		// opt returns null for a missing key, so getBoolean here throws only when the value is
		// present but is not a boolean, such as "maybe".
		if(o.opt("Accessgallery")!=null)
			setAccessGallery(o.getBoolean("Accessgallery"));
		if(o.opt("Accessnew")!=null)
			setAccessNew(o.getBoolean("Accessnew"));
		if(o.opt("Allowplayback")!=null)
			setAllowPlayback(o.getBoolean("Allowplayback"));
		if(o.opt("Allowupload")!=null)
			setAllowUpload(o.getBoolean("Allowupload"));
		if(o.opt("Mediatype")!=null)
		{
			// For example, "Video" is lowered to video and selects MediaTypes.Video.
			String s=o.get("Mediatype").toString().toLowerCase();
			if(s.equals("video"))
				setType(MediaTypes.Video);
			else if(s.equals("audio"))
				setType(MediaTypes.Audio);
			else if(s.equals("picture"))
				setType(MediaTypes.Picture);
		}
			
		if(o.opt("Filename")!=null)
			setFilename(o.opt("Filename").toString());
	}
	/**
	 * @return boolean
	 */
	@Override
	public boolean getAccessGallery() {
		return accessGallery;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean getAccessNew() {
		return accessNew;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean getAllowPlayback() {
		return allowPlayback;
	}

	/**
	 * @return boolean
	 */
	@Override
	public boolean getAllowUpload() {
		return allowUpload;
	}
	
	/**
	 * @return filename
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * @return MediaTypes
	 */
	@Override
	public MediaTypes getType() {
		return type;
	}

	/**
	 * @param accessGallery
	 */
	@Override
	public void setAccessGallery(boolean accessGallery) {
		this.accessGallery=accessGallery;
	}

	/**
	 * @param accessNew
	 */
	@Override
	public void setAccessNew(boolean accessNew) {
		this.accessNew=accessNew;
	}

	/**
	 * @param allowPlayback
	 */
	@Override
	public void setAllowPlayback(boolean allowPlayback) {
		this.allowPlayback=allowPlayback;
	}

	/**
	 * @param allowUpload
	 */
	@Override
	public void setAllowUpload(boolean allowUpload) {
		this.allowUpload=allowUpload;
	}
	/**
	 * @param filename
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	/**
	 * @param type
	 */
	@Override
	public void setType(MediaTypes type) {
		this.type=type;
	}

}
