/*
 * Decodes in two passes: the first reads only the bounds to learn the size, and the second decodes
 * the full image at a power-of-two sample size.
 */
package lf.wallpaper.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 图片读取辅助类
 */
public final class BitmapUtil {

	/**
	 * 读取本地图片，按宽高取样缩小
	 * 
	 * @param path 图片路径
	 * @param width 需要的宽度
	 * @param height 需要的高度
	 * @return 解码后的图片，文件不存在或无法解码时为null
	 */
	public static Bitmap loadBitmap(String path, int width, int height) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while a further halving still covers the request: 4000x3000 for
		// 1000x700 goes 2, then 4, which gives 1000x750. A width or height of 0 or less keeps 1.
		while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
				&& options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
