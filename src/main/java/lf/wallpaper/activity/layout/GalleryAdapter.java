/*
 * Feeds a Gallery whose items are pages: each adapter item is a List of up to three WallpaperInfo,
 * shown side by side in the three cells of one row view. getView reuses a recycled row and its
 * GalleryHolder, then fills cells through the bind helpers with a title, a zip path tag, a
 * downloaded mark and a small preview from WallpaperManager at the thumbnail size. The final page
 * is laid out specially, with "more" cells taking the place of unfilled ones.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import app.wallpaper.ResIds;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.DownloadState;
import lf.wallpaper.data.cache.WallpaperInfo;

public final class GalleryAdapter extends ArrayAdapter
{
  /**
   * Size handed to getSmallPreview for every cell; WPNetItemView passes its width and gap here,
   * not a measured bitmap size.
   */
  private int thumbWidth;
  private int thumbHeight;
  private Context context;
  /**
   * Both fields are overwritten each time the last page is bound, so they refer to the "more"
   * cells of the most recently bound last-page row.
   */
  private RelativeLayout moreLayout;
  private RelativeLayout moreLayout2;

  /**
   * resource is ignored; thumbWidth and thumbHeight are the thumbnail width and height passed to the
   * preview loader.
   */
  public GalleryAdapter(Context context, int resource, int thumbWidth, int thumbHeight, List objects)
  {
    super(context, 0, objects);
    this.context = context;
    this.thumbWidth = thumbWidth;
    this.thumbHeight = thumbHeight;
  }

  /**
   * Fills the left cell; the zip path goes in the image tag so a later click or loader can find
   * the pack from the view alone.
   */
  private void bindFirstCell(WallpaperInfo info, GalleryHolder holder)
  {
    holder.title1.setVisibility(View.VISIBLE);
    holder.title1.setText(info.getTitle());
    String packUrl = info.getZipPath();
    holder.image1.setTag(packUrl);
    // The download mark shows only for DOWNLOADED items.
    if (info.getState() == DownloadState.DOWNLOADED)
      holder.download1.setVisibility(View.VISIBLE);
    else
      holder.download1.setVisibility(View.GONE);
    Bitmap previewBitmap = WallpaperManager.getInstance(this.context).getSmallPreview(info, this.thumbWidth, this.thumbHeight);
    // Setting null when no preview is ready clears any bitmap left behind by the item this
    // recycled row showed before.
    if (previewBitmap != null)
      holder.image1.setImageBitmap(previewBitmap);
    else
      holder.image1.setImageBitmap(null);
  }

  /**
   * Same steps as bindFirstCell, aimed at the middle cell's title, image and download mark.
   */
  private void bindSecondCell(WallpaperInfo info, GalleryHolder holder)
  {
    holder.title2.setVisibility(View.VISIBLE);
    holder.title2.setText(info.getTitle());
    String packUrl = info.getZipPath();
    holder.image2.setTag(packUrl);
    if (info.getState() == DownloadState.DOWNLOADED)
      holder.download2.setVisibility(View.VISIBLE);
    else
      holder.download2.setVisibility(View.GONE);
    Bitmap previewBitmap = WallpaperManager.getInstance(this.context).getSmallPreview(info, this.thumbWidth, this.thumbHeight);
    if (previewBitmap != null)
      holder.image2.setImageBitmap(previewBitmap);
    else
      holder.image2.setImageBitmap(null);
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    GalleryHolder holder;
    // Views are found only once, on inflation; the holder is kept in the row's tag so scrolling
    // reuses it without further findViewById calls.
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(ResIds.getLayout(this.context, "layout_wpnet_item_gallery"), null);
      holder = new GalleryHolder(this, (byte)0);
      holder.image1 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_image1")));
      holder.image2 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_image2")));
      holder.image3 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_image3")));
      holder.title1 = ((TextView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_title1")));
      holder.title2 = ((TextView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_title2")));
      holder.title3 = ((TextView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_title3")));
      holder.download1 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_download1")));
      holder.download2 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_download2")));
      holder.download3 = ((ImageView)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_download3")));
      convertView.setTag(holder);
    }
    else
    {
      holder = (GalleryHolder)convertView.getTag();
    }
    List page = (List)getItem(position);
    // Only the final page can be short, so only it needs the "more" handling below.
    if (position == -1 + getCount())
    {
      // The last page shows a "more" cell in place of the missing items
      RelativeLayout relativeLayout2 = (RelativeLayout)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_relativelayout2"));
      RelativeLayout relativeLayout3 = (RelativeLayout)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_relativelayout3"));
      this.moreLayout = ((RelativeLayout)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_relativelayout_more")));
      this.moreLayout2 = ((RelativeLayout)convertView.findViewById(ResIds.getId(this.context, "wpnet_item_gallery_relativelayout_more2")));
      // Since a page holds one to three items, the remainder picks the case: with 7 items the last
      // page holds one item, giving 1; with 8 it holds two, giving 2; with 9 a full page gives 0.
      switch (page.size() % 3)
      {
      default:
        break;
      // A full final page binds only its first two items; the third cell is removed and the second
      // "more" cell is shown in its place.
      case 0:
        bindFirstCell((WallpaperInfo)page.get(0), holder);
        bindSecondCell((WallpaperInfo)page.get(1), holder);
        relativeLayout3.setVisibility(View.GONE);
        this.moreLayout2.setVisibility(View.VISIBLE);
        break;
      // With one item, the middle cell is removed and the first "more" cell shown; the right cell
      // stays invisible so it still keeps its space.
      case 1:
        bindFirstCell((WallpaperInfo)page.get(0), holder);
        relativeLayout2.setVisibility(View.GONE);
        this.moreLayout.setVisibility(View.VISIBLE);
        relativeLayout3.setVisibility(View.INVISIBLE);
        break;
      // Two items fill the first two cells; the right cell is removed and the second "more" cell
      // shown.
      case 2:
        bindFirstCell((WallpaperInfo)page.get(0), holder);
        bindSecondCell((WallpaperInfo)page.get(1), holder);
        this.moreLayout2.setVisibility(View.VISIBLE);
        relativeLayout3.setVisibility(View.GONE);
      }
    }
    else
    {
      // Every page but the last holds exactly three items, as WPNetItemView.setItems groups them,
      // so reading index 2 here is within range.
      bindFirstCell((WallpaperInfo)page.get(0), holder);
      bindSecondCell((WallpaperInfo)page.get(1), holder);
      WallpaperInfo info2 = (WallpaperInfo)page.get(2);
      holder.title3.setVisibility(View.VISIBLE);
      holder.title3.setText(info2.getTitle());
      String packUri2 = info2.getZipPath();
      holder.image3.setTag(packUri2);
      if (info2.getState() == DownloadState.DOWNLOADED)
        holder.download3.setVisibility(View.VISIBLE);
      else
        holder.download3.setVisibility(View.GONE);
      Bitmap previewBitmap3 = WallpaperManager.getInstance(this.context).getSmallPreview(info2, this.thumbWidth, this.thumbHeight);
      if (previewBitmap3 != null)
        holder.image3.setImageBitmap(previewBitmap3);
      else
        holder.image3.setImageBitmap(null);
    }
    return convertView;
  }
}
