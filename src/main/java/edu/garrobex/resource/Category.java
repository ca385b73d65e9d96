/*
 * Serializable holder for a category name; ResourceLoader sets only the name, taken from the
 * "categoryname" key.
 */
package edu.garrobex.resource;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public final class Category
  implements Serializable
{
  private String categoryName;
  private Set tags = new HashSet();

  public final String getCategoryName()
  {
    return this.categoryName;
  }

  public final void setCategoryName(String paramString)
  {
    this.categoryName = paramString;
  }
}
