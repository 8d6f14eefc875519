/*
 * Holds an audio style's name, play and record control positions and record mode, and tracks
 * whether any of them has been set. The object starts empty. Each setter clears the empty flag
 * before storing its value, so getIsEmpty stays true only until the first assignment, unless
 * setIsEmpty restores it.
 */
package OnePoint.Runtime.Common.IOM;

import OnePoint.Runtime.Common.AudioControlPositions;
import OnePoint.Runtime.Common.RecordModes;

public class AudioStyle implements IAudioStyle
{
	private boolean __IsEmpty;
	private String name;
    private AudioControlPositions playControlPosition = AudioControlPositions.cpLeft;
    private RecordModes record = RecordModes.rmNone;
    private AudioControlPositions recordControlPosition = AudioControlPositions.cpLeft;
    public AudioStyle()
    {
        // Defaults are cpLeft for both positions, rmNone for recording and an empty name.
        this.setIsEmpty(true);
        this.name = "";
        this.playControlPosition = this.recordControlPosition = AudioControlPositions.cpLeft;
    }
    @Override
    public boolean getIsEmpty() {
        return this.__IsEmpty;
    }
    @Override
    public String getName() {
		return name;
	}
    @Override
    public AudioControlPositions getPlayControlPosition() {
		return playControlPosition;
	}
    @Override
    public RecordModes getRecord() {
		return record;
	}
    @Override
    public AudioControlPositions getRecordControlPosition() {
		return recordControlPosition;
	}
    /**
     * Public, so callers can mark the style empty again without changing its values.
     */
    public void setIsEmpty(boolean value)
    {
        this.__IsEmpty = value;
    }
    @Override
    public void setName(String value) {
    this.setIsEmpty(false);
    this.name = value;
	}
    @Override
    public void setPlayControlPosition(AudioControlPositions value) {
    this.setIsEmpty(false);
    this.playControlPosition = value;
	}
    @Override
    public void setRecord(RecordModes value) {
    this.setIsEmpty(false);
    this.record = value;
	}
    @Override
    public void setRecordControlPosition(AudioControlPositions value) {
    this.setIsEmpty(false);
    this.recordControlPosition = value;
	}
}
