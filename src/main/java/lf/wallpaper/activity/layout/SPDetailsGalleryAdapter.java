/*
 * Fills a Gallery with full-screen previews of WallpaperInfo items, requesting each bitmap from
 * WallpaperManager at the display's width and height. A recycled view is reused with the
 * ImageHolder kept in its tag.
 */
package lf.wallpaper.activity.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.List;

import app.wallpaper.ResIds;
import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.data.cache.WallpaperInfo;

public final class SPDetailsGalleryAdapter extends ArrayAdapter
{

	private int	width;
	private int	height;

	public SPDetailsGalleryAdapter(Context context, int drawableSize, List objects)
	{
		super(context, 0, objects);
		// The context must be an Activity, or the cast fails; the size is read once here, so later
		// display changes are not picked up.
		width = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
		height = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageHolder holder = null;

		// Only a new row is inflated; the holder in its tag spares repeated findViewById calls on
		// reuse.
		if (convertView == null)
		{
			holder = new ImageHolder(this);
			convertView = LayoutInflater.from(getContext()).inflate(
					ResIds.getLayout(getContext(), "layout_spdetail_gallery_item"), null);
			holder.imageView = (ImageView) convertView.findViewById(ResIds.getId(getContext(), "spdetail_gallery_item_img"));
			convertView.setTag(holder);
			// Gallery layout params make each item fill the gallery.
			convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		else
		{
			holder = (ImageHolder) convertView.getTag();
		}
		Bitmap bigPreview = WallpaperManager.getInstance(getContext()).getBigPreview(
				((WallpaperInfo) getItem(position)), width, height);
		// A null result leads to one more request with the same arguments; if that is also null,
		// the image is cleared.
		if (bigPreview == null)
		{
			bigPreview = WallpaperManager.getInstance(getContext()).getBigPreview(
					((WallpaperInfo) getItem(position)), width, height);
		}
		holder.imageView.setImageBitmap(bigPreview);
		return convertView;
	}

}
