package app.survey.model;

import app.util2.resource.DbCommandBase;

public class SurveyPanelDaoImpl 
extends SurveyPanelDaoBase 
implements DbCommandBase
{
/**
 * dispose is empty; the query methods close their own readers.
 */
@Override public void dispose () { }

}
