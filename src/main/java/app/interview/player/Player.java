/*
 * Runs one interview form on a web page. initialize builds the context, the application and the
 * InterviewFlow engine. updateContext installs each request context and parses the posted JSON
 * into a navigation choice and per-question Results. validate copies those Results into the
 * current question's responses and runs its validation. ask and show render through the engine's
 * response and then load the url, either in the WebView or through HttpSender depending on
 * useWebView. initialize must run before any method that touches engine, and setAnswersJson before
 * updateContext.
 */
package app.interview.player;

import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.Helpers.Results;
import OnePoint.Runtime.Common.IOM.Categories;
import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.IResponse;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Common.IOM.InterviewAction;
import OnePoint.Runtime.Common.NavigationTypes;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.IPlayer;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.util.StringUtils;

import app.interview.flow.InterviewFlow;
import app.interview.template.TemplateLoader;
import app.model.OutlineNode;
import app.web.HttpSender;
import app.web.WebApplication;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import unnamed.XorStringDecoder;

public class Player implements IPlayer {


	/**
	 * Results keyed by answer key, rebuilt on every parseAnswers call and read by validate.
	 */
	private HashMap<String, Results> answers;
	private NavigationTypes navigation;
	private InterviewApplication application;
	private PlayerContext playerContext;
	private InterviewFlow engine;
	private Container container;
	private String url;
	private String gotoTarget;
	private JSONArray answersJson;
	private HttpSender transport;
	/**
	 * Static, so it picks the output path for every Player; when true, setWebView must have run
	 * before openUrl.
	 */
	public static boolean useWebView = true;
	private WebView webView;
	
	public Player(Context context, HttpSender transport, String url) {
		this.transport = transport;
		this.url = url;
	}
	
	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	public PlayerContext getPlayerContext() {
		return playerContext;
	}
	
	public void setContainer(Container container) {
		this.container = container; 
	}
	
	public void setGotoTarget(String gotoTarget){
		this.gotoTarget = gotoTarget;
	}

	public void setAnswersJson(JSONArray answers) {
		this.answersJson = answers;
	}
	
	/**
	 * A true call appends the decoded suffix and reloads, so two true calls append it twice; a
	 * false call removes every occurrence of it at once.
	 */
	public void setSubmitted(boolean isSubmitted){
		if (isSubmitted){
			this.url = this.url + XorStringDecoder.decode("");
			openUrl();
		}
		else{
			this.url = this.url.replace(XorStringDecoder.decode(""), "");
		}
	}
	
	@Override
	public Object ask()throws IOException,
			ParserConfigurationException, JSONException, SAXException {
		
		// Renders and reloads only when the renderer holds errors after the reset; the error count
		// is returned either way, zero meaning no page was shown.
		this.engine.reset();
		if(engine.getRenderer().getErrors().size() > 0 ){
			engine.render(this.engine.getApplication().getContext().getResponse());
			openUrl();
		}
		
		
		return this.engine.getRenderer().getErrors().size();
	}
	
	@Override
	public Object ask(IQuestion question) throws IOException,
			ParserConfigurationException, JSONException, SAXException {
		
			// Same as ask() but adds the question instead of resetting, so errors produced by
			// adding it decide whether a page is rendered.
			this.engine.addQuestion(question);
				if(engine.getRenderer().getErrors().size() > 0 ){
					engine.render(this.engine.getApplication().getContext().getResponse());
					openUrl();
				}
			
			return this.engine.getRenderer().getErrors().size(); 
	}

	public Container getContainer() {
		return container;
	}

