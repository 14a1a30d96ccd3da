/*
 * A subclass sets the target with setGoToClass, the number of steps with setLoadProgressCount and
 * a deadline with setLongTime. Each finished step calls addLoadedProgressCount. Whichever comes
 * first, the last step or the timer, calls goToClass, and the gone flag makes the other do
 * nothing.
 */
package com.fentalix.welcome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import app.wallpaper.ResIds;

/**
 * Splash screen: shows activity_welcome until every counted load step is in, or until the long
 * time has passed, then starts the go-to class once and finishes.
 */
public class BaseWelcomeActivity extends Activity
{
	private Handler handler = new Handler();
	private Runnable goTask = new Runnable()
	{
		@Override
		public void run()
		{
			goToClass();
		}
	};
	private String goToClassName;
	private Bundle goToExtras;
	private int loadProgressCount;
	private int loadedProgressCount;
	private boolean gone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResIds.getLayout(this, "activity_welcome"));
	}

	/**
	 * @param ms 最长等待时间，到时不再等待未完成的加载
	 */
	public void setLongTime(int ms)
	{
		// The pending timer is dropped first, so a repeated call moves the deadline instead of
		// adding a second one.
		handler.removeCallbacks(goTask);
		handler.postDelayed(goTask, ms);
	}

	public void setGoToClass(String className, Bundle extras)
	{
		goToClassName = className;
		goToExtras = extras;
	}

	public void setLoadProgressCount(int count)
	{
		loadProgressCount = count;
	}

	public void addLoadedProgressCount()
	{
		loadedProgressCount++;
		// If the count was never set it is 0, so the first finished step goes at once.
		if (loadedProgressCount >= loadProgressCount)
		{
			goToClass();
		}
	}

	private void goToClass()
	{
		// With no target yet, gone stays false, so a later step or the timer can still go.
		if (gone || goToClassName == null)
		{
			return;
		}
		gone = true;
		// When the steps finish first, the pending timer is dropped so it does not fire later.
		handler.removeCallbacks(goTask);
		Intent intent = new Intent();
		intent.setClassName(this, goToClassName);
		if (goToExtras != null)
		{
			intent.putExtras(goToExtras);
		}
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Drops a pending timer so it cannot start the target after this activity is destroyed.
		handler.removeCallbacks(goTask);
		super.onDestroy();
	}
}
