/*
 * Ends a downward Gallery slide by putting its top and bottom RelativeLayout margins back to 0,
 * with the same busy flag in the tag as the offset listener.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.RelativeLayout;

final class GalleryResetAnimationListener implements Animation.AnimationListener {
    private final Gallery gallery;

    GalleryResetAnimationListener(Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        gallery.setTag(Boolean.valueOf(false));
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        gallery.clearAnimation();
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) gallery
                .getLayoutParams();
        // Margins are set to 0 rather than adjusted, so any earlier offset is undone whatever its
        // size.
        layout.topMargin = 0;
        layout.bottomMargin = 0;
        gallery.setLayoutParams(layout);
        gallery.setTag(Boolean.valueOf(true));
    }
}
