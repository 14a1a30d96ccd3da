/*
 * Shows the wallpapers in the WallpaperCache download queue as a grid, hosted in the main screen's
 * first tab. A receiver registered in onCreate and unregistered in onDestroy refreshes the grid
 * when a wallpaper bitmap has loaded or one has been deleted. Tapping a cell opens
 * SPDetailsActivity, with the cell position as the wallpaper index.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.WallpaperGridAdapter;
import lf.wallpaper.data.cache.WallpaperCache;

public class MyWPActivity extends Activity implements OnItemClickListener {

	/**
	 * Both actions lead to the same refresh, notifyDataSetChanged on the grid's adapter.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if ("lf.wallpaper.l_wallpaper_bitmap_loaded".equals(intent.getAction())
					|| "lf.wallpaper.l_wallpaper_deleted".equals(intent.getAction())) {
				// The receiver is registered before the adapter is set. onReceive runs on the main
				// thread, so it cannot run until onCreate has returned and the adapter exists.
				WallpaperGridAdapter adapter = (WallpaperGridAdapter) gridView
						.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
	};

	private ProgressBar progressBar;
	GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(this, "activity_wpclass"));

		gridView = (GridView) findViewById(ResIds.getId(this, "wpclass_gridview"));

		// Register broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("lf.wallpaper.l_wallpaper_bitmap_loaded");
		filter.addAction("lf.wallpaper.l_wallpaper_deleted");
		registerReceiver(receiver, filter);

		// 隐藏wp_class_activity中的header
		RelativeLayout headerLayout = (RelativeLayout) findViewById(ResIds.getId(
				this, "wpclass_linearlayout_header"));
		headerLayout.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(ResIds.getId(this,
				"wpclass_progress_wait"));
		// The progress bar stays hidden, and nothing in this activity shows it again.
		progressBar.setVisibility(View.GONE);

		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Create and set adapter for gridview
		WallpaperGridAdapter adapter = new WallpaperGridAdapter(this, false,
				screenWidth, screenHeight, WallpaperCache.getInstance()
						.getDownloadQueue());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, so the receiver does not outlive
		// this activity.
		unregisterReceiver(receiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, SPDetailsActivity.class);
		Bundle bundle = new Bundle();
		// The grid position becomes sp_id, while sp_details and network_type are fixed values for
		// this screen.
		bundle.putBoolean("sp_details", false);
		bundle.putString("network_type", "-2");
		bundle.putInt("sp_id", position);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports every key as unhandled here and skips the Activity's own key
		// handling, including Back.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
