/*
 * Stores download items as rows of the SQLite table "download" and works with DownloadRecordDb for
 * each item's per-file records. The public constructor opens one writable handle, and every query,
 * insert, update and delete goes through it until close(). loadItems and loadResourceItems get
 * item ids from DownloadRecordDb, read each row through getItem, then have DownloadRecordDb fill
 * the item's records. saveItem updates or inserts a row keyed by resource id, re-reads the stored
 * row and passes each detail to DownloadRecordDb. deleteItem removes a row only when no records of
 * either kind are found for it.
 */
package edu.garrobex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public final class DownloadDatabase extends SQLiteOpenHelper
{
  /**
   * Opened once by the public constructor and shared by every method; after close() none of them
   * can run.
   */
  private SQLiteDatabase database;
  /**
   * Set only by the public constructor and used to open a new DownloadRecordDb for each lookup;
   * the private constructors leave it null.
   */
  private Context context;
  
  /**
   * Chains to the private constructors with database name "download" and schema version 2;
   * getWritableDatabase then runs onCreate or onUpgrade as needed before the handle is stored.
   */
  public DownloadDatabase(Context paramContext)
  {
    this(paramContext, "download");
    this.context = paramContext;
    database = getWritableDatabase();
  }

  private DownloadDatabase(Context paramContext, String paramString)
  {
    this(paramContext, paramString, (byte)0);
  }
  
  /**
   * The byte parameter only selects this overload; the cursor factory is null and the schema
   * version is 2.
   */
  private DownloadDatabase(Context paramContext, String paramString, byte paramInt)
  {
    super(paramContext, paramString, null, 2);
  }

  /**
   * The returned list follows the order of the ids from getPendingDownloadIds, with one getItem
   * lookup and one fresh DownloadRecordDb per id, each closed before the next.
   */
  public final List loadItems()
  {
    DownloadRecordDb db = new DownloadRecordDb(context);
    List list = db.getPendingDownloadIds();
    db.close();
    ArrayList localArrayList = new ArrayList();
    int i = list.size();
    for (int j = 0; j < i; j++)
    {
      DownloadItem item = getItem(((Integer) list.get(j)).intValue());
      DownloadRecordDb localDownloadRecordDb2 = new DownloadRecordDb(this.context);
      localDownloadRecordDb2.fillRecordsForTask(item);
      localDownloadRecordDb2.close();
      localArrayList.add(item);
    }
    return localArrayList;
  }

  /**
   * Returns null when no row has this id; the cursor is closed in both cases, and only the first
   * matching row is read.
   */
  public final DownloadItem getItem(int id)
  {
    DownloadItem item = null;
    Cursor localCursor;
    if ((localCursor = database.query("download", new String[] { "id", "resource", "picture", "resourcename", "category", "count", "price", "register" }, "id=?", new String[] { id+"" }, null, null, null)).moveToNext())
    {
      item = new DownloadItem();
      item.setId(localCursor.getInt(localCursor.getColumnIndex("id")));
      item.setResourceId(localCursor.getInt(localCursor.getColumnIndex("resource")));
      item.setPicture(localCursor.getString(localCursor.getColumnIndex("picture")));
      item.setResourceName(localCursor.getString(localCursor.getColumnIndex("resourcename")));
      item.setCategory(localCursor.getString(localCursor.getColumnIndex("category")));
      item.setCount(localCursor.getInt(localCursor.getColumnIndex("count")));
      item.setPrice(localCursor.getFloat(localCursor.getColumnIndex("price")));
      item.setRegister(localCursor.getInt(localCursor.getColumnIndex("register")));
    }
    if ((localCursor != null) && (!localCursor.isClosed()))
      localCursor.close();
    return item;
  }

  /**
   * Upserts by resource id rather than by row id. For example, if a row with resource 7 already
   * has id 3, item.id becomes 3 and updateItem rewrites that row; otherwise a new row is inserted.
   */
  public final void saveItem(DownloadItem item)
  {
	boolean bool;
    DownloadItem saveItem = null;
    
    // If several rows share the resource id, only the first one's id is taken.
    Cursor cursor = database.query("download", new String[] { "id", "resource" }, "resource=?", new String[] { item.getResourceId()+"" }, null, null, null);
    if (cursor.moveToNext()) {
      item.setId(cursor.getInt(cursor.getColumnIndex("id")));
      updateItem(item);
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      bool = true;
    }
    else
    {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      bool = false;
    }
    if (!bool) {
      // "id" is left out so SQLite assigns the integer primary key; item.getId() is not used on
      // this path.
      ContentValues localContentValues = new ContentValues();
      localContentValues.put("resource", Integer.valueOf(item.getResourceId()));
      localContentValues.put("picture", item.getPicture());
      localContentValues.put("resourcename", item.getResourceName());
      localContentValues.put("category", item.getCategory());
      localContentValues.put("count", Integer.valueOf(item.getCount()));
      localContentValues.put("price", Float.valueOf(item.getPrice()));
      localContentValues.put("register", Integer.valueOf(item.getRegister()));
      database.insert("download", null, localContentValues);
    }
    // Re-reads the row by resource id so the details are linked to a copy that carries the id
    // stored in the table.
    int resourceId = item.getResourceId();
    Cursor cursor2 = database.query("download", new String[] { "id", "resource", "picture", "resourcename", "category", "count", "price", "register" }, "resource=?", new String[] { ""+resourceId }, null, null, null);
    if (cursor2.moveToNext())
    {
      saveItem = new DownloadItem();
      saveItem.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
      saveItem.setResourceId(cursor2.getInt(cursor2.getColumnIndex("resource")));
      saveItem.setPicture(cursor2.getString(cursor2.getColumnIndex("picture")));
      saveItem.setResourceName(cursor2.getString(cursor2.getColumnIndex("resourcename")));
      saveItem.setCategory(cursor2.getString(cursor2.getColumnIndex("category")));
      saveItem.setCount(cursor2.getInt(cursor2.getColumnIndex("count")));
      saveItem.setPrice(cursor2.getFloat(cursor2.getColumnIndex("price")));
      saveItem.setRegister(cursor2.getInt(cursor2.getColumnIndex("register")));
    }
    if ((cursor2 != null) && (!cursor2.isClosed()))
      cursor2.close();
      // Details are written only when the list is non-empty; each detail's item reference is
      // changed from the caller's item to the re-read copy before insertIfAbsent.
      if ((item.details != null) && (item.details.size() != 0)) {
	      DownloadRecordDb downloadRecordDb = new DownloadRecordDb(this.context);
		  int size = item.details.size();
		  for (int i = 0; i<size; i++) {
			// link each detail to the stored item
			item.details.get(i).setItem(saveItem);
			downloadRecordDb.insertIfAbsent(item.details.get(i));
		  }
      downloadRecordDb.close();
      }
  }

  /**
   * Same flow as loadItems, but the ids come from getCompletedDownloadIds and only the completed
   * records are filled.
   */
  public final List loadResourceItems()
  {
    DownloadRecordDb db = new DownloadRecordDb(context);
    List ids = db.getCompletedDownloadIds();
    db.close();
    ArrayList items = new ArrayList();
    int size = ids.size();
    for (int i = 0; i < size; i++)
    {
      DownloadItem item = getItem(((Integer)ids.get(i)).intValue());
      DownloadRecordDb db2 = new DownloadRecordDb(this.context);
      db2.fillCompletedRecords(item);
      db2.close();
      items.add(item);
    }
    return items;
  }

  /**
   * Writes every column except id and matches on item.getId(); if no row has that id, nothing
   * changes and no error is raised.
   */
  public final void updateItem(DownloadItem item)
  {
    ContentValues cvs = new ContentValues();
    cvs.put("resource", Integer.valueOf(item.getResourceId()));
    cvs.put("picture", item.getPicture());
    cvs.put("resourcename", item.getResourceName());
    cvs.put("category", item.getCategory());
    cvs.put("count", Integer.valueOf(item.getCount()));
    cvs.put("price", Float.valueOf(item.getPrice()));
    cvs.put("register", Integer.valueOf(item.getRegister()));
    database.update("download", cvs, "id=?", new String[] { item.getId()+"" });
  }

  /**
   * Only the row id of the argument is used; both the completed records and the task records are
   * looked up before deciding.
   */
  public final void deleteItem(DownloadItem item)
  {
    // The records are loaded into a fresh copy, so the caller's item keeps its own details.
    DownloadItem stored = new DownloadItem();
    stored.setId(item.getId());
    DownloadRecordDb db = new DownloadRecordDb(context);
    db.fillCompletedRecords(stored);
    db.fillRecordsForTask(stored);
    db.close();
    // The row is deleted only when neither lookup added any detail; otherwise the call leaves the
    // table unchanged.
    if ((stored.details == null) || (stored.details.size() == 0))
      database.delete("download", "id=?", new String[] { item.getId()+"" });
  }
  
  @Override
  public final void close()
  {
    database.close();
  }

  @Override
  public final void onCreate(SQLiteDatabase db)
  {
	  // Creates the table at version 2, so register is present from the start; price and register
	  // default to 0.
	  db.execSQL("create table download(id integer primary key, resource int NOT NULL, picture varchar(50) not null, resourcename varchar(30) NOT NULL, category varchar(10) NOT NULL, count int NOT NULL, price real default 0, register integer default 0)");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    // Only an upgrade from version 1 adds the register column, defaulting to 0; any other old
    // version is left unchanged.
    if (1 == paramInt1)
      paramSQLiteDatabase.execSQL("ALTER TABLE download ADD COLUMN register integer default 0");
  }
}
