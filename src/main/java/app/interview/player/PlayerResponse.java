/*
 * Collects rendered page chunks in a buffer and writes them to a file at a marker chunk. Chunks
 * starting with either of two decoded tags have one quoted value lower-cased; a decoded marker
 * inserts the TextJoiner text; the end marker flushes the buffer to the file, overwriting it, and
 * resets buffer and streams for the next page.
 */
package app.interview.player;

import OnePoint.Runtime.IResponse;

import app.web.WebApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

import unnamed.XorStringDecoder;

public class PlayerResponse implements IResponse {

	File file;
	FileOutputStream fos;
	OutputStreamWriter writer;
	StringBuffer sb;
	
	
	/**
	 * Creates the file at construction so it exists before the first page is written.
	 */
	public PlayerResponse(String uri) throws IOException {
		file = new File(uri);
		file.createNewFile();
	}
	
	// Lower-cases the quoted value that follows the given tag.
	private String extractLowerCasedValue(String html, String tag) {
		String marker = tag + XorStringDecoder.decode("");
		// If the marker is absent, indexOf gives -1 and startPos becomes marker length minus one,
		// so the read starts at the wrong place.
		int startPos = html.indexOf(marker) + marker.length();
		// The value runs up to the next double quote after startPos; replace changes every
		// occurrence of that text in html, not only the one after the tag.
		String value = html.substring(startPos, html.substring(startPos, html.length()).indexOf('"')+startPos); 
		return html.replace(value, value.toLowerCase());
	}

	@SneakyThrows
	@Override
	public synchronized void write(Object content) {
		if (sb == null)
			sb = new StringBuffer();
		
		String html = content.toString();
		if( html.startsWith(XorStringDecoder.decode("")) )
			html = extractLowerCasedValue(html, XorStringDecoder.decode(""));	
		else if( html.startsWith(XorStringDecoder.decode("")) )
			html = extractLowerCasedValue(html, XorStringDecoder.decode(""));
	
		if(html.equalsIgnoreCase(XorStringDecoder.decode(""))){
			sb.append(TextJoiner.join());
		}
		else if (!html.startsWith(XorStringDecoder.decode(""))){
			sb.append(html);
		}
		// The flush check runs after appending, so the end-marker chunk itself is part of the
		// written page.
		if(html.equalsIgnoreCase(XorStringDecoder.decode(""))){
			if (fos == null) fos = new FileOutputStream(file);
			if (writer == null) writer = new OutputStreamWriter(fos);
	
			writer.write(new String(sb));
			if (WebApplication.isDebugEnabled()) {
				System.out.println(XorStringDecoder.decode("") + sb);
			}
			sb = null;
			writer.close();
			fos.close();
			writer = null;
			fos = null;
		}
	}

}
