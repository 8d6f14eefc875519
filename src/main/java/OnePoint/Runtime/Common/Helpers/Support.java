/*
 * Static helpers for locale and Android resources. The culture is stored and returned as set, and
 * resources come from a context taken from the web application's fallback context and kept for
 * later calls. The message accessors return empty strings.
 */
package OnePoint.Runtime.Common.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.web.WebApplication;

import java.util.Locale;

public class Support
{
    private static String tag = "OnePoint/Runtime/Common/Helpers/Support";
    private static Context context;
    private static Locale culture;
    private static android.content.res.Resources resources;

    public static Locale getCulture() {
        return Support.culture;
    }

    public static String getMessages() {
    	return "";
    }
    public static Resources getResourceManager()
    {
    	// Context and resources are filled only on first use; later calls return the cached
    	// Resources.
    	if(context == null)
    		context = WebApplication.getFallbackContext();
        
    	if(resources == null)
    		resources = context.getResources();
        
    	return resources;
    }
    public static String getSandpit_Sandpit_Not_Signed_In() {
    	return "";
    }
    @SuppressWarnings("deprecation")
    private static String getLocalizedString(int key, Locale loc){
		// Calling getResourceManager first ensures context is set before it is cast to an
		// Activity, which it must be for the display metrics to be read.
		Configuration origConf = getResourceManager().getConfiguration();
		Configuration conf = origConf;
    	conf.locale = loc;
    	DisplayMetrics metrics = new DisplayMetrics();
    	Activity myActivity = (Activity)context;
    	myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	// Builds a Resources with the requested locale and the display's metrics, then looks up
    	// the string by resource id.
    	Resources localResources = new Resources(context.getAssets(), metrics, conf);
    	String txt = localResources.getString(key);
    	return txt;
    }
    public static void setCulture(Locale culture) {
        Support.culture = culture;
    
}


}
