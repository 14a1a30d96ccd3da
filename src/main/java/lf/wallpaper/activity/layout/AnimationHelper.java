/*
 * Static helpers that build half-turn rotations about a view's centre and slide a Gallery
 * vertically, with listeners that turn a finished slide into real margins. The text and image
 * fields are public slots for callers.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

public class AnimationHelper {
    public TextView     textView1;
    public TextView     textView2;
    public TextView     textView3;

    public ImageView    imageView1;
    public ImageView    imageView2;
    public ImageView    imageView3;
    public ImageView    imageView4;
    public ImageView    imageView5;
    public ImageView    imageView6;

    /**
     * Turns from 0 to 180 degrees in 800 ms at constant speed and keeps the end angle, so the view
     * stays flipped.
     */
    public static RotateAnimation rotateForward() {
        RotateAnimation rotate = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(800L);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Turns from -180 back to 0, undoing rotateForward with the same timing.
     */
    public static RotateAnimation rotateBack() {
        RotateAnimation rotate = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF,
                0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(800L);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * Slides down by y over 500 ms, then the reset listener sets both margins to 0; after slideUp
     * with y = 100 the margins go from -100 and +100 back to 0.
     */
    public static void slideDown(Gallery gallery, int x, int y) {
        TranslateAnimation trans = new TranslateAnimation(0.0F, 0.0F, 0.0F, y);
        trans.setDuration(500L);
        trans.setAnimationListener(new GalleryResetAnimationListener(gallery));
        gallery.startAnimation(trans);
    }

    /**
     * Slides up by y over 500 ms; the offset listener then lowers the top margin and raises the
     * bottom margin by y, holding the gallery where the slide ended.
     */
    public static void slideUp(Gallery gallery, int x, int y) {
        TranslateAnimation trans = new TranslateAnimation(0.0F, 0.0F, 0.0F, -y);
        trans.setDuration(500L);
        gallery.startAnimation(trans);
        trans.setAnimationListener(new GalleryOffsetAnimationListener(gallery, y));
        gallery.startAnimation(trans);
    }
}
