/*
 * Reads and writes string values in the app's private shared preferences file, with a dedicated
 * key for the media file format.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

	public static String getMediaFileFormat(Activity activity ) {
		SharedPreferences prefs = activity.getSharedPreferences(
				  "OPGSharedPreference", Context.MODE_PRIVATE);
		// Returns an empty string when nothing was stored.
		return prefs.getString("mediaFileFormat", "");
	}
	public static void  setMediaFileFormat(Activity activity, String mediaFormat ) {
		SharedPreferences prefs = activity.getSharedPreferences(
				  "OPGSharedPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("mediaFileFormat", mediaFormat);
		// apply updates memory at once and writes to disk in the background, so a read right after
		// sees the new value.
		editor.apply();
	}
	
	public static String getPreference(String key, Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences("OPGSharedPreference", Context.MODE_PRIVATE);
		// Any key may be read; missing keys give an empty string.
		return prefs.getString(key, "");
	}
}
