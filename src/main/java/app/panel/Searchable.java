package app.panel;

import app.util2.db.DbCommandBase;

/**
 * Adds no members to DbCommandBase.
 */
public interface Searchable extends DbCommandBase {}
