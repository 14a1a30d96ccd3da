/*
 * Closes the help screen: a click finishes the HelpProject it was built with.
 */
package lf.wallpaper.activity;

import android.view.View;

final class HelpCloseClickListener implements View.OnClickListener
{
	private HelpProject project;

	HelpCloseClickListener(HelpProject project)
	{
		this.project = project;
	}

	@Override
	public final void onClick(View v)
	{
		project.finish();
	}
}
