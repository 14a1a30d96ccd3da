/*
 * Shows a grid of wallpapers for the category given by the "class_type" extra and pages more in as
 * the user scrolls to the end. "-3" reads the hot list and "-4" the newest list from the
 * WallpaperCache singleton, and page 1 of 18 is requested only when that list is empty. Any other
 * value is a network group id whose list comes from WallpaperManager without a request. A receiver
 * is registered in onCreate and unregistered in onDestroy. onScrollStateChanged asks for the next
 * page of 18 once the last cell shows, and item clicks open SPDetailsActivity.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.WallpaperGridAdapter;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.WallpaperCache;
import lf.wallpaper.data.cache.WallpaperGroup;

public class WPClassActivity extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener{
	
	private ImageView backButton;
	ProgressBar loadingProgress;
	ProgressBar loadMoreProgress;
	GridView gridView;
	String classType;
	boolean listIdle = true;
	boolean noMoreResources = false;
	WallpaperGridAdapter adapter = null;
	@Override
	public void onClick(View v) {
		if(v==backButton){//返回
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(WPClassActivity.this, "activity_wpclass"));
		//内容区域
		gridView = (GridView) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_gridview"));
		//取得传递的参数
		classType = getIntent().getExtras().getString("class_type");
		//标题区域
		RelativeLayout headerLayout = (RelativeLayout) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_linearlayout_header"));
		loadingProgress = (ProgressBar) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_progress_wait"));
		loadMoreProgress = (ProgressBar) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_progress_wait_more"));
		backButton = (ImageView) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_img_back"));
		//监听返回动作
		backButton.setOnClickListener(this);
		//获取屏幕宽高信息
		@SuppressWarnings("deprecation")
		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		
		@SuppressWarnings("deprecation")
		int height = this.getWindowManager().getDefaultDisplay().getHeight();
		
		//注册广播接收器接收壁纸加载事件
		IntentFilter filter = new IntentFilter();
		// Covers load, preview, bitmap and delete events plus the error cases (no more items,
		// failed hot or new loads, timeout, no network); WPClassReceiver handles them.
		filter.addAction("lf.wallpaper.l_new_wallpaper_loaded");
		filter.addAction("lf.wallpaper.l_hot_wallpaper_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_loaded");
		filter.addAction("lf.wallpaper.wallpaper_l_previer_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_deleted");
		//ERROR 
		filter.addAction("lf.wallpaper.l_wallpaper_nomore");
		filter.addAction("lf.wallpaper.l_err_hot_wallpaper_loaded");
		filter.addAction("lf.wallpaper.l_err_new_wallpaper_loaded");
		filter.addAction("service_time_out");
		filter.addAction("no_net");
		registerReceiver(receiver, filter);
		
		// Hot list: the header is hidden. When the cache already holds items, the first-load
		// spinner is hidden too; otherwise it stays visible while page 1 of 18 is requested.
		if("-3".equals(classType)){//最热
			headerLayout.setVisibility(View.GONE);
			WallpaperManager.getInstance(this);
			if(WallpaperCache.getInstance().getCachedWallpapers().size()==0){
				WallpaperManager.getInstance(this).loadHot(1, 18);
			}
			else{
				loadingProgress.setVisibility(View.GONE);
			}
			WallpaperManager.getInstance(this);
			ArrayList items = WallpaperCache.getInstance().getCachedWallpapers();
			adapter = new WallpaperGridAdapter(this, true, width,
					height, items);
		}
		else if("-4".equals(classType)){//最新
			headerLayout.setVisibility(View.GONE);
			WallpaperManager.getInstance(this);
			// Same as the hot branch, but on the selected list and through loadNewest.
			if(WallpaperCache.getInstance().getSelectedWallpapers().size()==0){
				WallpaperManager.getInstance(this).loadNewest(1, 18);
			}
			else{
				loadingProgress.setVisibility(View.GONE);
			}
			WallpaperManager.getInstance(this);
			ArrayList items = WallpaperCache.getInstance().getSelectedWallpapers();
			adapter = new WallpaperGridAdapter(this, true, width,
					height, items);
		}
		else{
			LinearLayout mainLayout = (LinearLayout) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_linearlayout"));
			mainLayout.setBackgroundDrawable(getResources().getDrawable(ResIds.getDrawable(this, "common_bg_for_activity")));
			TextView title = (TextView) findViewById(ResIds.getId(WPClassActivity.this, "wpclass_textview_title"));
			title.setText(getIntent().getExtras().getString("network_name"));
			// No load starts here; the grid shows what the group already holds, such as the 9
			// items WPNetActivity requests per group, so the spinner is hidden at once.
			loadingProgress.setVisibility(View.GONE);
			ArrayList items = WallpaperManager.getInstance(this).getGroupWallpapers(classType);
			adapter = new WallpaperGridAdapter(this, true, width,
					height, items);
		}
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnScrollListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onItemClick(final AdapterView<?> arg0, View arg1, final int arg2,
			long arg3) {
		// Opens the detail screen for the tapped cell, with its grid position as sp_id and the
		// category as network_type.
		Bundle bundle = new Bundle();
		bundle.putBoolean("sp_details", false);
		bundle.putString("network_type", classType);
		bundle.putInt("sp_id", arg2);
		Intent intent = new Intent(WPClassActivity.this, SPDetailsActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Returns false without calling super, so the key is reported unhandled and Activity's default
	 * handling, such as back finishing this screen, does not run here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(WPClassActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(WPClassActivity.this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll events are ignored while the first-load spinner is visible, so no next page is
		// requested before the first one.
		if(loadingProgress.getVisibility()!=View.VISIBLE){
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE){  
				listIdle = true;
			}
			else if(scrollState == OnScrollListener.SCROLL_STATE_FLING){
				listIdle = false;
			}
			else if(scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				listIdle = false;
			}
			// Fires when the last cell is on screen and no request is pending. noMoreResources is
			// set first, so further scroll events do not request the same page again.
			if(view.getLastVisiblePosition() == view.getCount()-1 && !noMoreResources){//最后一行
				noMoreResources = true;
				if("-3".equals(classType)){//最热
					loadMoreProgress.setVisibility(View.VISIBLE);
					WallpaperManager.getInstance(this);
					// Page number from the items held, a short last page counted whole: 18 items
					// give page 2, and 30 or 36 give 3.
					int page = (WallpaperCache.getInstance().getCachedWallpapers().size() +
							17) / 18 + 1;
					WallpaperManager.getInstance(this).loadHot(page, 18);
				}
				else if("-4".equals(classType)){//最新
					loadMoreProgress.setVisibility(View.VISIBLE);
					WallpaperManager.getInstance(this);
					// Same page rule as the hot list, counted on the selected list.
					int page = (WallpaperCache.getInstance().getSelectedWallpapers().size() +
							17) / 18 + 1;
					WallpaperManager.getInstance(this).loadNewest(page, 18);
				}
				else{
					// The category row's 9 items come first: 9 give page 2 of 18, and 11 or 27 give 3.
					int page = (WallpaperManager.getInstance(getApplicationContext()).getGroupWallpapers(classType).size() +
							8) / 18 + 2;
					WallpaperGroup selectedGroup = null;
					// Finds the cached group whose id equals classType; selectedGroup stays null
					// if none matches.
					for(int i=0; ; i++){
						WallpaperManager.getInstance(this);
						if(i >= WallpaperCache.getInstance().getGroups().size()){
							break;
						}
						WallpaperManager.getInstance(this);
						if(classType.equals(((WallpaperGroup) WallpaperCache.getInstance().getGroups().get(i)).getId())){
							WallpaperManager.getInstance(this);
							selectedGroup = (WallpaperGroup) WallpaperCache.getInstance().getGroups().get(i);
							break;
						}
					}
					WallpaperManager.getInstance(this).loadGroupWallpapers(selectedGroup, page, 18);
				}
			}
			else{
				// Hides the load-more spinner whenever the end is not reached or a request is
				// already pending.
				loadMoreProgress.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Built in a field initializer, which runs when the activity is constructed, so it exists
	 * before onCreate registers it.
	 */
	private BroadcastReceiver receiver = new WPClassReceiver(this);
}
