/*
 * Checks against a local HTTP server that the download manager singleton keeps at most six
 * transfers open at once. A thread accepts connections and queues them without answering, so each
 * transfer stays open. The test enqueues eight requests, waits until six have connected, allows
 * half a second for a seventh, asserts there are still six, and then answers all eight so the
 * queue drains. A second round repeats this to show that finished transfers free their slots.
 */
package lf.wallpaper.download;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;

/** The download queue's limit of six transfers at once, for requests that may wait. */
public class DownloadManagerTest {
    /**
     * A callback that ignores every event, since the test counts only the server's connections.
     */
    private static final DownloadCallback IGNORED = new DownloadCallback() {
        public void onStreamReady(int status, DownloadRequest request, InputStream in) {
        }

        public void onStart(DownloadRequest request) {
        }

        public void onProgress(DownloadRequest request, int progress) {
        }
    };

    @Test
    public void waitingTransfersThatStartedStillCountTowardsTheLimit() throws Exception {
        BlockingQueue<Socket> open = new LinkedBlockingQueue<>();
        try (ServerSocket server = new ServerSocket(0)) {
            // The loop ends when try-with-resources closes the server, because accept then throws.
            new Thread(() -> {
                try {
                    while (true) {
                        open.add(server.accept());
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/preview.jpg";
            for (int round = 0; round < 2; round++) {
                for (int i = 0; i < 8; i++) {
                    DownloadRequest request = new DownloadRequest();
                    // Keys run from 0 to 15 across the two rounds, so no request reuses an earlier
                    // key.
                    request.key = round * 8 + i;
                    request.savePath = url;
                    request.priority = 1;
                    DownloadManager.getInstance().enqueue(request, IGNORED);
                }
                // Polls every 20 ms, for at most 10 seconds, until six connections are open.
                for (long end = System.currentTimeMillis() + 10000; open.size() < 6 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(20);
                }
                Thread.sleep(500); // time for a seventh to connect, were it started
                assertEquals("transfers at once in round " + round, 6, open.size());
                for (int i = 0; i < 8; i++) {
                    // For the seventh and eighth requests, take blocks until answering earlier
                    // connections lets them connect.
                    answer(open.take());
                }
            }
        }
    }

    private static void answer(Socket socket) throws Exception {
        try (socket) {
            BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            // Reads header lines up to the blank line that ends the request head.
            while (!request.readLine().isEmpty()) {
                // the request's head
            }
            OutputStream out = socket.getOutputStream();
            // An empty 200 response with Connection: close ends each transfer at once.
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }
}
