/*
 * Reads and writes WPClassActivity's fields directly, mapping each broadcast action to a list
 * refresh, spinner hiding or a change to noMoreResources. Broadcasts that carry an id change the
 * flag according to whether the id matches classType. Page-loaded broadcasts change it whatever
 * class they belong to.
 */
package lf.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.WallpaperGridAdapter;

/**
 * Receiver for WPClassActivity. It updates the grid, spinners and paging flag from loader
 * broadcasts.
 */
class WPClassReceiver extends BroadcastReceiver {
	private WPClassActivity activity;

	WPClassReceiver(WPClassActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// These three actions are not filtered by id, so a page for any class clears the flag and
		// hides both spinners.
		if("lf.wallpaper.l_new_wallpaper_loaded".equals(action)
				||"lf.wallpaper.l_hot_wallpaper_loaded".equals(action)
				||"lf.wallpaper.l_wallpaper_loaded".equals(action)){//壁纸加载完成
			// A page arrived, so the next scroll to the bottom may request another.
			activity.noMoreResources = false;
			((WallpaperGridAdapter)activity.gridView.getAdapter()).notifyDataSetChanged();
			activity.loadingProgress.setVisibility(View.GONE);
			activity.loadMoreProgress.setVisibility(View.GONE);
		}
		else if("lf.wallpaper.wallpaper_l_previer_loaded".equals(action)){//预览图
			// Preview updates arriving during a scroll are skipped. A later event refreshes the
			// grid.
			if(activity.gridView.getAdapter()!=null && activity.listIdle){//等待滚动结束后再刷新列表
				((WallpaperGridAdapter)activity.gridView.getAdapter()).notifyDataSetChanged();
			}
		}
		else if("lf.wallpaper.l_wallpaper_bitmap_loaded".equals(action)
				||"lf.wallpaper.l_wallpaper_deleted".equals(action)){//高清缩略图
			// Bitmap and delete events refresh through activity.adapter, not the grid's adapter,
			// and skip the idle check used for previews.
			activity.adapter.notifyDataSetChanged();
		}
		else if("lf.wallpaper.l_wallpaper_nomore".equals(action)
				||"lf.wallpaper.l_err_hot_wallpaper_loaded".equals(action)
				||"lf.wallpaper.l_err_new_wallpaper_loaded".equals(action)){//没有更多资源了
			// The id comes from the extras with no null check, so these broadcasts must carry
			// extras.
			String groupId = intent.getExtras().getString("id");
			// Only a "no more" for this class stops paging. For another id the flag is cleared.
			if(activity.classType.equals(groupId)){
				activity.noMoreResources = true;
				activity.loadMoreProgress.setVisibility(View.GONE);
				Toast.makeText(context, activity.getResources().getString(ResIds.getString(context, "toast_wpclass_no_more_resource")), Toast.LENGTH_LONG).show();
			}
			else{
				activity.noMoreResources = false;
			}
		}
		else if("service_time_out".equals(action) || "no_net".equals(action)){
			// A time-out or an unreachable server for this class stops its spinners, and the next
			// scroll to the bottom may ask again.
			if(activity.classType!=null && activity.classType.equals(intent.getExtras().getString("id"))){
				activity.loadingProgress.setVisibility(View.GONE);
				activity.loadMoreProgress.setVisibility(View.GONE);
				activity.noMoreResources = false;
			}
		}
	}
}
