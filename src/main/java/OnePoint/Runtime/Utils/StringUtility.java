/*
 * Small string helpers that test whether text parses as a given Java number type, and that read a
 * text asset into a string.
 */
package OnePoint.Runtime.Utils;

import app.web.WebApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtility
{

	/**
	 * Always returns the empty string.
	 */
	public static String getMessages()
	{

		return "";
	}

	/**
	 * Any string Double.parseDouble accepts counts, including surrounding whitespace, "NaN",
	 * "Infinity" and a trailing d or f. Null throws NullPointerException instead of returning
	 * false.
	 */
	public static boolean isDouble(String value)
	{
		try
		{
			double d = Double.parseDouble(value);
			if (WebApplication.isDebugEnabled())
				System.out.println("Double Value is  " + d);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	public static boolean isFloat(String value)
	{
		try
		{
			float f = Float.parseFloat(value);
			if (WebApplication.isDebugEnabled())
				System.out.println("Float Value is  " + f);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 * Only values within int range pass, so "2147483648" fails here but passes isLong. A leading
	 * sign is allowed, but whitespace or a decimal point is not.
	 */
	public static boolean isInteger(String value)
	{
		try
		{
			int i = Integer.parseInt(value);
			if (WebApplication.isDebugEnabled())
				System.out.println("Integer Value is  " + i);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	public static boolean isLong(String value)
	{
		try
		{
			long l = Long.parseLong(value);
			if (WebApplication.isDebugEnabled())
				System.out.println("Long Value is  " + l);
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 * Reads standarderror.txt from the app assets until end of stream and decodes
	 * it as UTF-8. Returns null on IOException.
	 */
	public static String loadJSONFromAsset() {
		String json = null;
		try {
			InputStream is = WebApplication.getAppContext().getAssets().open("standarderror.txt");
		    ByteArrayOutputStream out = new ByteArrayOutputStream();
		    byte[] buffer = new byte[4096];
		    int n;
		    // Reads in 4096-byte chunks until read returns -1, then decodes the whole buffer at
		    // once, so multibyte UTF-8 characters that span two chunks stay intact.
		    while ((n = is.read(buffer)) != -1)
		        out.write(buffer, 0, n);
		    is.close();
		    json = new String(out.toByteArray(), "UTF-8");
		} catch (IOException ex) {
		    ex.printStackTrace();
		    return null;
		}
		return json;
	}
}
