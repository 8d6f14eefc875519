package app.survey.model;

import app.core.util.common.command.DbCommandBase;

/**
 * Implemented by GeofenceSurveyDaoBase. Declares no members of its own.
 */
public interface GeofenceSurveyDao extends DbCommandBase {


}
