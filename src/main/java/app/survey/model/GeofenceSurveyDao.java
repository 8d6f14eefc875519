/*
 * Interface extending Disposable with no own members; GeofenceSurveyDaoBase implements it.
 */
package app.survey.model;

import app.resource.Disposable;

public interface GeofenceSurveyDao extends Disposable {


}
