/*
 * Horizontal scroller laid over the preview whose scroll position drives the parent LWPreviewView.
 * onScrollChanged converts pixels to a fraction of the display width, and touches are forwarded to
 * that parent too, so the parent must be an LWPreviewView.
 */
package lf.wallpaper.live.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import app.wallpaper.ResIds;

public class LWPreviewScroller extends HorizontalScrollView {

    private Display display;

    public LWPreviewScroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // Disable over-scroll through reflection
        try {
            // Over-scroll is turned off by a reflective call. Any failure is only
            // logged, so the default over-scroll stays.
            Class scrollerClass = Class.forName(LWPreviewScroller.class.getName());
            Method setOverScrollMode = scrollerClass.getMethod("setOverScrollMode", int.class);
            setOverScrollMode.invoke(this, OVER_SCROLL_NEVER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The child spacer is two displays wide and one display high, so if the scroller is one
        // display wide, scrolling spans one display width.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) findViewById(ResIds.getId(getContext(), "lw_preview_null_view")).getLayoutParams();
        p.height = display.getHeight();
        p.width = display.getWidth() * 2;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Offset in display widths: l = 540 on a 1080-wide display gives 0.5.
        float x = (float) l / (float) display.getWidth();
        ((LWPreviewView) getParent()).setScrollOffset(x);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ((LWPreviewView) getParent()).onTouchEvent(ev);
        // The parent sees the event first, then normal scrolling handles it.
        return super.onTouchEvent(ev);
    }
}
