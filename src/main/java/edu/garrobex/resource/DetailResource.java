/*
 * Serializable record of one entry in the server's "detailResources" array, filled by
 * ResourceLoader.loadDetail with its id, volume and oldname values.
 */
package edu.garrobex.resource;

import java.io.Serializable;

public final class DetailResource
implements Serializable
{
private int id;
private String oldName;
private int volume;

public final int getId()
{
  return this.id;
}

public final void setId(int paramInt)
{
  this.id = paramInt;
}

public final void setOldName(String paramString)
{
  this.oldName = paramString;
}

public final int getVolume() {
	return volume;
}

public final void setVolume(int volume) {
	this.volume = volume;
}

public final String getOldName()
{
  return this.oldName;
}
}
