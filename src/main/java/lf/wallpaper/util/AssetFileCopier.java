/*
 * Copies a source file to a destination, XORing every byte with a key. copyAsset opens the source
 * from the app's assets for paths beginning with "assets", and from the file system otherwise. It
 * hands the buffered stream to writeDecrypted and then closes it. It returns false when the source
 * can't be opened or the write fails.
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

/**
 * 复制文件辅助类
 * 
 */
public final class AssetFileCopier {

	public static boolean copyAsset(Context context, String srcPath,
			String destDir, String destFile, String key) {
		BufferedInputStream in = null;
		if (srcPath.startsWith("assets")) {
			try {
				// The asset name is everything after the first slash, e.g. "assets/skin/a.png"
				// opens "skin/a.png".
				int i = srcPath.indexOf("/");
				String assetName = srcPath.substring(i + 1);
				InputStream assetIn = context.getAssets().open(
						assetName);
				in = new BufferedInputStream(
						assetIn);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileInputStream fileIn = new FileInputStream(
						srcPath);
				in = new BufferedInputStream(
						fileIn);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (in != null) {
			boolean written = true;
			if (key != null) {
				written = writeDecrypted(destDir, destFile,
						in, key);
			}

			try {
				in.close();
				return written;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 写文件
	 * 
	 * @param dirPath
	 * @param fileName
	 * @param in
	 * @param key
	 */
	private static boolean writeDecrypted(String dirPath, String fileName,
			BufferedInputStream in, String key) {
		if (!dirPath.endsWith("/"))
			dirPath = dirPath + "/";
		File dir = new File(dirPath);
		if (!dir.exists())
			dir.mkdirs();
		File file = new File(fileName);
		if (file.exists()) {
			file.delete();
		}
		if ((!(file.exists())) || (file.length() == 0L)) {
			try {
				file.createNewFile();
				BufferedOutputStream out = new BufferedOutputStream(
						new FileOutputStream(file));
				int nextByte = in.read();
				while (nextByte != -1) {
					// write(int) keeps only the low 8 bits, so each byte is XORed with the lowest
					// byte of key.hashCode(). Applying the same key a second time restores the
					// original bytes.
					int ret = nextByte ^ key.hashCode();
					out.write(ret);
					nextByte = in.read();
				}
				out.flush();
				out.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
