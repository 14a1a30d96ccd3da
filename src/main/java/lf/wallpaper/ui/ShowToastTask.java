package lf.wallpaper.ui;

/**
 * Runs on the main thread: it shows the owner's toast and posts the owner's showTask again after
 * 3000 ms, repeating until hide removes it.
 */
final class ShowToastTask implements Runnable {
        private LiveWallpaperToast owner;

        ShowToastTask(LiveWallpaperToast liveWallpaperToast){
                this.owner = liveWallpaperToast;
        }

        public final void run(){
                this.owner.toast.show();
                this.owner.handler.postDelayed(this.owner.showTask, 3000L);
        }
}
