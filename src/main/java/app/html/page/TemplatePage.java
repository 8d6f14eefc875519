/*
 * Builds a template-wrapped block of markup once, in the constructor, and writes it on render. The
 * template name from the query is matched against files in a directory. Both that directory and a
 * name prefix are read from text files on external storage; if the prefixed file is absent, the
 * code falls back to the bare name. Placeholder tags in the node's inner XML are replaced with
 * values from the page's model or its first question. The result is wrapped with optional
 * query-driven parts, and an enabled flag is also taken from a query parameter.
 */
package app.html.page;

import OnePoint.Runtime.IResponse;

import app.util.StringUtils;

import android.os.Environment;

import app.interview.flow.FormNode;
import app.interview.flow.PageNode;
import app.interview.flow.QueryString;
import app.model.ModelItem;
import app.web.IndexMode;
import app.web.StoragePaths;
import app.xml.XmlNode;

import unnamed.XorStringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class TemplatePage extends FormNode {

	/**
	 * Set once by the constructor from a query parameter; render does not read it.
	 */
	private boolean enabled;
	private String content;

	@SuppressWarnings("static-access")
	public TemplatePage(PageNode page, QueryString query, XmlNode node)
			throws IOException, ParserConfigurationException, JSONException, SAXException {
		super(page, query);

		// If the lookup gives null, toLowerCase throws and the page is not built.
		String template = query.get(XorStringDecoder.decodeXor("")).toLowerCase();
		if(template.contains(XorStringDecoder.decodeXor(""))) {
			// replaceAll treats its first argument as a regular expression, here and in every
			// other replaceAll call of this class.
			template=template.replaceAll(XorStringDecoder.decodeXor(""),XorStringDecoder.decodeXor(""));
		}
		String templateFile;
		// The candidate name is the config file's text, with a fixed piece stripped, followed by
		// the template name.
		templateFile = new StringBuilder().insert(0,readConfigFile().replace(XorStringDecoder.decodeXor(""),""))
				.append("").append(template).toString();	
		// The lowercased candidate is looked up under the directory named by the template file's
		// text; a missing file or an empty template name leads to the fallbacks below. Each reader
		// call re-reads its file, so the template file may be read twice.
		if (!new File(new StringBuilder().insert(0,readTemplateFile().replace(XorStringDecoder.decodeXor(""),"")).append(File.separator).append(templateFile.toLowerCase()).toString()).exists()||template.equals("")) {
			if(templateFile.contains(XorStringDecoder.decodeXor(""))) {
				// The second check uses the rewritten name without lowercasing it; if that fails
				// too, the bare template name is used.
				templateFile=templateFile.replaceAll(XorStringDecoder.decodeXor(""),XorStringDecoder.decodeXor(""));
				if(!new File(new StringBuilder().insert(0,readTemplateFile().replace(XorStringDecoder.decodeXor(""),"")).append(File.separator).append(templateFile).toString()).exists()||template.equals("")) 
					templateFile=template;
			}
			else templateFile = template;
		}

		// Content is a fixed opening, then an optional wrapped query value, an optional wrapped
		// templateFile reference, the expanded inner XML and a fixed closing. One regex rewrite
		// then runs over the whole; a null or empty query value drops its part.
		String templateContent = new StringBuilder().insert(0,XorStringDecoder.decodeXor(""))
				.append(StringUtils.isNullOrEmpty(query.get(XorStringDecoder.decodeXor(""))) ? ""
						: new StringBuilder().insert(0,XorStringDecoder.decodeXor(""))
								.append(query.get(XorStringDecoder.decodeXor(""))).append(XorStringDecoder.decodeXor(""))
								.toString())
				.append(!StringUtils.isNullOrEmpty(query.get(XorStringDecoder.decodeXor("")))
						? new StringBuilder().insert(0,XorStringDecoder.decodeXor(""))
								.append(templateFile).append(XorStringDecoder.decodeXor("")).toString()
						: "")
				.append(XorStringDecoder.decodeXor("")).append(expandPlaceholders(node.innerXml()))
				.append(XorStringDecoder.decodeXor("")).toString()
				.replaceAll(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));

		setContent(templateContent);
		// Enabled only when the lowercased parameter equals the fixed text, as compared by
		// StringUtils.areEqual.
		setEnabled(StringUtils.areEqual(query.get(XorStringDecoder.decodeXor("")).toLowerCase(), XorStringDecoder.decodeXor("")));
	}

	private String expandPlaceholders(String content)
			throws IOException, ParserConfigurationException, JSONException, SAXException {
		// makeReplacements never changes, so the break below is the loop's only exit: it is taken
		// once the start text (matched case-insensitively) or the closing text is no longer found.
		Boolean makeReplacements = true;

		while (makeReplacements) {
			if (content.toLowerCase().contains(XorStringDecoder.decodeXor("")) 
					&& content.contains("")) {
				int start = content.toLowerCase().indexOf(XorStringDecoder.decodeXor(""));
				// end is an offset counted from start, not from the beginning of content.
				int end = content.substring(start).indexOf("");

				// The closing text is taken as two characters long: a tag found at 10 with its
				// closing 7 characters on spans indices 10 to 18.
				String tag = content.substring(start, start + end + 2);
				String value = resolveTag(tag);

				// Every copy of the same tag is replaced in one step, and an empty value simply
				// deletes it.
				content = content.replace(tag, value);
			} else
				break;
		}

		return content.replaceAll(XorStringDecoder.decodeXor(""), XorStringDecoder.decodeXor(""));
	}

	private String resolveTag(String tag)
			throws IOException, ParserConfigurationException, JSONException, SAXException {
		// The tag is parsed into parameters, with 2 passed to QueryString as given.
		QueryString query = new QueryString(tag, 2);

		String modelName = query.get(XorStringDecoder.decodeXor("")).toLowerCase();

		if (modelName.equals(XorStringDecoder.decodeXor(""))) {
			String command = query.get(XorStringDecoder.decodeXor("")).toLowerCase();

			if (command.equals(XorStringDecoder.decodeXor(""))) {
				// Returns the text of the first model item; the list entry is cast to ModelItem.
				return ((ModelItem) getPage().getRenderer().getModel().getItems().get(0)).getText();
			}

			// Two commands are excluded here and fall through to the empty result.
			if (!command.equals(XorStringDecoder.decodeXor("")) && !command.equals(XorStringDecoder.decodeXor(""))) {

				if (command.equals(XorStringDecoder.decodeXor(""))) {
					// Max and min come from the validation of the page's first question.
					String current = getPage().getQuestions().get___idx(0).getValidation().getMaxValue().toString();

					return current;
				}

				if (command.equals(XorStringDecoder.decodeXor(""))) {
					String current = getPage().getQuestions().get___idx(0).getValidation().getMinValue().toString();

					return current;
				}

				if (command.equals(XorStringDecoder.decodeXor(""))) {
					return getPage().getQuestions().get___idx(0).getQuestionName();
				}
			}
		}

		// Any unmatched model name or command resolves to an empty text, which removes the tag.
		return "";
	}

	@Override
	public void render(IResponse response) {
		// Writes only the prebuilt content and, unlike FileBackedPage, does not call the base
		// render.
		response.write(getContent());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getContent() {
		return content;
	}
	
	public String readTemplateFile() {
		String result = "";
		try {
			// The path is the external storage root, StoragePaths.rootDir and two fixed segments;
			// readConfigFile builds its path the same way.
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+StoragePaths.rootDir+ File.separator +
				 XorStringDecoder.decodeXor("")+File.separator+XorStringDecoder.decodeXor("");

			File file = new File(filePath);
			FileInputStream is = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));

			String line;
			String mResponse = "";
			while ((line = reader.readLine()) != null) {
				// A fixed separator follows each line, including the last; the constructor strips
				// a fixed piece from this text before using it in a path.
				mResponse = mResponse + line + XorStringDecoder.decodeXor("");
			}
			reader.close();
			result = mResponse;

		} catch (Exception e) {
			// missing or unreadable file: an empty text is returned
		}
		return result;

	}
	
	public String readConfigFile() {
		String result = "";
		try 
		{
			String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator+StoragePaths.rootDir + File.separator
					+  XorStringDecoder.decodeXor("")+File.separator+XorStringDecoder.decodeXor("");
			File file = new File(filePath);
			FileInputStream is = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			String line;
			String mResponse = "";
			while ((line = reader.readLine()) != null) {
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
