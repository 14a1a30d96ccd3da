/*
 * The fields are package-private with no getters, so the adapter fills and reads them directly;
 * cell n uses imagen, titlen and downloadn together.
 */
package lf.wallpaper.activity.layout;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The three cells of one gallery page; the adapter passed to the constructor is ignored.
 */
final class GalleryHolder
{
  ImageView image1;
  ImageView image2;
  ImageView image3;
  TextView title1;
  TextView title2;
  TextView title3;
  ImageView download1;
  ImageView download2;
  ImageView download3;

  GalleryHolder(GalleryAdapter adapter, byte unused)
  {
  }
}
