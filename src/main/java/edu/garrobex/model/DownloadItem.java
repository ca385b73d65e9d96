/*
 * Holds the fields of one row of the download table together with its list of DownloadDetail
 * objects. DownloadDatabase reads and writes the scalar fields, while the details list is created
 * on demand by addDetail.
 */
package edu.garrobex.model;

import java.util.ArrayList;
import java.util.List;

public final class DownloadItem
{
  private int count;
  /**
   * Package-private so DownloadDatabase can read it directly; it stays null until the first
   * addDetail call, which is why readers check for null before using it.
   */
  List<DownloadDetail> details;
  private int id;
  private String picture;
  private float price;
  private int resourceId;
  private String resourceName;
  private String category;
  private int register;//Whether need to register

  public final int getId()
  {
    return this.id;
  }

  public final float getPrice()
  {
    return this.price;
  }

  public final void setPrice(float price)
  {
    this.price = price;
  }

  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }

  public final void setPicture(String paramString)
  {
    this.picture = paramString;
  }

  /**
   * Creates the list on first use and sets the back-reference; adding the same detail twice stores
   * it twice.
   */
  public final void addDetail(DownloadDetail download)
  {
    if (this.details == null) this.details = new ArrayList();
    this.details.add(download);
    download.setItem(this);
  }

  public final int getResourceId()
  {
    return this.resourceId;
  }

  public final void setResourceId(int paramInt)
  {
    this.resourceId = paramInt;
  }

  public final void setResourceName(String paramString)
  {
    this.resourceName = paramString;
  }

  public final String getPicture()
  {
    return this.picture;
  }

  public final void setCount(int paramInt)
  {
    this.count = paramInt;
  }

  public final void setCategory(String paramString)
  {
    this.category = paramString;
  }

  public final String getResourceName()
  {
    return this.resourceName;
  }

  public final void setRegister(int register)
  {
    this.register = register;
  }

  public final String getCategory()
  {
    return this.category;
  }

  /**
   * Returns the live list, or null if no detail was ever added.
   */
  public final List<DownloadDetail> getDetails()
  {
    return this.details;
  }

  public final int getCount()
  {
    return this.count;
  }

  public final int getRegister()
  {
    return this.register;
  }
}
