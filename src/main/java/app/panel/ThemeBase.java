/*
 * Keeps one theme row in plain fields behind the read-only Theme interface; its setters, each
 * calling setUpdated(true) on DataRow, are the write path ThemeDao uses when mapping rows.
 * setReturnValues routes the first element of a value array into setThemeId, so that path flags
 * the row too. The two Date getters return the stored instances themselves, so a caller changing
 * one alters the row.
 */
package app.panel;

import app.db.DataRow;
import java.util.Date;

public class ThemeBase extends DataRow implements Theme {

  /**
   * A long, unlike themeElementTypeId; ThemeDao reads it as BigInt and parses it with
   * Long.parseLong.
   */
  private long themeId;
  private long themeTemplateId;
  private int themeElementTypeId;
  private String name;
  private String value;
  private boolean deleted;
  private Date createdDate;
  private Date lastUpdatedDate;

  @Override
  public int getThemeElementTypeId() {
    return this.themeElementTypeId;
  }

  @Override
  public long getThemeId() {
    return this.themeId;
  }

  @Override
  public Date getCreatedDate() {
    return this.createdDate;
  }

  public void setThemeElementTypeId(int themeElementTypeId) {
    this.themeElementTypeId = themeElementTypeId;
    super.setUpdated(true);
  }

  public void setThemeId(long themeId) {
    this.themeId = themeId;
    super.setUpdated(true);
  }

  public void setName(String name) {
    this.name = name;
    super.setUpdated(true);
  }

  public void setCreatedDate(Date date) {
    this.createdDate = date;
    super.setUpdated(true);
  }

  @Override
  public void setReturnValues(Object[] returnValues) {
    // Element 0 is read as text and parsed as a long, e.g. 9000000000 fits here where it would
    // overflow an int id; non-integer text throws NumberFormatException.
    this.setThemeId(Long.parseLong(returnValues[0].toString()));
  }

  @Override
  public Date getLastUpdatedDate() {
    return this.lastUpdatedDate;
  }

  public void setThemeTemplateId(long themeTemplateId) {
    this.themeTemplateId = themeTemplateId;
    super.setUpdated(true);
  }

  public void setValue(String value) {
    this.value = value;
    super.setUpdated(true);
  }

  public void setLastUpdatedDate(Date date) {
    this.lastUpdatedDate = date;
    super.setUpdated(true);
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
    super.setUpdated(true);
  }

  @Override
  public boolean isDeleted() {
    return this.deleted;
  }

  @Override
  public long getThemeTemplateId() {
    return this.themeTemplateId;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public String getValue() {
    return this.value;
  }

}
