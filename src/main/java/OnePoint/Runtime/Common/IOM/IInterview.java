/*
 * Acts as the root of the interview object model. From it a caller reaches the interview info,
 * properties, default styles, page and question collections, global questions, save points, sample
 * record, next page, navigations, banners, errors, texts and title. It also carries per-interview
 * settings such as locale, language, label type, must-answer, auto-select-other, off-path data
 * mode, global question position, and the template names for banners, errors, navigation bar,
 * layout, grid and question. The session token, version, routing context and status are read-only.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.GlobalQuestionPositions;
import OnePoint.Runtime.Common.InterviewStatus;
import OnePoint.Runtime.Common.OffPathDataModes;

/** * The Interview Object. 
 * 
 *         
 */
public interface IInterview {

	void setLocale(long value);

	long getLocale();

	/** *  Unique identifier for the interview. 
	 *  used to identify the interview. 
	 */
	String getContext();

	void setContext(String value);

	String getSessionToken();

	String getVersion();

	String getLabelType();

	void setLabelType(String value);

	String getLanguage();

	void setLanguage(String value);

	String getRoutingContext();

	InterviewStatus getInterviewStatus();

	boolean getMustAnswer();

	void setMustAnswer(boolean value);

	IInterviewInfo getInfo();

	String getProjectName();

	boolean getAutoSelectOther();

	void setAutoSelectOther(boolean value);

	/**
	 * The MDM and the quota engine are typed as Object, so callers must cast them to the concrete
	 * type they expect.
	 */
	Object getMDM();

	Object getQuotaEngine();

	IDefaultStyles getDefaultStyles();

	IProperties getProperties();

	IQuestions getPages();

	IQuestions getQuestions();

	IQuestions getGlobalQuestions();

	IObjects getObjects();

	ISavePoints getSavePoints();

	IInterviewSampleRecord getSampleRecord();

	INextPage getNextPage();

	INavigations getNavigations();

	ILabels getBanners();

	ILabels getErrors();

	IStandardTexts getTexts();

	Object getMessagesDocument();

	ILabel getTitle();

	String getBannerTemplate();

	void setBannerTemplate(String value);

	String getErrorTemplate();

	void setErrorTemplate(String value);

	String getNavBarTemplate();

	void setNavBarTemplate(String value);

	String getLayoutTemplate();

	void setLayoutTemplate(String value);

	String getGridTemplate();

	void setGridTemplate(String value);

	String getQuestionTemplate();

	void setQuestionTemplate(String value);

	OffPathDataModes getOffPathDataMode();

	void setOffPathDataMode(OffPathDataModes value);

	GlobalQuestionPositions getGlobalQuestionPosition();

	void setGlobalQuestionPosition(GlobalQuestionPositions getGlobalQuestionPosition);

	InterviewAction getAction();

	void setAction(InterviewAction value);

}
