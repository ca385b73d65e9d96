/*
 * Resumable background download of one lesson record. doInBackground continues the file from its
 * current length and stores the downloaded amount after every buffer, and onProgressUpdate copies
 * that amount into the shared "downloads" list. Tasks wait in the shared "downloadList" queue.
 * Finishing or being cancelled removes a task from the head and executes the next one. A failure
 * leaves the task at the head and asks the registered service binder to post its delayed task.
 */
package r065.edu.client.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;

import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;
import edu.garrobex.model.DownloadRecordDb;
import edu.norrilor.face.HttpServiceBinder;

/**
 * 下载队列（AppRegistry的downloadList）中的一个课件下载任务：从服务器下载所缺的部分，
 * 随时记录下载量；完成或取消后离开队首并启动下一个任务；失败时保留已下载的部分，
 * 由服务轮询在网络恢复后重新启动
 */
public final class DownloadTask extends AsyncTask<Object, Integer, Boolean> {

	private static final String URL = "http://edu-server.example/downloadDetail?id=";

	private final Context context;
	/** 下载记录的明细标识（detail_id） */
	private final int detailId;
	/** 显示下载进度的列表适配器 */
	private BaseAdapter adapter;

	/**
	 * @param name 课件在记录中的本地文件名；任务运行时会重新读取记录
	 */
	public DownloadTask(Context context, int detailId, String name) {
		this.context = context;
		this.detailId = detailId;
	}

	public final int getDetailId() {
		return detailId;
	}

	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 停止下载，保留已下载的部分
	 */
	public final void cancel() {
		cancel(false);
	}

	/**
	 * 返回课件是否已下载完成
	 */
	@Override
	protected final Boolean doInBackground(Object... params) {
		DownloadRecordDb db = new DownloadRecordDb(context);
		try {
			DownloadDetail detail = db.getRecordByDetailId(detailId);
			if (detail == null) {
				// 记录已删除，不再下载
				return true;
			}
			File file = new File(StorageUtils.getResourcePath(context, detail));
			// An empty name means nothing has been fetched yet, so the request starts at byte 0;
			// otherwise the existing file length is the resume point.
			long held = detail.getName().length() > 0 ? file.length() : 0;
			HttpURLConnection connection = HttpUtil.openRange(URL + detailId, held);
			if (connection.getResponseCode() == 416) {
				// 文件已完整
				connection.disconnect();
				return true;
			}
			// Any other accepted status is 200, a whole-file reply, so held drops to 0 and the
			// file is rewritten instead of appended to.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				held = 0;
			}
			// Example: 307200 bytes held and a 206 reply of 200000 bytes give a total of 507200.
			long total = held + connection.getContentLengthLong();
			// The name has to be set before the path is built again, because getResourcePath
			// derives the path from it; updateRecord in the loop then stores it.
			if (detail.getName().length() == 0) {
				// 服务器的应答给出带扩展名的文件名
				detail.setName(fileName(connection));
				file = new File(StorageUtils.getResourcePath(context, detail));
			}
			file.getParentFile().mkdirs();

			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file, held > 0);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// isCancelled is checked before each read, so cancel() stops the loop between
				// buffers and keeps what was written.
				while (!isCancelled() && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					held += n;
					// The record is updated in KB after every buffer, so a new task can resume
					// from the file length even if this one dies.
					detail.setDownloadedSize(held / 1024);
					db.updateRecord(detail);
					publishProgress((int) (held / 1024));
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// A stream that ends early leaves held below total, returns false and sends
			// onPostExecute down the retry path.
			return held == total;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.close();
		}
	}

	private String fileName(HttpURLConnection connection) {
		String disposition = connection.getHeaderField("Content-Disposition");
		int start = disposition == null ? -1 : disposition.indexOf("filename=");
		if (start == -1) {
			return String.valueOf(detailId);
		}
		return disposition.substring(start + "filename=".length()).replace("\"", "").trim();
	}

	/**
	 * 更新下载列表中的下载量并刷新界面
	 */
	@Override
	protected final void onProgressUpdate(Integer... values) {
		// Runs on the main thread; every detail with this id in any item gets the new KB value.
		List items = (List) AppRegistry.get("downloads");
		if (items != null) {
			for (Object item : items) {
				for (DownloadDetail detail : ((DownloadItem) item).getDetails()) {
					if (detail.getDetailId() == detailId) {
						detail.setDownloadedSize(values[0]);
					}
				}
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected final void onPostExecute(Boolean complete) {
		// Only a finished download advances the queue, so a retry finds the same task at the head.
		if (complete) {
			startNext();
		} else if (AppRegistry.get("http_binder") != null) {
			// 网络恢复后由服务的轮询任务重新启动队首任务
			((HttpServiceBinder) AppRegistry.get("http_binder")).postDelayedTask();
		}
	}

	@Override
	protected final void onCancelled(Boolean complete) {
		// AsyncTask calls this instead of onPostExecute after cancel(), so a stopped task also
		// leaves the queue.
		startNext();
	}

	/**
	 * 离开队首并启动队列中的下一个任务
	 */
	private void startNext() {
		List list = (List) AppRegistry.get("downloadList");
		// The head check stops a task that is not at the front from removing another task.
		if (list != null && list.size() > 0 && list.get(0) == this) {
			list.remove(0);
			if (list.size() > 0) {
				((DownloadTask) list.get(0)).execute();
			}
		}
	}
}
