/*
 * Opens a video file whose first 1241 × factor bytes are mixed-in data, and exposes its
 * descriptor, the offset where the real content starts and the length that remains. The stream is
 * opened lazily by getFileDescriptor or getLength and kept until close. setPath only takes effect
 * before the first open, while useAltFactor changes the offset and length from then on; e.g.
 * factor 27 gives 33,507 bytes and factor 31 gives 38,471.
 */
package app.edu.client.video;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 视频文件的FileDescriptor，只需要知道视频的实际绝对路径和混入的文件的长度即可获得
 */
public final class FileHolder {
	/** 待获取文件描述的真实文件路径 */
	private String path;
	/** 真实文件 */
	private File file;
	/** 真实文件的描述 */
	private FileDescriptor fileDescriptor;
	/** 视频文件输入流 */
	private FileInputStream stream;
	/** 混入长度的因子，默认为27，混入长度为因子乘以1241 */
	private int factor = 27;

	/**
	 * 打开存放视频文件的输入流
	 */
	private FileInputStream openFile() {
		FileInputStream aFileInputStream = null;

		// A file is built from path only when none is cached or the cached one has vanished, so a
		// later setPath is ignored while the old file still exists.
		if (file == null || !file.exists()) {
			// 需要进行存在性检测
			if (path == null || path.equals("")) {
				System.out.println("您尚未设置要保存或播放的文件！");
				// Returns null instead of throwing; getFileDescriptor turns that null into
				// FileNotFoundException.
				return aFileInputStream;
			}

			file = new File(path);

			if (!file.exists()) {
				System.out.println("您所尝试保存或播放的文件 " + path + " 不存在！");
				return aFileInputStream;
			}
		}

		try {
			aFileInputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			System.out.println("您设置的保存或播放文件有误！");
			e.printStackTrace();
		}

		return aFileInputStream;
	}

	/**
	 * 关闭文件输入流
	 */
	public final void close() {
		try {
			if (stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置该Holder持有的视频文件的路径
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * 用于获取实际文件的FileDescriptor，文件未设置或不存在时抛出FileNotFoundException
	 */
	public final FileDescriptor getFileDescriptor() throws FileNotFoundException {
		if (stream == null) {
			stream = openFile();
		}

		if (stream == null) {
			throw new FileNotFoundException(path);
		}

		try {
			// If getFD fails, the error is only logged and the previously stored descriptor is
			// returned, which is null on a first call.
			fileDescriptor = stream.getFD();
		} catch (IOException e) {
			System.out.println("获得文件描述发生错误！");
			e.printStackTrace();
		}

		return fileDescriptor;
	}

	/**
	 * 使用备选的因子
	 */
	public final void useAltFactor() {
		factor = 31;
	}

	/**
	 * 返回去掉混入部分后的文件长度
	 */
	public final long getLength() {
		if (stream == null) {
			stream = openFile();
		}

		// e.g. a 10,000,000-byte file with the default factor gives 10,000,000 − 33,507 =
		// 9,966,493.
		return file.length() - 1241 * factor;
	}

	/**
	 * 返回混淆因子所对应的混入长度
	 */
	public final long getOffset() {
		return 1241 * factor;
	}
}
