/*
 * Holds one survey-panel link row: each setter stores its value and calls setUpdated(true) on the
 * DataRow base, and hasExcluded records whether Excluded carries a value, so a null column can be
 * told apart from false.
 */
package app.survey.model;

import app.db.DataRow;
import java.util.Date;

public class SurveyPanelBase 
extends DataRow 
implements Identifiable
{
private long surveyPanelId;
private long surveyId;
private long panelId;
private boolean excluded;
private boolean isDeleted;
private Date createdDate;
private Date lastUpdatedDate;
/**
 * Starts false and only setExcluded or setHasExcluded turn it true, so a row whose excluded value
 * was never set is written as null by the panel DAO.
 */
private boolean hasExcluded=false;
@Override public long getId () { return this.surveyId; }
public boolean isExcluded () { return excluded; }
public boolean hasExcluded () { return hasExcluded; }
public long getPanelId () { return panelId; }
public long getSurveyPanelId () { return surveyPanelId; }
public Date getCreatedDate () { return createdDate; }
public Date getLastUpdatedDate () { return lastUpdatedDate; }
public boolean isDeleted ()
{

return this.isDeleted;
}
/**
 * Parses the first returned value as text into surveyPanelId; an empty array throws
 * ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
 */
@Override public void setReturnValues (final Object[] returnValues)
{
this.setSurveyPanelId(Long.parseLong(returnValues[0].toString()));
}
public void setSurveyPanelId (final long value)
{
this.surveyPanelId = value;
super.setUpdated(true);
}
public void setPanelId (final long value)
{
this.panelId = value;
super.setUpdated(true);
}
public void setSurveyId (final long value)
{
this.surveyId = value;
super.setUpdated(true);
}
public void setCreatedDate (final Date value)
{
this.createdDate = value;
super.setUpdated(true);
}
public void setIsDeleted (final boolean value)
{
this.isDeleted = value;
super.setUpdated(true);
}
public void setLastUpdatedDate (final Date value)
{
this.lastUpdatedDate = value;
super.setUpdated(true);
}
public void setExcluded (final boolean value)
{
this.excluded = value;
super.setUpdated(true);
this.setHasExcluded(true);
}
public void setHasExcluded (final boolean value)
{
this.hasExcluded = value;
super.setUpdated(true);
}
}
