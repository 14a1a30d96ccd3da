/*
 * Splash screen that waits for two loading steps, the local wallpaper load broadcast and the end
 * of ad initialization, each counted through addLoadedProgressCount. It picks the next screen from
 * the versiontype meta-data, starts copying bundled wallpapers and styles the ad dialogs;
 * onDestroy unregisters the receiver.
 */
package lf.wallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;

import com.fentalix.ad.wrapper.AdInitListener;
import com.fentalix.ad.wrapper.DialogStyle;
import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;
import com.fentalix.welcome.BaseWelcomeActivity;
import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;
import app.wallpaper.loader.WallpaperManager;

public class WelcomeActivity extends BaseWelcomeActivity implements AdInitListener {
	/**
	 * Counts one loading step when the local wallpaper loaded action arrives; any other action is
	 * ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("lf.wallpaper.local_l_wallpaper_loaded".equals(action)) {
				addLoadedProgressCount();
			}
		}
	};
	/**
	 * Second loading step, counted when ad initialization ends, whatever the status.
	 */
	@Override
	public void onAdInitOver(String status) {
		addLoadedProgressCount();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setLongTime(6000);
		//设置跳转到MainActivity
		setGoToClass("lf.wallpaper.activity.MainActivity", null);
		// Two steps: one from the receiver, one from onAdInitOver.
		setLoadProgressCount(2);
		IntentFilter filter = new IntentFilter();
		filter.addAction("lf.wallpaper.local_l_wallpaper_loaded");
		// Registered before the asset copy starts, so a load broadcast sent during it can reach
		// this receiver.
		registerReceiver(mReceiver, filter);
		//版本类型
		String versionType = null;
		// If the package lookup fails, versionType stays null and the MainActivity branch is
		// taken.
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			versionType = appInfo.metaData.getString("versiontype");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// The singleversion build goes to SPDetailsActivity with sp_details set to true; any other
		// value, null included, goes to MainActivity with the saved state.
		if ("singleversion".equals(versionType)) {
			Bundle param = new Bundle();
			param.putBoolean("sp_details", true);
			// 如果是单壁纸版本
			setGoToClass("lf.wallpaper.activity.SPDetailsActivity", param);
		}else{
			setGoToClass("lf.wallpaper.activity.MainActivity", savedInstanceState);
		}
		
		// 预加载本地壁纸
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		wallpaperManager.copyAssets(getApplicationContext());
		
		// 万普广告初始化回调及对话框样式
		WanpuAdManager.getInstance(this).setAdInitListener((AdInitListener) this);
		// DialogStyle fields are static, so these colours and backgrounds apply to ad dialogs
		// shown after this point.
		DialogStyle.messageColor = getResources().getColor(ResIds.getColor(this, "dialog_message_color"));
		DialogStyle.messageBackground = ResIds.getDrawable(this, "dialog_message_bg");
		DialogStyle.titleColor = getResources().getColor(ResIds.getColor(this, "dialog_title_color"));
		DialogStyle.titleBackground = ResIds.getDrawable(this, "dialog_title_bg");
		DialogStyle.buttonBackground = ResIds.getDrawable(this, "dialog_button_bg");
		DialogStyle.buttonTextColor = getResources().getColor(ResIds.getColor(this, "dialog_button_text_color"));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mReceiver);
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
		
		// Points are refreshed on every resume, and the analytics agent is told of each resume and
		// pause.
		WanpuAdManager.getInstance(this).refreshPoints();
	}

}
