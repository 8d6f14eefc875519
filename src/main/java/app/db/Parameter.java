package app.db;

/**
 * A named command parameter, e.g. "@NAME". A null value binds SQL NULL.
 */
public class Parameter {

	private final String name;
	private final Object value;

	public Parameter(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
