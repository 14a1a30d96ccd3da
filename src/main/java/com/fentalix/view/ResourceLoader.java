package com.fentalix.view;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Gives a module's files: ModuleView reads modules.xml through openStream, image elements load
 * their frames through loadImage.
 */
public interface ResourceLoader
{
	/**
	 * @param fileName 模块内的文件名，如 modules.xml
	 * @param folder 模块目录
	 */
	public InputStream openStream(String fileName, String folder);

	/**
	 * @param folder 元素的帧目录
	 * @param frame 帧序号
	 * @return 该帧的图片，没有时为null
	 */
	public Bitmap loadImage(String folder, int frame);
}
