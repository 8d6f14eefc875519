/*
 * Keeps process-wide static state for the app and offers static text helpers built on
 * HttpUtilSupport. onCreate stores the application context in two static fields that code reads
 * through the getters, and setAppContext can later change only the first of them. encodeHtml
 * passes its input through pre-encoding replacements, then HttpUtilSupport.HtmlEncode, then a
 * table of replacements that initReplacements rebuilds in the shared replacements map on every
 * call, then one last replacement. The other helpers hand URL and HTML work straight to
 * HttpUtilSupport or just read and write static fields, such as a debug flag that gates console
 * output and a current tag string.
 */
package app.web;

import OnePoint.Runtime.Utils.HttpUtilSupport;

import android.app.Application;
import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import static unnamed.XorStringDecoder.decodeXor;
import app.util.CollectionUtils;

/**
 * The Web Application Class
 */
public class WebApplication extends Application {

	/**
	 * The application context
	 */
	private static Context appContext = null;

	/**
	 * The fallback application context
	 */
	private static Context fallbackContext = null;

	/**
	 * The HTML encoding replacement table
	 */
	private static HashMap<String, String> replacements = new HashMap<String, String>();

	/**
	 * The get the fallback application context
	 * @return The fallback application context
	 */
	public static Context getFallbackContext() {
		// Set only in onCreate and never touched by setAppContext, so it keeps the application
		// context even after appContext has been swapped; it is null before onCreate runs.
		return fallbackContext;
	}

	/**
	 * The debug enabled flag
	 */
	private static boolean debugEnabled = true;

	/**
	 * Sets the application and fallback contexts that the engine reads
	 */
	@Override
	public void onCreate() {
		// The superclass call comes first, as Android requires for Application.onCreate; the
		// framework runs this once per process before activities, services or receivers are
		// created, so both contexts are set before those components can ask for them.
		super.onCreate();
		// The application context lives as long as the process, so holding it in a static field
		// does not keep any Activity alive.
		appContext = getApplicationContext();
		// Both fields start as the same object; because only appContext can be replaced later,
		// getFallbackContext still returns the application context after a swap.
		fallbackContext = appContext;
	}

	/**
	 * The get the application context
	 * @return The application context
	 */
	public static Context getAppContext() {
		// Returns null until onCreate runs, and afterwards whatever setAppContext last stored,
		// which may itself be null.
		return appContext;
	}

	/**
	 * The set the application context
	 * @param context The application context
	 */
	public static void setAppContext(Context context) {
		// Overwrites the value from onCreate for every later getAppContext caller in the process;
		// fallbackContext is left as it was.
		appContext = context;
	}

	/**
	 * The encode HTML
	 * @param strInput The input
	 * @return The encoded HTML
	 */
	public static String encodeHtml(String strInput) {
		// debugEnabled starts true, so unless setDebugEnabled(false) has been called, each call
		// prints the raw input to standard output before anything changes it.
		if (isDebugEnabled()) {
			System.out.println(decodeXor("") + strInput);
		}
		// One string serves as the substitute in all four pre-encoding replacements below.
		String replacement = decodeXor("");
		// The result of this call is not used
		HttpUtilSupport.HtmlEncode(strInput);

		// These replacements act on the raw input before HtmlEncode sees it, so the substitute
		// text is itself encoded on the next line; String.replace swaps every literal occurrence
		// rather than regex matches and returns the text unchanged when the target is absent. If
		// strInput is null, this line throws NullPointerException unless the HtmlEncode call above
		// has already thrown.
		strInput = strInput.replace(decodeXor(""), replacement).replace(decodeXor(""), replacement)
				.replace(decodeXor(""), replacement).replace(decodeXor(""), replacement);
		// Only this HtmlEncode result feeds the rest of the method, so its output is what the
		// table keys must match.
		String encoded = HttpUtilSupport.HtmlEncode(strInput);
        // The table runs on the encoded text, so its keys are compared with encoder output rather
        // than with the caller's raw input.
        encoded = applyReplacements(encoded);
        // This last replacement runs after the table, so it also rewrites any text the table
        // inserted.
        encoded = encoded.replace(decodeXor(""), decodeXor(""));
		return encoded;
	}

