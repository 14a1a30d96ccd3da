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
	 * @param paramContext
	 * @param path
	 *            本地地址
	 * @param input
	 *            输入路径
	 */
	public static void extractAssetZip(Context paramContext, String path,
			String input) {
		ZipInputStream localZipInputStream = null;
		ZipEntry localZipEntry = null;
		if (!path.endsWith("/")) {
			path = path + "/";
		}
		File localFile = new File(path);
		if (!localFile.exists()) {
			localFile.mkdirs();
		}
		try {
			// 获取asset流
			InputStream localInputStream = paramContext.getAssets().open(
					input.substring(input.indexOf("/") + 1));
			localZipInputStream = new ZipInputStream(localInputStream);
		} catch (IOException localIOException4) {
			localIOException4.printStackTrace();
		}
		if (localZipInputStream != null) {
			BufferedInputStream localBufferedInputStream = new BufferedInputStream(
					localZipInputStream);
			try {
				// 读取zip里文件
				while ((localZipEntry = localZipInputStream.getNextEntry()) != null) {
					if (localZipEntry.getName().contains(".")) {// 忽略文件夹名
						// 获取文件名
						String fileName = localZipEntry
								.getName();
						if (fileName.endsWith(".xml"))
							fileName = "description.xml";
						else if (fileName.endsWith(".zip"))
							fileName = "live.zip";
						else {
							fileName = "big" + fileName.substring(fileName.lastIndexOf("."));
						}
						writeStream(path, path + fileName,
								localBufferedInputStream);
					}
				}
				localZipInputStream.close();
			} catch (IOException localIOException3) {
				localIOException3.printStackTrace();
			}
		}
	}

	/**
	 * 解压缩zip包
	 * 
	 * @param paramString1
	 *            地址
	 * @param paramString2
	 *            解压地址
	 */
	public static final void extractZip(String paramString1,
			String paramString2, String paramBoolean) {
		ZipFile localZipFile = null;
		ZipEntry localZipEntry = null;
		ZipInputStream zipReader = null;
		if (!paramString2.endsWith("/")) {
			paramString2 = paramString2 + "/";
		}
		try {
			FileInputStream localFileInputStream = new FileInputStream(
					paramString1);
			zipReader = new ZipInputStream(localFileInputStream);
			localZipFile = new ZipFile(paramString1);
			while ((localZipEntry = zipReader.getNextEntry()) != null) {
				String entryName = localZipEntry.getName();
				// 忽略文件夹名
				if ((entryName != null) && (entryName.contains("."))) {
					InputStream is = localZipFile.getInputStream(localZipEntry);
					extractEntry(is, paramString2, entryName);
				}
			}
			zipReader.close();
			localZipFile.close();
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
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
		if (!isInsideDir(dstPath, dstPath + aentryName.substring(firstPos + 1))) {
			try {
				dataInputStream.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		if ((lastPos != -1) && (firstPos != lastPos)) {
			entryName = dstPath
					+ aentryName.subSequence(firstPos + 1, lastPos);
			File localFile = new File(entryName);
			if (!localFile.exists()) {
				localFile.mkdirs();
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
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			e.printStackTrace();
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
	 * @param paramBufferedInputStream
	 *            文件流
	 */
	public static boolean writeStream(String path, String fileName,
			BufferedInputStream paramBufferedInputStream) {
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
				BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(
						new FileOutputStream(readFile));// 获取流
				int c = paramBufferedInputStream.read();// 读取数据
				while (c != -1) {// 写入数据,直到获取流失败返回-1
					localBufferedOutputStream.write(c);
					c = paramBufferedInputStream.read();
				}
				localBufferedOutputStream.flush();
				localBufferedOutputStream.close();
				return true;
			} catch (IOException localIOException) {
				readFile.delete();// 异常退出时删除残余垃圾文件
				localIOException.printStackTrace();
			}
		}
		return false;
	}
}
