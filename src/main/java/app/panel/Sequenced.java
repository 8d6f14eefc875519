package app.panel;

import app.util2.db.DbCommandBase;

public interface Sequenced extends DbCommandBase {
	/**
	 * The only member added to DbCommandBase, a long identifier.
	 */
	long getId();
}
