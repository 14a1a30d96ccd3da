/*
 * Lists the network wallpaper categories as rows and fills each row with previews. onCreate
 * registers a receiver for group and wallpaper events and asks WallpaperManager to load the
 * groups. addGroupViews then builds one WPNetItemView per group it receives inside contentLayout
 * and requests that group's first 9 wallpapers. A touch listener on the scroll view records in
 * touchReleased whether a finger is down.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;

import java.util.List;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.WPNetItemView;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.WallpaperGroup;

public class WPNetActivity extends Activity implements OnClickListener, OnTouchListener{

	private ScrollView scrollView;
	LinearLayout contentLayout;
	ProgressBar loadingProgress;
	boolean touchReleased = true;
	private BroadcastReceiver receiver = new WPNetReceiver(this);

	//为每个网络分类添加视图并加载其壁纸
	static void addGroupViews(WPNetActivity activity, List<WallpaperGroup> groups){
		// A null or empty list shows the 获取网络分类失败 (failed to get network categories) toast and
		// adds no rows.
		if(groups==null || groups.size()==0){
			Toast.makeText(activity, "获取网络分类失败", Toast.LENGTH_SHORT).show();
			return;
		}
		for(int i=0; i<groups.size(); i++){
			// Each row gets the screen width and height plus the group's name and id.
			WPNetItemView wpNetItemView = new WPNetItemView(activity,
					((Activity)activity).getWindowManager().getDefaultDisplay().getWidth(),
					((Activity)activity).getWindowManager().getDefaultDisplay().getHeight(),
					groups.get(i).getName(),
					groups.get(i).getId());
			wpNetItemView.setTag(groups.get(i).getId());
			// Rows are added in list order, and each group's first page of 9 is requested right
			// after its row is added, one request per group.
			activity.contentLayout.addView(wpNetItemView);
			//加载分类壁纸
			WallpaperManager.getInstance(activity.getApplicationContext()).loadGroupWallpapers(groups.get(i), 1, 9);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(WPNetActivity.this, "activity_wpnet"));
		//壁纸预览滚动窗口
		scrollView = (ScrollView) findViewById(ResIds.getId(WPNetActivity.this, "wpnet_scroll"));
		scrollView.setOnTouchListener(this);
		//内容区域
		contentLayout = (LinearLayout) findViewById(ResIds.getId(WPNetActivity.this, "wpnet_linearlayout"));
		//等待提示
		loadingProgress = (ProgressBar) findViewById(ResIds.getId(WPNetActivity.this, "wpnet_progress_loading_datas"));
		//注册广播接收器接收壁纸加载事件
		IntentFilter filter = new IntentFilter();
		filter.addAction("lf.wallpaper.l_group_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_loaded");
		filter.addAction("lf.wallpaper.wallpaper_l_previer_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_deleted");
		registerReceiver(receiver, filter);
		// The receiver is registered before loadGroups, so an l_group_loaded broadcast cannot
		// arrive before this activity listens.
		WallpaperManager.getInstance(getApplicationContext()).loadGroups();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so the key is unhandled here and default back
		// handling does not run.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(WPNetActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(WPNetActivity.this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move mark a touch in progress and up ends it; other actions, such as cancel,
		// leave the flag as it is. Returning false lets the ScrollView still scroll.
		if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
			touchReleased = false;
		}
		else if(event.getAction() == MotionEvent.ACTION_UP){
			touchReleased = true;
		}
		return false;
	}
}
