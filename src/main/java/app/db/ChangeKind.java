package app.db;

/**
 * The kind of change a RecordSaver writes for a row; bindRecord binds every column for Insert and
 * Update and only the key otherwise.
 */
public enum ChangeKind {
	Insert,
	Update,
	Delete
}
