/*
 * Draws one wallpaper frame per run from the engine's package-private fields, then reposts itself
 * on the engine's handler: the module when sourceReady is set, else a two-line prompt naming the
 * app.
 */
package lf.wallpaper.live.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import app.wallpaper.ResIds;

final class FrameTask implements Runnable {

    private LiveWallpaperEngine engine;

    FrameTask(LiveWallpaperEngine e) {
        this.engine = e;
    }

    public final void run() {
        if (engine.sourceReady) {
            Canvas canvas = engine.getSurfaceHolder().lockCanvas();

            if (canvas != null) {
                // engine.paint carries a CLEAR transfer mode set in the engine's onCreate, so this
                // wipes the last frame to transparent.
                canvas.drawPaint(engine.paint);
                engine.renderer.drawElements(canvas);
                engine.getSurfaceHolder().unlockCanvasAndPost(canvas);
            }
        } else {
            SurfaceHolder holder = engine.getSurfaceHolder();
            Canvas c = holder.lockCanvas();

            if (c != null) {
                c.drawPaint(engine.paint);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setTextSize(engine.display.getHeight() / 35);
                c.drawText("请先到【" + engine.service.getString(ResIds.getString(engine.service, "app_name")) + "】", 10, engine.display.getHeight() / 2, paint);
                // The second line sits one text height plus 10 px lower: on a 1920-high display
                // the size is 1920/35 = 54, so y = 960+10+54 = 1024.
                c.drawText("中挑选您喜欢的壁纸!", 10, engine.display.getHeight() / 2 + 10 + engine.display.getHeight() / 35, paint);
                holder.unlockCanvasAndPost(c);
            }

        }
        // Reposts even if no canvas was locked.
        engine.handler.postDelayed(this, 10);
    }
}
