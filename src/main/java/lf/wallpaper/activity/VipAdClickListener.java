/*
 * On click, checks the ad points: fewer than 12 shows the offers, otherwise 12 points are spent.
 */
package lf.wallpaper.activity;

import android.content.Context;
import android.view.View;

import com.fentalix.ad.wrapper.wanpu.WanpuAdManager;

final class VipAdClickListener implements View.OnClickListener {
	private VipActivity activity;

	VipAdClickListener(VipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int status = WanpuAdManager.getInstance(activity).getPoints();

		// For example, 11 points shows the offers, while 12 or more spends exactly 12.
		if (status < 12) {
			WanpuAdManager.getInstance(activity).showOffers((Context) activity);
		} else {
			WanpuAdManager.getInstance(activity).spendPoints(activity, "vipAdParams", "vip", 0, activity, 12);
		}
	}
}
