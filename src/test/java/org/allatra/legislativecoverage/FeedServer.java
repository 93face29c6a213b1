package org.allatra.legislativecoverage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.allatra.legislativecoverage.repository.PreferencesRepository;
import org.robolectric.RuntimeEnvironment;

/**
 * The feed server for the tests, on 127.0.0.1: each path answers the JSON set for it, any other
 * path 404. KETApplication reads its base URL from the feed.baseUrl property that start() sets.
 */
public final class FeedServer {
    private static HttpServer server;
    private static final Map<String, String> bodies = new ConcurrentHashMap<>();
    private static final Map<String, Integer> hits = new ConcurrentHashMap<>();

    private FeedServer() {
    }

    /** Call from @BeforeClass, before the application is created. Clears what was served. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                hits.merge(path, 1, Integer::sum);
                String body = bodies.get(path);
                byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
        }
        System.setProperty("feed.baseUrl", url("/"));
        bodies.clear();
        hits.clear();
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public static void serve(String path, String json) {
        bodies.put(path, json);
    }

    /** From now on the path answers 404. */
    public static void fail(String path) {
        bodies.remove(path);
    }

    public static int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** Runs the main looper until the condition holds: the app's tasks fetch on real threads. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves a config as the splash does, for screens that read it (MainActivity's first screen). */
    public static void saveConfig(String configJson) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(PreferencesRepository.KEY_CONFIG, configJson).commit();
    }

    /**
     * A config whose feeds are on this server, with the given Android versions and custom message
     * (JSON or null).
     */
    public static String config(String min, String current, String customMessage) {
        return "{\"liveFeed\":\"" + url("/live.json") + "\",\"archiveFeed\":\"" + url("/sessions.json")
                + "\",\"versions\":{\"android\":{\"minSupportedVersion\":\"" + min
                + "\",\"currentVersion\":\"" + current + "\"}},\"messages\":{\"upgradeMessage\":\"Please upgrade\","
                + "\"forceUpgradeMessage\":\"You must upgrade\",\"customMessage\":" + customMessage + "}}";
    }
}
