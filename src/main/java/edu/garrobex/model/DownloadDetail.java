package edu.garrobex.model;

/**
 * One file download belonging to an item, with its state, progress and timestamps.
 */
public final class DownloadDetail
{
  private long createdTime;
  private DownloadItem item;
  private String name;
  private String path;
  private int progress;
  private int state;
  private long updatedTime;
  private int volume;
  private int id;

  public final int getId()
  {
    return this.id;
  }

  public final void setId(int id)
  {
    this.id = id;
  }

  public final void setCreatedTime(long createdTime)
  {
    this.createdTime = createdTime;
  }

  public final void setName(String name)
  {
    this.name = name;
  }

  public final void setItem(DownloadItem item)
  {
    // Set by DownloadItem.addDetail and reassigned to the stored copy of the item by
    // DownloadDatabase.saveItem.
    this.item = item;
  }

  public final int getVolume() {
	return volume;
}

public final void setVolume(int volume) {
	this.volume = volume;
}

  public final void setUpdatedTime(long updatedTime)
  {
    this.updatedTime = updatedTime;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }

  public final String getName()
  {
    return this.name;
  }

  public final void setState(int state)
  {
    this.state = state;
  }

  public final long getCreatedTime()
  {
    return this.createdTime;
  }

  public final void setProgress(int progress)
  {
    this.progress = progress;
  }

  public final long getUpdatedTime()
  {
    return this.updatedTime;
  }

  public final int getState()
  {
    return this.state;
  }

  public final int getProgress()
  {
    return this.progress;
  }

  public final DownloadItem getItem()
  {
    return this.item;
  }

  public final String getPath()
  {
    return this.path;
  }
}
