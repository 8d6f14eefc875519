/*
 * Renders one item of the page's renderer as HTML. The item's markup is HTML-decoded. Its markers
 * are then rewritten using the text of a file on external storage. The result is written before
 * the base form node renders its own output. The file is read once per expandMarkers call, and
 * that one text is shared by every marker rewritten in the call.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import android.os.Environment;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;
import app.web.StoragePaths;
import app.web.WebApplication;

import unnamed.XorStringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FileBackedPage extends FormNode {

	/**
	 * Position of the renderer item whose markup this page writes; it is passed unchanged to
	 * getItemHtml.
	 */
	private final int itemIndex;

	public FileBackedPage(PageNode page, QueryString query, int itemIndex) {
		super(page, query);
		this.itemIndex = itemIndex;
	}

	@Override
	public void render(IResponse response) {
		// The page's own markup is written first, and the base class writes its output after it.
		response.write(expandMarkers(WebApplication.htmlDecode(getPage().getRenderer().getItemHtml(itemIndex))));
		super.render(response);
	}

	public String expandMarkers(String page) {
		String fileContents = readLocalFile();

		// A single replaceAll runs before the scan; its first argument is a regular expression,
		// not plain text.
		page = page.replaceAll(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));

		int i = 0;
		while (i < page.length()) {
			String strFile, contents;
			// The search resumes from i; when no marker is left, i is set to the length so the
			// loop ends.
			i = page.indexOf(XorStringDecoder.decodeXor(""), i);
			if (i == -1) {
				i = page.length();
			} else {
				// marker body starts 5 characters after the marker start
				int contentStart = i + 5;

				int end = page.indexOf(XorStringDecoder.decodeXor(""), contentStart);

				// strFile is the whole marker from its start up to, but not including, the closing
				// text; contents is the same span minus its first five characters.
				strFile = page.substring(i, end);
				contents = page.substring(contentStart, end);

				String newContents;

				// Bodies lacking the given text get the file contents prepended, while others get
				// only a fixed prefix; either way the body is lowercased.
				if (!contents.contains(XorStringDecoder.decodeXor(""))) {
					newContents = XorStringDecoder.decodeXor("") + fileContents + "" + contents.toLowerCase();
				} else {
					newContents = XorStringDecoder.decodeXor("") + contents.toLowerCase();
				}

				// String.replace swaps every copy of this marker in the page, so repeated
				// identical markers are all rewritten at once.
				page = page.replace(strFile, newContents);
			}
		}

		return page;
	}

	public String readLocalFile() {
		String result = "";
		try {
			// The path is the external storage root, then StoragePaths.rootDir, then two fixed
			// segments.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
					+ StoragePaths.rootDir + File.separator + XorStringDecoder.decodeXor("") + File.separator
					+ XorStringDecoder.decodeXor("");

			File file = new File(filePath);
			FileInputStream is = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;
			String mResponse = "";
			while ((line = reader.readLine()) != null) {
				// A fixed separator is appended after each line, including the last one.
				mResponse = mResponse + line + XorStringDecoder.decodeXor("");
			}
			reader.close();
			result = mResponse;

		} catch (Exception e) {
			// missing or unreadable file: an empty text is returned
		}

		return result;
	}

}
