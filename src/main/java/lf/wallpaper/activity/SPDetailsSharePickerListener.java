package lf.wallpaper.activity;

import android.content.Context;

import lf.wallpaper.util.WallpaperLauncher;
import lf.wallpaper.ui.DialogCallback;

final class SPDetailsSharePickerListener implements DialogCallback
{
	private SharePickerTarget	sharePickerTarget;
	private final Context		context;

	SPDetailsSharePickerListener(SharePickerTarget sharePickerTarget, Context context)
	{
		this.sharePickerTarget = sharePickerTarget;
		this.context = context;
	}

	@Override
	public final void onAction()
	{
		// Opens the live wallpaper picker, then hides and refreshes the target activity's page
		// helper.
		WallpaperLauncher.launchApp(context, "com.android.wallpaper.livepicker");
		sharePickerTarget.activity.pageHelper.hide();
		sharePickerTarget.activity.pageHelper.refresh();
	}
}
