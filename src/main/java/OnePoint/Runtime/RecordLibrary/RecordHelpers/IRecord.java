/*
 * Contract for a record that carries a RecordType and reads itself from an IScriptReader.
 */
package OnePoint.Runtime.RecordLibrary.RecordHelpers;

import OnePoint.Runtime.Helpers.IScriptReader;
import OnePoint.Runtime.RecordLibrary.RecordType;

public interface IRecord
{
	//Properties
    RecordType getType();
    void setType(RecordType type);

	//Methods
	boolean read(IScriptReader reader);
}
