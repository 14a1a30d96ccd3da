/*
 * Hosts the network wallpaper screens inside one ActivityGroup, with an offline panel as fallback.
 * showContent, called from onCreate, embeds a child as the window under id "firstview":
 * WPNetActivity when the "class_type" extra is "resource_type", otherwise WPClassActivity with
 * this activity's extras. With no network it adds a layout whose two buttons get settings and
 * retry listeners.
 */
package lf.wallpaper.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tendcloud.tenddata.TCAgent;

import app.wallpaper.ResIds;
import lf.wallpaper.util.NetworkUtil;

public class WPNetStateActivity extends ActivityGroup {
	
	private RelativeLayout container;
	
	/**
	 * 显示内容
	 */
	final void showContent(){
		if(NetworkUtil.isNetworkAvailable(getApplicationContext())){
			// Empties the container before the child's window is added.
			container.removeAllViews();
			Intent intent = new Intent();
			//如果是网络壁纸
	    	if("resource_type".equals(getIntent().getExtras().getString("class_type"))){
	    		//显示网络壁纸分类界面
	    		intent.setClass(WPNetStateActivity.this, WPNetActivity.class);
	    	}
	    	else{
	    		//显示网络壁纸分类对应的壁纸列表
	    		intent.putExtras(getIntent().getExtras());
	    		// The child gets the same extras, so class_type and network_name reach
	    		// WPClassActivity.
	    		intent.setClass(WPNetStateActivity.this, WPClassActivity.class);
	    	}
			// LocalActivityManager.startActivity runs the child and returns its Window, whose
			// decor view is what gets shown in the container.
			container.addView(this.getLocalActivityManager().startActivity("firstview", intent).getDecorView());
			container.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
		}
		else{//没有网络时的提示信息
			View view = LayoutInflater.from(WPNetStateActivity.this).inflate(ResIds.getLayout(this, "layout_wpnet_web_disconnection"), null);
            // Full width; the height wraps the panel's content.
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            container.addView(view);
            
            Button openWebButton = (Button) view.findViewById(ResIds.getId(this, "wpnet_web_disconnection_open_web"));
            Button refreshWebButton = (Button) view.findViewById(ResIds.getId(this, "wpnet_web_disconnection_refresh_web"));
            
            openWebButton.setOnClickListener(new NetStateSettingsClickListener(WPNetStateActivity.this));
            refreshWebButton.setOnClickListener(new NetStateRetryClickListener(WPNetStateActivity.this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(WPNetStateActivity.this, "activity_wpnet_state"));
		container = (RelativeLayout) findViewById(ResIds.getId(WPNetStateActivity.this, "wpnet_state_relativelayout"));
		showContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, leaving key presses unhandled at this level.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(WPNetStateActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(WPNetStateActivity.this);
	}
}
