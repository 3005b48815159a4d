/*
 * Robolectric tests for two dialogs shown over a bare Activity. DialogIP must refuse an empty
 * address with a toast and stay open. It must then save a typed address to SharedPrefs, close, and
 * prefill that address in the next dialog. DialogOpenFile must show its title and file name and
 * open the file through a content URI from the app's provider, or show the no_app_open toast when
 * no activity can take the intent.
 */
package com.meltavia.dlstore.dialog;

import static com.meltavia.dlstore.ui.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void ipDialogSavesTheAddressAndRefusesAnEmptyOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DialogIP dialog = new DialogIP(activity);
        dialog.show();
        EditText ip = dialog.findViewById(R.id.edt_ip_Pass);
        assertEquals("", ip.getText().toString());
        dialog.findViewById(R.id.dialog_ip_save).performClick();
        assertEquals("Không được để trống", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ip.setText("10.0.0.2");
        dialog.findViewById(R.id.dialog_ip_save).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10.0.0.2", SharedPrefs.getInstance().getIP());
        DialogIP again = new DialogIP(activity);
        again.show();
        assertEquals("10.0.0.2", ((EditText) again.findViewById(R.id.edt_ip_Pass)).getText().toString());
    }

    @Test
    public void openFileDialogViewsTheFileThroughTheProviderOrSaysNoAppCan() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The file is placed in the external files DLStore folder, the same folder
        // DetailActivityTest expects downloads to land in.
        File file = new File(activity.getExternalFilesDir(null), "DLStore/tool.apk");
        file.getParentFile().mkdirs();
        assertTrue(file.createNewFile());
        DialogOpenFile dialog = new DialogOpenFile(activity, file, "Tải xong");
        dialog.show();
        assertEquals("Tải xong", dialog.title.getText());
        assertEquals("tool.apk", dialog.nameFile.getText());
        // started() is read once before the click and again after it, and element 0 of the second
        // read is taken as the click's intent.
        started();
        dialog.open.performClick();
        Intent view = started().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.meltavia.dlstore.provider", view.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(dialog.isShowing());

        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no registered activity resolves, which drives the dialog's no_app_open path.
        shadowOf(activity.getApplication()).checkActivities(true);
        DialogOpenFile none = new DialogOpenFile(activity, file);
        none.show();
        none.open.performClick();
        assertEquals(activity.getString(R.string.no_app_open), ShadowToast.getTextOfLatestToast());
    }
}
