/*
 * Callback through which a DownloadTask reports that it has finished.
 */
package lf.wallpaper.download;

/**   
 *	监听器
 *         DownloadTask完成回调通知
 */

public interface TaskListener {
    public void onTaskFinished(DownloadTask task);
}
