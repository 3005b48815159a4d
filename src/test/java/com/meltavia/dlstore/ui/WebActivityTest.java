/*
 * Robolectric tests for WebActivity: the address it loads from its GetUrl extra, the address-bar
 * dialog that back opens, the progress bar driven by the WebChromeClient and how the WebViewClient
 * handles special links. loaded reads the shadow WebView's last loaded URL, so each check sees
 * only the most recent load.
 */
package com.meltavia.dlstore.ui;

import static com.meltavia.dlstore.TestSupport.waitFor;
import static com.meltavia.dlstore.ui.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.TestSupport;
import com.meltavia.dlstore.dialog.DialogInputWeb;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    static WebActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        // A null url leaves the extra out entirely.
        if (url != null) intent.putExtra("GetUrl", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    static String loaded(WebActivity activity) {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void loadsTheGivenLinkOrTheSavedWebsite() {
        assertEquals("https://aftv.news/123", loaded(start("https://aftv.news/123")));
        SharedPrefs.getInstance().putWebsites("https://saved.example/");
        // NO and a missing extra both fall back to the website saved in SharedPrefs.
        assertEquals("https://saved.example/", loaded(start("NO")));
        assertEquals("https://saved.example/", loaded(start(null)));
    }

    @Test
    public void backOpensTheAddressBarWhoseRulesBuildTheAddress() {
        WebActivity activity = start("https://a.example/");
        activity.onBackPressed();
        Dialog bar = ShadowDialog.getLatestDialog();
        assertTrue(bar instanceof DialogInputWeb);
        EditText input = bar.findViewById(R.id.edt_input_web);
        // Each pair is typed text and the address expected. All digits go to the code site, a
        // domain with a path gets https added, a bare domain and text with spaces become encoded
        // searches, and an address that already has a scheme is kept.
        String[][] rules = {
                {"12345", "https://aftv.news/12345"},
                {"example.com/a", "https://example.com/a"},
                {"example.com", "https://www.google.com/search?q=example.com"},
                {"tin tuc", "https://www.google.com/search?q=tin%20tuc"},
                {"http://plain.example", "http://plain.example"}};
        for (String[] rule : rules) {
            input.setText(rule[0]);
            bar.findViewById(R.id.btn_web_go).performClick();
            assertEquals(rule[1], loaded(activity));
        }
        input.setText("777");
        // The keyboard's search action acts like the go button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://aftv.news/777", loaded(activity));
        // The come-back button closes the page and finishes the activity.
        bar.findViewById(R.id.btn_web_come_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void progressBarFollowsThePage() {
        WebActivity activity = start("https://a.example/");
        // Below 100 the bar shows at that value; at 100 it is hidden.
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(40, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        shadowOf(activity.webView).getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void apkLinksDownloadAndFacebookLinksOpenTheApp() throws Exception {
        try (TestSupport.Server server = new TestSupport.Server()) {
            server.files.put("/tool.apk", TestSupport.zip("AndroidManifest.xml"));
            WebActivity activity = start("https://a.example/");
            started();
            // A non-web scheme is handled by the client, which returns true, and is sent to
            // another activity as its data.
            assertTrue(shadowOf(activity.webView).getWebViewClient()
                    .shouldOverrideUrlLoading(activity.webView, "fb://profile/1"));
            assertEquals("fb://profile/1", started().get(0).getDataString());

            // An APK link is downloaded off the main thread and then handed to the installer, so
            // the test waits for the launch.
            shadowOf(activity.webView).getWebViewClient()
                    .shouldOverrideUrlLoading(activity.webView, server.url("/tool.apk"));
            List<Intent> installs = new ArrayList<>();
            waitFor(() -> installs.addAll(started()) && !installs.isEmpty());
            assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
        }
    }
}
