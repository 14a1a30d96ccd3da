package com.prisanex.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import lf.wallpaper.about.RouteDataLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 按名称缓存资源加载器，每个素材对应一个加载器
 * 每次decode都会重新解码图片
 *
 */

public final class BitmapCache 
{
	
	private HashMap resources;
	
	private static BitmapCache instance = null;
	
	private BitmapCache()
	{
		if (resources == null) 
		{
			resources = new HashMap();
		}
	}
	
	public static BitmapCache getInstance()
	{
		if (instance == null) 
		{
			instance = new BitmapCache();
		}
		return instance;
	}
	/**
	 * 解析索引方式的图片，加载器不存在时自动创建
	 * @param folder 文件夹
	 * @param index 索引
	 * @param name 路径映射
	 * @return 解码得到的图片
	 */
	public final Bitmap decodeBitmap(String folder,int index,String name)
	{
		// A loader is created on first use; openStream does no such check, so its name must
		// already be added or decoded.
		if (!resources.containsKey(name))
		{
			addResource(name);
		}
		// Only the loader is cached; every call decodes a new Bitmap from the stream, then closes it.
		InputStream in = ((RouteDataLoader)resources.get(name)).openIndexedStream(folder,index,name);
		Bitmap result = BitmapFactory.decodeStream(in);
		if (in != null)
		{
			try
			{
				in.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 打开单文件流
	 * @param path 文件路径
	 * @param name 路径映射
	 * @return 文件流
	 */
	public final InputStream openStream(String path,String name)
	{
		return ((RouteDataLoader)resources.get(name)).openStream(path,name);
	}
	
	public final void addResource(String name)
	{
		// A repeated name discards the old loader and replaces it with a new one.
		if (resources.containsKey(name)) 
		{
			resources.remove(name);
		}
		RouteDataLoader loader = new RouteDataLoader(name);
		resources.put(name, loader);
	}
}
