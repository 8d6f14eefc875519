/*
 * Copies Android assets into the app's cache directory and reads assets fully into byte arrays.
 * loadLongFromAssetsStrings builds on getAssetsFile, so each read also rewrites the cached copy.
 */
package OnePoint.Runtime.Utils;

import android.content.Context;

import app.web.WebApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.log4j.Logger;

@SuppressWarnings({ "unused", "resource", "finally" })
public class FileUtility

{
	static Logger log = Logger.getLogger(FileUtility.class.getName());

	// The copy keeps the asset's name under getCacheDir and overwrites any earlier copy. Errors
	// while copying are printed and the file is returned anyway, but a failing open throws
	// IOException.
	public static File getAssetsFile(String assetsName, Context context) throws IOException {

		InputStream is = context.getAssets().open(assetsName);
		File outfile = new File(context.getCacheDir() + File.separator + assetsName);
		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(outfile);

			byte[] buf = new byte[2048];
			int len;
			// read returns -1 only at end of stream, so a zero-length read writes nothing and the
			// loop goes on.
			while ((len = is.read(buf)) > -1) {
				stream.write(buf, 0, len);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The nested finally closes the asset stream even if closing the output stream throws.
			try {
				if (stream != null) {
					stream.close();
				}
			} finally {
				is.close();
			}
		}

		return outfile;
	}

	// Copies the asset into the cache with getAssetsFile, then reads that copy fully into memory.
	// Read errors are logged, and the bytes gathered up to that point are returned.
	public static byte[] loadLongFromAssetsStrings(String fileName,Context context)
	{
		File file = null;
		try {
			file = getAssetsFile(fileName, context);
		} catch (IOException e1) {
			e1.printStackTrace();
			// An empty array stands for a failed copy or open, so callers cannot tell it apart
			// from an empty asset.
			return new byte[0];
		}
			
		
		 FileInputStream fin = null; 
        try {  
			fin = new FileInputStream(file);  
        } catch (FileNotFoundException e) {
			e.printStackTrace();
			return new byte[0];
		} 
		

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        try {
            int len = 0;
            while ((len = fin.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

        } catch (IOException e) {
            log.error(e.getMessage());
        } finally {
            try {
                fin.close();
            } catch (IOException e) {
                log.error(e.getMessage());
            }
        }
        
        if (WebApplication.isDebugEnabled())
		    log.info("Loaded Long String file succesfully");
        return byteArrayOutputStream.toByteArray();
	}
}