	/**
	 * Navigation is reset to nvNext on every call, so a post without a navigation key moves
	 * forward. Each entry's first name is its key, and the key's first two characters,
	 * upper-cased, choose navigation or answer handling; a one-character key uses just that
	 * character, and keys matching neither prefix are dropped.
	 */
	@SuppressLint("DefaultLocale")
	public void parseAnswers() throws JSONException 
	{
		String prefix;
		this.navigation = NavigationTypes.nvNext;
		this.answers = new HashMap<String, Results>();
		
		// A null answersJson throws NullPointerException here, so setAnswersJson must come first.
		for (int i = 0; i < this.answersJson.length(); i++) {
			
			JSONObject json = this.answersJson.getJSONObject(i);
			
			String key = json.names().getString(0);
			String value = json.getString(key);
			
			int windowSize = key.length() > 2 ? 2: key.length();
			prefix = key.substring(0, windowSize).toUpperCase();
			
			if (prefix.equals(""))
				handleNavigation(key, value); 
			else if (prefix.equals(""))
				processAnswer(key, value);
		}
		
	}

	/**
	 * Categorical strings become a Categories object for mtCategorical questions; other questions
	 * with categories get the category list joined with a decoded separator; questions without
	 * categories, or answers without a categorical string, take the plain answer. Coded value and
	 * dirty flag are set in all three cases.
	 */
	private void fillResponse(IQuestion question,final Results answer) {
		IResponse response;
		Object value;
		
		if(!StringUtils.isEmpty(answer.getCategoricalString()) && question.getCategories().getCount() != 0 ){
			if(question.getQuestionDataType() == DataTypeConstants.mtCategorical){
				response = question.getResponse();
				value = new Categories(null, XorStringDecoder.decode(""), answer.getCategoricalString());
				
			}else{
				response = question.getResponse();
				value = StringUtils.join(answer.getCategorical(), XorStringDecoder.decode(""));
			}}
		else{
			response = question.getResponse();
			value = answer.getAnswer();
		}
		response.setValue(value);
		question.getResponse().setCoded(answer.getCodeString());
		question.getResponse().setIsDirty(true);
	}

	@Override
	public boolean validate() throws IOException {
		
		boolean returnValue = true;
		
		// Records the parsed navigation on the interview before any branch, so it is set even when
		// validation later fails.
		this.engine.getApplication().getInterview().getNavigations().setLastSelected(this.navigation);
		
		// Cleared first so a goto target from an earlier post never leaks into a non-goto
		// navigation.
		setGotoTarget("");
		if(this.navigation.equals(NavigationTypes.nvNone))
			returnValue = false;
		else if(this.navigation.equals(NavigationTypes.nvGoto))
			setGotoTarget(this.answers.get("").getCategorical().get(0));
		else if(this.navigation.equals(NavigationTypes.nvNext)) {
			
			// Outside an Ask action nothing is filled or validated and true is returned.
			if ( this.engine.getApplication().getInterview().getAction() != InterviewAction.Ask) return returnValue;
			
			// Old responses are cleared before refilling, so answers missing from this post end up
			// empty rather than stale.
			this.engine.getQuestions().get___idx(0).clearResponses();
			
			for (Map.Entry<String, Results> entry: this.answers.entrySet()) {
				
				if(!StringUtils.isNull(( entry).getKey())){
					
					// The answer key doubles as the question name for lookup.
					fillResponse(this.engine.getQuestions().get___idx(entry.getKey()), entry.getValue()); 
					if (WebApplication.isDebugEnabled())
						System.out.println( XorStringDecoder.decode("") );
					
				}
			}

			// A validation failure shows up as an exception and turns the result false; the save
			// point below still runs.
			try {
				this.engine.getQuestions().get___idx(0).getValidation().validate(this.engine.getApplication().getInterview());
			} catch (Exception e) {
				e.printStackTrace();
				
				returnValue = false;
			}
			
			this.engine.getQuestions().get___idx(0).getSavePoint().getCache().save();
		}
		return returnValue;
	}

	@Override
	public Object show(IQuestion question) throws IOException,
			ParserConfigurationException, JSONException, SAXException {
		
		this.engine.addQuestion(question);
		this.engine.render(this.engine.getApplication().getContext().getResponse());
		openUrl();
		
		return new Object();
	}

