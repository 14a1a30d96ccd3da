/*
 * On click, refreshes the ad points, but only while the button still shows the refresh label.
 */
package lf.wallpaper.activity;

import android.view.View;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;

import app.wallpaper.ResIds;

final class VipRefreshClickListener implements View.OnClickListener
{
	private VipActivity activity;

	VipRefreshClickListener(VipActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		// Once the label below is swapped for the refreshing text, further clicks are ignored for
		// as long as that text is shown.
		if (activity.refreshPointLabel.equals(activity.refreshPointButton.getText()))
		{
			// The exchange flag is set before the refresh starts.
			VipActivity.markExchangeSucceeded(activity, true);
			String refreshPointing = activity.getResources().getString(
					ResIds.getString(activity, "vip_btn_refreshing_point"));
			activity.refreshPointButton.setText(refreshPointing);
			WanpuAdManager.getInstance(activity).refreshPoints();
		}
	}
}
