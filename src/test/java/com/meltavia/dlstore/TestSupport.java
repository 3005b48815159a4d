/*
 * Helpers for Robolectric tests. waitFor drives the main looper while background work finishes,
 * app and catalogue build catalogue data as the app reads it through Gson, zip builds archives in
 * memory, and Server serves byte arrays over loopback HTTP. Server records each request's Range
 * header and can hold a response halfway on a latch, which lets tests pause and resume downloads
 * at a known point.
 */
package com.meltavia.dlstore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.meltavia.dlstore.apps.App;
import com.meltavia.dlstore.model.DLStore;
import com.meltavia.dlstore.model.HomeTV;
import com.meltavia.dlstore.model.Root;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Shared pieces of the tests: a local HTTP server, catalogues and waiting on the main looper. */
public final class TestSupport {

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline counts wall time rather than looper time, since background threads run
        // alongside.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A final idle runs work posted by whatever made the condition true, so waitFor(() ->
        // true) amounts to a single idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static App app(String name, String category, String packageName, String link) {
        App app = new App();
        app.name = name;
        app.categoty = category;
        app.packageName = packageName;
        app.linkDownload = link;
        app.versionNameNew = "2.0";
        app.logo = "";
        // Two preview links give a detail screen a two-item preview list, and the note holds
        // exactly one web link.
        app.preview = "http://127.0.0.1:1/a.png,http://127.0.0.1:1/b.png";
        app.note = "Xem https://example.org/guide de biet them";
        app.rated = "3";
        return app;
    }

    /** A catalogue as the splash screen hands it on, under "key_data". */
    public static String catalogue(String version, String checkDate, String link, App... apps) {
        // Root holds the store, the HomeTV record and the apps; version, checkDate and link are
        // the only store values a test chooses.
        DLStore store = new DLStore("DL Store", version, link, "", checkDate, "", "",
                "https://site.example/home");
        store.linkBecause = "Hôm nay nghỉ";
        HomeTV homeTV = new HomeTV("1.0", "20990101", "123456", "1.0", "20990101", "http://lap",
                "", "http://mod");
        return new Gson().toJson(new Root(store, homeTV, Arrays.asList(apps)));
    }

    /** A zip holding the given entries: each .apk a small APK, any other a few bytes. */
    public static byte[] zip(String... entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String entry : entries) {
                zip.putNextEntry(new ZipEntry(entry));
                // An .apk entry holds a nested zip with one AndroidManifest.xml entry; every other
                // entry holds the bytes of its own name.
                zip.write(entry.endsWith(".apk") ? zip("AndroidManifest.xml") : entry.getBytes());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Serves files on loopback and honours "Range: bytes=N-" with 206 unless ignoreRange is set.
     * While gate is set, a body stops after its first half until the gate opens.
     */
    public static class Server implements AutoCloseable {
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /**
         * Every request appends its Range header, or the text 'null' when it has none or
         * ignoreRange is set.
         */
        public final List<String> ranges = new CopyOnWriteArrayList<>();
        /**
         * Both are volatile because tests swap gate and ignoreRange from the test thread while
         * server threads read them.
         */
        public volatile CountDownLatch gate;
        public volatile boolean ignoreRange;
        private final HttpServer server;

        public Server() throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                String range = ignoreRange ? null : exchange.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                if (body == null) {
                    // Unknown paths get a 404 with the 7-byte body 'missing'.
                    exchange.sendResponseHeaders(404, 7);
                    exchange.getResponseBody().write("missing".getBytes());
                    exchange.close();
                    return;
                }
                // Keeps only the digits of the header: 'bytes=1000-' gives 1000, and the reply is
                // a 206 of length minus 1000 bytes.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
                try (OutputStream out = exchange.getResponseBody()) {
                    // For 200000 bytes from offset 0, half is 100000: that much is sent and
                    // flushed, then the handler waits up to ten seconds on gate before sending the
                    // rest.
                    int half = from + (body.length - from) / 2;
                    out.write(body, from, half - from);
                    out.flush();
                    CountDownLatch wait = gate;
                    if (wait != null) wait.await(10, TimeUnit.SECONDS);
                    out.write(body, half, body.length - half);
                } catch (InterruptedException | IOException ignored) {
                }
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