	@Override
	public void initialize(Interview interview, Container container, int formIndex, String basePath) throws NullReferenceException,
			IOException, TransformerConfigurationException {
		
		// The url is passed to PlayerResponse as a file path, so rendered output is written to the
		// same location openUrl later loads.
		playerContext = new PlayerContext(new PlayerRequest(), new PlayerResponse(url));
		application = new InterviewApplication(interview,playerContext);
		engine = new InterviewFlow(container, application);
		engine.setPageIndex(formIndex);
		setContainer(container);
		engine.setTemplateLoader(new TemplateLoader(container, engine, basePath));
	}

	@Override
	public byte[] checkForResource(String key) {
		
		// Any failure, including a container not yet set, yields an empty array rather than an
		// exception.
		try {
			return getContainer().loadFile(key);
		} catch (Exception ex) {
			
			return new byte[]{};
		}
	}

	/**
	 * Each of six decoded keys selects a navigation type; any other key is treated as an answer.
	 */
	private void handleNavigation(String key, String value) {
		
		if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvNext;
		}else if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvPrev;
		}else if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvFirst;
		}else if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvGoto;
		}else if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvLast;
		}else if(key.equals(XorStringDecoder.decode(""))){  
			this.navigation = NavigationTypes.nvStop;
		}else {
			processAnswer(key, value);
		}
	}
	

	/**
	 * Keys ending in either decoded suffix are skipped. Others split into prefix, name, code and
	 * suffix; the answer key is the prefix alone when the suffix is blank, otherwise the prefix
	 * joined to name and suffix with decoded separators, so several posted keys can fold into one
	 * Results.
	 */
	private void processAnswer(String key, String value) {
		if(!(key.endsWith(XorStringDecoder.decode("")) || key.endsWith(XorStringDecoder.decode("")))){
			String prefix = OutlineNode.getPrefix(key);
			String name = OutlineNode.getName(key);
			String code = OutlineNode.getCode(key);
			String suffix = OutlineNode.getSuffix(key);
			
			String answerKey = prefix + (StringUtils.isBlank(suffix) ? "" : XorStringDecoder.decode("") + name + XorStringDecoder.decode("") + suffix );
			
			Results answer = null;
			
			if (this.answers.containsKey(answerKey))
				answer = this.answers.get(answerKey);
			else
				answer = new Results(answerKey);
			
			value = OutlineNode.unescapeText(value);
			
			// Order matters: direct answers overwrite, categories and codes accumulate across keys
			// sharing one answer key, and anything else falls back to the plain answer.
			if (OutlineNode.isDirectAnswer(key) && !StringUtils.isBlank(name))
				answer.setAnswer(value);
			else if (OutlineNode.isCategory(key) && ( !StringUtils.isBlank(name) || key.endsWith("")))
				answer.addCategory(value);
			else if(!StringUtils.isBlank(code))
				answer.addCode(value);
			else
				answer.setAnswer(value);
			
			
			
			if (!this.answers.containsKey(answerKey))
				this.answers.put(answerKey, answer);
			
			
		}
	}


	/**
	 * Needs initialize first for engine; a context that is not a PlayerContext throws
	 * ClassCastException.
	 */
	@Override
	public void updateContext(Object context) throws JSONException {

		playerContext = (PlayerContext) context;
		application = (InterviewApplication) engine.getApplication();
		application.setContext(playerContext);
	
		parseAnswers();
	}


	@Override
	public String getName() {

		return XorStringDecoder.decode("");
		
	}
	
	/**
	 * WebView.post queues loadUrl on the view's UI thread; url is read when the Runnable runs, so
	 * a change made before then is what loads.
	 */
	private void openUrl() {
		if(useWebView) {
			
			webView.post(new Runnable() {
			  public void run() {
				  webView.loadUrl("" + url);
			  }
			});
			
		}else {
			transport.postURL("" + url);
		}			
	}
	
	@Override
	public void dispose() {

		getContainer().dispose();
	}

	@Override
	public boolean getPostBackRequired() {
		
		// Always true, so the runtime expects a post back after every page.
		return true;
	}

	@Override
	public String getGoto() {

		// null until validate or setGotoTarget runs; after validate it is empty unless navigation
		// was nvGoto.
		return this.gotoTarget;
	}
}
