/*
 * Escapes and unescapes text for HTML, and for URL query strings in UTF-8. HtmlEncode replaces the
 * five characters that carry meaning in markup. HtmlDecode reverses those and more through entity,
 * and copies anything it cannot read unchanged.
 */
package OnePoint.Runtime.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * HTML and URL encoding of texts written into pages and query strings (UTF-8).
 */
public class HttpUtilSupport
{
    public static String HtmlEncode(String s)
    {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String HtmlDecode(String s)
    {
        // Text without & can hold no reference, so it is returned as is.
        if (s == null || s.indexOf('&') < 0)
            return s;
        StringBuilder sb = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            // A reference needs a ; after the & with at least one character in between. '&;', or
            // an & with no later ;, is copied literally; 'a&lt;b' gives a<b.
            int end = c == '&' ? s.indexOf(';', i) : -1;
            String ch = end > i + 1 ? entity(s.substring(i + 1, end)) : null;
            if (ch == null)
            {
                sb.append(c);
                i++;
            }
            else
            {
                sb.append(ch);
                i = end + 1;
            }
        }
        return sb.toString();
    }

    private static String entity(String name)
    {
        switch (name)
        {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return "\u00a0";
        }
        try
        {
            // '&#x41;' and '&#65;' both give code point 65. A bad number (NumberFormatException)
            // or an invalid code point from Character.toChars is an IllegalArgumentException, so
            // the reference is left unchanged.
            if (name.startsWith("#x") || name.startsWith("#X"))
                return new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            if (name.startsWith("#"))
                return new String(Character.toChars(Integer.parseInt(name.substring(1))));
        }
        catch (IllegalArgumentException e)
        {
            // not a character reference: left as it stands
        }
        return null;
    }

    public static String UrlEncode(String s)
    {
        if (s == null)
            return null;
        try
        {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Java guarantees UTF-8 support, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String UrlDecode(String s) throws UnsupportedEncodingException
    {
        return s == null ? null : URLDecoder.decode(s, "UTF-8");
    }
}
