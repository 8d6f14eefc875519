/*
 * Gives the survey-panel DAO an empty dispose so that it is Disposable.
 */
package app.survey.model;

import app.resource.Disposable;

public class SurveyPanelDaoImpl 
extends SurveyPanelDaoBase 
implements Disposable
{
@Override public void dispose () { }

}
