package OnePoint.Runtime;

import OnePoint.Runtime.Common.IOM.IQuestion;
import OnePoint.Runtime.Common.IOM.Interview;
import OnePoint.Runtime.Helpers.Container;
import OnePoint.Runtime.Utils.NullReferenceException;

import app.resource.Disposable;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

/**
 * Extends Disposable, so a player can be released through that interface. The two ask overloads
 * and show all declare the same checked exceptions from the I/O, XML and JSON libraries, so every
 * caller must catch or declare them.
 */
public interface IPlayer extends Disposable{

	/**
	 * @return Object
	 */
	Object ask()  throws IOException, ParserConfigurationException, JSONException,
			SAXException;

	/**
	 * @param question
	 * @return Object
	 */
	Object ask(IQuestion question)  throws IOException, ParserConfigurationException, JSONException, SAXException;

	/**
	 * @param resourceName
	 * @return byte[]
	 */
	byte[] checkForResource(String resourceName);

	/**
	 * @return boolean
	 */
	boolean getPostBackRequired();

	/**
	 * @return String
	 */
	String getName();

	/**
	 * @return String
	 */
	String getGoto();

	/**
	 * @param interview
	 * @param context
	 * @param uniqueId
	 * @param playerName
	 */
	void initialize(Interview interview, Container context, int uniqueId, String playerName) throws IOException, TransformerConfigurationException, NullReferenceException;

	/**
	 * @return boolean
	 */
	boolean validate()  throws IOException;

	/**
	 * @param state
	 */
	void updateContext(Object state) throws JSONException;

	/**
	 * @param question
	 * @return Object
	 */
	Object show(IQuestion question)  throws IOException, ParserConfigurationException, JSONException, SAXException;

}
