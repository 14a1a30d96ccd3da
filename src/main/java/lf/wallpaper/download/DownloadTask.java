/*
 * Runs one download on its own thread. run checks for cancellation and calls fetch, which opens
 * the connection and copies the body through copy. The outcome maps to a status code that the
 * callback receives once. The listener is told in a finally block, so it hears about every task,
 * whether it succeeded, failed or was cancelled. cancelled is volatile because cancel comes from
 * another thread while copy polls the flag between buffer reads.
 */
package lf.wallpaper.download;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**   
 *  
 * 功能描述：下载线程。从请求的网络地址（savePath）下载；请求有本地文件（url）时写入该文件，
 * 否则把内容交给回调读取。结束时报告状态，再通知TaskListener启动等待中的任务。
 */  
public final class DownloadTask extends Thread {

    /** 连接和读取的超时，毫秒 */
    private static final int TIMEOUT = 10000;

    private final DownloadRequest request;
    private final DownloadCallback callback;
    private final TaskListener listener;
    private volatile boolean cancelled = false;

    public DownloadTask(DownloadRequest request, DownloadCallback callback, TaskListener listener) {
        this.request = request;
        this.callback = callback;
        this.listener = listener;
    }

    public final DownloadRequest getRequest() {
        return request;
    }

    /**
     * 取消：未开始的任务不再下载，下载中的任务停止，写了一半的文件删除，不回调
     */
    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    @Override
    public final void run() {
        try {
            if (cancelled) {
                return;
            }
            // 0 is success, 1 is a host that cannot be resolved or reached, 2 is a time-out, and 3
            // is any other IOException, including a non-200 reply.
            int status;
            InputStream body = null;
            try {
                body = fetch();
                status = 0;
            } catch (UnknownHostException | ConnectException | NoRouteToHostException e) {
                status = 1;
            } catch (SocketTimeoutException e) {
                status = 2;
            } catch (IOException e) {
                status = 3;
            }
            // A cancelled task skips the callback even after a good fetch. body is null both on
            // errors and when the content went to a file.
            if (!cancelled) {
                callback.onStreamReady(status, request, body);
            }
        } finally {
            listener.onTaskFinished(this);
        }
    }

    /**
     * @return 请求没有本地文件时的内容，否则为null
     */
    private InputStream fetch() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.savePath).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            int code = connection.getResponseCode();
            // A non-200 reply becomes status 3 before onStart, so onStart only ever follows a 200.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + request.savePath);
            }
            callback.onStart(request);
            OutputStream out = request.url == null ? new ByteArrayOutputStream()
                    : new FileOutputStream(FileUtils.createFile(request.url));
            try {
                copy(connection.getInputStream(), out, connection.getContentLength());
            } catch (IOException e) {
                deleteFile();
                throw e;
            } finally {
                out.close();
            }
            // Cancelling ends the copy loop early, so the partial file is removed and nothing is
            // returned.
            if (cancelled) {
                deleteFile();
                return null;
            }
            return request.url == null ? new ByteArrayInputStream(((ByteArrayOutputStream) out).toByteArray()) : null;
        } finally {
            connection.disconnect();
        }
    }

    private void copy(InputStream in, OutputStream out, int total) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int percent = -1;
        int n;
        while (!cancelled && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            // done is a long, so done * 100 cannot overflow. Progress fires only when the integer
            // percent changes: for 20000 bytes, the first 8192 give 40. A total of 0 or less, when
            // the length is unknown, gives no progress.
            if (total > 0 && done * 100 / total != percent) {
                percent = (int) (done * 100 / total);
                callback.onProgress(request, percent);
            }
        }
        in.close();
    }

    private void deleteFile() {
        if (request.url != null) {
            new File(request.url).delete();
        }
    }
}
