/*
 * Supplies template text by type and file name, caching each result under a key made of a per-type
 * prefix plus the lower-cased file name. The constructor fills the cache with every type's default
 * template from the application's assets. loadInterview then reads the interview's own template
 * files from the template directory and records them as overrides. Later lookups with an empty
 * file name resolve through keyFor to the type's override if one was recorded, otherwise to the
 * default asset. Files are read from disk only on a cache miss and must resolve inside the
 * template directory.
 */
package app.interview.template;

import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.util.StringUtils;

import app.interview.flow.InterviewFlow;

import app.text.charset.CharsetName;
import app.text.io.BomReaders;
import app.text.io.ReaderUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TemplateLoader {
	/**
	 * Static prefix prepended to every default asset file name, shared by all loaders.
	 */
	public static String assetDir = "";
	public TemplateLoader(Container context, InterviewFlow page, String value)
			throws NullReferenceException, IOException {
		// The key and file maps must exist before keyFor runs, and the cache and override maps
		// before the loop uses them, so these steps come first.
		initDefaults();
		// Must be set before loadInterview, because loadTemplate resolves every file against it.
		templateDir = value;
		if (getCache() == null) 
			setCache(new java.util.HashMap<String, String>());
		if (getOverrides() == null) 
			setOverrides(new java.util.HashMap<String, String>());
		//Load the default templates from the assets.
		for (java.util.Map.Entry<TemplateType, String> item : templateFiles.entrySet()) {
			// With a type prefix p and default file Foo.htm, the key is p followed by foo.htm. A
			// default is loaded only if that key is not cached yet.
			String key = keyFor(item.getKey(), item.getValue());
			if (!getCache().containsKey(key)) 
				getCache().put(key, loadAsset(item.getKey()));
		}
		loadInterview(page);
	}
	
	/**
	 * Template text keyed by the strings keyFor produces.
	 */
	private java.util.HashMap<String, String> cache;
	/**
	 * Maps a type's key prefix to the cache key of that type's interview-specific template.
	 */
	private java.util.HashMap<String, String> overrides;
	private Map<TemplateType, String> templateKeys;
	private Map<TemplateType, String> templateFiles;
	private String templateDir;
	
	/**
	 * Opens the type's default file from the application assets and reads it whole through a
	 * BOM-aware reader with a fixed charset. Unlike loadTemplate, it strips nothing from the text.
	 */
	private String loadAsset(TemplateType key) throws NullReferenceException, IOException {
		InputStream stream = app.web.WebApplication.getAppContext().getAssets().open(assetDir + templateFiles.get(key));
		if (stream == null) throw new NullReferenceException(unnamed.XorStringDecoder.decodeXor(""));
		return ReaderUtil.readAll(new BufferedReader(BomReaders.openReader(new BufferedInputStream(stream), new CharsetName(unnamed.XorStringDecoder.decodeXor("")))));
	}
	/**
	 * Each map is built only once and made unmodifiable, so repeated calls change nothing.
	 */
	private void initDefaults() {
		if (templateKeys == null) {
			java.util.HashMap<TemplateType, String> map = new java.util.HashMap<>();
			map.put(TemplateType.Banner, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Error, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Grid, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Layout, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.NavBar, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Question, unnamed.XorStringDecoder.decodeXor(""));
			templateKeys = java.util.Collections.unmodifiableMap(map);
		}
		if (templateFiles == null) {
			java.util.HashMap<TemplateType, String> map = new java.util.HashMap<>();
			map.put(TemplateType.Banner, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Error, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Grid, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Layout, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.NavBar, unnamed.XorStringDecoder.decodeXor(""));
			map.put(TemplateType.Question, unnamed.XorStringDecoder.decodeXor(""));
			templateFiles = java.util.Collections.unmodifiableMap(map);
		}
	}
	
	/**
	 * Loads without recording an override. An empty file name returns the type's override if
	 * recorded, or else its default asset.
	 */
	public String getTemplate(TemplateType type, String fileName) throws IOException {
		return loadTemplate(type, fileName, false);
	}
	
	/**
	 * On a cache miss, tries the exact path and then a case-insensitive match in the template
	 * directory, reads the raw bytes and decodes them with the platform default charset. File
	 * content shorter than four characters makes substring throw StringIndexOutOfBoundsException.
	 * With isOverride set, the key is recorded even on a cache hit.
	 */
	public String loadTemplate(TemplateType type, String fileName, boolean isOverride) throws IOException {
		String key = keyFor(type, fileName);
		String result;
		if (!getCache().containsKey(key)) {
			if( app.web.WebApplication.isDebugEnabled())
				System.out.println(unnamed.XorStringDecoder.decodeXor("") + fileName);
			int count;
			byte data[] = new byte[1024];
			File file;
			file = new File(templateDir + File.separator + fileName);
			if (!file.exists()) {
				//Search the directory and look for the correct file, if we can't find it.
				File[] found = new File(templateDir).listFiles();
				// listFiles returns null if the directory is missing or unreadable, which is
				// treated as an empty listing. The file then stays at the unmatched path, and
				// opening it throws FileNotFoundException.
				for (File value : (found == null ? new File[0] : found)){
					if (value.getName().equalsIgnoreCase(fileName)) {
						file = value;
						break;
					}
				}
			}
			// Comparing canonical paths rejects names that resolve elsewhere, so "../x" throws
			// FileNotFoundException before any read.
			if (!isInsideDirectory(new File(templateDir + File.separator), file))
				throw new FileNotFoundException(fileName);
			FileInputStream fileInputStream = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((count = fileInputStream.read(data)) != -1) {
				buffer.write(data, 0, count);
			}
			try {
				String value = buffer.toString();
				//Drop the first four characters of the file content.
				value = value.substring(4, value.length());
				result = value;
			} finally {
				fileInputStream.close();
				buffer.close();
			}
			getCache().put(key, result);
		} else
			result = getCache().get(key);
		// Recording the key under the type prefix makes later empty-name lookups for this type
		// return this template.
		if (isOverride) getOverrides().put(templateKeys.get(type), key);
		return result;
	}
	public HashMap<String, String> getOverrides() {
		return overrides;
	}
	/**
	 * The trailing separator stops a sibling such as /tplx/a from matching base /tpl.
	 */
	private static boolean isInsideDirectory(File directory, File file) throws IOException {
		String basePath = directory.getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath += File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}
	/**
	 * Loads the templates named by the interview's template configuration.
	 * @param page The interview flow to inspect
	 * @throws IOException
	 */
	public void loadInterview(InterviewFlow page) throws IOException {
		// Loads six interview-named templates in turn. A failing read propagates out of the
		// constructor as IOException.
		loadTemplate(TemplateType.Banner,page.getApplication().getInterview().getBannerTemplate(), true);
		loadTemplate(TemplateType.Error, page.getApplication().getInterview().getErrorTemplate(), true);
		loadTemplate(TemplateType.Grid, page.getApplication().getInterview().getGridTemplate(), true);
		loadTemplate(TemplateType.Layout, page.getApplication().getInterview().getLayoutTemplate(), true);
		loadTemplate(TemplateType.NavBar, page.getApplication().getInterview().getNavBarTemplate(), true);
		loadTemplate(TemplateType.Question, page.getApplication().getInterview().getQuestionTemplate(), true);
	}
	
	public void setOverrides(HashMap<String, String> overrides) {
		this.overrides = overrides;
	}
	/**
	 * A non-empty name gives prefix plus lower-cased name, so Q.HTM and q.htm share one entry. An
	 * empty or null name falls back to the recorded override, then to the default file's key.
	 */
	public String keyFor(TemplateType type, String fileName) {
		String result = templateKeys.get(type);
		if (!StringUtils.isNullOrEmpty(fileName))
			return result + fileName.toLowerCase();
		if (getOverrides().containsKey(result))
			return getOverrides().get(result);
		else return result + templateFiles.get(type).toLowerCase();
	}
	public HashMap<String, String> getCache() {
		return cache;
	}
	public void setCache(HashMap<String, String> cache) {
		this.cache = cache;
	}
}
