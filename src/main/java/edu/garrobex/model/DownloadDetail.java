/*
 * Plain data holder for one file of a DownloadItem, with no logic; its item reference is set by
 * DownloadItem.addDetail and can later be repointed by DownloadDatabase.saveItem.
 */
package edu.garrobex.model;

/**
 * One file download belonging to an item: its lesson number, title, site, size and downloaded size in KB.
 */
public final class DownloadDetail
{
  private long size;
  /**
   * Nothing keeps this in step with the list that holds the detail, so after saveItem it points to
   * the re-read copy rather than the caller's item.
   */
  private DownloadItem item;
  private String name;
  private String title;
  private int site;
  private int detailId;
  /**
   * No check ties this to size; the setters accept any pair of values.
   */
  private long downloadedSize;
  private int number;
  private int id;

  public final int getId()
  {
    return this.id;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void setSize(long size)
  {
    this.size = size;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setItem(DownloadItem item)
  {
    this.item = item;
  }

  public final int getNumber() {
	return number;
}

public final void setNumber(int number) {
	this.number = number;
}

  public final void setDownloadedSize(long downloadedSize)
  {
    this.downloadedSize = downloadedSize;
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setDetailId(int detailId)
  {
    this.detailId = detailId;
  }

  public final long getSize()
  {
    return this.size;
  }

  public final void setSite(int site)
  {
    this.site = site;
  }

  public final long getDownloadedSize()
  {
    return this.downloadedSize;
  }

  public final int getDetailId()
  {
    return this.detailId;
  }

  public final int getSite()
  {
    return this.site;
  }

  public final DownloadItem getItem()
  {
    return this.item;
  }

  public final String getTitle()
  {
    return this.title;
  }
}
