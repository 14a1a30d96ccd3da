/*
 * Holds the preview image, download status image and title of one grid cell, and gives the live
 * wallpaper folder under the app's private files directory.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 预览图片容器
 */
public class PreviewHolder
{
  public ImageView previewImage;
  public ImageView downloadStatusImage;
  public TextView titleView;

  public PreviewHolder()
  {
  }

  public PreviewHolder(WallpaperGridAdapter adapter)
  {
  }

  /**
   * 返回动态壁纸运行的目录
   */
  public static String getLiveWallpaperDir(Context context)
  {
    // The folder is the private files directory with "/live_wallpaper" appended.
    return context.getFilesDir().toString() + "/live_wallpaper";
  }
}
