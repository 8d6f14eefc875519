/*
 * Holds one Survey table row and exposes it through SurveyInfo, where several interface accessors
 * answer from differently named fields: getCount returns the estimated time, getStartDate the
 * deadline, getEndDate the last updated date, isActive the geofencing flag and getDuration the
 * script id. hasMediaId and hasScriptId tell whether the nullable media and script ids carry a
 * value.
 */
package app.survey.model;

import app.db.DataRow;
import java.util.Date;

/**
 * A survey row. Every setter calls setUpdated(true), including the has-flag setters; the DAO
 * clears the flag once it has filled a row.
 */
public class SurveyRecord 
extends DataRow 
implements SurveyInfo
{
private long estimatedTime;
private Date deadLine;
private Date createdDate;
private String name;
private long surveyId;
private Date lastUpdatedDate;
private String description;
private short type;
private long occurences;
private long userId;
private boolean isDeleted;
private boolean isCapi;
private long scriptId;
private boolean isOffline;
private long mediaId;
private String surveyReference;
private String searchTags;
private String status;
private boolean isGeofencing;
/**
 * setHasMediaId(false) leaves mediaId as it was, so read mediaId only while this flag is true.
 */
private boolean hasMediaId=false;
/**
 * Same rule as hasMediaId: setScriptId sets it, and clearing it leaves the old scriptId in place.
 */
private boolean hasScriptId=false;
public boolean isDeleted () { return isDeleted; }
public long getUserId () { return userId; }
public boolean isCapi () { return isCapi; }
public long getMediaId () { return mediaId; }
public boolean hasMediaId () { return hasMediaId; }
public long getOccurences () { return occurences; }
public boolean hasScriptId () { return hasScriptId; }
public String getSearchTags () { return searchTags; }
public short getType () { return type; }
@Override public Date getCreatedDate () { return createdDate; }
@Override public String getReference () { return surveyReference; }
@Override public long getCount () { return estimatedTime; }
@Override public Date getStartDate () { return deadLine; }
@Override public Date getEndDate () { return lastUpdatedDate; }
@Override public boolean isActive () { return isGeofencing; }
@Override public String getStatus ()
{
return status;
}
@Override public long getSurveyId ()
{
return surveyId;
}
public void setSurveyId (final long value)
{
this.surveyId = value;
super.setUpdated(true);
}
@Override public long getDuration ()
{
return scriptId;
}
public void setIsDeleted (final boolean value)
{
this.isDeleted = value;
super.setUpdated(true);
}
/**
 * Parses element 0 of the returned values as text into surveyId and marks the row updated; an
 * empty array or non-numeric text throws.
 */
@Override public void setReturnValues (final Object[] returnValues)
{
this.setSurveyId(Long.parseLong(returnValues[0].toString()));
}
public void setIsCapi (final boolean value)
{
this.isCapi = value;
super.setUpdated(true);
}
public void setUserId (final long value)
{
this.userId = value;
super.setUpdated(true);
}
public void setType (final short value)
{
this.type = value;
super.setUpdated(true);
}
public void setOccurences (final long value)
{
this.occurences = value;
super.setUpdated(true);
}
public void setSearchTags (final String value)
{
this.searchTags = value;
super.setUpdated(true);
}
public void setSurveyReference (final String value)
{
this.surveyReference = value;
super.setUpdated(true);
}
public void setCreatedDate (final Date value)
{
this.createdDate = value;
super.setUpdated(true);
}
public void setMediaId (final long value)
{
this.mediaId = value;
super.setUpdated(true);
// Setting the flag here makes any stored id count as present, zero included; mapRecord calls
// setHasMediaId first from the column's null check and calls this setter only when the column is
// non-null.
setHasMediaId(true);
}
public void setDeadLine (final Date value)
{
this.deadLine = value;
super.setUpdated(true);
}
public void setScriptId (final long value)
{
this.scriptId = value;
super.setUpdated(true);
setHasScriptId(true);
}
public void setIsOffline (final boolean value)
{
this.isOffline = value;
super.setUpdated(true);
}
public void setName (final String value)
{
this.name = value;
super.setUpdated(true);
}
public void setIsGeofencing (final boolean value)
{
this.isGeofencing = value;
super.setUpdated(true);
}
public void setHasScriptId (final boolean value)
{
this.hasScriptId = value;
super.setUpdated(true);
}
public void setLastUpdatedDate (final Date value)
{
this.lastUpdatedDate = value;
super.setUpdated(true);
}
public void setDescription (final String value)
{
this.description = value;
super.setUpdated(true);
}
public void setEstimatedTime (final long value)
{
this.estimatedTime = value;
super.setUpdated(true);
}
public void setHasMediaId (final boolean value)
{
this.hasMediaId = value;
super.setUpdated(true);
}
public void setStatus (final String value)
{
this.status = value;
super.setUpdated(true);
}
@Override public String getDescription ()
{
return description;
}
@Override public String getName ()
{
return name;
}
@Override public boolean isOffline ()
{
return this.isOffline;
}
}
