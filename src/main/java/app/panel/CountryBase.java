/*
 * Keeps one country row in plain fields and exposes them read-only through Country, while its
 * setters form the write path CountryDao uses when mapping database rows. setReturnValues feeds
 * the first element of a value array through setCountryId, so it flags the row like any other
 * setter. Getters hand back the stored objects themselves, so the Date returned by getGmt is the
 * same instance the row holds.
 */
package app.panel;

import app.db.DataRow;
import java.util.Date;

/**
 * Country row. Every setter flags the row as updated; CountryDao.mapRecord clears the flag after
 * loading.
 */
public class CountryBase extends DataRow implements Country {

  /**
   * Set by setCountryId and, through it, by setReturnValues.
   */
  private int countryId;
  private String name;
  private String countryCode;
  private String std;
  private Date gmt;
  private float creditRate;
  private boolean deleted;

  @Override
  public int getCountryId() {
    return this.countryId;
  }

  public void setCreditRate(float creditRate) {
    this.creditRate = creditRate;
    super.setUpdated(true);
  }

  public void setCountryId(int countryId) {
    this.countryId = countryId;
    super.setUpdated(true);
  }

  public void setCountryCode(String code) {
    this.countryCode = code;
    super.setUpdated(true);
  }

  public void setGmt(Date date) {
    this.gmt = date;
    super.setUpdated(true);
  }

  @Override
  public void setReturnValues(Object[] returnValues) {
    // Takes element 0 through toString and parseInt: e.g. a Long 42 becomes 42, while text such as
    // 42.0 throws NumberFormatException and an empty array throws ArrayIndexOutOfBoundsException.
    this.setCountryId(Integer.parseInt(returnValues[0].toString()));
  }

  public void setName(String name) {
    this.name = name;
    super.setUpdated(true);
  }

  public void setStd(String std) {
    this.std = std;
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
  public String getName() {
    return this.name;
  }

  @Override
  public String getCountryCode() {
    return this.countryCode;
  }

  @Override
  public Date getGmt() {
    return this.gmt;
  }

  @Override
  public float getCreditRate() {
    return this.creditRate;
  }

  @Override
  public String getStd() {
    return this.std;
  }

}
