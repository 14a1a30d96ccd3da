/*
 * When a SlidePanel animation ends, clears the moving view's animation and sets all four of its
 * margins back to 0, undoing any offset left by PanelSlideMarginListener.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelResetMarginListener implements Animation.AnimationListener {
    private SlidePanel slidePanel;

    PanelResetMarginListener(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        // Clearing first keeps the finished transform from being drawn on top of the reset
        // margins.
        slidePanel.movingView.clearAnimation();
        RelativeLayout.LayoutParams listLP = (RelativeLayout.LayoutParams) slidePanel.movingView
                .getLayoutParams();
        listLP.leftMargin = 0;
        listLP.rightMargin = 0;
        listLP.topMargin = 0;
        listLP.bottomMargin = 0;
        slidePanel.movingView.setLayoutParams(listLP);
    }
}
