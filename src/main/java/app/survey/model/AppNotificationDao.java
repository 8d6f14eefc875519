package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * Implemented by AppNotificationDaoBase. Declares no members of its own.
 */
public interface AppNotificationDao extends DbCommandBase {


}
