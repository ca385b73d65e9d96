/*
 * Resumable single-file download in two steps. The constructor sends a range request from the
 * destination's current length and records the expected total. download() then streams the body
 * into the file on the caller's thread, while pause() and the getters may be called from other
 * threads, which is why the shared fields are volatile. Each instance can download only once,
 * because download() disconnects the connection in its finally block.
 */
package r065.edu.client.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 断点续传的文件下载：构造时连接服务器（目标文件已有部分内容时从其末尾续传），
 * download()在调用者的后台线程中阻塞下载，pause()可随时停止
 */
public final class FileDownloader {

	private final File dest;
	private HttpURLConnection connection;
	/** 已下载的字节数 */
	private volatile long fileLength;
	/** 文件的总字节数 */
	private long totalLength;
	private volatile boolean paused;
	private volatile boolean complete;

	public FileDownloader(String url, File dest) {
		this.dest = dest;
		fileLength = dest.length();
		try {
			connection = HttpUtil.openRange(url, fileLength);
			if (connection.getResponseCode() == 416) {
				// 文件已完整
				connection.disconnect();
				connection = null;
				totalLength = fileLength;
				complete = true;
				return;
			}
			// A 200 reply carries the whole file, so the count restarts at 0 and the file is
			// overwritten.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
				fileLength = 0;
			}
			totalLength = fileLength + connection.getContentLengthLong();
		} catch (IOException e) {
			e.printStackTrace();
			// When openRange throws, the connection stays null, so download() returns at once and
			// isPaused reports the failure.
			paused = true;
		}
	}

	public final void download() {
		if (connection == null) {
			return;
		}
		try {
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(dest, fileLength > 0);
			try {
				byte[] buffer = new byte[8192];
				int n;
				// pause() takes effect before the next read, so bytes already written are kept.
				while (!paused && (n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					fileLength += n;
				}
			} finally {
				out.close();
				in.close();
			}
			// Example: 1000 bytes held plus a 206 reply of 500 gives a totalLength of 1500; a
			// pause at 1200 leaves complete false.
			complete = fileLength == totalLength;
		} catch (IOException e) {
			e.printStackTrace();
			paused = true;
		} finally {
			connection.disconnect();
		}
	}

	public final void pause() {
		paused = true;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final long getFileLength() {
		return fileLength;
	}

	public final long getTotalLength() {
		return totalLength;
	}
}
