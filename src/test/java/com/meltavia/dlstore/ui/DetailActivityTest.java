/*
 * Robolectric tests for DetailActivity, opened with one App serialized by Gson under 'key_app'.
 * They check the texts built from the App and the link and preview dialogs. They also drive
 * downloads from TestSupport.Server through PRDownloader, covering pause, resume, cancel on
 * destroy and failure. Further checks cover the choice dialog after a finished APK, the hand-off
 * of split packages to XapkActivity, status changes after a package broadcast, and the double back
 * press. The install, started and startedFor helpers come from MainActivityTest.
 */
package com.meltavia.dlstore.ui;

import static com.meltavia.dlstore.TestSupport.app;
import static com.meltavia.dlstore.TestSupport.waitFor;
import static com.meltavia.dlstore.ui.MainActivityTest.install;
import static com.meltavia.dlstore.ui.MainActivityTest.started;
import static com.meltavia.dlstore.ui.MainActivityTest.startedFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.gson.Gson;
import com.meltavia.dlstore.R;
import com.meltavia.dlstore.TestSupport;
import com.meltavia.dlstore.apps.App;
import com.meltavia.dlstore.dialog.Advertisement;
import com.meltavia.dlstore.dialog.DialogIP;
import com.meltavia.dlstore.dialog.DialogNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * setup() runs create, start and resume, so the screen is filled before a test reads it;
     * launch keeps the controller for tests that destroy the activity.
     */
    static ActivityController<DetailActivity> launch(App app) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("key_app", new Gson().toJson(app));
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    static DetailActivity start(App app) {
        return launch(app).get();
    }

    static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppWithRatingStatusLinksAndPreviews() {
        DetailActivity activity = start(app("Trò chơi A", "Game", "a.game", ""));
        assertEquals("Trò chơi A", text(activity, R.id.tv_Detail_Name));
        // A rated value of '3' yields three copies of the same surrogate pair after the label.
        assertEquals("Đánh giá: \uD83C\uDF1F\uD83C\uDF1F\uD83C\uDF1F", text(activity, R.id.tv_Detail_Rated));
        // Category, new version and install status are joined by ' | '. a.game is never installed
        // here, so the status is the not-installed text and Open stays hidden.
        assertEquals("Game | Phiên bản 2.0 | Hiện tại Chưa cài đặt", text(activity, R.id.tv_Detail_Styte_Version));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_Detail_Open).getVisibility());

        Spanned note = (Spanned) ((TextView) activity.findViewById(R.id.tv_Detail_Note)).getText();
        // The note's single https link becomes one DefensiveURLSpan. Clicking it opens a
        // confirmation dialog rather than a browser, and that dialog's OK starts WebActivity with
        // the link as GetUrl.
        DetailActivity.DefensiveURLSpan[] links = note.getSpans(0, note.length(), DetailActivity.DefensiveURLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(activity.findViewById(R.id.tv_Detail_Note));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertEquals("https://example.org/guide", ((TextView) choice.findViewById(R.id.tv_note)).getText());
        started();
        choice.findViewById(R.id.btn_ok).performClick();
        assertEquals("https://example.org/guide", startedFor(WebActivity.class).getStringExtra("GetUrl"));

        RecyclerView previews = activity.findViewById(R.id.rv_Detail);
        // The two comma-separated preview links give two items, and tapping one shows the
        // Advertisement dialog.
        assertEquals(2, previews.getAdapter().getItemCount());
        previews.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof Advertisement);

        App unrated = app("B", "Game", "b.game", "");
        // An empty rated value gives the no-rating text instead of symbols.
        unrated.rated = "";
        assertEquals("Đánh giá: Chưa có đánh giá", text(start(unrated), R.id.tv_Detail_Rated));
    }

    @Test
    public void downloadedApkOffersInstallSetIpAndAdb() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            // The served body is a zip with AndroidManifest.xml and classes.dex entries, compared
            // byte for byte once saved.
            byte[] apk = TestSupport.zip("AndroidManifest.xml", "classes.dex");
            server.files.put("/a.apk", apk);
            DetailActivity activity = start(app("Trò chơi A", "Game", "a.game", server.url("/a.apk")));
            activity.findViewById(R.id.btn_Detail_Download).performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogNotification);
            // The expected path shows the saved name for 'Trò chơi A' with an /a.apk link:
            // TròchơiA.apk in the external DLStore folder.
            File file = new File(activity.getExternalFilesDir(null), "DLStore/TròchơiA.apk");
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
            Dialog choice = ShadowDialog.getLatestDialog();
            started();

            // The finished-download dialog uses btn_close as its install button, which views the
            // file through a content: URI. btn_SetIP opens DialogIP, and btn_ok hands the path and
            // package name to XapkActivity.
            Button install = choice.findViewById(R.id.btn_close);
            assertEquals(activity.getString(R.string.install), install.getText());
            install.performClick();
            Intent installer = started().get(0);
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("content", installer.getData().getScheme());

            choice.findViewById(R.id.btn_SetIP).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof DialogIP);

            choice.findViewById(R.id.btn_ok).performClick();
            Intent adb = startedFor(XapkActivity.class);
            assertEquals(file.getPath(), adb.getStringExtra("pathFile"));
            assertEquals("a.game", adb.getStringExtra("PackageName"));
        }
    }

    @Test
    public void downloadPausesResumesWithTheRestAndSplitPackagesGoToXapk() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            byte[] body = new byte[200_000];
            Arrays.fill(body, (byte) 7);
            // A single different last byte makes any missing or repeated tail show up in the final
            // comparison.
            body[199_999] = 9;
            server.files.put("/g.apks", body);
            server.gate = new CountDownLatch(1);
            DetailActivity activity = start(app("Game (XAPK)", "Game", "g.game", server.url("/g.apks")));
            Button download = activity.findViewById(R.id.btn_Detail_Download);
            download.performClick();
            // The text's prefix shows bytes are flowing; the second click then pauses while the
            // gate holds back the second half.
            waitFor(() -> download.getText().toString().startsWith("Đang tải về:"));
            download.performClick();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Detail_Back).getVisibility());
            // The pause counts as done only once the button gets a new listener, so the old
            // listener is kept to detect the change after the gate opens.
            View.OnClickListener pausing = shadowOf(download).getOnClickListener();
            server.gate.countDown();
            waitFor(() -> shadowOf(download).getOnClickListener() != pausing);
            server.gate = null;
            started();
            download.performClick();
            Intent xapk = null;
            // A split package gets no choice dialog. The test polls for up to ten seconds, idling
            // the looper each round, until XapkActivity is started.
            for (long end = System.currentTimeMillis() + 10_000; xapk == null && System.currentTimeMillis() < end; ) {
                waitFor(() -> true);
                xapk = startedFor(XapkActivity.class);
            }
            // The resumed request must start at a non-zero offset, and 'Game (XAPK)' with a .apks
            // link is saved as Game.apks.
            assertTrue(server.ranges.get(1), server.ranges.get(1).matches("bytes=[1-9]\\d*-"));
            assertArrayEquals(body, Files.readAllBytes(new File(xapk.getStringExtra("pathFile")).toPath()));
            assertTrue(xapk.getStringExtra("pathFile").endsWith("/DLStore/Game.apks"));
        }
    }

    @Test
    public void leavingDetailCancelsItsDownload() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            server.files.put("/a.apk", new byte[200_000]);
            server.gate = new CountDownLatch(1);
            ActivityController<DetailActivity> controller = launch(app("A", "Game", "a.game", server.url("/a.apk")));
            Button download = controller.get().findViewById(R.id.btn_Detail_Download);
            download.performClick();
            waitFor(() -> download.getText().toString().startsWith("Đang tải về:"));
            // Destroying the activity must leave PRDownloader with no status for the download id;
            // the gate is opened afterwards so the server thread can finish.
            controller.destroy();
            assertEquals(Status.UNKNOWN, PRDownloader.getStatus(controller.get().downloadId));
            server.gate.countDown();
        }
    }

    @Test
    public void failedDownloadOffersTheWebForNonGitLinks() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            // The path is not served, so the server answers with a 404.
            DetailActivity activity = start(app("A", "Game", "a.game", server.url("/missing.apk")));
            activity.findViewById(R.id.btn_Detail_Download).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(activity.getString(R.string.fileDownloadError), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
            started();
            // The alert's positive button opens the download link in WebActivity.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
            assertEquals(server.url("/missing.apk"), startedFor(WebActivity.class).getStringExtra("GetUrl"));

            // Shadow state is reset so that the latest alert and toast come only from the second
            // activity.
            ShadowAlertDialog.reset();
            ShadowToast.reset();
            // A link containing '/github/' fails the same way but gets only the toast, with no
            // alert offering the web page.
            DetailActivity git = start(app("B", "Game", "b.game", server.url("/github/missing.apk")));
            git.findViewById(R.id.btn_Detail_Download).performClick();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertNull(offer);
        }
    }

    @Test
    public void uninstallOpenAndStatusFollowPackageBroadcasts() {
        DetailActivity activity = start(app("A", "Game", "a.game", ""));
        // After install and the launcher-activity setup, the PACKAGE_ADDED broadcast must make the
        // screen refresh, and waitFor lets the receiver run.
        install("a.game", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("a.game");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName("a.game", "a.game.Main"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addIntentFilterForActivity(new ComponentName("a.game", "a.game.Main"),
                        new android.content.IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:a.game")));
        waitFor(() -> text(activity, R.id.tv_Detail_Styte_Version).endsWith("Hiện tại 1.0"));
        // Once the app is installed, Download reads status_update and Uninstall appears. Uninstall
        // sends ACTION_DELETE for package:a.game, and Open starts a.game.Main.
        assertEquals(activity.getString(R.string.status_update), text(activity, R.id.btn_Detail_Download));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_Detail_Uninstall).getVisibility());
        started();
        activity.findViewById(R.id.btn_Detail_Uninstall).performClick();
        Intent uninstall = started().get(0);
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:a.game", uninstall.getDataString());
        activity.findViewById(R.id.btn_Detail_Open).performClick();
        assertEquals("a.game.Main", started().get(0).getComponent().getClassName());
    }

    @Test
    public void backTwiceLeavesDetail() {
        DetailActivity activity = start(app("A", "Game", "a.game", ""));
        // The first back press only shows the backs toast; the second finishes the activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.backs), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
