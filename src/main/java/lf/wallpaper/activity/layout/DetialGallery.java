/*
 * A Gallery that turns each fling into a single directional key press, so a swipe steps by one
 * item, and that does not report selection while flinging.
 */
package lf.wallpaper.activity.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class DetialGallery extends Gallery
{

	public DetialGallery(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 不在滑动过程中回调onItemSelected
		this.setCallbackDuringFling(false);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// A finger moving right, say from x 100 to x 300, gives DPAD_LEFT; moving left gives
		// DPAD_RIGHT.
		boolean isScrollingLeft = (e2.getX() > e1.getX());
		// 拖动时也按方向键效果
		int keyCode = isScrollingLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
		return onKeyDown(keyCode, null);
	}
}
