/*
 * Subclass of SurveyRecord that declares no members of its own.
 */
package app.survey.model;

public class GeofenceSurveyAlt extends SurveyRecord 
{

}
