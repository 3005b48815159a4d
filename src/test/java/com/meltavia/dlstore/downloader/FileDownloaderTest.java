/*
 * Robolectric tests for downloader.FileDownloader, driven through its listener against
 * TestSupport.Server. The first test pauses a download while the server holds back the second
 * half, then restarts it. It checks that the second request asks for exactly the bytes already on
 * disk and that the file ends equal to the body. It also checks that a full 200 reply to a ranged
 * request replaces the file rather than being appended. The second test checks that a 404 is
 * reported and leaves the existing file untouched.
 */
package com.meltavia.dlstore.downloader;

import static com.meltavia.dlstore.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltavia.dlstore.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /** Records what the downloader reports, as text. */
    static class Recorder implements DownloadListener {
        final List<String> events = new CopyOnWriteArrayList<>();

        public void onCreate(FileDownloader fileDownloader) { events.add("create"); }
        public void onPause(FileDownloader fileDownloader) { events.add("pause"); }
        public void onProgress(int percent, String downloadMB, String totalMB) { events.add(percent + "%"); }
        public void onSuccessful(File file) { events.add("done"); }
        public void onError(Throwable t) { events.add(t.getMessage()); }
    }

    static byte[] body() {
        byte[] body = new byte[300_000];
        // i % 251 does not repeat on any power-of-two stride, so a chunk written at the wrong
        // offset changes the file.
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 251);
        return body;
    }

    @Test
    public void downloadsWithProgressPausesAndResumesByAppending() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            byte[] body = body();
            server.files.put("/f.bin", body);
            File file = File.createTempFile("download", ".bin");
            // The temp file is deleted so the first request starts from zero and carries no Range
            // header.
            file.delete();
            Recorder recorder = new Recorder();
            FileDownloader downloader = new FileDownloader(server.url("/f.bin"), file);
            downloader.onDownloadListener(recorder);
            CountDownLatch gate = new CountDownLatch(1);
            server.gate = gate;
            downloader.startDownload();
            // More than one event means create plus at least one progress report, so bytes from
            // the first half are arriving while the gate holds back the rest.
            waitFor(() -> recorder.events.size() > 1);
            downloader.pauseDownload();
            server.gate = null;
            gate.countDown();
            waitFor(() -> recorder.events.contains("pause"));
            long kept = file.length();
            assertTrue(kept > 0 && kept < body.length);

            downloader.startDownload();
            waitFor(() -> recorder.events.contains("done"));
            // ranges.get(0) is the first request's 'null'; the resumed request must start at the
            // kept length.
            assertEquals("bytes=" + kept + "-", server.ranges.get(1));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            assertEquals("100%", recorder.events.get(recorder.events.size() - 2));

            // Appending a full 200 reply to 1000 stale bytes would give 301000 bytes; the test
            // demands exactly the 300000-byte body.
            Files.write(file.toPath(), Arrays.copyOf(body, 1000));
            server.ignoreRange = true;
            downloader.startDownload();
            waitFor(() -> recorder.events.lastIndexOf("done") > recorder.events.indexOf("done"));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void serverErrorIsReported() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            Recorder recorder = new Recorder();
            File file = File.createTempFile("none", ".bin");
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            FileDownloader downloader = new FileDownloader(server.url("/none"), file);
            downloader.onDownloadListener(recorder);
            downloader.startDownload();
            waitFor(() -> recorder.events.contains("Lỗi Server: 404"));
            assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
        }
    }
}
