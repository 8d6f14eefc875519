package OnePoint.Runtime.RecordLibrary.RecordHelpers;

/**
 * Pairs a type tag with a boxed value. BaseRecord uses the tag to pick the read and write width,
 * so the value's box must match it.
 */
public class RecordElement
{
	//region Instance Class Variables
	private Object destination;

	//region Properties
	public Object getDestination()
	{
		return destination;
	}

	public RecordElementType getElementType()
	{
		return elementType;
	}

	public void setDestination(Object value)
	{
		destination = value;
	}

	public void setElementType(RecordElementType value)
	{
		elementType = value;
	}
	private RecordElementType elementType = RecordElementType.String;
	//endregion

	//region Constructors
	public RecordElement(RecordElementType elementType, Object destination)
	{
		//Set the element type
		setElementType(elementType);

		//Set the destination
		setDestination(destination);
	}
	//endregion
}
