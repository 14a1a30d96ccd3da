/*
 * Runs the live wallpaper. In onCreate it picks the module folder, loads it into an AssetLoader
 * and registers for the two wallpaper-set broadcast actions. Visibility changes start and stop a
 * self-reposting FrameTask on one Handler, and offsets and touches go to the renderer. FrameTask
 * and WallpaperSetReceiver are built with this engine, and FrameTask reads its package-private
 * fields.
 */
package lf.wallpaper.live.core;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.fentalix.view.ModuleView;
import com.fentalix.element.Element;
import com.fentalix.element.ElementListener;

import lf.wallpaper.activity.layout.PreviewHolder;

public final class LiveWallpaperEngine extends WallpaperService.Engine implements ElementListener {

    ModuleView renderer;

    Paint paint;
    Display display;
    Handler handler;
    Runnable frameTask;
    private BroadcastReceiver setReceiver;
    LiveWallpaperService service;
    /**
     * True only when setupSource found a folder; FrameTask draws the module if set and the prompt
     * if not.
     */
    boolean sourceReady;

    public LiveWallpaperEngine(LiveWallpaperService service) {
        // Engine is an inner class of WallpaperService, so it is created through the service
        // instance.
        service.super();
        this.service = service;
        renderer = new AssetLoader(service);

        paint = new Paint();

        WindowManager wm = (WindowManager) service.getApplication().getSystemService(Service.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();

        // Bound to the looper of the thread building the engine; every frame runs there.
        handler = new Handler();
        frameTask = new FrameTask(this);
        setReceiver = new WallpaperSetReceiver(this);
    }

    final void setupSource() {
        String source;

        if ("lf.wallpaper.make".equals(service.getPackageName())) {
            source = Environment.getExternalStorageDirectory()+"/01assets/";
        } else {
            source = PreviewHolder.getLiveWallpaperDir(service.getApplicationContext());
        }

        // A null folder leaves the renderer unloaded and without a listener.
        if (source != null) {
            sourceReady = true;
            renderer.loadModule(source);
            renderer.setListener(this);
            renderer.triggerAnimation("always_run");
        } else {
            sourceReady = false;
        }
    }

    @Override
    public final void onElementClicked(Element element) {
        renderer.triggerAnimation("click" + element.getId());
    }

    /*
        System lifecycle.
     */
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);

        // Set before any frame, so FrameTask's drawPaint clears the surface.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setupSource();

        IntentFilter setFilter = new IntentFilter();
        setFilter.addAction("lf.wallpaper.l_wallpaper_set_start");
        setFilter.addAction("lf.wallpaper.l_wallpaper_set_finish");
        // Paired with unregisterReceiver in onDestroy.
        service.registerReceiver(setReceiver, setFilter);
    }

    public final void onDestroy() {
        service.unregisterReceiver(setReceiver);
        renderer.release();
        super.onDestroy();
    }

    public final void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
        super.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
        // Only the horizontal offset reaches the renderer.
        renderer.updateOffset(xOffset);
    }

    public final void onTouchEvent(MotionEvent event) {
        renderer.onTouchEvent(event);
        super.onTouchEvent(event);
    }

    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Removing first keeps a single chain: FrameTask reposts itself, so a second post
            // would double the frame rate.
            handler.removeCallbacks(frameTask);
            handler.post(frameTask);
        } else {
            handler.removeCallbacks(frameTask);
        }
        super.onVisibilityChanged(visible);
    }
}
