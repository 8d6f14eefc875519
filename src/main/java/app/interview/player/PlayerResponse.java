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
	OutputStreamWriter out1;
	StringBuffer sb;
	
	
	public PlayerResponse(String uri) throws IOException {
		file = new File(uri);
		file.createNewFile();
	}
	
	// Lower-cases the quoted value that follows the given tag.
	private String extractLowerCasedValue(String html, String tag) {
		String marker = tag + XorStringDecoder.decode("");
		int startPos = html.indexOf(marker) + marker.length();
		String campoParteTal_original = html.substring(startPos, html.substring(startPos, html.length()).indexOf('"')+startPos); 
		return html.replace(campoParteTal_original, campoParteTal_original.toLowerCase());
	}

	@SneakyThrows
	@Override
	public synchronized void write(Object content) {
		if (sb == null)
			sb = new StringBuffer();
		
		String html2 = content.toString();
		if( html2.startsWith(XorStringDecoder.decode("")) )
			html2 = extractLowerCasedValue(html2, XorStringDecoder.decode(""));	
		else if( html2.startsWith(XorStringDecoder.decode("")) )
			html2 = extractLowerCasedValue(html2, XorStringDecoder.decode(""));
	
		if(html2.equalsIgnoreCase(XorStringDecoder.decode(""))){
			sb.append(TextJoiner.join());
		}
		else if (!html2.startsWith(XorStringDecoder.decode(""))){
			sb.append(html2);
		}
		if(html2.equalsIgnoreCase(XorStringDecoder.decode(""))){
			if (fos == null) fos = new FileOutputStream(file);
			if (out1 == null) out1 = new OutputStreamWriter(fos);
	
			out1.write(new String(sb));
			if (WebApplication.isDebugEnabled()) {
				System.out.println(XorStringDecoder.decode("") + sb);
			}
			sb = null;
			out1.close();
			fos.close();
			out1 = null;
			fos = null;
		}
	}

}
