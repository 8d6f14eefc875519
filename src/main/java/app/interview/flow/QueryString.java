/*
 * Stores name-value pairs case-insensitively: values sit in a list, and a Hashtable maps each
 * lowercased name to its position there. Pairs come from a query string, from XML attributes plus
 * text, or from data typed as delimited text, JSON or an XML document. Adding to a name that
 * already holds a value appends to that value rather than replacing it. The encoded flag decides
 * whether get decodes stored values and whether toString encodes them.
 */
package app.interview.flow;

import app.iterators.IteratorHelper;

import app.util.StringUtils;

import app.collections.enumerate.DistinctList;
import unnamed.XorStringDecoder;
import app.web.IndexMode;
import app.web.WebApplication;
import app.xml.AttrNode;
import app.xml.DocumentNode;
import app.xml.XmlAttributes;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class QueryString {

    /**
     * Maps each lowercased name, or for addRaw the entry's own position, to the Integer position
     * of its value in values.
     */
    private final Hashtable indexByName = new Hashtable();
    private final DistinctList<String> values = new DistinctList<String>();
    /**
     * True by default: stored values count as URL-encoded, so get decodes them and toString writes
     * them as is; load sets it false, which reverses both.
     */
    private boolean encoded = true;

    public QueryString() {
    }

    public QueryString(final String query)
    throws UnsupportedEncodingException {

        super();
        // Parses name=value pairs joined by '&'.
        parse(query, '&');
    }

    public QueryString(XmlAttributes attr, final String data)
    throws UnsupportedEncodingException {

        super();
        load(attr, data);
    }

    public QueryString(final String data, final int docType)
    throws IOException, ParserConfigurationException, JSONException, SAXException {

        super();

        // 0: delimited text, 1: Json, 2: XML document
        if (docType == 0)
            parse(data, '=');
        else if (docType == 1) {

            // initialize
            clear();

            // read in the content
            JSONObject dynamic = new JSONObject(data);
            // Each top-level JSON key is added with its value's string form, e.g. {"a":1} gives a
            // mapped to "1".
            Iterator keys = dynamic.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                add(key, dynamic.get(key).toString());
            }
        }

        // The root element's attributes become pairs, and load stores its text under a fixed name;
        // a docType other than 0, 1 or 2 leaves the collection empty.
        if (docType == 2) {

            DocumentNode doc = new DocumentNode();
            doc.loadXml(data);
            load(doc.getRootElement().attributes(), doc.getRootElement().text());
        }
    }

    public boolean contains(final String name)
    throws UnsupportedEncodingException {
        // A name holding an empty value counts as absent.
        return !StringUtils.isNullOrEmpty(this.get(name));
    }

    /**
     * Missing or non-numeric values give 0, e.g. "12" gives 12 and "" gives 0.
     */
    public int getInt(final String name) {
        try {
            return Integer.valueOf(this.get(name));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Boolean.valueOf is true only for "true" in any letter case; anything else, including a
     * missing name, gives false.
     */
    public boolean getBoolean(final String name) {
        try {
            return Boolean.valueOf(this.get(name));
        } catch (Exception ignored) {
            return false;
        }
    }

    public QueryString parse(final String value, final char delimiter)
    throws UnsupportedEncodingException {

        parse(value, delimiter, false);
        return this;
    }

    /**
     * Always clears first; with '&' each piece is split on '=', e.g. "a=1&b&c=2=3" gives a mapped
     * to "1", b to "" and c to "" because only exactly two parts keep a value, while any other
     * delimiter stores each piece as both name and value.
     */
    public QueryString parse(final String value, final char delimiter, boolean raw)
    throws UnsupportedEncodingException {

        String data;
        this.clear();
        if (!StringUtils.isNullOrEmpty(value)) {

            // drop everything up to the leading separator
            data = this.trimLeadingQuery(value);

            for (String data_ : StringUtils.split(data, delimiter)) {
                String name = "";
                String val = "";

                if (StringUtils.isNullOrEmpty(data_) && !raw)
                    continue;

                if (delimiter != '&') {
                    if (raw) this.addRaw(data_, data_);
                    else this.add(data_, data_);

                    continue;
                }

                if (!raw) {

                    String[] data__ = StringUtils.split(data_, '=');
                    name = data__[0];
                    val = data__.length == 2 ? data__[1] : "";
                    add(name, val);
                }
            }
        }

        return this;
    }

    public void load(XmlAttributes attr, final String data)
    throws UnsupportedEncodingException {

        this.clear();
        // Values loaded from XML are stored unencoded; the element text goes last under a fixed
        // name.
        this.encoded = false;

        if (attr != null) {
            for (AttrNode attribute_ : attr)
                this.add(attribute_.getName(), attribute_.getValue());
        }

        this.add(XorStringDecoder.decodeXor(""), data);
    }

    /**
     * Keyed by its position rather than its name, so get(name) cannot find it, while toString
     * lists it under that number.
     */
    public QueryString addRaw(final String name, final String value) {

        values.add(value);
        indexByName.put(values.size() - 1, values.size() - 1);
        return this;
    }

    public QueryString add(final String name, final String value)
    throws UnsupportedEncodingException {

        this.put(name, value, false);
        return this;
    }

    /**
     * An empty or missing current value appends a new slot and points the name at it; otherwise
     * codec replaces the value with its encoded form, and without codec the new value is joined to
     * the stored one with a fixed separator, e.g. adding "1" then "2" under one name yields "1",
     * the separator, then "2".
     */
    public QueryString put(final String name, final String value, boolean codec)
    throws UnsupportedEncodingException {

        if (StringUtils.isNullOrEmpty(this.get(name))) {
            values.add(codec ? WebApplication.urlEncode(value) : value);
            indexByName.put(name.toLowerCase(), values.size() - 1);
        } else if (codec)
            set(name, WebApplication.urlEncode(value));
        else
            set(name, new StringBuilder()
            .insert(0, values.get((Integer) indexByName.get(name.toLowerCase()))).
            append(XorStringDecoder.decodeXor("")).
            append(value).
            toString());

        return this;
    }

    /**
     * Overwrites the name's slot in place when known, otherwise appends a new one.
     */
    public void set(final String name, final String value)
    throws UnsupportedEncodingException {

        if (indexByName.containsKey(name.toLowerCase()))
            values.set((Integer) indexByName.get(name.toLowerCase()), value);
        else {
            values.add(value);
            indexByName.put(name.toLowerCase(), values.size() - 1);
        }
    }

    /**
     * When the fixed marker occurs, returns the text from one character past its first occurrence;
     * otherwise the value is unchanged.
     */
    public String trimLeadingQuery(String value) {

        return !StringUtils.isNullOrEmpty(value) && value.contains(XorStringDecoder.decodeXor("")) ? value.substring(value.indexOf(XorStringDecoder.decodeXor("")) + 1) : value;
    }

    /**
     * Lookup ignores letter case; a missing name gives "" rather than null.
     */
    public String get(final String name)
    throws UnsupportedEncodingException {

        if (indexByName.containsKey(name.toLowerCase()))
            return encoded ? WebApplication.urlDecode(values.get((int) indexByName.get(name.toLowerCase()))) : values.get((Integer) indexByName.get(name.toLowerCase()));

        // otherwise return an empty string
        return "";
    }

    /**
     * Leaves the encoded flag as it is.
     */
    public void clear() {

        values.clear();
        indexByName.clear();
    }

    /**
     * Pairs come out in Hashtable iteration order, not insertion order, and empty values are
     * skipped; the first pair gets one fixed prefix and later ones another.
     */
    @Override
    public String toString() {

        try {
            StringBuilder qs = new StringBuilder();

            // loop through the entire list of keys
            IteratorHelper enumerator = IteratorHelper.from(indexByName.entrySet().iterator());
            while (enumerator.moveNext()) {

                // read the name-value pair
                String name = ((Map.Entry) enumerator.getCurrent()).getKey().toString();
                String value = values.get((int) ((Map.Entry) enumerator.getCurrent()).getValue());

                // now encode this name-value pair; a parsed value is stored encoded already
                if (!StringUtils.isNullOrEmpty(value)) {
                    qs.append(XorStringDecoder.decodeXor(qs.length() == 0 ? "" : ""));
                    qs.append(new StringBuilder().insert(0, name).append(XorStringDecoder.decodeXor("")).append(encoded ? value : WebApplication.urlEncode(value)).toString());
                }
            }

            return qs.toString();
        }

        catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
