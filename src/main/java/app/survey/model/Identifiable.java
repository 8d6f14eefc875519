package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * Adds a single long id getter to DbCommandBase.
 */
public interface Identifiable extends DbCommandBase {


    public long getId();
}
