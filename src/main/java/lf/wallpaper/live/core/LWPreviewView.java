/*
 * Renders the wallpaper module inside the preview screen with the same setup as the live engine:
 * load the module from PreviewConfig.previewDir, listen for element clicks, and start the
 * always_run animation. Scroll offsets from LWPreviewScroller and touches reach the renderer, and
 * destroy releases it.
 */
package lf.wallpaper.live.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.fentalix.view.ModuleView;
import com.fentalix.element.Element;
import com.fentalix.element.ElementListener;

import app.wallpaper.PreviewConfig;

public class LWPreviewView extends LinearLayout implements ElementListener {

    private ModuleView renderer;
    private Paint paint;

    public LWPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        renderer = new AssetLoader(context);
        renderer.loadModule(PreviewConfig.previewDir);
        renderer.setListener(this);
        renderer.triggerAnimation("always_run");

        // refreshTask is already set here, because field initializers run before the constructor
        // body even though it is declared later.
        post(refreshTask);
        // LinearLayout skips onDraw by default; without this the module would not be drawn.
        setWillNotDraw(false);
    }

    /*
        View destroy
     */
    public final void destroy() {
        renderer.release();
        renderer = null;
        removeCallbacks(refreshTask);
    }

    /*
        Preview scroller listener
     */
    public final void setScrollOffset(float offset) {
        // Guards against calls made after destroy has nulled the renderer.
        if (renderer != null)
            renderer.updateOffset(offset);
    }

    private Runnable refreshTask = new PreviewRefreshTask(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAllViews();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.drawElements(canvas);
        super.onDraw(canvas);
    }

    @Override
    public final void onElementClicked(Element element) {
        // Each element has its own click animation: id 3 triggers click3.
        renderer.triggerAnimation("click" + element.getId());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        renderer.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
