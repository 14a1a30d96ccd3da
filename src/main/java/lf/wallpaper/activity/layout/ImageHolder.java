/*
 * Plain holder whose one field caches an ImageView for reuse.
 */
package lf.wallpaper.activity.layout;

import android.widget.ImageView;

final class ImageHolder
{
  public ImageView imageView;

  ImageHolder(SPDetailsGalleryAdapter adapter)
  {
  }
}
