/*
 * Keeps a SQLite table, cache, that maps a picture path to the local name of its cached copy, with
 * an update_time that each successful lookup refreshes. insertIfAbsent builds on the lookup to
 * avoid duplicate pictures, and deleteCacheItem removes both the row and the stored file through
 * ResourceStorage.
 */
package edu.garrobex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Date;

import r065.edu.client.download.ResourceStorage;
import r065.edu.client.download.StorageUtils;

/**
 * 图片缓存记录数据库操作
 * 
 *
 */
public final class CacheDb extends SQLiteOpenHelper {

	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * 创建或打开数据库
	 */
	public CacheDb(Context context) {
		this(context, "cache");
		this.context = context;
		// The writable handle is opened once here and shared by every method until close(); the
		// first open runs onCreate to build the table.
		database = getWritableDatabase();
	}

	private CacheDb(Context context, String name) {
		this(context, name, (byte) 0);
	}

	private CacheDb(Context context, String name, byte mode) {
		// Passes database version 1 and no cursor factory to SQLiteOpenHelper.
		super(context, name, null, 1);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is an integer primary key, so SQLite assigns it on insert; update_time takes the
		// insert time by default.
		db.execSQL("create table cache(id integer primary key, " +
				"picture varchar(50) not null, " +
				"local varchar(50) not null, " +
				"update_time datetime DEFAULT CURRENT_TIMESTAMP)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 获取指定图片的缓存项，并刷新其更新时间
	 */
	public ResourceFile getCacheByPicture(String picture) {
		ResourceFile cache = null;

		Cursor cursor = database.query("cache", 
				new String[] { "id", "picture", "local", "update_time" }, "picture=?",
				new String[] { picture }, null, null, null);

		// Only the first row with this picture is read; the picture column becomes the path and
		// local becomes the name.
		if (cursor.moveToNext()) {
			cache = new ResourceFile();
			cache.setId(cursor.getInt(cursor.getColumnIndex("id")));
			cache.setPath(cursor.getString(cursor.getColumnIndex("picture")));
			cache.setName(cursor.getString(cursor.getColumnIndex("local")));
			
			// update_time
			ContentValues values = new ContentValues();
			values.put("update_time", StorageUtils.formatDateTime(new Date()));
			// Each hit rewrites update_time to the current time as formatted by StorageUtils, so
			// reading a picture also marks it as recently used.
			database.update("cache", values, "id=?", new String[]{""+cache.getId()});
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return cache;
	}
	
	/**
	 * 不存在相同图片时插入缓存记录
	 */
	public void insertIfAbsent(ResourceFile cache) {
		// The lookup also refreshes update_time on an existing row, so inserting a known picture
		// only touches it and adds no duplicate.
		ResourceFile file = getCacheByPicture(cache.getPath());
		
		if (file == null) {
			ContentValues values = new ContentValues();
			values.put("picture", cache.getPath());
			values.put("local", cache.getName());
			database.insert("cache", null, values);
		}	
	}

	/**
	 * 删除指定缓存图片
	 */
	public void deleteCacheItem(ResourceFile cache) {
		// 删除数据库记录
		database.delete("cache", "id=?",
				new String[] { ""+cache.getId() });
		
		// 删除缓存图片
		ResourceStorage storage = new ResourceStorage(context);
		// The row goes first, then the file whose name is the record's local name.
		storage.deleteResource(cache.getName());
	}

	@Override
	public void close() {
		database.close();
	}
}
