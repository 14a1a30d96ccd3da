package lf.wallpaper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fentalix.ad.wrapper.j;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad configuration's addresses are the maker's hosts; an HTTP proxy on this machine answers
 * for them, so the app's own code asks them as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {
    private HttpServer proxy;
    private final List<String> asked = new ArrayList<>();
    /** host -> configuration it answers; other hosts answer 404 */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void startProxy() throws Exception {
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            String host = exchange.getRequestURI().getHost();
            asked.add(host);
            byte[] body = answers.containsKey(host) ? answers.get(host).getBytes(StandardCharsets.UTF_8) : new byte[0];
            exchange.sendResponseHeaders(answers.containsKey(host) ? 200 : 404, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        proxy.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    @After
    public void stopProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        proxy.stop(0);
    }

    private j load() {
        return new AdConfigLoader(RuntimeEnvironment.getApplication()).loadAdConfig();
    }

    @Test
    public void theMainServersConfigurationIsTaken() {
        answers.put("adserver.example", "<ad><appId>main</appId></ad>");
        assertEquals("main", load().settings.get("appId"));
        assertEquals(List.of("adserver.example"), asked);
    }

    @Test
    public void theBackupsAreAskedInOrderUntilOneGivesAConfiguration() {
        answers.put("adserver.example", "not a configuration");
        answers.put("backup2.example", "<ad><appId>second backup</appId></ad>");
        assertEquals("second backup", load().settings.get("appId"));
        assertEquals(List.of("adserver.example", "backup1.example", "backup2.example"), asked);
    }

    @Test
    public void noneAnsweringGivesNull() {
        assertNull(load());
        assertEquals(3, asked.size());
    }
}
