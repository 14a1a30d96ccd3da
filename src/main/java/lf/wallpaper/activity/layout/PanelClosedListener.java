/*
 * Finishes a SlidePanel close animation: clears the anchor view's animation, zeroes all four of
 * its margins, marks the panel closed and tells the panel listener.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelClosedListener implements Animation.AnimationListener {
    private SlidePanel slidePanel;

    PanelClosedListener(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public final void onAnimationEnd(Animation ani) {
        // Clearing first keeps the finished transform from being drawn on top of the zeroed
        // margins.
        slidePanel.anchorView.clearAnimation();
        RelativeLayout.LayoutParams anchor = (RelativeLayout.LayoutParams) slidePanel.anchorView
                .getLayoutParams();
        anchor.leftMargin = 0;
        anchor.rightMargin = 0;
        anchor.topMargin = 0;
        anchor.bottomMargin = 0;
        slidePanel.anchorView.setLayoutParams(anchor);
        // 1 表示已关闭
        slidePanel.state = 1;
        // The listener is optional; state is set before it runs, so it already sees the panel as
        // closed.
        if (slidePanel.panelListener != null) {
            slidePanel.panelListener.onPanelClosed(slidePanel);
        }
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }
}
