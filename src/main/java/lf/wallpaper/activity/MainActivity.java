/*
 * Builds the main screen: a tab host with a local-wallpaper tab and three network tabs, plus a
 * SlidePanel bound to a show layout and an operation layout. onCreate binds the two layouts to the
 * panel, wires clicks, reads the versiontype manifest meta-data, adds the tabs and styles their
 * indicators. The turn button, the Menu key and onPrepareOptionsMenu all call toggle. The panel
 * reports back through onPanelOpened and onPanelClosed, which rotate the turn button and keep
 * panelOpen in step. versionType chooses the starting tab, what Back does when the panel is
 * closed, and whether onDestroy releases the shared WallpaperManager.
 */
package lf.wallpaper.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Field;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.layout.AnimationHelper;
import lf.wallpaper.activity.layout.PanelStateListener;
import lf.wallpaper.activity.layout.SlidePanel;
import app.wallpaper.loader.WallpaperManager;

/**
 * Hosts four tabs and a slide-out operation panel; panelOpen mirrors the panel state through the
 * listener callbacks below, and the Back key relies on it.
 */
public class MainActivity extends TabActivity implements OnClickListener, PanelStateListener {
	private TabHost tabHost;
	private View showLayout;
	private View operationLayout;
	private ImageView turnButton;
	private ImageView iconView;
	private TextView titleView;
	private SlidePanel panel;
	/**
	 * Set only by the panel callbacks, never by toggle itself, so the Back key reads whatever the
	 * panel last reported.
	 */
	private boolean panelOpen = false;
	/**
	 * Stays null when the meta-data lookup fails; every check below treats null like the default
	 * build.
	 */
	private String versionType = null;

	/**
	 * Each network tab hosts its own WPNetStateActivity, told which list to show by the class_type
	 * extra. labelTitle is both the tab tag and the name of the string resource shown on the
	 * indicator, so it must name an existing string.
	 */
	private void addWallpaperTab(String extras, String labelTitle) {
		Intent intent = new Intent(MainActivity.this, WPNetStateActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("class_type", extras);
		intent.putExtras(bundle);
		TabHost.TabSpec spec = tabHost.newTabSpec(labelTitle);
		spec.setIndicator(getResources().getString(ResIds.getString(this, labelTitle)));
		spec.setContent(intent);
		tabHost.addTab(spec);
	}

	@Override
	public void onClick(View v) {
		// Icon and title both open the about screen. The turn button only asks the panel to
		// toggle, and panelOpen changes later, when the panel calls back.
		if (v == iconView || v == titleView) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.this, AboutProject.class);
			startActivity(intent);
		} else if (turnButton == v) {
			panel.toggle();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(this, "activity_main"));

		panel = new SlidePanel();

		showLayout = findViewById(ResIds.getId(this, "main_layout_show"));
		operationLayout = findViewById(ResIds.getId(this, "main_layout_operation"));
		// The panel is bound here, before any click or key can reach toggle.
		panel.bindViews(showLayout, operationLayout);

		panel.animationDuration = 300;
		panel.setPanelListener(this);
		
		// Only the menu part of the operation layout is used on this screen: the
		// wallpaper-operation block is hidden and the menu block's padding is removed.
		LinearLayout linearLayout = (LinearLayout) operationLayout.findViewById(ResIds.getId(this, "spdetail_layout_wallpepr_operation"));
		linearLayout.setVisibility(View.GONE);
		linearLayout = (LinearLayout) operationLayout.findViewById(ResIds.getId(this, "spdetail_layout_menu"));
		linearLayout.setPadding(0, 0, 0, 0);

		turnButton = (ImageView) showLayout.findViewById(ResIds.getId(this, "main_show_turn_operation"));
		turnButton.setOnClickListener(this);

		iconView = (ImageView) showLayout.findViewById(ResIds.getId(this, "main_image_icon"));
		iconView.setOnClickListener(this);

		titleView = (TextView) showLayout.findViewById(ResIds.getId(this, "main_text_project_title"));
		titleView.setText(getResources().getString(ResIds.getString(this, "app_name")));
		titleView.setOnClickListener(this);

