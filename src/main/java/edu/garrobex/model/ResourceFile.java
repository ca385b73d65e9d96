/*
 * Holds an id, name and path for a stored file; ImageCache uses the name to open the file through
 * ResourceStorage.
 */
package edu.garrobex.model;

public final class ResourceFile
{
  private int id;
  private String name;
  private String path;

  public final int getId()
  {
    return this.id;
  }

  public final void setPath(String paramString)
  {
    this.path = paramString;
  }

  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }

  public final String getPath()
  {
    return this.path;
  }

  public final void setName(String paramString)
  {
    this.name = paramString;
  }

  public final String getName()
  {
    return this.name;
  }
}
