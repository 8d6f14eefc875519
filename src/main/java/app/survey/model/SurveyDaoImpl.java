package app.survey.model;

import app.util2.resource.DbCommandBase;

public class SurveyDaoImpl 
extends SurveyDaoBase 
implements DbCommandBase
{
/**
 * dispose is empty; the query methods close their own readers and commands.
 */
@Override public void dispose () { }

}
