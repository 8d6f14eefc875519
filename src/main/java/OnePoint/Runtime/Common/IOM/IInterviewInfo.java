/*
 * Carries the run-time facts of one interview. These cover identity (serial, respondent and
 * interviewer IDs, batch), mode flags (review, auto-answer, debug, restart, test, removed), time
 * zones, progress estimates and page counts. They also cover ten free user strings, limits on test
 * errors, replayed questions and executed opcodes, browser details, timing dates, and random,
 * rotation and reversal seeds. serialize turns the state into a byte array, and the deserialize
 * overloads restore it from such an array or from a ScriptReader.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.InterviewModes;
import OnePoint.Runtime.Helpers.ScriptReader;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

/** * Interview Properties. 
 * 
 *         
 */
public abstract interface IInterviewInfo {

	String getDataEntryMode();

	String getInterviewerID();

	String getBatchName();

	void setBatchName(String value);

	String getBatchID();

	void setBatchID(String value);

	Object getOrigin();

	String getOriginName();

	long getSerial();

	void setSerial(long value);

	boolean getIsReview();

	boolean getIsAutoAnswer();

	boolean getIsDebug();

	InterviewModes getInterviewMode();

	long getRespondentID();

	boolean getIsRestart();

	long getRespondentTimeZone();

	void setRespondentTimeZone(long value);

	long getInterviewerTimeZone();

	void setInterviewerTimeZone(long value);

	long getServerTimeZone();

	boolean getEstimatedProgressSet();

	void setEstimatedProgressSet(boolean value);

	long getEstimatedProgress();

	void setEstimatedProgress(long value);

	long getEstimatedPages();

	void setEstimatedPages(long value);

	int getCompleteCount();

	void setCompleteCount(int value);

	long getPagesAnswered();

	long getPagesAsked();

	/**
	 * User1 to User10 are ten independent free-form String slots, each with its own getter and
	 * setter.
	 */
	String getUser1();

	void setUser1(String value);

	String getUser2();

	void setUser2(String value);

	String getUser3();

	void setUser3(String value);

	String getUser4();

	void setUser4(String value);

	String getUser5();

	void setUser5(String value);

	String getUser6();

	void setUser6(String value);

	String getUser7();

	void setUser7(String value);

	String getUser8();

	void setUser8(String value);

	String getUser9();

	void setUser9(String value);

	String getUser10();

	void setUser10(String value);

	boolean getIsTest();

	void setIsTest(boolean value);

	long getMaxTestErrors();

	void setMaxTestErrors(long value);

	long getMaxQuestionsOnReplay();

	void setMaxQuestionsOnReplay(long value);

	long getMaxOpcodesExecuted();

	void setMaxOpcodesExecuted(long value);

	String getBrowser();

	IProperties getBrowserCapabilities();

	boolean getIsRemoved();

	void setIsRemoved(boolean value);

	boolean getUsePlayerNavigation();

	void setUsePlayerNavigation(boolean value);

	boolean getUseKeyCodes();

	void setUseKeyCodes(boolean value);

	String getLastAsked();

	Date getLastAskedTime();

	Date getElaspedTime();

	String getRenderer();

	void setRenderer(String value);

	long getRandomSeed();

	long getRotationSeed();

	long getReversalSeed();

	Date getStartTime();

	Date getServerTime();

	long getTimeouts();

	byte[] serialize() throws IOException;

	/**
	 * Restoring can fail with IOException or with ParseException, so callers must handle both
	 * before relying on the restored state.
	 */
	void deserialize(byte[] value) throws IOException, ParseException;

	void deserialize(ScriptReader reader) throws IOException, ParseException;

}
