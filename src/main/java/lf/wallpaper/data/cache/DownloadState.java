/*
 * Download lifecycle of a WallpaperInfo; removeFromQueue resets an entry to UNDOWNLOADED.
 */
package lf.wallpaper.data.cache;

public enum DownloadState {
    UNDOWNLOADED,
    DOWNLOADING,
    DOWNLOADED,
    USEING;
}
