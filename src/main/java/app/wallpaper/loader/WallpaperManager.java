/*
 * A singleton front end that starts each wallpaper operation and reports its outcome through
 * broadcasts. Network jobs are built as DownloadRequest objects and enqueued on DownloadManager
 * with one of the callback objects made in the private constructor. Those callbacks answer by
 * calling sendBroadcast on this instance, and some also touch its lists. Local work (asset copy,
 * unpacking, repair) runs on threads that are given this instance, and shared results live in
 * WallpaperCache. Use getInstance(Context), because the public constructor leaves the context and
 * the callbacks null.
 */
package app.wallpaper.loader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperGroup;
import lf.wallpaper.data.cache.WallpaperInfo;
import lf.wallpaper.util.BitmapUtil;
import lf.wallpaper.util.FileDeleter;
import lf.wallpaper.util.WallpaperLauncher;
import lf.wallpaper.download.DownloadCallback;
import lf.wallpaper.download.DownloadManager;
import lf.wallpaper.download.DownloadRequest;

public class WallpaperManager {
	
	
	private DownloadCallback bigPreviewLoader;
	private DownloadCallback smallPreviewLoader;
	private DownloadCallback bitmapLoader;

	/**
	 * These three fields are package-private so the listener classes can reach them;
	 * PreviewLoadListener clears both lists after each successful small preview.
	 */
	Context appContext;
	List wallpaperList;
	List previewList;
	
	private DownloadCallback groupsLoader;
	private DownloadCallback groupWallpapersLoader;
	private DownloadCallback newestLoader;
	private DownloadCallback hotLoader;
	
	/**
	 * Leaves every field null, so an object made here cannot broadcast, and the load methods would
	 * enqueue null callbacks.
	 */
	public WallpaperManager() {
	}
	
	private WallpaperManager(Context context) {
		wallpaperList = new ArrayList();
		previewList = new ArrayList();
		new ArrayList();
		new ArrayList();
		groupsLoader = new GroupParser(this);
		groupWallpapersLoader = new CategoryLoader(this);
		newestLoader = new GroupLoader(this);
		hotLoader = new HotListListener(this);
		bigPreviewLoader = new BigPreviewListener(this);
		smallPreviewLoader = new PreviewLoadListener(this);
		bitmapLoader = new WallpaperXmlParser(this);
		// Only the application context is kept, so the singleton does not hold on to the caller's
		// activity.
		appContext = context.getApplicationContext();
	}
	
	private static WallpaperManager instance = null;
	/**
	 * A lazy, unsynchronized singleton: the context is used only on the first call after startup
	 * or after release(), and later calls ignore it.
	 */
	public static WallpaperManager getInstance(Context context) {
		if (instance == null) {
			instance = new WallpaperManager(context);
		}
		return instance;
	}
	
	/**
	 * Extras are added only when they are non-null, so receivers must treat a missing "id" or
	 * "value" as absent; for example sendBroadcast("no_net", "-3", null) carries only id=-3.
	 */
	void sendBroadcast(String action, String id, String value){
		Intent intent = new Intent();
		intent.setAction(action);
		if (id != null) {
			intent.putExtra("id", id);			
		}
		if (value != null) {
			intent.putExtra("value", value);	
		}
		appContext.sendBroadcast(intent);
	}
	
	/**
	 * Callbacks already handed to DownloadManager still refer to the old instance, and the next
	 * getInstance builds a new one.
	 */
	public static void release() {
		WallpaperCache.getInstance().reset();
		instance = null;
	}

	/**
	 * 获取指定分组下的壁纸列表
	 * 
	 * @param groupId 分组id
	 * @return 该分组下的壁纸列表
	 */
	public final ArrayList getGroupWallpapers(String groupId) {
		WallpaperGroup pg = WallpaperCache.getInstance().findGroup(groupId);
		WallpaperCache.getInstance().getGroupList(pg);
		return WallpaperCache.getInstance().getGroupList(pg);
	}

	/**
	 * 加载分类列表
	 */
	public final void loadGroups() {
		DownloadRequest req = new DownloadRequest();
		req.key = "groups";
		
		req.savePath = WallpaperPaths.getServerUrl() + "/GetClass.xml";
		req.resumable = true;
		DownloadManager.getInstance().enqueue(req, groupsLoader);
	}

	/**
	 * page and pageSize are used only inside the URL built by GroupParser; the result goes to the
	 * GroupLoader callback.
	 */
	public final void loadNewest(int page, int pageSize) {
		DownloadRequest req = new DownloadRequest();
		req.key = "new";
		req.savePath = GroupParser.buildGroupUrl(page, pageSize, appContext);
		req.resumable = true;
		DownloadManager.getInstance().enqueue(req, newestLoader);
	}

	public final void loadGroupWallpapers(WallpaperGroup pg, int page, int pageSize) {

		DownloadRequest req = new DownloadRequest();
		req.tag = "group_wallpaper";
		// The group object itself is the key, so the callback gets the group back through
		// request.key.
		req.key = pg;
		req.savePath = GroupParser.buildCategoryUrl(pg, page, pageSize, appContext);
		req.resumable = true;
		DownloadManager.getInstance().enqueue(req, groupWallpapersLoader);

	}

	/**
	 * Here savePath holds the remote source URL and url holds the local big path, with resumable
	 * off. The WallpaperInfo is the key, and WallpaperXmlParser's callbacks cast it back to update
	 * its state.
	 */
	public final void downloadWallpaper(WallpaperInfo wallpaper) {

		DownloadRequest req = new DownloadRequest();
		req.tag = "wallpaper_bitmap";
		req.key = wallpaper;
		req.savePath = wallpaper.getSourceUrl();
		req.resumable = false;
		req.url = wallpaper.getBigPath();
		DownloadManager.getInstance().enqueue(req, bitmapLoader);

	}

