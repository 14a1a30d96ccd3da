package lf.wallpaper.download;

import java.io.InputStream;

/**   
 *    下载回调机制接口
 */
public interface DownloadCallback {
    /**
     * 下载成功回调
     * @param totalSize 下载文件的总字节数
     * @param request   请求
     * @param in        下载的输入流
     */
    public void onStreamReady(int totalSize, DownloadRequest request, InputStream in);

    /**
     * 下载失败回调
     * @param request 请求
     */
    public void onFailed(DownloadRequest request);

    /**
     * 反应下载进度的回调
     * @param request 请求
     * @param percent 下载进度
     */
    public void onProgress(DownloadRequest request, int percent);
}
