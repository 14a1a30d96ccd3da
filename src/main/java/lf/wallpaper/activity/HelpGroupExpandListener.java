/*
 * Keeps at most one help group open: when a group expands, every other group counted by the
 * adapter is collapsed in the help list.
 */
package lf.wallpaper.activity;

import android.widget.ExpandableListView;

final class HelpGroupExpandListener implements ExpandableListView.OnGroupExpandListener
{
	private HelpProject project;

	HelpGroupExpandListener(HelpProject project)
	{
		this.project = project;
	}

	@Override
	public final void onGroupExpand(int groupPosition)
	{
		for (int i = 0; i < project.helpAdapter.getGroupCount(); i++)
		{
			if (groupPosition != i)
			{
				project.helpList.collapseGroup(i);
			}
		}
	}
}