	/**
	 * 加载热门列表
	 */
	public final void loadHot(int page, int pageSize) {
		DownloadRequest req = new DownloadRequest();
		req.key = "hot";
		req.savePath = GroupParser.buildHotUrl(page, pageSize, appContext);
		req.resumable = true;
		DownloadManager.getInstance().enqueue(req, hotLoader);
	}
	
	public final void loadLocalWallpapers() {
		// Keeps only subdirectories that hold at least two names ending in .xml or .zip. Other
		// entries are set to null in place rather than removed, so importZips gets the full array
		// with null holes. For example, a folder with a.xml and b.zip stays, one with only a.zip
		// becomes null, and two .zip files also count as 2.
		File f = new File(WallpaperPaths.getLiveWallpaperDir());
		// list() returns null when the directory is missing or unreadable; the loop guard then
		// skips the scan and null is passed to importZips.
		String[] target = f.list();
		for (int i = 0; target != null && i < target.length; i++) {
			File fn = new File(f.getPath() + "/" + target[i]);
			// A plain file gets an empty name array, so its count stays 0 and it is dropped.
			String[] names = fn.isDirectory() ? fn.list() : new String[0];
			int count = 0;
			for (String name : names) {
				if (name.endsWith(".xml") || name.endsWith(".zip")) {
					count++;
				}
			}
			// 缺少xml或zip文件的目录（及普通文件）不导入
			if (count < 2) {
				target[i] = null;
			}
		}
		try {
			CategoryLoader.importZips(target);
			// Success carries no extras; only an IOException from importZips leads to the error
			// action, with its message in the id extra.
			sendBroadcast("lf.wallpaper.local_l_wallpaper_loaded", null, null);
		} catch (IOException e) {
			sendBroadcast("lf.wallpaper.local_l_err_wallpaper_loaded", "本地文件加载失败", null);
			e.printStackTrace();
		}
	}

	public final Bitmap getSmallPreview(WallpaperInfo pack, int width, int height) {
		
		// Returns the cached small preview when it decodes. Otherwise it returns null at once and
		// enqueues a priority-1 download into getSmallPath, which PreviewLoadListener announces,
		// so the caller must ask again after that broadcast.
		Bitmap b = BitmapUtil.loadBitmap(pack.getSmallPath(), width, height);
		if (b == null) {
			DownloadRequest req = new DownloadRequest();
			req.tag = "wallpaper_l_pre";
			ArrayList wallpaperPreviews = new ArrayList();
			wallpaperPreviews.add(pack);
			req.key = pack;
			req.savePath = pack.getSmallImageUrl();
					
			req.resumable = true;
			req.url = pack.getSmallPath();
			req.priority = 1;
			DownloadManager.getInstance().enqueue(req, smallPreviewLoader);
		} 
		return b;		
	}
	
	public final Bitmap getBigPreview(WallpaperInfo pack, int width, int height) {
		Bitmap b = BitmapUtil.loadBitmap(pack.getDescriptionPath(), width, height);// 如果这个图片储存在SDCARD，则从本地中取
		if (b == null) {
			b = BitmapUtil.loadBitmap(pack.getSmallPath(), width, height);// 如果这个图片储存在小图缓存处（在线），则从本地中取
			DownloadRequest req = new DownloadRequest();
			req.tag = "wallpaper_b_pre";
			req.key = pack;
			req.savePath = pack.getZipPath();
			req.resumable = true;
			req.url = pack.getDescriptionPath();
			req.priority = 1;
			DownloadManager.getInstance().enqueue(req, bigPreviewLoader);
		}
		return b;
	}
	/**
	 * 在子线程中执行
	 * 
	 * @param context 上下文实例
	 */
	public final void copyAssets(Context context) {
		// Returns immediately; LocalLoadThread does the work on its own thread, and the same holds
		// for unpackWallpaper and repairWallpaper.
		LocalLoadThread assetsThread = new LocalLoadThread(this,context);
		assetsThread.start();
	}
	
	public final void unpackWallpaper(WallpaperInfo pack) {

		CheckThread ckThread = new CheckThread(this,pack);
		ckThread.start();
	}
	
	public final void checkUpdate() {
		WallpaperLauncher launcher = new WallpaperLauncher();
		// Only a false result is broadcast by this listener, so a positive check produces nothing
		// here.
		launcher.setListener(new UpdateCheckListener(this));
		launcher.startUpdateCheck(appContext);
	}

	public final void repairWallpaper(WallpaperInfo pack) {
		WallpaperSetTask task = new WallpaperSetTask(this,pack);
		task.start();
	}

	public final boolean deleteWallpaper(WallpaperInfo wallpaper) {
		// The folder is found by removing every "/live.zip" from the big path, so /x/123/live.zip
		// gives /x/123; a path without it is used unchanged.
		File f = new File(wallpaper.getBigPath().replace("/live.zip", ""));
		if (f.exists()) {
			FileDeleter.deleteFiles(appContext, wallpaper.getBigPath().replace("/live.zip", ""), null);
			// File.delete removes a directory only when it is empty, so it comes after the
			// FileDeleter pass.
			f.delete();
			// 删除管理中有的
			WallpaperCache.getInstance().removeFromQueue(wallpaper);
			sendBroadcast("lf.wallpaper.l_wallpaper_deleted", wallpaper.getId(), "文件删除成功");
			return true;
		} else {
			sendBroadcast("lf.wallpaper.local_l_err_wallpaper_deleted", wallpaper.getId(), "文件不存在");			
		}
		return false;
	}
}
