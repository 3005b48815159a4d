/*
 * Robolectric tests for SplashActivity's catalogue loading: SplashMV.getApps fetches JSON from a
 * TestSupport.Server, and onError turns failures into the text in tv_error. The first test runs
 * three fetches in a row on one view model. The second calls onError directly with messages chosen
 * to reach each case.
 */
package com.meltavia.dlstore.ui;

import static com.meltavia.dlstore.TestSupport.catalogue;
import static com.meltavia.dlstore.TestSupport.waitFor;
import static com.meltavia.dlstore.ui.MainActivityTest.startedFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.TestSupport;
import com.meltavia.dlstore.dialog.DialogAbout;
import com.meltavia.dlstore.utils.Utils;
import com.meltavia.dlstore.vm.SplashMV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static String text(SplashActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_error)).getText().toString();
    }

    @Test
    public void catalogueFetchGoesThroughManufacturerRuleAndStopsAtSignatureCheck() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The view model is scoped to this activity, so its results reach this activity's screen.
        SplashMV viewModel = new ViewModelProvider(activity).get(SplashMV.class);
        // The device's manufacturer lowercased and with spaces removed, the form in which the
        // catalogue rule is compared.
        String device = Build.MANUFACTURER.replace(" ", "").toLowerCase(Locale.ROOT);
        try (TestSupport.Server server = new TestSupport.Server()) {
            server.files.put("/other.json", catalogue("16.0.5", "4", "")
                    .replace("\"manufacturer\":\"\"", "\"manufacturer\":\"otherbrand\"").getBytes());
            server.files.put("/this.json", catalogue("16.0.5", "4", "")
                    .replace("\"manufacturer\":\"\"", "\"manufacturer\":\"" + device.substring(1) + "\"").getBytes());
            // A JSON string where an object is expected.
            server.files.put("/text.json", "\"maintenance\"".getBytes());

            viewModel.getApps(activity, server.url("/other.json"));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogAbout);
            // A catalogue for another manufacturer is refused with the device name, the
            // dataFailure text and the about dialog.
            assertEquals(Build.MANUFACTURER + ", " + activity.getString(R.string.dataFailure), text(activity));

            // Reset so the null check below sees only dialogs from this fetch.
            ShadowDialog.reset();
            viewModel.getApps(activity, server.url("/this.json"));
            // Waits until the server has logged two range requests, then runs main-looper tasks
            // posted up to two seconds ahead.
            waitFor(() -> server.ranges.size() == 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Nothing further follows: no dialog, no MainActivity and the activity stays open.
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(startedFor(MainActivity.class));
            assertFalse(activity.isFinishing());

            viewModel.getApps(activity, server.url("/text.json"));
            // A body that is not an object ends in the retry text.
            waitFor(() -> text(activity).equals(activity.getString(R.string.retry)));
        }
    }

    @Test
    public void errorsRetryFiveTimesThenExplainAndShowAbout() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        String retry = activity.getString(R.string.retry);
        String maintenance = activity.getString(R.string.maintenance);
        // A failure with no message gives only the retry text.
        activity.onError(new IOException());
        assertEquals(retry, text(activity));
        // After four certificate failures the maintenance notice sits above the retry text, and no
        // dialog has opened yet.
        for (int i = 0; i < 4; i++) activity.onError(new IOException("Could not validate certificate"));
        assertEquals(maintenance + "\n" + retry, text(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // The sixth failure stops the retries: only the maintenance text remains and the about
        // dialog opens.
        activity.onError(new IOException("Could not validate certificate"));
        assertEquals(maintenance, text(activity));
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAbout);
        // A parse mismatch and an unmatched message both give dataFailure, while a trust-anchor
        // failure gives dataFailure1 followed by the current time as formatted by Utils.
        activity.onError(new IOException("Expected BEGIN_OBJECT but was STRING"));
        assertEquals(activity.getString(R.string.dataFailure), text(activity));
        activity.onError(new IOException("Trust anchor for certification path not found"));
        assertEquals(activity.getString(R.string.dataFailure1)
                + Utils.dateLongToString(Calendar.getInstance().getTimeInMillis()), text(activity));
        activity.onError(new IOException("reset"));
        assertEquals(activity.getString(R.string.dataFailure), text(activity));
    }
}
