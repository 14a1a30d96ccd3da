/*
 * Slides a panel view and an anchor view together in one of four directions, driven by taps and
 * swipes. bindViews must run first: it stores both views and reads the panel's RelativeLayout
 * alignment to choose the direction and the margin used as slide distance. open and close start
 * paired TranslateAnimations and are gated by the state field, while onTouch turns a finished
 * swipe into open or close and a click only tries close.
 */
package lf.wallpaper.activity.layout;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public final class SlidePanel
  implements View.OnClickListener, View.OnTouchListener
{
  /**
   * Gate for the two animations: open runs only at 1 and close only at 0, and both set 2 once
   * started, so neither method here ever sets 0 or 1 itself.
   */
  int state = 1;
  PanelStateListener panelListener = null;
  View movingView;
  View anchorView;
  /**
   * Sign of the open slide: 0 moves left, 1 up, 2 right and 3 down; close moves the opposite way.
   */
  int direction = 0;
  public int animationDuration = 1000;
  /**
   * Distance the panel travels, taken in bindViews from the margin on the side facing away from
   * the aligned edge.
   */
  int offset = 0;
  
  private float downX;
  private float downY;
  /**
   * Start listeners go on the anchor animation and end listeners on the panel animation.
   */
  private Animation.AnimationListener openStartListener = new PanelOpenedListener(this);
  private Animation.AnimationListener closeStartListener = new PanelClosedListener(this);
  private Animation.AnimationListener openEndListener = new PanelSlideMarginListener(this);
  private Animation.AnimationListener closeEndListener = new PanelResetMarginListener(this);

  /**
   * Moves the anchor by the panel's full width or height and the panel by offset, both in the
   * direction's sign.
   */
  private void open()
  {
    if (this.state == 1)
    {
      TranslateAnimation anchorAnimation = null;
      TranslateAnimation panelAnimation = null;
      switch (this.direction)
      {
      default:
        break;
      case 0:
        // Direction 0 with a 300 px wide panel and offset 40 slides the anchor from 0 to -300 and
        // the panel from 0 to -40.
        anchorAnimation = new TranslateAnimation(0.0F, -this.movingView.getWidth(), 0.0F, 0.0F);
        panelAnimation = new TranslateAnimation(0.0F, -this.offset, 0.0F, 0.0F);
        break;
      case 1:
        anchorAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.movingView.getHeight());
        panelAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.offset);
        break;
      case 2:
        anchorAnimation = new TranslateAnimation(0.0F, this.movingView.getWidth(), 0.0F, 0.0F);
        panelAnimation = new TranslateAnimation(0.0F, this.offset, 0.0F, 0.0F);
        break;
      case 3:
        anchorAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.movingView.getHeight());
        panelAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.offset);
      }
      anchorAnimation.setAnimationListener(openStartListener);
      anchorAnimation.setDuration(this.animationDuration);
      // Fill-after keeps both views drawn at their end position once the animation stops, instead
      // of snapping back.
      anchorAnimation.setFillAfter(true);
      this.anchorView.startAnimation(anchorAnimation);
      panelAnimation.setAnimationListener(openEndListener);
      panelAnimation.setDuration(this.animationDuration);
      panelAnimation.setFillAfter(true);
      this.movingView.startAnimation(panelAnimation);
      // Set right after both animations start, so a second open or close call during the slide
      // does nothing.
      this.state = 2;
    }
  }

  /**
   * Mirror of open: the same distances with every sign flipped.
   */
  private void close()
  {
    if (this.state == 0)
    {
      TranslateAnimation anchorAnimation = null;
      TranslateAnimation panelAnimation = null;
      switch (this.direction)
      {
      default:
        break;
      case 0:
        anchorAnimation = new TranslateAnimation(0.0F, this.movingView.getWidth(), 0.0F, 0.0F);
        panelAnimation = new TranslateAnimation(0.0F, this.offset, 0.0F, 0.0F);
        break;
      case 1:
        anchorAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.movingView.getHeight());
        panelAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, this.offset);
        break;
      case 2:
        anchorAnimation = new TranslateAnimation(0.0F, -this.movingView.getWidth(), 0.0F, 0.0F);
        panelAnimation = new TranslateAnimation(0.0F, -this.offset, 0.0F, 0.0F);
        break;
      case 3:
        anchorAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.movingView.getHeight());
        panelAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -this.offset);
      }
      anchorAnimation.setAnimationListener(closeStartListener);
      anchorAnimation.setDuration(this.animationDuration);
      anchorAnimation.setFillAfter(true);
      this.anchorView.startAnimation(anchorAnimation);
      panelAnimation.setAnimationListener(closeEndListener);
      panelAnimation.setDuration(this.animationDuration);
      panelAnimation.setFillAfter(true);
      this.movingView.startAnimation(panelAnimation);
      this.state = 2;
    }
  }

  /**
   * Works through the state gate: from 1, open runs and sets 2, so close is skipped; from 0, open
   * is skipped and close runs; at 2 neither runs.
   */
  public final void toggle()
  {
    open();
    close();
  }

  /**
   * Must be called before any open, close or touch, since those read movingView, anchorView,
   * direction and offset.
   */
  public final void bindViews(View anchorView, View movingView)
  {
    this.movingView = movingView;
    this.anchorView = anchorView;
    // The panel's alignment rule decides the sliding direction
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.movingView.getLayoutParams();
    // A panel on the left opens rightward. With no rule set, direction and offset keep earlier
    // values.
    if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_LEFT] == RelativeLayout.TRUE)
    {
      // Example: a panel aligned to the parent's left with rightMargin 40 opens toward the right
      // and moves 40 px.
      this.direction = 2;
      this.offset = layoutParams.rightMargin;
      return;
    }
    if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT] == RelativeLayout.TRUE)
    {
      this.direction = 0;
      this.offset = layoutParams.leftMargin;
      return;
    }
    if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_TOP] == RelativeLayout.TRUE)
    {
      this.direction = 3;
      this.offset = layoutParams.bottomMargin;
      return;
    }
    if (layoutParams.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == RelativeLayout.TRUE)
    {
      this.direction = 1;
      this.offset = layoutParams.topMargin;
    }
  }

  public final void setPanelListener(PanelStateListener listener)
  {
    this.panelListener = listener;
  }

  /**
   * A click only closes; opening needs a swipe or toggle.
   */
  public final void onClick(View view)
  {
    close();
  }

  public final boolean onTouch(View v, MotionEvent event)
  {
    switch (event.getAction())
    {
    // Only the up event decides a gesture.
    case MotionEvent.ACTION_DOWN:
      this.downX = event.getX();
      this.downY = event.getY();
      break;
    // Deltas are measured against the last down position, so moves in between are ignored.
    case MotionEvent.ACTION_UP:
      float deltaX = event.getX() - this.downX;
      float deltaY = event.getY() - this.downY;
      int i = -1;
      // Moves under 10 px on both axes count as a tap. Swipes must be mostly along one axis, slope
      // below 0.5; for example dx -60, dy 20 gives slope -0.33, so a leftward swipe, code 0. A
      // steeper diagonal keeps -1 and does nothing.
      if (deltaX < 10.0D && deltaX > -10.0D && deltaY < 10.0D && deltaY > -10.0D)
        i = -1;
      else if (Math.abs(deltaX) > Math.abs(deltaY) && deltaY / deltaX < 0.5D && deltaY / deltaX > -0.5D)
        if (deltaX > 0.0D)
          i = 2;
        else
          i = 0;
      else if (Math.abs(deltaX) < Math.abs(deltaY) && deltaX / deltaY < 0.5D && deltaX / deltaY > -0.5D)
      {
        if (deltaY > 0.0D)
          i = 3;
        else
          i = 1;
      }
      // A swipe that matches direction opens the panel; the opposite swipe closes it; any other
      // swipe leaves it unchanged.
      if (((this.direction == 0) && (i == 0)) || ((this.direction == 2) && (i == 2)) || ((this.direction == 1) && (i == 1)) || ((this.direction == 3) && (i == 3)))
        open();
      else if (((this.direction == 0) && (i == 2)) || ((this.direction == 2) && (i == 0)) || ((this.direction == 1) && (i == 3)) || ((this.direction == 3) && (i == 1)))
        close();
      break;
    default:
    }
    // Returning false leaves the event unconsumed, so the touched view still handles it as usual.
    return false;
  }
}
