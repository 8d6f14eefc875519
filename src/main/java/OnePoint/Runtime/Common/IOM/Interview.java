/*
 * Holds the full state of one survey interview (questions, pages, error and banner labels,
 * navigations, templates, save points, sample record and a generated set of system variables)
 * behind plain getters and setters. Each constructor first builds a default state, loads error
 * labels and navigations from the shared standard messages, and derives system variables from the
 * info and sample record. initialize reads the language and context from a request JSON. terminate
 * and complete record how the interview ends, and terminate also rebuilds the system variables so
 * their status and signal match. Custom readObject and writeObject move a fixed list of fields in
 * one shared order.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.ConvertIt;
import OnePoint.Runtime.Common.FontEffects;
import OnePoint.Runtime.Common.GlobalQuestionPositions;
import OnePoint.Runtime.Common.Helpers.SavePointTracker;
import OnePoint.Runtime.Common.IQuotas;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Common.Library;
import OnePoint.Runtime.Common.LogLevels;
import OnePoint.Runtime.Common.OffPathDataModes;
import OnePoint.Runtime.Common.TerminateStatus;
import OnePoint.Runtime.Expressions.Handler;

import app.web.WebApplication;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interview implements IInterview,Serializable {
	private boolean __AutoSelectOther;
	private String __BannerTemplate;
	private ILabels __Banners;

	private String __Context;
	private IDefaultStyles __DefaultStyles;
	private Questions __Define;
	private String __ErrorTemplate;
	private ILabels __Errors;
	private GlobalQuestionPositions __GlobalQuestionPosition = GlobalQuestionPositions.gqpTop;
	private IQuestions __GlobalQuestions;
	private String __GridTemplate;

	private Handler __Handler;
	private IInterviewInfo __Info;

	private String __LabelType;
	private String __LayoutTemplate;
	private long __Locale;
	private Object __MDM;
	private Object __MessagesDocument;
	private boolean __MustAnswer;
	private String __NavBarTemplate;
	private INavigations __Navigations;
	private INextPage __NextPage;
	private IObjects __Objects;
	private OffPathDataModes __OffPathDataMode = OffPathDataModes.dmClearOnExit;
	private IQuestions __Pages;
	private String __ProjectName;
	private IProperties __Properties;
	private String __QuestionTemplate;
	private IQuestions __Questions;
	private Object __QuotaEngine;
	private String __RoutingContext;
	private IInterviewSampleRecord __SampleRecord;
	private ISavePoints __SavePoints;
	private String __SessionToken;
	private IProperties __SystemVariables;
	private IStandardTexts __Texts;
	private ILabel __Title;
	private SavePointTracker __Tracker;
	private String __Version;

	private String language;
	/**
	 * These defaults apply only to instances built by a constructor; readObject restores the
	 * status but not the action.
	 */
	private InterviewStatus __InterviewStatus = InterviewStatus.isIdle;
	private InterviewAction __InterviewAction = InterviewAction.Continue;
	/**
	 * Signal from the last terminate call, published as DataCollection.Signal when the system
	 * variables are rebuilt.
	 */
	private long signal;

	/**
	 * The order matters: createSystemVariables reads the sample record and info, so both are set
	 * before it runs. The empty Labels is set before standardMessages, so errors exist even when
	 * the standard messages hold no Errors entry.
	 */
	public Interview() throws Exception {
		setQuestions(new Questions(null));
		setDefine(new Questions(null));
		setMDM(new Object());

		setDefaultStyles(new DefaultStyles());
		setBanners(new Banners());
		setSampleRecord(new InterviewSampleRecord());
		setErrors(new Labels());

		// Replaces the empty error labels when the standard messages have an Errors entry.
		// Navigations are still null here, so a Navigations entry creates them.
		standardMessages(Question.standardMessages());

		setTexts(new StandardTexts());
		setInfo(new InterviewInfo());
		createSystemVariables();

		// Parts that the handler, the renderer and the player read.
		setProperties(new Properties());
		setObjects(new Objects());
		setPages(new Questions(null));
		setGlobalQuestions(new Questions(null));
		setTitle(new Label(this));
		setNextPage(new NextPage());

		setSavePoints(new SavePoints());
		setTracker(new SavePointTracker(this));

		signal = 0;
	}

	/**
	 * Starts from the default state, then overwrites it with the given parts. Errors and
	 * navigations are replaced only when non-null and non-empty, so otherwise the standard-message
	 * defaults survive. Every other argument except savePoints is stored as given, null included.
	 * info and sampleRecord must be non-null because the final createSystemVariables call
	 * dereferences both.
	 */
	public Interview(IDefaultStyles defaultStyles,
					 ILabels labels,
					 IQuestions globalQuestions,
					 IInterviewInfo info,
					 InterviewStatus interviewStatus,
					 Object mdm,
					 Object messagesDocument,
					 INavigations navigations,
					 INextPage nextPage,
					 IObjects objects,
					 IQuestions pages,
					 String projectName,
					 IProperties properties,
					 IQuestions questions,
					 Object quotaEngine,
					 String routingContext,
					 IInterviewSampleRecord sampleRecord,
					 ISavePoints savePoints,
					 String sessionToken,
					 IStandardTexts texts,
					 ILabel title,
					 String version) throws Exception {
		this();
		
		setDefaultStyles(defaultStyles);
		if (labels != null && labels.getCount() != 0)
			setErrors(labels);
		setGlobalQuestions(globalQuestions);
		setInfo(info);
		setInterviewStatus(interviewStatus);
		setMDM(mdm);
		setMessagesDocument(messagesDocument);
		if (navigations != null && navigations.getCount() != 0)
			setNavigations(navigations);
		setNextPage(nextPage);
		setObjects(objects);
		setPages(pages);
		setProjectName(projectName);
		setProperties(properties);
		setQuestions(questions);
		setQuotaEngine(quotaEngine);
		setRoutingContext(routingContext);
		setSampleRecord(sampleRecord);
		// Unlike the other parts, a null save-point set is replaced by an empty SavePoints.
		setSavePoints(savePoints != null ? savePoints : new SavePoints());
		// Recreated so the cursor starts afresh; the tracker reads the save points chosen above from
		// the interview on every call.
		setTracker(new SavePointTracker(this));
		setSessionToken(sessionToken);
		setTexts(texts);
		setTitle(title);
		setVersion(version);
		// Rebuilt because the info, sample record and status may differ from those used inside
		// this().
		createSystemVariables();
	}

	/**
	 * System variables keep the values built from the default InterviewInfo inside this(); they
	 * are not rebuilt for the info passed here.
	 */
	public Interview(String sessionToken,
					 IInterviewInfo info) throws Exception {
		this();
		setSessionToken(sessionToken);
		setInfo(info);
	}

	public static Interview deserialize(byte[] stream) throws Exception {
		return new Interview("",new InterviewInfo());
	}

	/**
	 * Must equal the value in previously written streams, or reading them throws
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1058413571433252255L;


	/**
	 * Reads fields back in exactly the order writeObject writes them, so adding, removing or
	 * moving a field needs the same change in both. Deserialization runs neither this class's
	 * constructors nor its field initializers. Fields not read here (define, handler, MDM,
	 * messages document, objects, pages, properties, quota engine, save points, tracker, system
	 * variables, action, signal) therefore hold null, zero or false afterwards.
	 */
	private void readObject( ObjectInputStream in )
			throws IOException, ClassNotFoundException
	{
		setAutoSelectOther((Boolean)in.readObject());
		setBannerTemplate((String)in.readObject());
		setBanners((ILabels)in.readObject());
		setContext((String)in.readObject());
		setDefaultStyles((IDefaultStyles)in.readObject());
		setErrorTemplate((String)in.readObject());
		setErrors((ILabels)in.readObject());
		setGlobalQuestionPosition((GlobalQuestionPositions)in.readObject());
		setGlobalQuestions((IQuestions)in.readObject());
		setGridTemplate((String)in.readObject());
		// Cast to the concrete InterviewInfo, so a stream holding another IInterviewInfo
		// implementation fails with ClassCastException.
		setInfo((InterviewInfo)in.readObject());
		setInterviewStatus((InterviewStatus) in.readObject());
		setLabelType((String)in.readObject());
		setLanguage((String)in.readObject());
		setLayoutTemplate((String)in.readObject());
		// writeObject stored the long boxed, so it comes back as a Long and is unboxed here.
		setLocale(((Long) in.readObject()));
		setMustAnswer((Boolean)in.readObject());
		setNavBarTemplate((String)in.readObject());
		setNavigations((INavigations)in.readObject());
		setNextPage((INextPage)in.readObject());
		OffPathDataModes offPathDataMode = (OffPathDataModes)in.readObject();
		setOffPathDataMode(offPathDataMode);
		setProjectName((String)in.readObject());
		setQuestionTemplate((String) in.readObject());
		setQuestions((IQuestions) in.readObject());
		setRoutingContext((String) in.readObject());
		setSampleRecord((IInterviewSampleRecord) in.readObject());
		setSessionToken((String) in.readObject());
		setTexts((IStandardTexts) in.readObject());
		setTitle((ILabel) in.readObject());
		setVersion((String) in.readObject());
	}


	/**
	 * Primitives are written boxed (boolean as Boolean, long as Long) so every entry can be read
	 * back with readObject; this order is the stream format.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException {
		out.writeObject(getAutoSelectOther());
		out.writeObject(getBannerTemplate());
		out.writeObject(getBanners());
		out.writeObject(getContext());
		out.writeObject(getDefaultStyles());
		out.writeObject(getErrorTemplate());
		out.writeObject(getErrors());
		out.writeObject(getGlobalQuestionPosition());
		out.writeObject(getGlobalQuestions());
		out.writeObject(getGridTemplate());
		out.writeObject(getInfo());
		out.writeObject(getInterviewStatus());
		out.writeObject(getLabelType());
		out.writeObject(getLanguage());
		out.writeObject(getLayoutTemplate());
		out.writeObject(getLocale());
		out.writeObject(getMustAnswer());
		out.writeObject(getNavBarTemplate());
		out.writeObject(getNavigations());
		out.writeObject(getNextPage());
		out.writeObject(getOffPathDataMode());
		out.writeObject(getProjectName());
		out.writeObject(getQuestionTemplate());
		out.writeObject(getQuestions());
		out.writeObject(getRoutingContext());
		out.writeObject(getSampleRecord());
		out.writeObject(getSessionToken());
		out.writeObject(getTexts());
		out.writeObject(getTitle());
		out.writeObject(getVersion());
	}

	// Public Methods
	public void Terminate(long signal, boolean exotics) {
		// The capitalised overloads only forward to the lower-case terminate; this one defaults
		// the status to tsScriptStopped.
		Terminate(signal, exotics, TerminateStatus.tsScriptStopped);
	}

	public void Terminate(long signal, boolean exotics, TerminateStatus status) {
		terminate(signal, exotics, status);
	}

	public void Terminate(Long signal, Boolean exotics, TerminateStatus status) {
		// Unboxes both arguments, so a null signal or exotics throws NullPointerException.
		terminate(signal.longValue(), exotics.booleanValue(), status);
	}

	/**
	 * Sets the action to Terminate and, when a quota engine is set, saves it through IQuotas
	 * before handing the interview to Cache. The engine must implement IQuotas or the cast fails.
	 * Interview status and system variables are left unchanged.
	 */
	public void complete() throws IOException {
		setAction(InterviewAction.Terminate);

		if (getQuotaEngine() != null) {
			((IQuotas) getQuotaEngine()).save();
		}

		Cache.terminateSurvey(this);
	}

	/**
	 * Replaces the whole system-variable set with a new Properties on each call, so repeated calls
	 * do not pile up entries. Values come from the sample record, info, interview status and
	 * stored signal as they stand at call time. The sample record and info must be non-null.
	 */
	public void createSystemVariables() {
		setSystemVariables(new Properties());
		// Respondent.ID takes the sample record's PanellistID value as text, or DummyID when the
		// record has no such key.
		getSampleRecord().containsKey("PanellistID");
		// Respondent
		getSystemVariables().add(
				new Property("Respondent.ID", getSampleRecord().containsKey(
						"PanellistID") ? getSampleRecord().get___idx(
						"PanellistID").getValue().toString() : "DummyID"));
		getSystemVariables().add(
				new Property("Respondent.Origin", getInfo().getOrigin()));
		getSystemVariables().add(
				new Property("Respondent.Origin.Other", getInfo()
						.getOriginName()));
		getSystemVariables().add(new Property("Respondant.Serial", 1));
		getSystemVariables().add(
				new Property("Respondent.Serial.SourceFile", ""));
		// DataCollection
		Date now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
				.getTime();
		// BatchID is the call time rendered by toGMTString, so each rebuild, such as the one in
		// terminate, gives a new batch id.
		getSystemVariables().add(
				new Property("DataCollection.BatchID", now.toGMTString()));
		getSystemVariables().add(
				new Property("DataCollection.BatchName", "Unknown"));
		getSystemVariables().add(new Property("DataCollection.CurrentPage", 1));
		getSystemVariables().add(
				new Property("DataCollection.DataEntryMode", "{App}"));
		getSystemVariables().add(
				new Property("DataCollection.Debug", getInfo().getIsDebug()));
		getSystemVariables().add(
				new Property("DataCollection.EndQuestion", ""));
		// The time is read again, so FinishTime is a Date taken just after BatchID rather than the
		// same instant.
		now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTime();
		getSystemVariables().add(
				new Property("DataCollection.FinishTime", now));
		getSystemVariables().add(
				new Property("DataCollection.InterviewEngine", "1.0.1024.20"));
		getSystemVariables().add(
				new Property("DataCollection.InterviewerID", ""));
		getSystemVariables().add(
				new Property("DataCollection.InterviewerTimeZone", 1));
		// Any other status, null included, counts as active
		InterviewStatus interviewStatus = getInterviewStatus();
		// For example, terminate with tsScriptStopped sets isStopped, which maps to
		// {RespondantStopped}; the default isIdle gives {Active}.
		String status = "{Active}";
		if (interviewStatus == InterviewStatus.isComplete) {
			status = "{Completed}";
		} else if (interviewStatus == InterviewStatus.isShutdown) {
			status = "{Shutdown}";
		} else if (interviewStatus == InterviewStatus.isStopped
				|| interviewStatus == InterviewStatus.isStopping) {
			status = "{RespondantStopped}";
		} else if (interviewStatus == InterviewStatus.isTimedOut) {
			status = "{TimedOut}";
		}
		getSystemVariables().add(new Property("DataCollection.Status", status));
		// Holds whatever the last terminate stored, 0 until then.
		getSystemVariables().add(new Property("DataCollection.Signal", signal));
		getSystemVariables().add(
				new Property("DataCollection.Removed", false));
		getSystemVariables().add(
				new Property("DataCollection.RespondentTimeZone", 1));
		getSystemVariables().add(
				new Property("DataCollection.ServerTimeZone", 1));
	}

	@Override
	public InterviewAction getAction() {
		return __InterviewAction;
	}

	@Override
	public boolean getAutoSelectOther() {
		return __AutoSelectOther;
	}

	@Override
	public String getBannerTemplate() {
		return __BannerTemplate;
	}

	@Override
	public ILabels getBanners() {
		return __Banners;
	}

	@Override
	public String getContext() {
		return __Context;
	}

	@Override
	public IDefaultStyles getDefaultStyles() {
		return __DefaultStyles;
	}

	public Questions getDefine() {
		return __Define;
	}

	@Override
	public String getErrorTemplate() {
		return __ErrorTemplate;
	}

	@Override
	public ILabels getErrors() {
		return __Errors;
	}

	@Override
	public GlobalQuestionPositions getGlobalQuestionPosition() {
		return __GlobalQuestionPosition;
	}

	@Override
	public IQuestions getGlobalQuestions() {
		return __GlobalQuestions;
	}

	@Override
	public String getGridTemplate() {
		return __GridTemplate;
	}

	public Handler getHandler() {
		return __Handler;
	}

	@Override
	public IInterviewInfo getInfo() {
		return __Info;
	}

	@Override
	public InterviewStatus getInterviewStatus() {
		return __InterviewStatus;
	}

	@Override
	public String getLabelType() {
		return __LabelType;
	}

	@Override
	public String getLanguage() {
		return language;
	}

	@Override
	public String getLayoutTemplate() {
		// Prints to standard output only when debugging is enabled; the returned value is
		// unaffected.
		if(WebApplication.isDebugEnabled())
			System.out.println("Get Layout Templet Path :   " + __LayoutTemplate);
		return __LayoutTemplate;
	}

	@Override
	public long getLocale() {
		return __Locale;
	}

	@Override
	public Object getMDM() {
		return __MDM;
	}

	@Override
	public Object getMessagesDocument() {
		return __MessagesDocument;
	}

	@Override
	public boolean getMustAnswer() {
		return __MustAnswer;
	}

	@Override
	public String getNavBarTemplate() {
		return __NavBarTemplate;
	}

	@Override
	public INavigations getNavigations() {
		return __Navigations;
	}

	@Override
	public INextPage getNextPage() {
		return __NextPage;
	}

	@Override
	public IObjects getObjects() {
		return __Objects;
	}

	@Override
	public OffPathDataModes getOffPathDataMode() {
		return __OffPathDataMode;
	}

	@Override
	public IQuestions getPages() {
		return __Pages;
	}

	@Override
	public String getProjectName() {
		return __ProjectName;
	}

	@Override
	public IProperties getProperties() {
		return __Properties;
	}

	@Override
	public String getQuestionTemplate() {
		return __QuestionTemplate;
	}

	@Override
	public IQuestions getQuestions() {
		return __Questions;
	}

	@Override
	public Object getQuotaEngine() {
		return __QuotaEngine;
	}

	@Override
	public String getRoutingContext() {
		return __RoutingContext;
	}

	@Override
	public IInterviewSampleRecord getSampleRecord() {
		return __SampleRecord;
	}

	@Override
	public ISavePoints getSavePoints() {
		return __SavePoints;
	}

	@Override
	public String getSessionToken() {
		return __SessionToken;
	}

	public IProperties getSystemVariables() {
		return __SystemVariables;
	}

	@Override
	public IStandardTexts getTexts() {
		return __Texts;
	}

	@Override
	public ILabel getTitle() {
		return __Title;
	}

	public SavePointTracker getTracker() {
		return __Tracker;
	}

	@Override
	public String getVersion() {
		return __Version;
	}

	public void initialize(String requestJson) throws JSONException {
		// Parses the text as a JSON object; malformed text throws JSONException.
		initialize(new JSONObject(requestJson));
	}

	/**
	 * Language falls back to en-GB when the key is absent. Context, when present, must be a JSON
	 * array, and its items are appended comma-separated to any existing context. Example: a null
	 * context with ["a","b"] becomes ",a,b", then "a,b" after the leading comma is dropped; an
	 * existing "x" with the same array gives "x,a,b".
	 */
	public void initialize(JSONObject requestJson) throws JSONException {
		setLanguage(requestJson.opt("Language") != null ? requestJson
				.optString("Language") : "en-GB");
		if (requestJson.opt("Context") != null) {
			JSONArray context = requestJson.getJSONArray("Context");
			if (getContext() == null)
				setContext("");
			boolean fresh = getContext().isEmpty();
			// Build a comma separated list, then drop the leading comma when it started empty
			for (int i = 0; i < context.length(); i++)
				setContext(getContext() + "," + context.get(i));
			// Trimmed only when the context started empty and something was appended, so an empty
			// array leaves an empty context unchanged.
			if (fresh && context.length() > 0)
				setContext(getContext().substring(1));
		}
	}

	public void log(String message, LogLevels level) {
	}

	public byte[] serialize() {
		return new byte[] {};
	}

	@Override
	public void setAction(InterviewAction action) {
		__InterviewAction = action;
	}

	@Override
	public void setAutoSelectOther(boolean autoSelectOther) {
		__AutoSelectOther = autoSelectOther;
	}

	@Override
	public void setBannerTemplate(String bannerTemplate) {
		__BannerTemplate = bannerTemplate;
	}

	public void setBanners(ILabels banners) {
		__Banners = banners;
	}

	@Override
	public void setContext(String context) {
		__Context = context;
	}

	public void setDefaultStyles(IDefaultStyles defaultStyles) {
		__DefaultStyles = defaultStyles;
	}

	public void setDefine(Questions define) {
		__Define = define;
	}

	@Override
	public void setErrorTemplate(String errorTemplate) {
		__ErrorTemplate = errorTemplate;
	}

	public void setErrors(ILabels errors) {
		__Errors = errors;
	}

	@Override
	public void setGlobalQuestionPosition(
			GlobalQuestionPositions globalQuestionPosition) {
		__GlobalQuestionPosition = globalQuestionPosition;
	}

	public void setGlobalQuestions(IQuestions globalQuestions) {
		__GlobalQuestions = globalQuestions;
	}

	@Override
	public void setGridTemplate(String gridTemplate) {
		__GridTemplate = gridTemplate;
	}

	public void setHandler(Handler handler) {
		__Handler = handler;
	}

	public void setInfo(IInterviewInfo info) {
		__Info = info;
	}

	public void setInterviewStatus(InterviewStatus interviewStatus) {
		__InterviewStatus = interviewStatus;
	}

	@Override
	public void setLabelType(String labelType) {
		__LabelType = labelType;
	}

	@Override
	public void setLanguage(String language) {
		// Three-character codes are mapped through Library.language; any other length is stored as
		// given, and a null argument throws NullPointerException.
		this.language = language.length() == 3 ? Library
				.language(language) : language;
	}

	@Override
	public void setLayoutTemplate(String layoutTemplate) {
		if (WebApplication.isDebugEnabled())
			System.out.println("Set Layout Templet Path :   " + layoutTemplate);
		__LayoutTemplate = layoutTemplate;
	}

	@Override
	public void setLocale(long aLocale) {
		__Locale = aLocale;
	}

	public void setMDM(Object mDM) {
		__MDM = mDM;
	}

	public void setMessagesDocument(Object messagesDocument) {
		__MessagesDocument = messagesDocument;
	}

	@Override
	public void setMustAnswer(boolean mustAnswer) {
		__MustAnswer = mustAnswer;
	}

	@Override
	public void setNavBarTemplate(String navBarTemplate) {
		__NavBarTemplate = navBarTemplate;
	}

	public void setNavigations(INavigations navigations) {
		__Navigations = navigations;
	}

	public void setNextPage(INextPage nextPage) {
		__NextPage = nextPage;
	}

	public void setObjects(IObjects objects) {
		__Objects = objects;
	}

	@Override
	public void setOffPathDataMode(OffPathDataModes offPathDataMode) {
		__OffPathDataMode = offPathDataMode;
	}

	public void setPages(IQuestions pages) {
		__Pages = pages;
	}

	public void setProjectName(String projectName) {
		__ProjectName = projectName;
	}

	public void setProperties(IProperties properties) {
		__Properties = properties;
	}

	@Override
	public void setQuestionTemplate(String questionTemplate) {
		__QuestionTemplate = questionTemplate;
	}

	public void setQuestions(IQuestions questions) {
		__Questions = questions;
	}

	public void setQuotaEngine(Object quotaEngine) {
		__QuotaEngine = quotaEngine;
	}

	public void setRoutingContext(String routingContext) {
		__RoutingContext = routingContext;
	}

	public void setSampleRecord(IInterviewSampleRecord sampleRecord) {
		__SampleRecord = sampleRecord;
	}

	/**
	 * The tracker reads the save points set here on each call.
	 */
	public void setSavePoints(ISavePoints savePoints) {
		__SavePoints = savePoints;
	}

	public void setSessionToken(String sessionToken) {
		__SessionToken = sessionToken;
	}

	public void setSystemVariables(IProperties systemVariables) {
		__SystemVariables = systemVariables;
	}

	public void setTexts(IStandardTexts texts) {
		__Texts = texts;
	}

	public void setTitle(ILabel title) {
		__Title = title;
	}

	public void setTracker(SavePointTracker tracker) {
		__Tracker = tracker;
	}

	public void setVersion(String version) {
		__Version = version;
	}

	public void snapForward() {
	}

	/**
	 * Builds error labels from the Errors child of the given question. Each child becomes a red,
	 * bold label named by its question name, carrying the original text of its label. The labels
	 * go into a new Labels, discarding existing errors, and a repeated name overwrites the earlier
	 * label. Without an Errors child the current errors stay.
	 */
	public void standardMessages(IQuestion item) {
		IQuestion errors = item.getItem().get___idx("Errors");
		if (errors != null) {
			setErrors(new Labels());
			for (int i = 0; i < errors.getItem().getCount(); i++) {
				IQuestion error = errors.getItem().get___idx(i);
				Style style = new Style();
				style.setColor("Red");
				style.setFont(new FontStyle(FontEffects.feBold));
				Label label = new Label(this, error.getQuestionName(),
						error.getLabel().getOriginalText(), style);
				if (getErrors().containsKey(label.getName()))
					getErrors().set___idx(label.getName(), label);
				else
					getErrors().add(label.getName(), label);
			}
		}

		// A Navigations child creates the navigations or, when they already exist, modifies them
		// in place; the cast assumes the existing object is a Navigations.
		IQuestion navigations = item.getItem().get___idx("Navigations");
		if (navigations == null)
			return;

		if (getNavigations() == null)
			setNavigations(new Navigations(this, navigations));
		else
			((Navigations) getNavigations()).modify(navigations);
	}

	public void suspend() {
	}

	public void terminate(long signal, boolean exotics) {
		// Routes through the capitalised overload with tsScriptStopped, which ends in the
		// three-argument terminate.
		Terminate(signal, exotics, TerminateStatus.tsScriptStopped);
	}

	/**
	 * Stores the signal, then sets the handler's action. An interview already set to Rerun stays
	 * Rerun and only the handler is told; otherwise both become Terminate. A handler must have
	 * been set through setHandler first, as no constructor sets one. Only tsCompleted and
	 * tsScriptStopped change the interview status. The system variables are then rebuilt so
	 * DataCollection.Status and Signal reflect this call.
	 */
	public void terminate(long signal, boolean result,
						  TerminateStatus terminateStatus) {
		this.signal = signal;
		if (getAction() == InterviewAction.Rerun) {
			getHandler().setAction(InterviewAction.Rerun);
		} else {
			getHandler().setAction(InterviewAction.Terminate);
			setAction(InterviewAction.Terminate);
		}
		switch (terminateStatus) {
			case tsCompleted:
				setInterviewStatus(InterviewStatus.isComplete);
				break;
			case tsScriptStopped:
				setInterviewStatus(InterviewStatus.isStopped);
				break;
			default:
				break;
		}
		createSystemVariables();
	}

	public void terminate(Object signal) {
		// Converts the signal with ConvertIt.toLong and terminates with tsScriptStopped through
		// the two-argument overload.
		Terminate(ConvertIt.toLong(signal), false);
	}

}
