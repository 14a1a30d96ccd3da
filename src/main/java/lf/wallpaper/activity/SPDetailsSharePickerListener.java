/*
 * As a dialog action, opens the platform live wallpaper picker, then hides and refreshes the
 * activity's page helper.
 */
package lf.wallpaper.activity;

import android.content.Context;

import lf.wallpaper.util.WallpaperLauncher;
import lf.wallpaper.ui.DialogCallback;

final class SPDetailsSharePickerListener implements DialogCallback
{
	private SPDetailsActivity	activity;
	private final Context		context;

	SPDetailsSharePickerListener(SPDetailsActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onAction()
	{
		// The picker is launched by its package name, before the page helper is touched.
		WallpaperLauncher.launchApp(context, "com.android.wallpaper.livepicker");
		activity.pageHelper.hide();
		activity.pageHelper.refresh();
	}
}
