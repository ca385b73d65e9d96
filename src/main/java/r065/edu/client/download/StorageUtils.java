/*
 * Static helpers for formatting sizes, counts, prices and times, for sizing a nested list to its
 * rows, and for checking free space against the amounts still to download. getResourcePath maps a
 * lesson record to its local file by site. DownloadTask uses that mapping, so the site and name
 * stored in a record decide where its bytes land.
 */
package r065.edu.client.download;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadRecordDb;

/**
 * 存储空间、课件路径以及大小、次数、价格、时间的显示格式
 */
public final class StorageUtils {

	/**
	 * SQLite的日期格式（CURRENT_TIMESTAMP为UTC时间）
	 */
	public static String formatDateTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(date);
	}

	/**
	 * 以字节计的大小，如512B、1.5MB
	 */
	public static String formatByteSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		// Integer division truncates, so 1536 bytes become 1 KB and print as 1KB.
		return formatIntByteSize((int) (bytes / 1024));
	}

	/**
	 * 以KB计的大小，如512KB、1.5MB、2GB
	 */
	public static String formatIntByteSize(int kb) {
		if (kb < 1024) {
			return kb + "KB";
		}
		if (kb < 1024 * 1024) {
			// The pattern 0.# keeps one decimal and drops a trailing zero: 1536 KB prints as
			// 1.5MB, 2048 KB as 2MB and 2097152 KB as 2GB.
			return new DecimalFormat("0.#").format(kb / 1024f) + "MB";
		}
		return new DecimalFormat("0.#").format(kb / (1024f * 1024f)) + "GB";
	}

	/**
	 * 下载次数，一万以上以“万”计
	 */
	public static String formatCount(int count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		// 15000 prints as 1.5万 and 20000 as 2万.
		return new DecimalFormat("0.#").format(count / 10000f) + "万";
	}

	/**
	 * 价格，最多两位小数
	 */
	public static String formatFloat(float value) {
		// 3.456 prints as 3.46 and 2.0 prints as 2.
		return new DecimalFormat("0.##").format(value);
	}

	/**
	 * 播放时间mm:ss
	 */
	public static String formatDuration(int millis) {
		int seconds = millis / 1000;
		// 125000 ms prints as 02:05; minutes are not carried into hours, so 100 minutes print as
		// 100:00.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * 让嵌套的列表高度等于各行高度之和，以显示全部行
	 */
	public static void fitListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider is added between each pair of rows; the list must already have layout
		// params.
		params.height = height + listView.getDividerHeight() * (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 检查下载kb大小的课件所需的空间：
	 * 3——SD卡空间足够；2——SD卡空间不足但手机空间足够；4——都不足；
	 * 无SD卡时：1——手机空间足够；0——手机空间不足。
	 * 所需空间包括未下载完成的课件在该站点的剩余大小
	 */
	public static int checkFreeSpace(Context context, int kb) {
		DownloadRecordDb db = new DownloadRecordDb(context);
		long remainingSd = db.getRemainingBytesSiteZero();
		long remainingPhone = db.getRemainingBytesSiteOne();
		db.close();

		// Example: kb 1000 with 500 still due for site 1 and 2000 free on the phone gives
		// phoneHasRoom true. With external storage mounted, 1200 free and 300 still due for site
		// 0, 1200 is below 1300, so the result is 2.
		boolean phoneHasRoom = availableKb(context.getFilesDir()) >= kb + remainingPhone;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (availableKb(context.getExternalFilesDir(null)) >= kb + remainingSd) {
				return 3;
			}
			return phoneHasRoom ? 2 : 4;
		}
		return phoneHasRoom ? 1 : 0;
	}

	private static long availableKb(File dir) {
		StatFs stat = new StatFs(dir.getPath());
		// Example: 1000 available blocks of 4096 bytes give 4000.
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024;
	}

	/**
	 * 课件的本地文件：站点0在SD卡的resource/下，其他站点在手机内部存储
	 */
	public static String getResourcePath(Context context, DownloadDetail detail) {
		ResourceStorage storage = new ResourceStorage(context);
		File file;
		// With an empty name the path is the folder itself, which is why DownloadTask checks the
		// name before trusting the file length.
		if (detail.getSite() == 0) {
			file = storage.getResourceFile("resource/" + detail.getName());
		} else {
			file = storage.getInternalFile(detail.getName());
		}
		return file.getAbsolutePath();
	}
}
