/*
 * Reschedules itself after each invalidate, so one post starts an endless 10 ms redraw loop that
 * runs until it is removed from the view's queue.
 */
package lf.wallpaper.live.core;

/**
 * Redraws the preview every 10 ms, as FrameTask does for the engine; LWPreviewView.destroy
 * removes it.
 */
final class PreviewRefreshTask implements Runnable {

    private LWPreviewView view;

    PreviewRefreshTask(LWPreviewView view) {
        this.view = view;
    }

    public final void run() {
        view.invalidate();
        view.postDelayed(this, 10);
    }
}
