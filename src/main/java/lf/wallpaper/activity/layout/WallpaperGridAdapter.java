/*
 * Fills a grid with WallpaperInfo items, each showing its title, a small preview from
 * WallpaperManager and, when enabled, a mark for downloaded wallpapers. Rows are recycled through
 * a PreviewHolder kept in the view tag, so every field a row shows is set again on each call.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.wallpaper.ResIds;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.DownloadState;
import lf.wallpaper.data.cache.WallpaperInfo;

public final class WallpaperGridAdapter extends ArrayAdapter {
    private int width;
    private int height;
    private boolean showDownloadStatus = true;

    /**
     * width and height size both the row and the preview request; showDownloadStatus decides
     * whether the downloaded mark can appear at all.
     */
    public WallpaperGridAdapter(Context context, boolean showDownloadStatus, int width,
            int height, List list) {
        super(context, width, list);
        this.width = width;
        this.height = height;
        this.showDownloadStatus = showDownloadStatus;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PreviewHolder holder = null;
        // Only a new row is inflated and looked up; a reused row takes its views from the tag.
        if (convertView == null) {
            holder = new PreviewHolder(this);
            convertView = LayoutInflater.from(getContext()).inflate(
                    ResIds.getLayout(getContext(), "layout_item_gridview_wallpaper"), null);
            holder.titleView = (TextView) convertView.findViewById(ResIds.getId(getContext(),
                    "item_gridview_wallpaper_text_title"));
            holder.previewImage = (ImageView) convertView
                    .findViewById(ResIds.getId(getContext(), "item_gridview_wallpaper_image_preview"));
            holder.downloadStatusImage = (ImageView) convertView
                    .findViewById(ResIds.getId(getContext(), "item_gridview_wallpaper_image_download_status"));
            // Row height is (width - 40) * 5 / 9 in integer math; width 400 gives 360 * 5 / 9 =
            // 200.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (width - 40) * 5 / 9));
            convertView.setTag(holder);
        } else {
            holder = (PreviewHolder) convertView.getTag();
        }

        holder.titleView
                .setText(((WallpaperInfo) getItem(position)).getTitle());
        // The mark shows only when enabled and the item's state is DOWNLOADED; every other case
        // hides it with GONE, so a recycled row never keeps a stale mark.
        if (showDownloadStatus) {
        		if (DownloadState.DOWNLOADED.equals(((WallpaperInfo) getItem(position)).getState())) {
        			holder.downloadStatusImage.setVisibility(View.VISIBLE);
        		} else {
        			holder.downloadStatusImage.setVisibility(View.GONE);
        		}
        } else {
            holder.downloadStatusImage.setVisibility(View.GONE);
        }

        final Bitmap cache = WallpaperManager.getInstance(getContext()).getSmallPreview(
                ((WallpaperInfo) getItem(position)), width, height);
        // With no cached preview the image is cleared, so a recycled row doesn't show the previous
        // item's picture.
        if (cache != null) {
            holder.previewImage.setImageBitmap(cache);
        } else {
        	holder.previewImage.setImageBitmap(null);
        }

        return convertView;
    }
}
