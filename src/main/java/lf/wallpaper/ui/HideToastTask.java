package lf.wallpaper.ui;

/**
 * Runnable that the scheduler thread runs after the delay to call hide on its LiveWallpaperToast.
 */
final class HideToastTask implements Runnable {
        private LiveWallpaperToast owner;

        HideToastTask(LiveWallpaperToast liveWallpaperToast){
                this.owner = liveWallpaperToast;
        }

        public final void run(){
                this.owner.hide();
        }
}
