/*
 * Adds an empty dispose to the survey DAO so that it is Disposable.
 */
package app.survey.model;

import app.resource.Disposable;

public class SurveyDaoImpl 
extends SurveyDaoBase 
implements Disposable
{
@Override public void dispose () { }

}
