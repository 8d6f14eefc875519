package app.survey.model;

import app.resource.Disposable;
import java.util.Date;

/**
 * Read-only view of a geofence row, implemented by GeofenceSurveyData, and the element type of the
 * geofence DAO's result lists. isEntered and isEnter are separate flags backed by separate
 * columns.
 */
public interface GeofenceSurveyRecord extends Disposable {
    
    /**
	 * @return the range
	 */
	abstract long getRange(); 

        /**
	 * @return the distance
	 */
	abstract long getDistance(); 
        
	/**
	 * @return the surveyId
	 */
	abstract long getSurveyId();
        
	/**
	 * @return the latitude
	 */
	abstract float getLatitude();
        
	/**
	 * @return the longitude
	 */
	abstract float getLongitude();
 
	/**
	 * @return the address
	 */
	abstract String getAddress();
	
	/**
	 * @return the surveyName
	 */
	abstract String getSurveyName();
	
	/**
         * @return the addressId
         */
        abstract int getAddressId();
    
        /**
         * @return the id
         */
        abstract long getGeofenceId();



    /**
     * @return the isEntered
     */
    abstract boolean isEntered();



    /**
     * @return the isExit
     */
    abstract boolean isExit();



    /**
     * @return the surveyReference
     */
    abstract String getSurveyReference();



    /**
     * @return the geoCode
     */
    abstract String getGeoCode();



    /**
     * @return the geofenceTimeInterval
     */
    abstract int getGeofenceTimeInterval();



    

    /**
     * @return the createdDate
     */
    abstract Date getCreatedDate();



    /**
     * @return the lastUpdatedDate
     */
    abstract Date getLastUpdatedDate();

    /**
     * @return the isEnter
     */
    abstract boolean isEnter();


 
}
