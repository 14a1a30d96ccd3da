/*
 * Extracts zip archives to a directory in two ways. extractAssetZip streams a zip from the assets,
 * renames each entry to a fixed name by file type, and writes it through writeStream. extractZip
 * reads a zip file and drops each entry's first path segment. It passes each entry to
 * extractEntry, which writes it only if isInsideDir confirms its canonical path stays inside the
 * destination.
 */
package lf.wallpaper.util;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 解压缩zip文件辅助类
 * 
 */
public final class ZipExtractor {

	/**
	 * 读取assets文件夹下的zip文件解压至指定文件件
	 * 
	 * @param context
	 * @param path
	 *            本地地址
	 * @param input
	 *            输入路径
	 */
	public static void extractAssetZip(Context context, String path,
			String input) {
		ZipInputStream zipIn = null;
		ZipEntry entry = null;
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The asset name is the input after its first slash, e.g. "assets/pack.zip" opens
		// "pack.zip".
		try {
			// 获取asset流
			InputStream assetIn = context.getAssets().open(
					input.substring(input.indexOf("/") + 1));
			zipIn = new ZipInputStream(assetIn);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (zipIn != null) {
			// One buffered wrapper serves all entries. ZipInputStream returns -1 at the end of
			// each entry, so the buffer never reads past it, and the first read after getNextEntry
			// refills from the new entry.
			BufferedInputStream bufferedIn = new BufferedInputStream(
					zipIn);
			try {
				// 读取zip里文件
				while ((entry = zipIn.getNextEntry()) != null) {
					// Only names containing a dot are extracted, so files without an extension are
					// skipped too.
					if (entry.getName().contains(".")) {// 忽略文件夹名
						// 获取文件名
						String fileName = entry
								.getName();
						// Names are flattened by type, e.g. "a/b/pic.jpg" becomes "big.jpg". Two
						// entries of the same type overwrite each other, because writeStream
						// replaces existing files.
						if (fileName.endsWith(".xml"))
							fileName = "description.xml";
						else if (fileName.endsWith(".zip"))
							fileName = "live.zip";
						else {
							fileName = "big" + fileName.substring(fileName.lastIndexOf("."));
						}
						// writeStream leaves the stream open, as it must be for the following
						// entries.
						writeStream(path, path + fileName,
								bufferedIn);
					}
				}
				zipIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解压缩zip包
	 * 
	 * @param zipPath
	 *            地址
	 * @param destPath
	 *            解压地址
	 */
	public static final void extractZip(String zipPath,
			String destPath, String unused) {
		ZipFile zipFile = null;
		ZipEntry entry = null;
		ZipInputStream zipReader = null;
		if (!destPath.endsWith("/")) {
			destPath = destPath + "/";
		}
		try {
			FileInputStream fileIn = new FileInputStream(
					zipPath);
			// The ZipInputStream only walks the entries in order; their bytes are read through the
			// ZipFile.
			zipReader = new ZipInputStream(fileIn);
			zipFile = new ZipFile(zipPath);
			while ((entry = zipReader.getNextEntry()) != null) {
				String entryName = entry.getName();
				// 忽略文件夹名
				if ((entryName != null) && (entryName.contains("."))) {
					InputStream is = zipFile.getInputStream(entry);
					extractEntry(is, destPath, entryName);
				}
			}
			zipReader.close();
			zipFile.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从zip包解压文件
	 * 
	 * @param is
	 *            content
	 * @param dstPath
	 *            解压地址
	 * @param aentryName
	 *            文件名
	 */
	private static void extractEntry(InputStream is, String dstPath,
			String aentryName) {
		BufferedInputStream dataInputStream = new BufferedInputStream(is);
		// 读取文件名内容
		int firstPos = aentryName.indexOf("/");
		int lastPos = aentryName.lastIndexOf("/");
		String entryName = null;
		// Entries whose resolved path leaves dstPath, such as "x/../../b.txt", are skipped after
		// their streams are closed.
		if (!isInsideDir(dstPath, dstPath + aentryName.substring(firstPos + 1))) {
			try {
				dataInputStream.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// When firstPos equals lastPos there is only one slash, so the file lands directly in
		// dstPath and no folder is made.
		if ((lastPos != -1) && (firstPos != lastPos)) {
			entryName = dstPath
					+ aentryName.subSequence(firstPos + 1, lastPos);
			File dir = new File(entryName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		entryName = aentryName.substring(firstPos + 1);
		entryName = dstPath + entryName;
		File readFile = null;
		readFile = new File(entryName);
		try {
			readFile.createNewFile();// 建立文件
			FileOutputStream os = new FileOutputStream(readFile);
			BufferedOutputStream dataOutputStream = new BufferedOutputStream(
					os);
			int c = dataInputStream.read();// 读取数据
			while (c != -1) {// 写入数据,直到获取流失败返回-1
				dataOutputStream.write(c);
				c = dataInputStream.read();
			}
			dataOutputStream.flush();
			dataOutputStream.close();
			os.close();
			dataInputStream.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static boolean isInsideDir(String dirPath, String targetPath) {
		try {
			String base = new File(dirPath).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			// Requiring the separator keeps a sibling such as "/data/out2" from passing for the
			// base "/data/out".
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
			// A path that can't be resolved counts as outside.
			return false;
		}
	}

	/**
	 * 向本地写入文件流
	 * 
	 * @param path
	 *            本地地址
	 * @param fileName
	 *            输出文件名
	 * @param in
	 *            文件流
	 */
	public static boolean writeStream(String path, String fileName,
			BufferedInputStream in) {
		// fileName is the full output path; path is only created as a folder.
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File readFile = new File(fileName);
		if (readFile.exists()) {
			readFile.delete();
		}
		if ((!(readFile.exists())) || (readFile.length() == 0L)) {// 文件不存在或为空
			try {
				readFile.createNewFile();// 建立文件
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(readFile));// 获取流
				// Copies until -1, which for a ZipInputStream marks the end of the current entry;
				// the input is left open for the caller.
				int c = in.read();// 读取数据
				while (c != -1) {// 写入数据,直到获取流失败返回-1
					out.write(c);
					c = in.read();
				}
				out.flush();
				out.close();
				return true;
			} catch (IOException e) {
				readFile.delete();// 异常退出时删除残余垃圾文件
				e.printStackTrace();
			}
		}
		return false;
	}
}
