/*
 * Closes the VIP screen: a click finishes the VipActivity it was built with.
 */
package lf.wallpaper.activity;

import android.view.View;

final class VipCloseClickListener implements View.OnClickListener
{
	private VipActivity activity;

	VipCloseClickListener(VipActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
