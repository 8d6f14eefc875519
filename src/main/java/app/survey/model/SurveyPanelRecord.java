/*
 * Concrete survey-panel row that mapRecord creates; it adds nothing to its base.
 */
package app.survey.model;

public class SurveyPanelRecord 
extends SurveyPanelBase 
{
}
