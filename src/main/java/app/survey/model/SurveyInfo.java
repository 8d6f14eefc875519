package app.survey.model;

import app.resource.Disposable;
import java.util.Date;

/**
 * Read-only view of a survey's details. Only getters are declared, so setting values is left to
 * implementing classes.
 */
public interface SurveyInfo extends Disposable {


 
	/**
	 * @return the count
	 */
	abstract long getCount();
	


	/**
	 * @return the startDate
	 */
	abstract Date getStartDate();
	


	/**
	 * @return the active
	 */
	abstract boolean isActive();
	


	/**
	 * @return the createdDate
	 */
	abstract Date getCreatedDate();
	


	/**
	 * @return the endDate
	 */
	abstract Date getEndDate();
	


	/**
	 * @return the surveyId
	 */
        abstract long getSurveyId();
	


	/**
	 * @return the description
	 */
	abstract String getDescription();
	


	/**
	 * @return the survey reference
	 */
	abstract String getReference();
	


	/**
	 * @return the name
	 */
	abstract String getName();
	


	/**
	 * @return the status
	 */
	abstract String getStatus();
	


	/**
	 * @return the deleted
	 */
	abstract boolean isDeleted();
	


	/**
	 * @return the duration
	 */
	abstract long getDuration();



	/**
	 * @return the offline flag
	 */
	abstract boolean isOffline();

}
