/*
 * A Robolectric shadow for Surface whose canvas always wraps one bitmap, sized from the system
 * display metrics and made on the first lockCanvas. Successive frames therefore draw over the same
 * pixels, and tests read them through getBitmap.
 */
package lf.wallpaper.host;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurface;

/**
 * Host set-up: a surface whose canvas draws into a screen-sized bitmap, so that what the live
 * wallpaper engine draws can be seen.
 */
@Implements(Surface.class)
public class PixelSurface extends ShadowSurface {
    private Bitmap bitmap;

    @Implementation
    @Override
    protected Canvas lockCanvas(Rect dirty) {
        super.lockCanvas(dirty);
        if (bitmap == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        return new Canvas(bitmap);
    }

    /**
     * Returns null until lockCanvas has been called once.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
