/*
 * Ends an upward Gallery slide by moving its RelativeLayout margins by the offset, and keeps a
 * busy flag in the gallery's tag while the animation runs.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.Gallery;
import android.widget.RelativeLayout;

final class GalleryOffsetAnimationListener implements Animation.AnimationListener {
    private final Gallery gallery;
    private final int offset;

    GalleryOffsetAnimationListener(Gallery gallery, int offset) {
        this.gallery = gallery;
        this.offset = offset;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        // Tag false means a slide is running; onAnimationEnd sets it back to true.
        gallery.setTag(Boolean.valueOf(false));
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // The finished transform is cleared first, so the view isn't shifted by both the animation
        // and the new margins.
        gallery.clearAnimation();
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) gallery
                .getLayoutParams();
        layout.topMargin -= offset;
        layout.bottomMargin += offset;
        gallery.setLayoutParams(layout);
        gallery.setTag(Boolean.valueOf(true));
    }
}
