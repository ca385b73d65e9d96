/*
 * Stores one row per download detail in the SQLite table download_record, tied to a download task
 * through download_id, and rebuilds DownloadDetail objects from those rows. A row is treated as
 * unfinished when volume differs from download_volume or download_volume is 0, and as finished
 * when the two are equal; the query methods split tasks, details and remaining bytes by that rule
 * and by site. A NULL download_volume matches neither rule, and a row with volume 0 and
 * download_volume 0 matches both. Tasks are read and deleted through DownloadDatabase and files
 * through ResourceStorage. Every method uses the one writable handle opened in the constructor, so
 * close() comes last.
 */
package edu.garrobex.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import r065.edu.client.download.ResourceStorage;

/**
 * 下载记录数据库操作
 *
 */
public final class DownloadRecordDb extends SQLiteOpenHelper {

	private Context context;
	private SQLiteDatabase database;
	
	/**
	 * 创建或打开数据库
	 */
	public DownloadRecordDb(Context context) {
		this(context, "download_record");
		this.context = context;
		// The writable handle is opened once here and shared by every method; the first open runs
		// onCreate to build the table.
		database = getWritableDatabase();
	}

	private DownloadRecordDb(Context context, String name) {
		this(context, name, (byte) 0);
	}

	private DownloadRecordDb(Context context, String name, byte mode) {
		// Passes database version 1 and no cursor factory to SQLiteOpenHelper.
		super(context, name, null, 1);
	}

	
	/**
	 * download_volume and title may be NULL, the other columns may not; download_id 0 is what
	 * insertIfAbsent and updateRecord write for a detail that has no task.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id  标识id
		// num 明细编号
		// local 明细本地名称
		// volume 明细文件大小
		// download_volume 已下载大小
		// detail_id 明细标识
		// download_id 对应的下载任务id
		// site 站点{0、1}
		db.execSQL("create table download_record(id integer primary key, " +
				"num int NOT NULL, " +
				"local varchar(50) not null, " +
				"volume bigint NOT NULL, " +
				"download_volume bigint default NULL, " +
				"site int NOT NULL, " +
				"detail_id int NOT NULL, " +
				"download_id int NOT NULL, " +
				"title varchar(30))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * 获取所有暂未下载完成的下载任务
	 */
	public List getPendingDownloadIds() {
		List ids = new ArrayList();

		// Grouping by download_id lists each task once, highest id first, and download_id>0 leaves
		// out details with no task; a task is listed if any one of its details is unfinished.
		Cursor c = database.query("download_record",
				new String[] { "download_id" }, "(volume!=download_volume or " +
						"download_volume=0) and download_id>0",
				null, "download_id", null, "download_id desc");

		while (c.moveToNext()) {
			ids.add(c.getInt(c.getColumnIndex("download_id")));
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return ids;
	}
	
	/**
	 * 获取站点0所有暂未下载完成的任务的剩余字节大小
	 */
	public long getRemainingBytesSiteZero() {
		long remaining = 0;

		// Sums volume minus download_volume over unfinished site-0 rows; for example rows (1000,
		// 400) and (500, 0) give 600 + 500 = 1100.
		Cursor c = database.query("download_record", new String[] { "volume", "download_volume" }, 
				"site=? and (volume!=download_volume or " +
				"download_volume=0)", new String[]{"0"}, null, null, null);

		while (c.moveToNext()) {
			long cap = c.getLong(c.getColumnIndex("volume"));
			long curr = c.getLong(c.getColumnIndex("download_volume"));
			remaining += (cap-curr);
		}
		c.close();

		return remaining;
	}
	
	/**
	 * 获取站点1所有暂未下载完成的任务的剩余字节大小
	 */
	public long getRemainingBytesSiteOne() {
		long remaining = 0;

		// Same sum as getRemainingBytesSiteZero, with site bound to 1.
		Cursor c = database.query("download_record", new String[] { "volume", "download_volume" }, 
				"site=? and (volume!=download_volume or " +
				"download_volume=0)", new String[]{"1"}, null, null, null);

		while (c.moveToNext()) {
			long cap = c.getLong(c.getColumnIndex("volume"));
			long curr = c.getLong(c.getColumnIndex("download_volume"));
			remaining += (cap-curr);
		}
		c.close();

		return remaining;
	}

	/**
	 * 根据明细标识获取下载记录
	 */
	public DownloadDetail getRecordByDetailId(int detailId) {
		DownloadDetail detail = null;

		Cursor cursor = database.query("download_record", 
				new String[] { "id", "num", "local", 
				"volume", "download_volume", "detail_id", "download_id", "site", "title" }, "detail_id=?",
				new String[] { "" + detailId }, null, null, null);

		// Only the first row with this detail_id is used; null is returned when none matches.
		if (cursor.moveToNext()) {
			detail = new DownloadDetail();
			detail.setId(cursor.getInt(cursor.getColumnIndex("id")));
			// num is the lesson number and volume the size; insertIfAbsent and updateRecord write
			// the same columns back.
			detail.setNumber(cursor.getInt(cursor.getColumnIndex("num")));
			detail.setName(cursor.getString(cursor.getColumnIndex("local")));
			detail.setSize(cursor.getLong(cursor.getColumnIndex("volume")));
			detail.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("download_volume")));
			detail.setDetailId(cursor.getInt(cursor.getColumnIndex("detail_id")));
			detail.setSite(cursor.getInt(cursor.getColumnIndex("site")));
			detail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			// 加载下载任务
			int tid = cursor.getInt(cursor.getColumnIndex("download_id"));
			// A separate DownloadDatabase is opened and closed just to load the task named by
			// download_id.
			DownloadDatabase db = new DownloadDatabase(context);
			DownloadItem item = db.getItem(tid);
			detail.setItem(item);
			db.close();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		return detail;
	}
	
