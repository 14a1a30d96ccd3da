/*
 * Finishes a SlidePanel open animation by shifting the anchor view's margins a full moving-view
 * width or height toward the panel direction, then marks the panel open and tells the optional
 * listener.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelOpenedListener implements Animation.AnimationListener {
    private SlidePanel slidePanel;

    PanelOpenedListener(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public final void onAnimationEnd(Animation ani) {
        slidePanel.anchorView.clearAnimation();
        RelativeLayout.LayoutParams anchor = (RelativeLayout.LayoutParams) slidePanel.anchorView
                .getLayoutParams();
        // For direction 0 with a moving view 200 px wide, the left margin becomes -200 and the
        // right +200, so the anchor sits 200 px further left; 2 mirrors this, and 1 and 3 do the
        // same with the height.
        switch (slidePanel.direction) {
            case 0:
                anchor.leftMargin = -slidePanel.movingView.getWidth();
                anchor.rightMargin = slidePanel.movingView.getWidth();
                break;
            case 1:
                anchor.topMargin = -slidePanel.movingView.getHeight();
                anchor.bottomMargin = slidePanel.movingView.getHeight();
                break;
            case 2:
                anchor.leftMargin = slidePanel.movingView.getWidth();
                anchor.rightMargin = -slidePanel.movingView.getWidth();
                break;
            case 3:
                anchor.topMargin = slidePanel.movingView.getHeight();
                anchor.bottomMargin = -slidePanel.movingView.getHeight();
                break;
        }
        // A direction outside 0 to 3 leaves the margins as they were, yet state still becomes
        // open.
        slidePanel.anchorView.setLayoutParams(anchor);
        // 0 表示已打开
        slidePanel.state = 0;
        if (slidePanel.panelListener != null) {
            slidePanel.panelListener.onPanelOpened(slidePanel);
        }
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }
}
