/*
 * Wraps a DOM attribute and serializes it as name="value" text. On output, the value is rewritten
 * to point at an image file on the device. A survey id and a base folder are read from two text
 * files on external storage. When the derived file exists, or its 1.4.2 twin does, that relative
 * path replaces the value before XML escaping. getValue and setValue go straight to the DOM
 * attribute and see none of this rewriting.
 */
package app.xml;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.w3c.dom.Attr;

import app.web.StoragePaths;

public class AttrNode extends XmlNode {

    /**
     * Leaves the wrapped node null, so a subclass must call setNode before any method that reads
     * the attribute.
     */
    protected AttrNode() {
    }

    public AttrNode(Attr node) {
        setNode(node);
    }

    private Attr getAttr() {
        return (Attr)getNode();
    }

    @Override
    protected void appendXml(StringBuffer sb) {
                // Works on a local copy, so none of the rewriting below changes the DOM attribute
                // itself.
                String value = getAttr().getValue();
        if (value.contains("1.4.2")) {
            // This version rewrite applies even when the device data files are absent.
            value = value.replaceAll("1.4.2","1.4.5");

        }

        // The file text ends each line with a newline, so removing newlines joins the lines. An
        // unreadable file yields an empty string.
        String username = readSurveyIdData().replace("\n","");

           // For example, survey id s1 and value Img.PNG give s1/img.png.
           String image = username + "/" + value.toLowerCase();

        // Point the value at the survey's local image when that file exists, else try the 1.4.2 folder
        String imagePath = readImagePathData().replace("\n","");
        String imageFile = imagePath+ File.separator + image;
        // Without the two device data files the value stays as written
        boolean local = !username.isEmpty() && !imagePath.isEmpty();
        // Only an existing file together with a non-empty value swaps in the relative path. The
        // absolute imageFile is never written out.
        if (local && new File(imageFile).exists() && (!value.equals("")))
        {

            value = image;

        } else if (local) {
            // Retries with 1.4.5 turned back into 1.4.2. For example, s1/app-1.4.5/a.png is
            // retried as s1/app-1.4.2/a.png.
            if (image.contains("1.4.5")) {
                image = image.replaceAll("1.4.5", "1.4.2");
                String olderImageFile = imagePath + File.separator + image;

                if (new File(olderImageFile).exists() && (!value.equals(""))) {
                    value = image;

                }
            }

        }
           // The attribute name is written as is, and only the value is escaped.
           sb.append(getAttr().getName());
                sb.append("=\"");

                // Escapes the five markup characters to entities. Tab, newline and carriage return
                // become numeric references, so a parser keeps them instead of normalizing them to
                // spaces. For example, a"b becomes a&quot;b.
                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);

                    switch(ch) {
                        case '<':
                            sb.append("&lt;");
                            break;

                        case '>':
                            sb.append("&gt;");
                            break;

                        case '&':
                            sb.append("&amp;");
                            break;

                        case '"':
                            sb.append("&quot;");
                            break;

                        case '\'':
                            sb.append("&apos;");
                            break;

                        case '\t':
                            sb.append("&#x9;");
                            break;

                        case '\n':
                            sb.append("&#xA;");
                            break;

                        case '\r':
                            sb.append("&#xD;");
                            break;

                        default:
                            sb.append(ch);
                    }
                }

                sb.append("\"");
     }

    public void setValue(String value) {
        getAttr().setValue(value);
    }

    public String getValue() {
        // Returns the stored DOM value, not the rewritten form that appendXml writes.
        return getAttr().getValue();
    }

    public String getText() { return getValue(); }

    /**
     * Reads a fixed text file under the app folder on external storage and appends a newline after
     * every line. Any failure, such as a missing file, yields an empty string.
     */
    public String readImagePathData() {

        File file = null;
        StringBuilder text = new StringBuilder();
        try {
            String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    StoragePaths.appFolder + File.separator +
                    "OPGData" + File.separator + "opgImgPathData.txt");
                file = new File(path);


            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            reader.close();
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }


    /**
     * Same scheme as readImagePathData, but for the survey id file. An empty result turns off the
     * image rewrite in appendXml.
     */
    public String readSurveyIdData() {

        File file = null;
        StringBuilder text = new StringBuilder();
        try {
            String path = (Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
                    StoragePaths.appFolder + File.separator +
                    "OPGData" + File.separator + "opgsurveyIdData.txt");
            file = new File(path);

            FileInputStream fis = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            reader.close();
        } catch (Exception e) {
            return "";
        }
        return text.toString();
    }
}
