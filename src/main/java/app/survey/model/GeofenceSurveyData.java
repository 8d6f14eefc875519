package app.survey.model;

import app.db.DataRow;
import java.util.Date;

/**
 * Row holder for a geofence tied to a survey and an address. Every setter calls setUpdated(true),
 * so a loader must clear that flag after filling the fields.
 */
public class GeofenceSurveyData extends DataRow implements GeofenceSurveyRecord {
    private long geofenceId;
	private String surveyName;
	private long surveyId;
	private String surveyReference;
	private String address;
	private int addressId;
	/**
	 * Coordinates are held as float. Values read through Float.parseFloat are narrowed to float
	 * precision, so a stored value may not come back exactly.
	 */
	private float latitude;
	private float longitude;
	private String geoCode;
	private Date createdDate;
	private Date lastUpdatedDate;
	/**
	 * range and distance are read and bound as BigInt columns.
	 */
	private long range;
        private long distance;
	/**
	 * isEntered and isEnter map to two separate columns, IsEntered and IsEnter, each with its own
	 * getter, setter and bind method. Keep them apart when editing.
	 */
	private boolean isEntered;
        private boolean isEnter;
	private boolean isExit;
	private int geofenceTimeInterval;


    /**
     * @return the isEnter
     */
    @Override
    public boolean isEnter() {
        // Reports the IsEnter column, not IsEntered.
        return isEnter;
    }
	
    /**
     * @see app.survey.model.GeofenceSurveyRecord#getDistance()
     */
    @Override
	public long getDistance() {
        return distance;
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#getGeofenceTimeInterval()
     */
    @Override
	public int getGeofenceTimeInterval() {
        return geofenceTimeInterval;
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#getGeoCode()
     */
    @Override
	public String getGeoCode() {
        return geoCode;
    }



    /**
     * @return the surveyReference
     */
    @Override
    public String getSurveyReference() {
        return surveyReference;
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#isExit()
     */
    @Override
	public boolean isExit() {
        return isExit;
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#isEntered()
     */
    @Override
	public boolean isEntered() {
        // Reports the IsEntered column; isEnter reads the other flag.
        return isEntered;
    }



    


	/**
     * @see app.survey.model.GeofenceSurveyRecord#getRange()
     */
    @Override
	public long getRange() {
        return range;
    }
	


    /**
     * @see app.survey.model.GeofenceSurveyRecord#getCreatedDate()
     */
    @Override
	public Date getCreatedDate() {
        return createdDate;
    }
  

  
    /**
     * @param latitude the latitude to set
     */
    public void setLatitude(float latitude) {
        this.latitude = latitude;
        setUpdated(true);
    }



    /**
     * @param addressId the addressId to set
     */
    public void setAddressId(int addressId) {
        this.addressId = addressId;
        setUpdated(true);
    }



    /**
     * @param distance the distance to set
     */
    public void setDistance(long distance) {
        this.distance = distance;
        setUpdated(true);
    }



    /**
     * @param address the address to set
     */
    public void setAddress(String address) {
        this.address = address;
        setUpdated(true);
    }



    /**
     * @param createdDate the createdDate to set
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
        setUpdated(true);
    }



    /**
     * The first returned value becomes the new geofence id. Its string form must parse as a long,
     * or NumberFormatException propagates.
     */
    @Override
    public void setReturnValues(Object[] returnValues) {
        long id = Long.parseLong(returnValues[0].toString());
        // Going through the setter also marks the row as changed.
        this.setGeofenceId(id);
    }

    /**
     * @see app.survey.model.GeofenceSurveyRecord#getLastUpdatedDate()
     */
    @Override
	public Date getLastUpdatedDate() {
        return lastUpdatedDate;
    }


    /**
     * @param longitude the longitude to set
     */
    public void setLongitude(float longitude) {
        this.longitude = longitude;
        setUpdated(true);
    }



    /**
     * @param geofenceTimeInterval the geofenceTimeInterval to set
     */
    public void setGeofenceTimeInterval(int geofenceTimeInterval) {
        this.geofenceTimeInterval = geofenceTimeInterval;
        setUpdated(true);
    }



    /**
     * @param geofenceId the geofenceId to set
     */
    public void setGeofenceId(long geofenceId) {
        this.geofenceId = geofenceId;
        setUpdated(true);
    }



    /**
     * @param geoCode the geoCode to set
     */
    public void setGeoCode(String geoCode) {
        this.geoCode = geoCode;
        setUpdated(true);
    }



    /**
     * @param lastUpdatedDate the lastUpdatedDate to set
     */
    public void setLastUpdatedDate(Date lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
        setUpdated(true);
    }


	
	/**
     * @see app.survey.model.GeofenceSurveyRecord#getSurveyId()
     */
    @Override
	public long getSurveyId() {
		return surveyId;
	}

    /**
     * @param range the range to set
     */
    public void setRange(long range) {
        this.range = range;
        setUpdated(true);
    }



    /**
     * @param surveyName the surveyName to set
     */
    public void setSurveyName(String surveyName) {
        this.surveyName = surveyName;
        setUpdated(true);
    }


    /**
     * @param isEnter the isEnter to set
     */
    public void setEnter(boolean isEnter) {
        this.isEnter = isEnter;
        setUpdated(true);
    }



    /**
     * @param surveyId the surveyId to set
     */
    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
        setUpdated(true);
    }


    /**
     * @param surveyReference the surveyReference to set
     */
    public void setSurveyReference(String surveyReference) {
        this.surveyReference = surveyReference;
        setUpdated(true);
    }



    /**
     * @param isEntered the isEntered to set
     */
    public void setEntered(boolean isEntered) {
        this.isEntered = isEntered;
        setUpdated(true);
    }



    /**
     * @param isExit the isExit to set
     */
    public void setExit(boolean isExit) {
        this.isExit = isExit;
        setUpdated(true);
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#getLongitude()
     */
    @Override
	public float getLongitude() {
        return longitude;
    }


    /**
     * @see app.survey.model.GeofenceSurveyRecord#getGeofenceId()
     */
    @Override
	public long getGeofenceId() {
        return geofenceId;
    }



    /**
     * @see app.survey.model.GeofenceSurveyRecord#getAddressId()
     */
    @Override
	public int getAddressId() {
        return addressId;
    }


    /**
     * @see app.survey.model.GeofenceSurveyRecord#getSurveyName()
     */
    @Override
	public String getSurveyName() {
        return surveyName;
    }

   

    /**
     * @see app.survey.model.GeofenceSurveyRecord#getAddress()
     */
    @Override
	public String getAddress() {
        return address;
    }


      /**
     * @see app.survey.model.GeofenceSurveyRecord#getLatitude()
     */
    @Override
	public float getLatitude() {
        return latitude;
    }


}
