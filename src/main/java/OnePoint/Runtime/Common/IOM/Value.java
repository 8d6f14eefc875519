package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.BasicTypes.Variant;
import OnePoint.Runtime.Common.DataTypeConstants;

import app.collections.enumerate.DistinctList;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Holds one response value as a Variant plus a DataTypeConstants tag. The tag starts as mtNone and
 * changes only through setByteValue or setType.
 */
public class Value implements IValue {

	private DistinctList<IValueAttribute> attributes;

	private boolean isDirty;

	private Variant value;

	private DataTypeConstants type = DataTypeConstants.mtNone;
	
	private IResponse response;
	
	public Value(IResponse response){
		this.response = response;
	}

	public void appendChunk(Object chunk) {
	}

	public void clear() {
	}

	public DistinctList<IValueAttribute> getAttributes() {

		return attributes;

	}

	public byte[] getByteValue() throws IOException {
		Variant currentValue = getvalue();
		// A value of cv type CvObject is streamed as its string form, from toObject().toString().
		// Every other value is streamed in its own encoding.
		Variant value = currentValue.getCvType() == Variant.CvObject ? new Variant(currentValue.toObject().toString()) : currentValue;
		
		return value.toStream().toByteArray();
		
	}

	public Object getChunk(long offset) {

		return null;

	}

	public boolean getIsDirty() {

		return isDirty;

	}

	public DataTypeConstants getType() {

		return type;

	}

	public Variant getvalue() {

		return value;

	}

	public void setAttributes(DistinctList<IValueAttribute> attributes) {

		this.attributes = attributes;

	}

	/**
	 * Decodes a Variant from the bytes, derives the type tag from its cv type, then hands the same
	 * Variant to the owning response. CvNull and CvMissing map to mtNone, and any unlisted code maps to
	 * mtObject.
	 */
	public void setByteValue(byte[] value) throws IOException,
			ClassNotFoundException {

		ByteArrayInputStream bufferStream = new ByteArrayInputStream(value);

		setvalue(Variant.fromStream(bufferStream));

		DataTypeConstants dataType;

		switch (getvalue().getCvType()) {
		case Variant.CvBoolean:
			dataType = DataTypeConstants.mtBoolean;
			break;
		case Variant.CvLong:
			dataType = DataTypeConstants.mtLong;
			break;
		case Variant.CvDatetime:
			dataType = DataTypeConstants.mtDate;
			break;
		case Variant.CvNull:
		case Variant.CvMissing:
			dataType = DataTypeConstants.mtNone;
			break;
		case Variant.CvDouble:
			dataType = DataTypeConstants.mtDouble;
			break;
		case Variant.CvString:
			dataType = DataTypeConstants.mtText;
			break;
		default:
			dataType = DataTypeConstants.mtObject;
		}
		setType(dataType);
		response.setValue(getvalue());
	}

	public void setIsDirty(boolean value) {
		this.isDirty = value;
	}

	public void setType(DataTypeConstants type) {
		this.type = type;
	}

	public void setvalue(Variant value) {
		this.value = value;
	}
}
