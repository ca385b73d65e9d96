/*
 * Serializable value object with no logic. ResourceLoader.loadDetail fills it one field at a time
 * from the server's JSON, narrowing every JSON double to float or int.
 */
package edu.garrobex.resource;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/*
 *Resource entity for transit the data between client and server
 *
 */
public final class Resource
  implements Serializable
{
  private Category category;
  private float cost;
  private int countDownload;
  /**
   * Copied from the top-level "flag" of the response, not from the "resource" object; it is read
   * as a double and truncated, so 1.9 becomes 1.
   */
  private int flag;
  /**
   * Kept as the JSON string exactly as received; it is not converted to a boolean.
   */
  private String free;
  private String introduction;
  /**
   * Copied from the "needregister" key as an int.
   */
  private int needRegister;
  private String picture;
  /**
   * Narrowed from the JSON double "price".
   */
  private float price;
  private String resourceName;
  private int sequence;
  /**
   * Narrowed from the JSON double "score".
   */
  private float score;
  private String screenshot;
  private int support;
  /**
   * Has no getter or setter.
   */
  private Set tags = new HashSet();
  private int id;
  /**
   * Has a setter but no getter.
   */
  private int validity;

  public final int getId()
  {
    return this.id;
  }

  public final void setScore(float paramFloat)
  {
    this.score = paramFloat;
  }

  public final void setId(int paramInt)
  {
    this.id = paramInt;
  }

  public final void setResourceName(String paramString)
  {
    this.resourceName = paramString;
  }

  public final void setCategory(Category paramCategory)
  {
    this.category = paramCategory;
  }

  public final String getResourceName()
  {
    return this.resourceName;
  }

  public final void setPrice(float paramFloat)
  {
    this.price = paramFloat;
  }

  public final void setSequence(int paramInt)
  {
    this.sequence = paramInt;
  }

  public final void setPicture(String paramString)
  {
    this.picture = paramString;
  }

  public final String getPicture()
  {
    return this.picture;
  }

  public final void setCost(float paramFloat)
  {
    this.cost = paramFloat;
  }

  public final void setIntroduction(String paramString)
  {
    this.introduction = paramString;
  }

  public final void setValidity(int paramInt)
  {
    this.validity = paramInt;
  }

  public final String getIntroduction()
  {
    return this.introduction;
  }

  public final void setFree(String paramBoolean)
  {
    this.free = paramBoolean;
  }

  public final void setSupport(int paramInt)
  {
    this.support = paramInt;
  }

  public final float getScore()
  {
    return this.score;
  }

  public final void setScreenshot(String paramString)
  {
    this.screenshot = paramString;
  }

  public final void setNeedRegister(int paramInt)
  {
    this.needRegister = paramInt;
  }

  public final float getPrice()
  {
    return this.price;
  }

  public final void setCountDownload(int paramInt)
  {
    this.countDownload = paramInt;
  }

  public final float getCost()
  {
    return this.cost;
  }

  public final void setFlag(int paramInt)
  {
    this.flag = paramInt;
  }

  public final int getSequence()
  {
    return this.sequence;
  }

  public final int getSupport()
  {
    return this.support;
  }

  public final String getScreenshot()
  {
    return this.screenshot;
  }

  public final int getNeedRegister()
  {
    return this.needRegister;
  }

  public final int getCountDownload()
  {
    return this.countDownload;
  }

  public final Category getCategory()
  {
    return this.category;
  }
}
