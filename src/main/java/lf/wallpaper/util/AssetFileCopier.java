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

/**
 * 复制文件辅助类
 * 
 */
public final class AssetFileCopier {

	public static boolean copyAsset(Context paramContext, String paramString1,
			String paramString2, String paramString3, String paramString4) {
		BufferedInputStream localBufferedInputStream = null;
		if (paramString1.startsWith("assets")) {
			try {
				int i = paramString1.indexOf("/");
				String str = paramString1.substring(i + 1);
				InputStream localInputStream = paramContext.getAssets().open(
						str);
				localBufferedInputStream = new BufferedInputStream(
						localInputStream);
			} catch (IOException localIOException1) {
				localIOException1.printStackTrace();
			}
		} else {
			try {
				FileInputStream localFileInputStream = new FileInputStream(
						paramString1);
				localBufferedInputStream = new BufferedInputStream(
						localFileInputStream);
			} catch (FileNotFoundException localFileNotFoundException) {
				localFileNotFoundException.printStackTrace();
			}
		}
		if (localBufferedInputStream != null) {
			boolean written = true;
			if (paramString4 != null) {
				written = writeDecrypted(paramString2, paramString3,
						localBufferedInputStream, paramString4);
			}

			try {
				localBufferedInputStream.close();
				return written;
			} catch (IOException localIOException2) {
				localIOException2.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 写文件
	 * 
	 * @param sourcePath
	 * @param fileName
	 * @param decryptStreams
	 * @param key
	 */
	private static boolean writeDecrypted(String sourcePath, String fileName,
			BufferedInputStream decryptStreams, String key) {
		if (!sourcePath.endsWith("/"))
			sourcePath = sourcePath + "/";
		File localFile1 = new File(sourcePath);
		if (!localFile1.exists())
			localFile1.mkdirs();
		File localFile2 = new File(fileName);
		if (localFile2.exists()) {
			localFile2.delete();
		}
		if ((!(localFile2.exists())) || (localFile2.length() == 0L)) {
			try {
				localFile2.createNewFile();
				BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(
						new FileOutputStream(localFile2));
				int nextByte = decryptStreams.read();
				while (nextByte != -1) {
					int ret = nextByte ^ key.hashCode();
					localBufferedOutputStream.write(ret);
					nextByte = decryptStreams.read();
				}
				localBufferedOutputStream.flush();
				localBufferedOutputStream.close();
				return true;
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		}
		return false;
	}
}
