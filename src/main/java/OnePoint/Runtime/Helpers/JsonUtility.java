/*
 * Holds a parsed JSON object together with its source text and resolves backslash-separated paths
 * through nested objects. parse stores both, and getValue then walks the path one key at a time.
 */
package OnePoint.Runtime.Helpers;

import app.collections.enumerate.DistinctList;
import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtility {
  private String text;
  private JSONObject json = new JSONObject();

  // resolves a backslash-separated path through nested objects
  private Object resolvePath(String path, JSONObject jObject) throws JSONException {
    String[] tokens = StringUtils.getSplit(path, '\\');

	// get throws JSONException when the key is absent. For "a\b\c", this reads "a" and then
	// recurses on "b\c" with that value cast to JSONObject, so every step except the last must be
	// an object.
	Object result = jObject.get(tokens[0]);
    if (tokens.length == 1) {
      return result;
    }
    DistinctList<String> newPathTokens = new DistinctList<String>();
    for (int i = 1; i < tokens.length; i++) {
      newPathTokens.add(tokens[i]);
    }

    return resolvePath(join("\\",newPathTokens),(JSONObject)result);
  }

public JSONObject getJSon() {
    return json;
  }

  public String getText() {
    return text;
  }

  public Object getValue(String path) throws JSONException{
    return resolvePath(path, getJSon());
  }

  public String join(String separator, DistinctList<String> items){
    StringBuilder result = new StringBuilder();
    boolean isFirst = true;
    for (String item : items){
      if (isFirst){
        isFirst = false;
      }
      else{
        result.append(separator);
      }
      result.append(item);
    }
    return result.toString();
  }

  public void parse(String json) throws JSONException {
    // The text is set before the JSON is built, so if the JSONObject constructor throws, text
    // already holds the new string while json keeps the old object.
    setText(json);
    setJSon(new JSONObject(json));
  }

  public void setJSon(JSONObject json) {
    this.json = json;
  }

  public void setText(String text) {
    this.text = text;
  }
}