	/**
	 * 向下载任务中填充未下载完成的明细
	 */
	public void fillRecordsForTask(DownloadItem item) {
		List details = new ArrayList();
		
		// Only unfinished rows of this task are read, highest id first, and each built detail is
		// linked back to the item and appended through addDetail.
		Cursor cursor = database.query("download_record", 
				new String[] { "id", "num", "local", "volume", 
				"download_volume", "detail_id", 
				"download_id", "site", "title" }, "download_id=? and (volume!=download_volume or " +
						"download_volume=0)",
				new String[] { "" + item.getId() }, null, null, "id desc");
		
		while (cursor.moveToNext()) {
			DownloadDetail detail = new DownloadDetail();
			detail.setId(cursor.getInt(cursor.getColumnIndex("id")));
			detail.setNumber(cursor.getInt(cursor.getColumnIndex("num")));
			detail.setName(cursor.getString(cursor.getColumnIndex("local")));
			detail.setSize(cursor.getLong(cursor.getColumnIndex("volume")));
			detail.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("download_volume")));
			detail.setDetailId(cursor.getInt(cursor.getColumnIndex("detail_id")));
			detail.setSite(cursor.getInt(cursor.getColumnIndex("site")));
			detail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			detail.setItem(item);
			item.addDetail(detail);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 不存在相同明细标识时插入下载记录
	 */
	public void insertIfAbsent(DownloadDetail detail) {
		// Existence is keyed on detail_id, which the detail carries as its detail id.
		Cursor c = database.query("download_record", 
				new String[] { "id", "detail_id" }, "detail_id=?",
				new String[] { "" + detail.getDetailId() }, null, null, null);
		
		boolean exists = false;
		// exists ends true if at least one row matched.
		while (c.moveToNext()) {
			exists = true;
		}
		
		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		if (!exists) {
			ContentValues values = new ContentValues();
			values.put("num", detail.getNumber());
			values.put("local", detail.getName());
			values.put("volume", detail.getSize());
			values.put("download_volume", detail.getDownloadedSize());
			values.put("detail_id", detail.getDetailId());
			values.put("site", detail.getSite());
			values.put("title", detail.getTitle());
			
			DownloadItem item = detail.getItem();
			// A detail with no task is stored with download_id 0, which getPendingDownloadIds and
			// getCompletedDownloadIds both skip.
			if (item == null) {
				values.put("download_id", 0);
			} else {
				values.put("download_id", detail.getItem().getId());
			}	
			
			// The row id that insert returns is not stored back into detail, so detail keeps
			// whatever id it had; updateRecord matches on that id.
			database.insert("download_record", null, values);
		}
	}

