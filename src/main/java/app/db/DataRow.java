package app.db;

/**
 * Base of the table rows. A row is new until it is saved or loaded; after that it is stored, and
 * dirty once a setter changes it. The loaders mark a freshly read row as stored and clean under
 * three names, setInserted(false), setUpdated(false) and setModified(false); all three mean that
 * one state. The setters call setUpdated(true), which marks the row dirty and keeps it new or
 * stored as it was.
 */
public abstract class DataRow {

	private boolean inserted = true;
	private boolean updated;

	/**
	 * True while the row is new, i.e. its next save is an INSERT.
	 */
	public boolean isInserted() {
		return inserted;
	}

	/**
	 * True once the row changed since it was loaded or saved.
	 */
	public boolean isUpdated() {
		return updated;
	}

	public void setInserted(boolean inserted) {
		if (inserted) {
			this.inserted = true;
		} else {
			markStored();
		}
	}

	public void setUpdated(boolean updated) {
		if (updated) {
			this.updated = true;
		} else {
			markStored();
		}
	}

	public void setModified(boolean modified) {
		setUpdated(modified);
	}

	private void markStored() {
		inserted = false;
		updated = false;
	}

	/**
	 * Takes the values the database generated on insert; element 0 is the new id.
	 */
	public abstract void setReturnValues(Object[] returnValues);

	public void dispose() {
	}
}
