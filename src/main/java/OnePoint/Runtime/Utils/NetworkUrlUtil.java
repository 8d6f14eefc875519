/*
 * Maps file extensions to MIME types through one static table filled when the class loads.
 */
package OnePoint.Runtime.Utils;

import java.util.HashMap;
import java.util.Map;

public class NetworkUrlUtil{
	static Map<String, String> mimeTypes = new HashMap<String, String>();

	static{
		mimeTypes.put("css", "text/css");
		mimeTypes.put("js", "application/x-javascript");
		mimeTypes.put("mp2", "video/mpeg" );
		mimeTypes.put("mp2v", "video/mpeg" );
		mimeTypes.put("mp3", "audio/mpeg" );
		mimeTypes.put("mp4", "video/mp4" );
		mimeTypes.put("mp4v", "video/mp4" );
		mimeTypes.put("mpa", "video/mpeg" );
		mimeTypes.put("mpe", "video/mpeg" );
		mimeTypes.put("mpeg", "video/mpeg" );
		mimeTypes.put("mpg", "video/mpeg" );
		mimeTypes.put("mpv2", "video/mpeg" );
		mimeTypes.put("png", "image/png");
		mimeTypes.put("jpe", "image/jpeg");
		mimeTypes.put("jpeg", "image/jpeg");
		mimeTypes.put("jpg", "image/jpeg");
		mimeTypes.put("htm", "text/html");
		mimeTypes.put("html", "text/html");
	}

	/**
	 * Keys are lowercase extensions without a dot and must match exactly, so "PNG", ".png" or any
	 * unlisted extension returns null.
	 */
	public static String getMimeType(String type){
		return mimeTypes.get(type);
	}
}
