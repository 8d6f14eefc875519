package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * Element type of the notification DAO's result lists. Declares no members of its own.
 */
public interface AppNotificationRecord extends DbCommandBase {

}
