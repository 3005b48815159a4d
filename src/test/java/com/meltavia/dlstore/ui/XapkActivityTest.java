/*
 * Robolectric tests for XapkActivity sending downloaded packages to an adbd listener. Before each
 * test, StandInAdbd starts on a fresh temporary folder and the IP setting points at loopback.
 * install writes the file under DLStore in the external files folder and launches the activity
 * with its path, package name and app name. Each test's outcome shows in the files that land in
 * the folder, or in the error text.
 */
package com.meltavia.dlstore.ui;

import static com.meltavia.dlstore.TestSupport.waitFor;
import static com.meltavia.dlstore.TestSupport.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import adbd.StandInAdbd;

/** Installs through the stand-in adbd of stubs/, at the IP setting pointed at this machine. */
@RunWith(RobolectricTestRunner.class)
public class XapkActivityTest {
    /**
     * Folder where the listener writes each file it receives; it is new and empty for each test.
     */
    private File device;
    private StandInAdbd adbd;

    @Before
    public void startDevice() throws Exception {
        device = Files.createTempDirectory("device").toFile();
        adbd = StandInAdbd.start(5555, device);
        SharedPrefs.getInstance().putIP("127.0.0.1");
    }

    @After
    public void stopDevice() throws Exception {
        // Closed after each test so that the next one can bind the port again.
        adbd.close();
    }

    static XapkActivity install(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DLStore/" + name);
        // The DLStore subfolder may not exist yet in a fresh environment.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XapkActivity.class)
                .putExtra("pathFile", file.getPath()).putExtra("PackageName", "a.game").putExtra("appName", "A");
        return Robolectric.buildActivity(XapkActivity.class, intent).setup().get();
    }

    @Test
    public void installsAnApk() throws Exception {
        byte[] apk = zip("AndroidManifest.xml", "classes.dex");
        XapkActivity activity = install("A.apk", apk);
        waitFor(activity::isFinishing);
        // A single APK arrives as one file with the same bytes.
        String[] landed = device.list();
        assertEquals(1, landed.length);
        assertArrayEquals(apk, Files.readAllBytes(new File(device, landed[0]).toPath()));
    }

    @Test
    public void installsTheSplitsOfAnApksTogether() throws Exception {
        // Only the .apk entries of the archive are sent; the PNG is left out.
        XapkActivity activity = install("B.apks", zip("base.apk", "config.arm.apk", "icon.png"));
        waitFor(activity::isFinishing);
        String[] landed = device.list();
        // Directory listing order is not fixed, so it is sorted before comparing.
        Arrays.sort(landed);
        assertArrayEquals(new String[]{"base.apk", "config.arm.apk"}, landed);
    }

    @Test
    public void brokenFileShowsTheAdbError() throws Exception {
        // Bytes that are not a zip bring back a reply with the parse-failure code after the
        // errorADB text, the progress bar is hidden and nothing lands in the folder.
        XapkActivity activity = install("C.apk", "not a zip".getBytes());
        String error = activity.getString(R.string.errorADB);
        TextView info = activity.findViewById(R.id.tv_info);
        waitFor(() -> info.getText().toString().startsWith(error));
        assertTrue(info.getText().toString().contains("INSTALL_PARSE_FAILED_NOT_APK"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, device.list().length);
    }
}
