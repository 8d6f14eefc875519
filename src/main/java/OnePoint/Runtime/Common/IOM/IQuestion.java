/*
 * Models one question in the interview: its label and goto label, name and full name, variable id,
 * style, data type, order, question type and must-answer flag. It also links to its categories,
 * codes, parent category and question, sub-questions, errors, banners, response, validation and
 * per-question info. Layout, question, banner, error and navigation-bar template names can be set
 * per question. ask and show take a Handler and may fail with IO, parser configuration, SAX or
 * JSON errors. Another group of members covers a question filter, a DB filter built from a key,
 * and exists, delete and preserve.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.DataTypeConstants;
import OnePoint.Runtime.Common.OrderConstants;
import OnePoint.Runtime.Common.QuestionTypes;
import OnePoint.Runtime.Expressions.Handler;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/** * Question Object. 
 * 
 *         
 */
public abstract interface IQuestion {

	ILabel getLabel();

	void setLabel(ILabel value);

	ILabel getGotoLabel();

	void setGotoLabel(ILabel value);

	long getCount();

	Object getProperties();

	String getQuestionName();

	String getQuestionFullName();

	long getVariableId();

	void setVariableId(long value);

	ISavePoint getSavePoint();

	IStyle getStyle();

	DataTypeConstants getQuestionDataType();

	void setQuestionDataType(DataTypeConstants value);

	OrderConstants getQuestionOrder();

	void setQuestionOrder(OrderConstants value);

	QuestionTypes getQuestionType();

	void setQuestionType(QuestionTypes value);

	boolean getMustAnswer();

	void setMustAnswer(boolean value);

	boolean getIsDBQuestion();

	boolean getNoCaseData();

	ICategories getCategories();

	ICategories getCodes();

	boolean getIsExpand();

	ICategory getParentCategory();

	boolean getIsGrid();

	IQuestion getParentQuestion();

	IQuestions getItem();

	void setItem(IQuestions value);

	IObjects getOtherCategories();

	boolean getIsFixed();

	void setIsFixed(boolean value);

	ILabels getErrors();

	IResponse getResponse();

	IValidation getValidation();

	void clearResponses();

	void clearOffPathResponse();

	IQuestionInfo getInfo();

	void setInfo(IQuestionInfo value);

	String getJson();

	void setJson(String value);

	String getLayoutTemplate();

	void setLayoutTemplate(String value);

	String getQuestionTemplate();

	void setQuestionTemplate(String value);

	String getBannerTemplate();

	void setBannerTemplate(String value);

	String getErrorTemplate();

	void setErrorTemplate(String value);

	String getNavBarTemplate();

	void setNavBarTemplate(String value);

	void ask(Handler intrv) throws IOException, ParserConfigurationException, JSONException, SAXException;

	void show(Handler intrv, Object layout) throws IOException, ParserConfigurationException, JSONException, SAXException;

	ILabels getBanners();

	/**
	 * Both the getter and the setter declare JSONException, so callers must handle that failure on
	 * reading as well as on writing.
	 */
	String getQuestionFilter() throws JSONException;

	void setQuestionFilter(String value) throws JSONException;

	String getDBFilter();

	void setDBFilter(String value);

	boolean exists(Object value);

	void delete(Object key);

	String buildDBFilter(String key);

	void preserve();

}
