/*
 * Keeps one row view per network group inside contentLayout. A group-loaded broadcast builds the
 * rows from the cached group list. A wallpaper-loaded broadcast finds the row for its group and
 * gives it that group's wallpapers. Image broadcasts refresh every row.
 */
package lf.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import lf.wallpaper.activity.layout.WPNetItemView;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.WallpaperCache;

/**
 * Receiver for WPNetActivity. It builds rows when groups arrive and fills or refreshes them as
 * wallpapers load.
 */
class WPNetReceiver extends BroadcastReceiver {
	private WPNetActivity activity;

	WPNetReceiver(WPNetActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("lf.wallpaper.l_group_loaded".equals(action)){//网络分类
			WallpaperManager.getInstance(context);
			// The wallpaper branch later finds rows by comparing each child's tag with the group
			// id.
			WPNetActivity.addGroupViews(activity, WallpaperCache.getInstance().getGroups());
		}
		else if("lf.wallpaper.l_wallpaper_loaded".equals(action)){//网络壁纸加载
			String groupId = intent.getExtras().getString("id");
			// Broadcasts without a group id are ignored.
			if(groupId==null){
				return;
			}
			WPNetItemView wpNetItemView = null;
			// Find the row whose tag equals the loaded group's id.
			for(int i=0; i<activity.contentLayout.getChildCount(); i++){
				if(groupId.equals(activity.contentLayout.getChildAt(i).getTag())){
					wpNetItemView = (WPNetItemView) activity.contentLayout.getChildAt(i);
					break;
				}
			}
			//刷新视图
			ArrayList items = WallpaperManager.getInstance(context).getGroupWallpapers(groupId);
			// A row tagged with this id must already exist, so the group-loaded broadcast has to
			// come first.
			wpNetItemView.setItems(items);
			// The spinner hides on the first group that finishes loading.
			activity.loadingProgress.setVisibility(View.GONE);
		}
		else if("lf.wallpaper.wallpaper_l_previer_loaded".equals(action)
				||"lf.wallpaper.l_wallpaper_bitmap_loaded".equals(action)
				||"lf.wallpaper.l_wallpaper_deleted".equals(action)){//预览图
			// Every row is refreshed, whichever wallpaper the broadcast concerns.
			for(int i=0; i<activity.contentLayout.getChildCount();i++){
				View view = activity.contentLayout.getChildAt(i);
				// Refreshes during a touch are dropped, not queued. Rows update on the next such
				// broadcast.
				if(view!=null && activity.touchReleased){
					((WPNetItemView)view).refresh();
				}
			}
		}
	}
}
