/*
 * Feeds an ExpandableListView of questions and answers. Each group row shows the "GroupQuestion"
 * value of a map in groups, and its child rows show the "ChildAnswer" value of the map at the same
 * index in childItems, so the two lists must line up index by index. Rows are inflated from
 * layouts looked up by name through ResIds and reused when the list passes back a convertView.
 */
package lf.wallpaper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import app.wallpaper.ResIds;

public final class HelpAdapter extends BaseExpandableListAdapter {
        public List childItems;
        private Context context;
        public List groups;

        public HelpAdapter(Context context, List groups, List childItems) {
                // Keeping the application context instead of the one passed in stops the adapter
                // from holding on to an activity.
                this.context = context.getApplicationContext();
                this.groups = groups;
                this.childItems = childItems;
        }

        /**
         * The child text depends only on the group, so every child row of a group returns the same
         * answer string.
         */
        public final Object getChild(int groupPosition, int childPosition) { return ((Map)this.childItems.get(groupPosition)).get("ChildAnswer").toString(); }

        public final long getChildId(int groupPosition, int childPosition) { return childPosition; }

        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
                // A recycled convertView already has this layout, so only new rows are inflated;
                // "layout_inflater" is the system service name for LayoutInflater.
                if (convertView == null)
                        convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(ResIds.getLayout(this.context, "layout_help_childitem"), null);

                TextView textView = (TextView)convertView.findViewById(ResIds.getId(this.context, "child_text"));
                textView.setText(((Map)this.childItems.get(groupPosition)).get("ChildAnswer").toString());

                return convertView;
        }

        /**
         * The count is the number of entries in that group's map; for example, a map that holds
         * only "ChildAnswer" gives one child row.
         */
        public final int getChildrenCount(int groupPosition) { return ((Map)this.childItems.get(groupPosition)).size(); }

        public final Object getGroup(int groupPosition) { return ((Map)this.groups.get(groupPosition)).get("GroupQuestion").toString(); }

        public final int getGroupCount() { return this.groups.size(); }

        public final long getGroupId(int groupPosition) { return groupPosition; }

        public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                if (convertView == null) {
                        convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(ResIds.getLayout(this.context, "layout_help_listview"), null);
                }
                TextView textView = (TextView)convertView.findViewById(ResIds.getId(this.context, "text_question_content"));
                textView.setText(getGroup(groupPosition).toString());

                ImageView expandIcon = (ImageView)convertView.findViewById(ResIds.getId(this.context, "image_expand_browser_tint"));

                // The icon is set on every bind because a recycled row may still carry the
                // drawable for the other state.
                if (isExpanded) {
                        expandIcon.setBackgroundResource(ResIds.getDrawable(this.context, "spdetail_expand_browser_down"));
                } else {
                        expandIcon.setBackgroundResource(ResIds.getDrawable(this.context, "settings_expand_icon"));
                }

                return convertView;
        }

        public final boolean hasStableIds() { return true; }

        public final boolean isChildSelectable(int groupPosition, int childPosition) { return true; }
}
