/*
 * Static storage helpers: date formatting and parsing with one shared pattern, a
 * file-system-friendly folder name built from the app's label, and saving or loading a panel id in
 * a text file under that folder on external storage.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.lanmenex.sdk.OPGSDKConstant;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtils {
	/**
	 * Shared by formatDate and parseDate, so both use the same pattern and UK locale;
	 * SimpleDateFormat keeps parse state, so concurrent calls can clash.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.UK);

	static {
		new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}

	static public String formatDate(Date date) {
		return dateFormat.format(date);
	}

	/**
	 * An unparsable string prints a stack trace and returns null; a null argument throws
	 * NullPointerException at the replace.
	 */
	static public Date parseDate(String dateStr) {
		Date returnValue = null;
		dateStr = dateStr.replace("", " ");
		try {
			returnValue = dateFormat.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Uses the label resource when one is set, otherwise the non-localized label. replaceAll
	 * treats each argument as a regular expression, so each constant is matched as a pattern, not
	 * as literal text. Example: a label with spaces and dashes loses both, so the folder name is
	 * the remaining characters run together.
	 */
	public static String getAppFolderName(Context ctx) {
	
		ApplicationInfo applicationInfo = ctx.getApplicationInfo();
		int stringId = applicationInfo.labelRes;
		String appName = stringId == 0 ? applicationInfo.nonLocalizedLabel
				.toString() : ctx.getString(stringId);
		appName = appName.replaceAll("\n", "");
		appName = appName.replaceAll("\r", "");
		appName = appName.replaceAll(OPGSDKConstant.OPEN_BRACE1_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.CLOSE_BRACE1_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.OPEN_BRACE2_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.CLOSE_BRACE2_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.OPEN_BRACE3_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.CLOSE_BRACE3_KEY, "");
		appName = appName.replaceAll(" ", "");;
		appName = appName.replaceAll("/", "");
		appName = appName.replaceAll(OPGSDKConstant.BACKSLASH_KEY, "");
		// ", ".trim() is ",", so this removes commas.
		appName = appName.replaceAll(", ".trim(), "");
		appName = appName.replaceAll(":", "");
		appName = appName.replaceAll("-", "");
		appName = appName.replaceAll(";", "");
		appName = appName.replaceAll("'", "");
		appName = appName.replaceAll(OPGSDKConstant.AMP_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.CAP_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.QUE_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.PIPE_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.PLUS_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.ASTERIC_KEY, "");
		appName = appName.replaceAll(OPGSDKConstant.DOT_KEY_KEY, "");

		return appName;
	}
	
	/**
	 * Overwrites the file with the decimal text of panelId. mkdir creates only the last directory
	 * level, so the app folder above it must already exist or the write fails. Every exception is
	 * swallowed, so callers get no sign of failure.
	 */
	public static void savePanelId(Context ctx,long panelId) {
		try {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + java.io.File.separator
					+ getAppFolderName(ctx) + File.separator + "");
			if (!dir.exists())
				dir.mkdir();

			File settingFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + java.io.File.separator
					+ getAppFolderName(ctx) + File.separator + "" + File.separator + "opgPanelListIdData.txt");
			settingFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(settingFile);
			OutputStreamWriter out = new OutputStreamWriter(fos);
			out.append(""+panelId);
			out.close();
			fos.close();
		} catch (Exception ee) {
		}

	}
	
	/**
	 * Returns null on any failure, including a missing file, and an empty string for an empty
	 * file.
	 */
	public static String loadPanelId(Context ctx) {

		try {
			File settingFile = new File(
					Environment.getExternalStorageDirectory().getAbsolutePath()
							+ java.io.File.separator
							+ getAppFolderName(ctx) + File.separator + "" + File.separator + "opgPanelListIdData.txt");
			
			FileInputStream fis = new FileInputStream(settingFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(fis));

			String line = "";
			String panelId = "";
			// Lines are joined with no separator, so a file holding "12" and "34" on two lines
			// gives "1234".
			while ((line = in.readLine()) != null) {
				if (line != null)
					panelId += line;
			}
			in.close();
			
			return	panelId;
			
		
		} catch (Exception ee) {
			return null;
		}
	}
}
