package app.survey.model;

import app.db.DataRow;
import java.util.Date;

/**
 * Row holder for one notification. Every setter calls setUpdated(true), so a loader must clear
 * that flag after filling the fields.
 */
public class AppNotificationData extends DataRow implements AppNotificationRecord {
	private long id;
	private String title;
	private String body;
	private Date lastUpdated;
	private boolean read;
	private short type;

	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}


    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }



    /**
     * @return the read flag
     */
    public boolean isRead() {
        return read;
    }


    /**
     * @return the lastUpdated
     */
    public Date getLastUpdated() {
        return lastUpdated;
    }



    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }



    /**
     * @return the type
     */
    public short getType() {
        return type;
    }




    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
        setUpdated(true);
    }



    /**
     * @param body the body to set
     */
    public void setBody(String body) {
        this.body = body;
        setUpdated(true);
    }



    /**
     * @param lastUpdated the lastUpdated to set
     */
    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
        setUpdated(true);
    }



    /**
     * @param type the type to set
     */
    public void setType(short type) {
        this.type = type;
        setUpdated(true);
    }




    /**
     * The first returned value becomes the new id. Its string form must parse as a long, or
     * NumberFormatException propagates.
     */
    @Override
    public void setReturnValues(Object[] returnValues) {
        long id = Long.parseLong(returnValues[0].toString());
        // Going through the setter also marks the row as changed.
        this.setId(id);
    }



    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
        setUpdated(true);
    }



    /**
     * @param isRead the isRead to set
     */
    public void setRead(boolean isRead) {
        this.read = isRead;
        setUpdated(true);
    }


}
