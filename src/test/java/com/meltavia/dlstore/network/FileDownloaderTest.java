/*
 * Robolectric test for network.FileDownloader, a Runnable run on a plain thread against
 * TestSupport.Server. It checks four things in turn. An existing partial file is resumed with a
 * Range request. Pause blocks the thread until resume lets it complete the file. Stop ends a
 * running transfer early. Stop also wakes a thread parked by pause.
 */
package com.meltavia.dlstore.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltavia.dlstore.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Test
    public void resumesWithRangePausesResumesAndStops() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            byte[] body = new byte[200_000];
            for (int i = 0; i < body.length; i++) body[i] = (byte) (i % 253);
            server.files.put("/f.bin", body);
            File file = File.createTempFile("download", ".bin");
            // With 1000 bytes already on disk, run() must ask for 'bytes=1000-' and append the
            // remaining 199000.
            Files.write(file.toPath(), Arrays.copyOf(body, 1000));
            new FileDownloader(server.url("/f.bin"), file.getPath()).run();
            assertEquals("bytes=1000-", server.ranges.get(0));
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            file.delete();
            CountDownLatch gate = new CountDownLatch(1);
            server.gate = gate;
            FileDownloader downloader = new FileDownloader(server.url("/f.bin"), file.getPath());
            Thread thread = new Thread(downloader);
            thread.start();
            while (file.length() < 4096) Thread.sleep(10);
            downloader.pause();
            gate.countDown();
            thread.join(500);
            // Still alive after 500 ms with the gate open shows that pause holds the thread.
            assertTrue(thread.isAlive());
            downloader.resume();
            thread.join(10_000);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            file.delete();
            server.gate = new CountDownLatch(1);
            downloader = new FileDownloader(server.url("/f.bin"), file.getPath());
            thread = new Thread(downloader);
            thread.start();
            while (file.length() < 4096) Thread.sleep(10);
            downloader.stop();
            server.gate.countDown();
            thread.join(10_000);
            assertFalse(thread.isAlive());
            assertTrue(file.length() < body.length);

            file.delete();
            server.gate = new CountDownLatch(1);
            downloader = new FileDownloader(server.url("/f.bin"), file.getPath());
            thread = new Thread(downloader);
            thread.start();
            while (file.length() < 4096) Thread.sleep(10);
            downloader.pause();
            server.gate.countDown();
            while (thread.getState() != Thread.State.WAITING) Thread.sleep(10);
            downloader.stop();
            thread.join(10_000);
            assertFalse(thread.isAlive());
        }
    }
}
