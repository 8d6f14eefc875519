package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * Declares no members beyond those inherited from DbCommandBase.
 */
public interface AppNotificationListener extends DbCommandBase {


}
