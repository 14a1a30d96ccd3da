/*
 * Shows the help entries in an expandable list. HelpParser's items are turned into two parallel
 * lists of one-key maps: the title under "GroupQuestion" and the message under "ChildAnswer".
 * HelpAdapter receives both lists, and index i in one matches index i in the other. onDestroy
 * empties the activity's lists and the adapter's group and child lists.
 */
package lf.wallpaper.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.wallpaper.ResIds;
import lf.wallpaper.ui.HelpAdapter;
import lf.wallpaper.help.HelpItem;
import lf.wallpaper.help.HelpParser;

public class HelpProject extends Activity {
    HelpAdapter helpAdapter;
    ExpandableListView helpList;
    /**
     * Raw lists whose indices must stay aligned with childData, so both are appended in the same
     * loop pass.
     */
    private List groupData = new ArrayList();
    private List childData = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.getLayout(this, "activity_help"));
        // HelpParser.parseHelp is called for the loop bound and twice more for each item, so the
        // help is parsed again on every call.
        for (int i = 0; i < HelpParser.parseHelp(this).getItems().size(); i++) {
            Map groupHashMap = new HashMap();
            groupHashMap.put("GroupQuestion", ((HelpItem) HelpParser.parseHelp(this).getItems().get(i)).getTitle());
            this.groupData.add(groupHashMap);
            Map childHashMap = new HashMap();
            childHashMap.put("ChildAnswer", ((HelpItem) HelpParser.parseHelp(this).getItems().get(i)).getMessage());
            this.childData.add(childHashMap);
        }
        this.helpAdapter = new HelpAdapter(this, this.groupData, this.childData);
        this.helpList = (ExpandableListView) findViewById(ResIds.getId(this, "list"));
        this.helpList.setOnGroupExpandListener(new HelpGroupExpandListener(this));
        this.helpList.setAdapter(this.helpAdapter);
        // Passing null removes the default expand arrow and the default divider line.
        this.helpList.setGroupIndicator(null);
        this.helpList.setDivider(null);
        ((ImageView) findViewById(ResIds.getId(this, "about_button_back"))).setOnClickListener(new HelpCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the data on both sides: the lists handed to the adapter and the adapter's own
        // groups and childItems.
        this.groupData.clear();
        this.childData.clear();
        this.helpAdapter.childItems.clear();
        this.helpAdapter.groups.clear();
        System.gc();
    }
}