		try {
			// versiontype comes from the application meta-data in the manifest. If the package
			// lookup fails, the trace is printed and versionType stays null.
			ApplicationInfo info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			versionType = info.metaData.getString("versiontype");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		tabHost = this.getTabHost();
		// The first tab shows the locally stored wallpapers and, unlike the other tabs, carries no
		// class_type extra.
		Intent intent = new Intent(this, MyWPActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("mywp");
		spec.setIndicator(this.getResources().getString(ResIds.getString(this, "main_tab_my_wallpaper")));
		spec.setContent(intent);
		tabHost.addTab(spec);

		addWallpaperTab("-3", "main_tab_hot_wallpaper");
		addWallpaperTab("-4", "main_tab_new_wallpaper");
		addWallpaperTab("resource_type", "main_tab_net_wallpeper");

		// Tab indices follow the order the tabs were added: 0 mywp, 1 hot, 2 new, 3 categories.
		// The loop below covers 1 to 3, so adding a tab means raising its bound.
		tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		tabHost.getTabWidget().getChildAt(0).setBackgroundResource(ResIds.getDrawable(this, "common_tab_button_bg"));
		TextView tv = (TextView) tabHost.getTabWidget().getChildAt(0).findViewById(android.R.id.title);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		tv.setTextAppearance(this, ResIds.getStyle(this, "main_tab_title"));

		for (int i = 1; i < 4; i++) {
			tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(ResIds.getDrawable(this, "common_tab_button_bg"));
			// 字体样式
			TextView tv1 = (TextView) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) tv1.getLayoutParams();
			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
			tv1.setTextAppearance(this, ResIds.getStyle(this, "main_tab_title"));
		}

		String release = Build.VERSION.RELEASE;
		// Parses at most the first three characters of the release string, so 4.4.2 becomes 4.4,
		// while 2.1 stays 2.1 and takes the first branch.
		float apiVersion = Float.valueOf(release.substring(0, Math.min(3, release.length())));

		if (apiVersion <= 2.1) {
			try {
				// The bottom strips are private TabWidget fields whose names differ on older
				// releases. Replacing them with an empty ColorDrawable makes them draw nothing.
				// Any reflection failure is printed and the default strips stay.
				Field leftStrip = tabHost.getTabWidget().getClass().getDeclaredField("mBottomLeftStrip");
				Field rightStrip = tabHost.getTabWidget().getClass().getDeclaredField("mBottomRightStrip");
				leftStrip.setAccessible(true);
				rightStrip.setAccessible(true);
				leftStrip.set(tabHost.getTabWidget(), new ColorDrawable());
				rightStrip.set(tabHost.getTabWidget(), new ColorDrawable());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 去掉tabwidget的分割线
			try {
				Field leftStrip = tabHost.getTabWidget().getClass().getDeclaredField("mLeftStrip");
				Field rightStrip = tabHost.getTabWidget().getClass().getDeclaredField("mRightStrip");
				leftStrip.setAccessible(true);
				rightStrip.setAccessible(true);
				leftStrip.set(tabHost.getTabWidget(), new ColorDrawable());
				rightStrip.set(tabHost.getTabWidget(), new ColorDrawable());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Other values, such as singleversion, leave the current tab as it is.
		if (versionType == null || "localcompositive".equals(versionType)) {
			tabHost.setCurrentTab(0);
		} else if ("hotcompositive".equals(versionType)) {
			tabHost.setCurrentTab(1);
		} else if ("newcompositive".equals(versionType)) {
			tabHost.setCurrentTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the single-version build keeps the shared WallpaperManager alive. Every other
		// build, including a null versionType, releases it when this screen is destroyed.
		if (versionType == null || !versionType.equals("singleversion")) {
			WallpaperManager.getInstance(getApplicationContext());
			WallpaperManager.release();
		}
	}

	// 响应按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			panel.toggle();
			break;
		case KeyEvent.KEYCODE_BACK:
			// With the panel open, Back only closes it. With the panel closed, single-version
			// builds finish the activity, and all other builds pass the activity to the manager
			// call instead of finishing.
			if (panelOpen) {
				panel.toggle();
			} else {
				if (versionType == null || !versionType.equals("singleversion")) {
					com.fentalix.ad.wrapper.wanpu.WanpuAdManager.getInstance(this).b(this);
				} else {
					this.finish();
				}
			}
			break;
		default:
			break;
		}
		// Returning true for every key consumes all keys, including those in the default case, so
		// none reach the default Activity handling.
		return true;
	}

	@Override
	public void onPanelClosed(SlidePanel panel) {
		// rotateBack plays on close and rotateForward on open, so the turn button's angle follows
		// the panel state.
		turnButton.startAnimation(AnimationHelper.rotateBack());
		panelOpen = false;
	}

	@Override
	public void onPanelOpened(SlidePanel panel) {
		turnButton.startAnimation(AnimationHelper.rotateForward());
		panelOpen = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics agent as a pair, one in each callback.
		TCAgent.onPause(this);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing, so preparing it only toggles the
		// panel.
		panel.toggle();
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

}