	/**
	 * 获取所有已下载完成的任务id
	 */
	public List getCompletedDownloadIds() {
		List ids = new ArrayList();

		// A task is listed if any of its details is finished, so a task with one finished and one
		// unfinished detail appears here and in getPendingDownloadIds.
		Cursor c = database.query("download_record",
				new String[] { "download_id" }, "volume=download_volume and download_id>0",
				null, "download_id", null, "download_id desc");

		while (c.moveToNext()) {
			ids.add(c.getInt(c.getColumnIndex("download_id")));
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}

		return ids;
	}

	/**
	 * 向下载任务中填充已下载完成的明细
	 */
	public void fillCompletedRecords(DownloadItem item) {
		List details = new ArrayList();
		
		Cursor cursor = database.query("download_record", 
				new String[] { "id", "num", "local", "volume", 
				"download_volume", "detail_id", 
				"download_id", "site", "title" }, "download_id=? and volume=download_volume",
				new String[] { "" + item.getId() }, null, null, "id desc");
		
		// Unlike fillRecordsForTask, the details built here are not given the item through
		// setItem.
		while (cursor.moveToNext()) {
			DownloadDetail detail = new DownloadDetail();
			detail.setId(cursor.getInt(cursor.getColumnIndex("id")));
			detail.setNumber(cursor.getInt(cursor.getColumnIndex("num")));
			detail.setName(cursor.getString(cursor.getColumnIndex("local")));
			detail.setSize(cursor.getLong(cursor.getColumnIndex("volume")));
			detail.setDownloadedSize(cursor.getLong(cursor.getColumnIndex("download_volume")));
			detail.setDetailId(cursor.getInt(cursor.getColumnIndex("detail_id")));
			detail.setSite(cursor.getInt(cursor.getColumnIndex("site")));
			detail.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			item.addDetail(detail);
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 更新下载记录
	 */
	public void updateRecord(DownloadDetail detail) {

		ContentValues values = new ContentValues();
		values.put("num", detail.getNumber());
		values.put("local", detail.getName());
		values.put("volume", detail.getSize());
		values.put("download_volume", detail.getDownloadedSize());
		values.put("detail_id", detail.getDetailId());
		values.put("site", detail.getSite());
		values.put("title", detail.getTitle());
		
		DownloadItem item = detail.getItem();
		if (item == null) {
			values.put("download_id", 0);
		} else {
			values.put("download_id", detail.getItem().getId());
		}
		
		// Every column, detail_id and download_id included, is overwritten on the row whose id
		// equals detail.getId(); no row changes if that id is absent.
		database.update("download_record", values, "id=?", new String[] { ""+detail.getId() });
	}
	
	/**
	 * 检测是否存在指定明细
	 */
	public boolean existsByDetailId(int detailId) {
		boolean exists = false;
		
		Cursor c = database.query("download_record", 
				new String[] { "id", "detail_id" }, "detail_id=?",
				new String[] { "" + detailId }, null, null, null);
		
		// exists ends true if at least one row matched.
		while (c.moveToNext()) {
			exists = true;
		}
		
		if (c != null && !c.isClosed()) {
			c.close();
		}
		
		return exists;
	}

	/**
	 * 删除明细，同时删除本地文件和对应的下载任务
	 */
	public void deleteRecord(DownloadDetail detail) {
		// A row is removed when either its detail_id or its id matches, so one call can remove two
		// different rows.
		database.delete("download_record", "detail_id=? or id=?",
				new String[] { "" + detail.getDetailId(), ""+detail.getId() });

		String name = detail.getName();

		// No file is touched when the name is null or empty.
		if (name != null && !name.equals("")) {
			ResourceStorage storage = new ResourceStorage(context);

			// Site 0 files sit under resource/ in ResourceStorage; any other site is deleted
			// through deleteInternalResource with the bare name.
			if (detail.getSite() == 0) {
				storage.deleteResource("resource/" + detail.getName());
			} else {
				storage.deleteInternalResource(detail.getName());
			}
		}

		DownloadItem item = detail.getItem();
		if (item != null) {
			// The linked task is deleted through its own DownloadDatabase, opened and closed for
			// this call.
			DownloadDatabase db = new DownloadDatabase(context);
			db.deleteItem(item);
			db.close();
		}
	}

	@Override
	public void close() {
		database.close();
	}
}
