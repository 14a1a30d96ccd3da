/*
 * Click handler that, on every click, first obtains the WallpaperManager instance for the stored
 * context and then has CacheCleaner clear the cache for that same context.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.view.View;

import app.wallpaper.loader.WallpaperManager;
import lf.wallpaper.util.CacheCleaner;

final class CacheClickListener
  implements View.OnClickListener
{
  private final Context context;

  CacheClickListener(SPDetailsOPeration operation, Context context)
  {
    this.context = context;
  }

  public final void onClick(View v)
  {
    WallpaperManager.getInstance(this.context);
    CacheCleaner.clear(this.context);
  }
}
