/*
 * Maps names to files under two roots, the app's external files folder and its internal files
 * folder, and reads, writes and deletes them there. Names may include subfolders such as
 * resource/x, because saveResource creates missing parent folders first.
 */
package r065.edu.client.download;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地文件存储：外部存储中应用的文件夹（缓存图片、resource/下的课件）和手机内部的应用文件
 */
public final class ResourceStorage {

	private Context context;

	public ResourceStorage(Context context) {
		this.context = context;
	}

	/** 外部存储文件夹中的文件 */
	public final File getResourceFile(String name) {
		return new File(context.getExternalFilesDir(null), name);
	}

	/** 手机内部存储中的文件 */
	public final File getInternalFile(String name) {
		return new File(context.getFilesDir(), name);
	}

	/**
	 * 打开外部存储中的文件，文件不存在时返回null
	 */
	public final InputStream openResource(String name) {
		try {
			// The caller owns the returned stream and must close it.
			return new FileInputStream(getResourceFile(name));
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * 保存到外部存储中的文件
	 */
	public final void saveResource(String name, byte[] data) throws IOException {
		File file = getResourceFile(name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// An existing file of that name is overwritten, not appended to.
			out.write(data);
		} finally {
			out.close();
		}
	}

	public final boolean deleteResource(String name) {
		// Returns false when the file is absent or cannot be deleted.
		return getResourceFile(name).delete();
	}

	public final boolean deleteInternalResource(String name) {
		return getInternalFile(name).delete();
	}
}
