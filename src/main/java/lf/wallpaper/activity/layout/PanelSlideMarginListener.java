/*
 * When a SlidePanel animation ends, clears the moving view's animation and holds it at the panel's
 * offset by giving opposite margins according to the direction.
 */
package lf.wallpaper.activity.layout;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class PanelSlideMarginListener implements Animation.AnimationListener {
    private SlidePanel slidePanel;

    PanelSlideMarginListener(SlidePanel slidePanel) {
        this.slidePanel = slidePanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        slidePanel.movingView.clearAnimation();
        RelativeLayout.LayoutParams listLP = (RelativeLayout.LayoutParams) slidePanel.movingView
                .getLayoutParams();
        // 方向: 0 左, 1 上, 2 右, 3 下
        switch (slidePanel.direction) {
            // Direction 0 with offset 80 gives left margin 80 and right -80, moving the view 80 px
            // right; 2 mirrors this, and 1 and 3 do the same on the top and bottom margins.
            case 0:
                listLP.leftMargin = slidePanel.offset;
                listLP.rightMargin = -slidePanel.offset;
                break;
            case 1:
                listLP.topMargin = slidePanel.offset;
                listLP.bottomMargin = -slidePanel.offset;
                break;
            case 2:
                listLP.leftMargin = -slidePanel.offset;
                listLP.rightMargin = slidePanel.offset;
                break;
            case 3:
                listLP.topMargin = -slidePanel.offset;
                listLP.bottomMargin = slidePanel.offset;
                break;
        }
        // Any other direction leaves the margins unchanged, but the params are still applied
        // again.
        slidePanel.movingView.setLayoutParams(listLP);
    }

    @Override
    public final void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
    }
}
