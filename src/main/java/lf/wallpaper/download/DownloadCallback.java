package lf.wallpaper.download;

import java.io.InputStream;

/**   
 *    下载回调机制接口
 */
public interface DownloadCallback {
    /**
     * 下载结束回调
     * @param status    0 完成，1 无网络或服务器不可达，2 超时，其他 失败
     * @param request   请求
     * @param in        下载的输入流（请求有本地文件时为null，文件已写好）
     */
    public void onStreamReady(int status, DownloadRequest request, InputStream in);

    /**
     * 开始传输回调
     * @param request 请求
     */
    public void onStart(DownloadRequest request);

    /**
     * 反应下载进度的回调
     * @param request 请求
     * @param percent 下载进度
     */
    public void onProgress(DownloadRequest request, int percent);
}
