/*
 * Defines audio styling: the record mode, where the play and record controls are placed, a name,
 * and a read-only empty flag.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.AudioControlPositions;
import OnePoint.Runtime.Common.RecordModes;

public interface IAudioStyle {

	boolean getIsEmpty();

	RecordModes getRecord();
	void setRecord(RecordModes value);

	AudioControlPositions getPlayControlPosition();
	void setPlayControlPosition(AudioControlPositions value);

	AudioControlPositions getRecordControlPosition();
	void setRecordControlPosition(AudioControlPositions value);

	String getName();
	void setName(String value);

}