	/**
	 * Applies each table entry to the whole text in turn, so later entries see the output of
	 * earlier ones; keys come in HashMap iteration order, which the Java library leaves
	 * unspecified, so when one value contains another key the result can depend on that order.
	 */
	private static String applyReplacements(String text) {
		// Rebuilding first means the table is filled even if no one called initReplacements
		// beforehand, at the cost of clearing and refilling the map on every encodeHtml call.
		initReplacements();
		// Each value is fetched by its own key, so every key in the map is applied once per call.
		for (String key : CollectionUtils.toList(replacements.keySet())) {
			text = text.replace(key, replacements.get(key));
		}
		return text;
	}

	/**
	 * Public, so other code can also rebuild the table; the map is static and shared, so every
	 * encodeHtml caller works with the entries this method last put there. HashMap does no
	 * synchronization of its own, so calls on several threads at once all clear and refill the
	 * same map.
	 */
	public static void initReplacements() {
		
		// Clearing first limits the table to exactly the entries below and drops anything that an
		// earlier call or other code added.
		replacements.clear();
		
		// A put with a key that is already present overwrites the earlier value, so with repeated
		// keys the later line wins; the 279 puts here leave at most 279 entries.
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
		replacements.put(decodeXor(""), decodeXor(""));
	}

	/**
	 * The decode URL
	 * @param strInput The input
	 * @return The decoded URL
	 * @throws UnsupportedEncodingException The unsupported encoding exception
	 */
	public static String urlDecode(String strInput)
			throws UnsupportedEncodingException {
		// The throws clause lets a checked UnsupportedEncodingException from
		// HttpUtilSupport.UrlDecode pass straight to the caller; nothing here catches, wraps or
		// logs it.
		return HttpUtilSupport.UrlDecode(strInput);
	}

	/**
	 * The get the count of a character in a string
	 * @param strInput the input string
	 * @param character the character
	 * @return The count
	 */
	public static int countChar(String strInput, char character) {
		// Counts exact char matches with ==, so letters of different case do not match and a
		// surrogate pair counts as two separate chars; for example countChar("a,b,c", ',') returns
		// 2.
		int iCount = 0;
		// A null input is treated like an empty one and yields 0 instead of throwing.
		if (strInput != null) {
			for (int i = 0; i < strInput.length(); i++) {
				if (strInput.charAt(i) == character) {
					iCount++;
				}
			}
		}
		// The result is never negative and at most strInput.length().
		return iCount;
	}

	/**
	 * The get the is debug enabled flag
	 * @return The debug enabled flag
	 */
	public static boolean isDebugEnabled() {
		// encodeHtml reads this on each call to decide whether to print its input.
		return debugEnabled;
	}

	/**
	 * The set the debug enabled flag
	 * @param blnIsDebugEnabled The debug enabled flag
	 */
	public static void setDebugEnabled(boolean blnIsDebugEnabled) {
		// Affects only later calls, and the flag is a single static value shared by the whole
		// process.
		debugEnabled = blnIsDebugEnabled;
	}

	/**
	 * The current tag
	 */
	private static String currentTag;

	/**
	 * The get the current tag
	 * @return The current tag
	 */
	public static String getCurrentTag() {
		// Null until setCurrentTag stores a value; in this file the value is only stored and
		// returned.
		return currentTag;
	}

	/**
	 * The HTML decode the input
	 * @param strInput The input
	 * @return The decoded HTML
	 */
	public static String htmlDecode(String strInput) {
		// Applies none of the extra replacements that encodeHtml makes, only what
		// HttpUtilSupport.HtmlDecode does, and prints nothing even when debugging is enabled.
		return HttpUtilSupport.HtmlDecode(strInput);
	}

	/**
	 * The URL encode the input
	 * @param strInput The input
	 * @return The encoded URL
	 */
	public static String urlEncode(String strInput) {
		// Unlike urlDecode, this declares no checked exception; the result is whatever
		// HttpUtilSupport.UrlEncode returns for the input.
		return HttpUtilSupport.UrlEncode(strInput);
	}

	/**
	 * The set the current tag
	 * @param strCurrentTag The current tag
	 */
	public static void setCurrentTag(String strCurrentTag) {
		// Replaces the value for every later getCurrentTag caller in the process; null is accepted
		// and stored as given.
		currentTag = strCurrentTag;
	}

}
