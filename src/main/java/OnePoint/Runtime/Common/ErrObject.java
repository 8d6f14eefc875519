/*
 * Holds the details of a script error: its number, description, source, help file and help
 * context, location and line number. The constructor calls clear, so every text field starts as an
 * empty string and every number as zero rather than null. The raise overloads fill each omitted
 * argument with an empty string or zero and pass the call down, one step at a time, to the
 * five-argument form.
 */
package OnePoint.Runtime.Common;

public class ErrObject{
	private long number;
	private String helpFile;
	private long helpContext;
	private String source;
	private String description;
	private String location;
	private long lineNumber; 

	public ErrObject() {
		clear();
	}

	/**
	 * Resets all seven fields, so values from an earlier error do not carry over into the next
	 * report.
	 */
	public void clear() {
		setDescription("");
		setHelpContext(0);
		setHelpFile("");
		setLineNumber(0);
		setLocation("");
		setNumber(0);
		setSource("");
	}

	public String getDescription() {
		return description;
	}

	public long getHelpContext() {
		return helpContext;
	}
	public String getHelpFile() {
		return helpFile;
	}
	/**
	 * @return long
	 */
	public long getLineNumber() {
		return lineNumber;
	}
	/**
	 * @return String
	 */
	public String getLocation() {
		return location;
	}

	public long getNumber() {
		return number;
	}

	public String getSource() {
		return source;
	}

	public void raise(long number) {
		raise(number, "");
	}

	public void raise(long number, Object description) {
		raise(number, description, "");
	}

	public void raise(long number, Object description, Object source) {
		raise(number, description, source, "");
	}

	public void raise(long number, Object description, Object source, Object helpFile) {
		raise(number, description, source, helpFile, 0);
	}

	public void raise(long number, Object description, Object source, Object helpFile, Object helpContext) {
		// Currently a no-op.
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHelpContext(long helpContext) {
		this.helpContext = helpContext;
	}
	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}
	/**
	 * @param lineNumber
	 */
	public void setLineNumber(long lineNumber) {
		this.lineNumber = lineNumber;
	}
	/**
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	/**
	 * @param number
	 */
	public void setNumber(long number) {
		this.number = number;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
