/*
 * Builds one titled row of network wallpapers: a clickable header and a Gallery showing the items
 * three per page through GalleryAdapter. setItems groups the list into pages and installs the
 * adapter, and refresh only redraws it. The gallery's touch listener records the last x position,
 * which onItemClick uses to pick the column that was tapped, then opens the details screen for
 * that item or the class list for this network.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.wallpaper.ResIds;
import lf.wallpaper.activity.SPDetailsActivity;
import lf.wallpaper.activity.WPClassActivity;
import lf.wallpaper.data.cache.WallpaperInfo;

public final class WPNetItemView extends LinearLayout implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener
{
  private final View itemView;
  private int width;
  private int gap;
  private Context context;
  private RelativeLayout itemLayout;
  private Gallery gallery;
  private String networkType;
  private String networkName;
  /**
   * Last touch x inside the gallery, set before the click so onItemClick can find the column.
   */
  private int touchX;

  public WPNetItemView(Context context, int width, int gap, String nwName, String nwType)
  {
    super(context);
    this.context = context;
    this.width = width;
    this.gap = gap;
    this.itemView = LayoutInflater.from(this.context).inflate(ResIds.getLayout(this.context, "layout_wpnet_item"), null);
    this.networkType = nwType;
    this.networkName = nwName;
    TextView titleText = (TextView)this.itemView.findViewById(ResIds.getId(this.context, "wpnet_item_title"));
    this.itemLayout = ((RelativeLayout)this.itemView.findViewById(ResIds.getId(this.context, "wpnet_item_relativelayout")));
    this.itemLayout.setOnClickListener(this);
    titleText.setText("•" + nwName);
    this.gallery = ((Gallery)this.itemView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery")));
    this.gallery.setOnTouchListener(this);
    this.gallery.setOnItemClickListener(this);
    // Gallery height is five ninths of the width: a width of 720 gives 400 px.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.width * 5 / 9);
    this.gallery.setLayoutParams(layoutParams);
    addView(this.itemView);
  }

  /**
   * The id passed is the item's index in the list given to setItems, not a value read from the
   * item.
   */
  private void openDetails(int spID)
  {
    Intent intent = new Intent(context, SPDetailsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("network_type", this.networkType);
    bundle.putInt("sp_id", spID);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  private void openClassList()
  {
    Intent intent = new Intent();
    intent.setClass(context, WPClassActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("class_type", this.networkType);
    bundle.putString("network_name", this.networkName);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  public final void refresh()
  {
    // Before setItems installs an adapter there is nothing to refresh, so the call does nothing.
    if (this.gallery.getAdapter() != null)
      ((GalleryAdapter)this.gallery.getAdapter()).notifyDataSetChanged();
  }

  public final void setItems(List items)
  {
    // Groups the items in threes, one group per gallery page
    List pages = new ArrayList();
    List page = new ArrayList();
    for (int i = 0; i < items.size(); i++)
    {
      // An item closes a page when it is third in its group or last in the list: 5 items give
      // [0,1,2] and [3,4]; an empty list gives no pages.
      if ((i % 3 == 2) || (i == -1 + items.size()))
      {
        page.add((WallpaperInfo)items.get(i));
        pages.add(page);
        page = new ArrayList();
      }
      else
      {
        page.add((WallpaperInfo)items.get(i));
      }
    }
    // width and gap fill the adapter's thumbnail width and height parameters.
    GalleryAdapter adapter = new GalleryAdapter(this.context, 0, this.width, this.gap, pages);
    this.gallery.setAdapter(adapter);
    invalidate();
  }

  public final void onClick(View v)
  {
    if (v == this.itemLayout)
      openClassList();
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Column of the page that was touched
    int n;
    // The row is split in thirds: with width 900, x below 300 is column 0, above 600 column 2,
    // else column 1.
    if (this.touchX < this.width / 3)
      n = 0;
    else if (this.touchX > 2 * (this.width / 3))
      n = 2;
    else
      n = 1;
    // The last page may show "more" cells, so a column there can mean the class list instead of an
    // item.
    if (1 + position == parent.getCount())
    {
      RelativeLayout moreLayout = (RelativeLayout)view.findViewById(ResIds.getId(context, "wpnet_item_gallery_relativelayout_more"));
      if (moreLayout.getVisibility() == View.VISIBLE)
      {
        if (n == 0)
          openDetails(3 * position);
        else if (n == 1)
          openClassList();
      }
      else if (n == 2)
        openClassList();
      else
        openDetails(n + position * 3);
    }
    else
    {
      // Full pages map column n to index n + 3 * position: page 2, column 1 opens item 7.
      openDetails(n + position * 3);
    }
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    // Only the x position is kept; returning false lets the gallery scroll and raise clicks as
    // usual.
    this.touchX = (int)event.getX();
    return false;
  }
}
