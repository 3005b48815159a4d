/*
 * Robolectric tests that start MainActivity from catalogue JSON built by TestSupport and check its
 * screen, its dialogs, the activities it launches and the packages it asks to remove. The static
 * helpers are shared with the other UI tests. start hands in the JSON. started drains
 * Robolectric's record of launched activities, and startedFor and deleted read that drained list.
 * install registers fake packages in the shadow package manager. key, firstCard and clickFirstCard
 * reach into RecyclerView children that are already laid out. Downloads, filtering and other
 * asynchronous work are awaited with TestSupport.waitFor.
 */
package com.meltavia.dlstore.ui;

import static com.meltavia.dlstore.TestSupport.app;
import static com.meltavia.dlstore.TestSupport.catalogue;
import static com.meltavia.dlstore.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.TestSupport;
import com.meltavia.dlstore.dialog.Advertisement;
import com.meltavia.dlstore.dialog.DialogPass;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts the main screen as the splash screen hands it on. */
    public static MainActivity start(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("key_data", json);
        // setup() runs the create, start and resume steps, so the catalogue has been handled and
        // any first dialog is showing when this returns.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** All activities started since the last call, oldest first. */
    public static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // getNextStartedActivity removes one intent per call and returns null once none are left,
        // so the loop empties the record. Tests call started() and ignore the result to forget
        // launches made during setup.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Each intent goes to the front of the list, which reverses the order in which the
            // shadow hands them out.
            intents.add(0, i);
        }
        return intents;
    }

    /**
     * Returns the first intent from started() whose explicit component is the given class, or
     * null. Intents without a component, such as uninstall requests, are skipped. It drains the
     * record, so two calls in a row see different launches.
     */
    static Intent startedFor(Class<?> activity) {
        for (Intent intent : started()) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(activity.getName())) {
                return intent;
            }
        }
        return null;
    }

    static List<String> deleted(List<Intent> intents) {
        List<String> packages = new ArrayList<>();
        for (Intent intent : intents) {
            // A delete intent carries a package: URI, and its scheme-specific part is the bare
            // package name.
            if (Intent.ACTION_DELETE.equals(intent.getAction())) packages.add(intent.getData().getSchemeSpecificPart());
        }
        return packages;
    }

    /**
     * Registers a package with the shadow package manager so the activity's lookups find it. A
     * null signature leaves signatures unset; a non-null one gives exactly one signature.
     */
    static void install(String packageName, String signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        if (signature != null) info.signatures = new Signature[]{new Signature(signature)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Finds a search-board key by its label among the children already laid out, so callers first
     * wait for the board's list to have children.
     */
    static View key(Dialog board, String text) {
        RecyclerView keys = board.findViewById(R.id.rcv_Input_Board);
        for (int i = 0; i < keys.getChildCount(); i++) {
            TextView key = keys.getChildAt(i).findViewById(R.id.tv_textInput);
            if (key.getText().toString().equals(text)) return keys.getChildAt(i);
        }
        throw new AssertionError("no key " + text);
    }

    /**
     * Reads the name on the first card of the first category row, which needs both lists to have
     * laid out at least one child.
     */
    static String firstCard(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.rv_CatygoryMain);
        RecyclerView cards = rows.getChildAt(0).findViewById(R.id.rv_Category);
        return ((TextView) cards.getChildAt(0).findViewById(R.id.tv_name_app)).getText().toString();
    }

    static void clickFirstCard(MainActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.rv_CatygoryMain);
        RecyclerView cards = rows.getChildAt(0).findViewById(R.id.rv_Category);
        cards.getChildAt(0).performClick();
    }

    @Test
    public void catalogueShowsNoteAdAndAppsByCategory() {
        // Three apps in two categories; the catalogue's empty note is replaced so the note dialog
        // has text to show.
        String json = catalogue("16.0.5", "4", "", app("Trò chơi A", "Game", "a.game", ""),
                app("Phim B", "Video", "b.video", ""), app("Trò chơi C", "Game", "c.game", ""))
                .replace("\"note\":\"\"", "\"note\":\"Tin mới\"");
        MainActivity activity = start(json);
        assertEquals("Tin mới", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ad_note)).getText());
        RecyclerView rows = activity.findViewById(R.id.rv_CatygoryMain);
        // Apps are grouped by category: there are two rows, and the Game row holds both game apps
        // in catalogue order.
        assertEquals(2, rows.getAdapter().getItemCount());
        ViewGroup game = (ViewGroup) rows.getChildAt(0);
        assertEquals("Game", ((TextView) game.findViewById(R.id.tv_Category)).getText());
        RecyclerView cards = game.findViewById(R.id.rv_Category);
        assertEquals(2, cards.getAdapter().getItemCount());
        assertEquals("Trò chơi A", firstCard(activity));
        // The website carried by the catalogue is expected in SharedPrefs, where WebActivity falls
        // back to it.
        assertEquals("https://site.example/home", SharedPrefs.getInstance().getWebsites());
    }

    @Test
    public void newerStoreVersionDownloadsAndInstallsTheUpdate() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            server.files.put("/DLStore.apk", TestSupport.zip("AndroidManifest.xml"));
            // 17.0.0 is newer than the running 16.0.5, so no category rows are filled and an
            // update dialog with an OK button appears instead.
            MainActivity activity = start(catalogue("17.0.0", "4", server.url("/DLStore.apk"),
                    app("Trò chơi A", "Game", "a.game", "")));
            RecyclerView rows = activity.findViewById(R.id.rv_CatygoryMain);
            assertEquals(0, rows.getAdapter().getItemCount());
            // Forget launches made during setup, so that only the installer intent is collected
            // below.
            started();
            TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_close);
            assertEquals(activity.getString(R.string.ok), ok.getText());
            ok.performClick();
            List<Intent> installs = new ArrayList<>();
            // addAll returns true only when started() yielded something, so the wait ends once the
            // download is done and the installer has been launched.
            waitFor(() -> installs.addAll(started()) && !installs.isEmpty());
            Intent install = installs.get(0);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded APK is shared through the app's own provider authority.
            assertEquals("com.meltavia.dlstore.provider", install.getData().getAuthority());
            assertTrue(new File(activity.getExternalFilesDir(null), "DLStore/DLStore.apk").exists());
        }
    }

    @Test
    public void searchBoardEditsTheBoxAndFiltersWithoutAccents() {
        MainActivity activity = start(catalogue("16.0.5", "4", "", app("Trò chơi A", "Game", "a.game", ""),
                app("Phim B", "Video", "b.video", "")));
        // Clicking the search box opens the on-screen board as a dialog.
        activity.findViewById(R.id.search_app).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // The board's key list lays out asynchronously, so keys can only be found once it has
        // children.
        waitFor(() -> ((RecyclerView) board.findViewById(R.id.rcv_Input_Board)).getChildCount() > 0);
        key(board, "p").performClick();
        key(board, "h").performClick();
        // Space followed by backspace leaves the text at ph, so backspace removes exactly one
        // character.
        board.findViewById(R.id.iv_input_space).performClick();
        board.findViewById(R.id.iv_input_backspace).performClick();
        TextView box = activity.findViewById(R.id.search_app);
        assertEquals("ph", box.getText().toString());
        RecyclerView rows = activity.findViewById(R.id.rv_CatygoryMain);
        // ph matches only the Video app, so one category row is left.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Typing straight into the box also filters, and the unaccented query must match the
        // accented app name.
        box.setText("tro choi");
        // The filter does not apply synchronously on the text change, so the test waits for the
        // row count to drop.
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Trò chơi A", firstCard(activity));
        // The delete key clears the whole box and with it the filter, bringing back both rows.
        board.findViewById(R.id.tv_input_delete).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void boardShortcutsOpenAftvNewsCodesAndTheWeb() {
        MainActivity activity = start(catalogue("16.0.5", "4", ""));
        TextView box = activity.findViewById(R.id.search_app);
        box.performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        // Forget setup launches so that the first null check below is meaningful.
        started();
        box.setText("12a");
        // A code that contains a non-digit is ignored, and no web page opens.
        board.findViewById(R.id.iv_input_aftvnew).performClick();
        assertNull(startedFor(WebActivity.class));
        box.setText("12345");
        // An all-digit code is appended to the code site's address.
        board.findViewById(R.id.iv_input_aftvnew).performClick();
        assertEquals("https://aftv.news/12345", startedFor(WebActivity.class).getStringExtra("GetUrl"));
        box.setText("example.com");
        // This text is passed through unchanged by the web key.
        board.findViewById(R.id.iv_input_web).performClick();
        assertEquals("example.com", startedFor(WebActivity.class).getStringExtra("GetUrl"));
        box.setText("a b&c");
        // Text with a space or an ampersand becomes a search query, percent-encoded so that the
        // space is %20 and the ampersand %26.
        board.findViewById(R.id.iv_input_web).performClick();
        assertEquals("https://www.google.com/search?q=a%20b%26c",
                startedFor(WebActivity.class).getStringExtra("GetUrl"));
    }

    @Test
    public void openingAnAppStartsDetailWithItsJson() {
        MainActivity activity = start(catalogue("16.0.5", "4", "", app("Trò chơi A", "Game", "a.game", "")));
        started();
        // The card click passes the app's own JSON as key_app to DetailActivity.
        clickFirstCard(activity);
        Intent detail = startedFor(DetailActivity.class);
        assertTrue(detail.getStringExtra("key_app").contains("\"packageName\":\"a.game\""));
    }

    @Test
    public void dayRuleOnXiaomiTvWithoutHomeTv() {
        // With the system UI package installed and no HomeTV package, the catalogue's day rule
        // decides whether an app can be opened.
        install("com.xiaomi.mitv.systemui", null);
        int today = Utils.dateInt();
        // Each row holds a rule code, whether a card click should open the detail screen, and the
        // string resource named in the refusal toast. With a dateInt of 12, rule 1 opens (12 is
        // even), rule 2 refuses (12 is not odd) and rule 3 refuses (12 is divisible by 3). Rule 0
        // always refuses and rule 9 always opens.
        String[][] rules = {
                {"0", "false", "limitations_now"},
                {"1", String.valueOf(today % 2 == 0), "support_only"},
                {"2", String.valueOf(today % 2 != 0), "support_only2"},
                {"3", String.valueOf(today % 3 != 0), "support_only3"},
                {"9", "true", ""}};
        for (String[] rule : rules) {
            MainActivity activity = start(catalogue("16.0.5", rule[0], "", app("Trò chơi A", "Game", "a.game", "")));
            // The about icon is hidden on this device whatever the rule.
            assertEquals(View.GONE, activity.findViewById(R.id.iv_about).getVisibility());
            started();
            // Clear earlier launches and toasts so the checks below see only this iteration's
            // click.
            ShadowToast.reset();
            clickFirstCard(activity);
            boolean opens = Boolean.parseBoolean(rule[1]);
            // The rule code is the failure message, so a failing assertion names its rule.
            assertEquals(rule[0], opens, startedFor(DetailActivity.class) != null);
            if (!opens) {
                // The toast text is looked up by resource name; rule 9 never gets here, so its
                // empty name is never used.
                int text = activity.getResources().getIdentifier(rule[2], "string", activity.getPackageName());
                assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast());
                assertEquals("Hôm nay nghỉ",
                        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_ad_note)).getText());
            }
        }
    }

    @Test
    public void packageRulesRemoveHarmfulApps() {
        // Robolectric keeps these packages for the rest of the test, so each start below sees
        // every package registered so far.
        install("com.xiaomi.haki", null);
        install("com.meltavia.hometv", null);
        // These two packages together do not make the activity finish.
        assertFalse(start(catalogue("16.0.5", "4", "", app("A", "Game", "a.game", ""))).isFinishing());

        install("com.meltavia.shometv", null);
        // Adding this package makes the activity finish at start.
        assertTrue(start(catalogue("16.0.5", "4", "", app("A", "Game", "a.game", ""))).isFinishing());

        install("x.poweroff", null);
        ResolveInfo poweroff = new ResolveInfo();
        poweroff.activityInfo = new ActivityInfo();
        poweroff.activityInfo.packageName = "x.poweroff";
        poweroff.activityInfo.name = "x.poweroff.Off";
        Intent off = new Intent("android.intent.action.poweroff").addCategory(Intent.CATEGORY_LAUNCHER);
        // The package answers a launcher query for the poweroff action, so a lookup by that intent
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(off, poweroff);
        started();
        start(catalogue("16.0.5", "4", ""));
        // Uninstall requests are expected for the poweroff package and then for HomeTV, in launch
        // order.
        assertEquals(List.of("x.poweroff", "com.meltavia.hometv"), deleted(started()));
    }

    @Test
    public void homeTvSignatureClassesAndOneLapUpdatePrompt() throws Exception {
        // The HomeTV version entry in the catalogue becomes a comma-separated list of two.
        MainActivity activity = start(catalogue("16.0.5", "4", "")
                .replace("\"versionHomeTVLap\":\"1.0\"", "\"versionHomeTVLap\":\"1.0,2.0\""));
        // With no HomeTV package the check yields 0; with HomeTV installed under this signature it
        // yields 3.
        assertEquals(0, activity.validateHomeTVSignature());
        install("com.meltavia.hometv", "abcdef");
        assertEquals(3, activity.validateHomeTVSignature());

        // Edited before the reflective call so that setHomeTV reads this version name.
        activity.packageInfoHomeTV.versionName = "16-XiaomiBinhDinh";
        // setHomeTV is private, so it is reached by reflection and called with 1.
        Method setHomeTV = MainActivity.class.getDeclaredMethod("setHomeTV", int.class);
        setHomeTV.setAccessible(true);
        setHomeTV.invoke(activity, 1);
        // Exactly one dialog is shown, and the version seen is stored as versionHomeTVBefore.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("16-XiaomiBinhDinh", SharedPrefs.getInstance().versionHomeTVBefore());
    }

    @Test
    public void fakeHomeTvIsReplacedAndModdedInstallIsRemoved() {
        // Stores a fixed day value in prefs before the activity starts.
        SharedPrefs.getInstance().putdate(20000101);
        install("com.meltavia.hometv", "abcdef");
        install("x.fake", null);
        started();
        // The catalogue names x.fake as its fake package.
        MainActivity activity = start(catalogue("16.0.5", "4", "", app("A", "Game", "a.game", ""))
                .replace("\"packageFake\":\"\"", "\"packageFake\":\"x.fake\""));
        // The activity finishes and asks to remove only the fake package.
        assertTrue(activity.isFinishing());
        assertEquals(List.of("x.fake"), deleted(started()));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("Đã có bản cập nhật ứng dụng mới, vui lòng cập nhật",
                ((TextView) prompt.findViewById(R.id.tv_ad_note)).getText());
        // Closing the prompt and then announcing shometv as added leads to a second warning
        // dialog.
        prompt.findViewById(R.id.tv_close).performClick();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                Uri.parse("package:com.meltavia.shometv")));
        // The warning is the other Advertisement: the update's progress dialog may show after it.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d != prompt && d instanceof Advertisement));
        ShadowDialog.getShownDialogs().stream().filter(d -> d != prompt && d instanceof Advertisement)
                .findFirst().get().findViewById(R.id.tv_close).performClick();
        // Closing that warning asks to remove these two packages in this order.
        assertEquals(List.of("com.meltavia.hometv", "com.xiaomi.haki"), deleted(started()));
    }

    @Test
    public void sixCharacterLinkUnlocksHomeTvWithItsPassword() throws Exception {
        MainActivity activity = start(catalogue("16.0.5", "4", ""));
        // unlockHomeTv is private and takes the six-character link.
        Method unlock = MainActivity.class.getDeclaredMethod("unlockHomeTv", String.class);
        unlock.setAccessible(true);
        unlock.invoke(activity, "123456");
        DialogPass pass = (DialogPass) ShadowDialog.getLatestDialog();
        // The typed password is the same as the link.
        pass.editPass.setText("123456");
        started();
        pass.Ok.performClick();
        // The oldest launch since the drain is HomeTV's main activity with isHomeTV set, and the
        // password dialog is dismissed.
        Intent homeTv = started().get(0);
        assertEquals("com.meltavia.hometv.activity.MainActivity", homeTv.getComponent().getClassName());
        assertTrue(homeTv.getBooleanExtra("isHomeTV", false));
        assertFalse(pass.isShowing());
    }

    @Test
    public void aboutDialogShowsVersionSwitchesSmoothUiAndOpensTheWebsite() throws Exception {
        MainActivity activity = start(catalogue("16.0.5", "4", ""));
        // A file placed in the cache folder shows whether switching off smooth UI clears the
        // cache.
        File cached = new File(activity.getCacheDir(), "image");
        assertTrue(cached.createNewFile());
        activity.findViewById(R.id.iv_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        String info = ((TextView) about.findViewById(R.id.tv_info)).getText().toString();
        // The info text begins with the app version and an IP line; the rest depends on the host.
        assertTrue(info, info.startsWith("DL Store: v16.0.5\nIP: "));
        Switch smooth = about.findViewById(R.id.sw_smoothUi);
        // Smooth UI starts on, and one click turns isOverride off and deletes the cached file.
        assertTrue(smooth.isChecked());
        smooth.performClick();
        assertFalse(SharedPrefs.getInstance().isOverride());
        assertFalse(cached.exists());
        started();
        about.findViewById(R.id.btn_about_ok).performClick();
        // OK opens WebActivity with NO, which WebActivity replaces with the saved website.
        assertEquals("NO", startedFor(WebActivity.class).getStringExtra("GetUrl"));
    }

    @Test
    public void backTwiceLeavesAndCleansDownloads() throws Exception {
        MainActivity activity = start(catalogue("16.0.5", "4", ""));
        // A leftover file in the external files folder, which leaving the app should remove.
        File download = new File(activity.getExternalFilesDir(null), "old.apk");
        assertTrue(download.createNewFile());
        // The first back press only shows the finish toast and leaves the activity open.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.finish), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A second back press finishes the activity and deletes the external files.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(download.exists());
    }
}
