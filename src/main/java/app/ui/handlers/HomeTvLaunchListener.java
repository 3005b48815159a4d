/*
 * Checks the text typed into the dialog against an expected value. On an exact match, it launches
 * a fixed external activity through an explicit component and passes an isHomeTV extra. The dialog
 * is dismissed whether or not the text matched.
 */
package app.ui.handlers;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.meltavia.dlstore.ui.MainActivity;
import com.meltavia.dlstore.utils.Utils;

import com.meltavia.dlstore.dialog.DialogPass;

public final class HomeTvLaunchListener implements View.OnClickListener {

  private final MainActivity activity;
  private final DialogPass  dialog;
  private final String       expectedName;

  public HomeTvLaunchListener (MainActivity activity, DialogPass dialog, String expectedName)
  {
    this.activity = activity;
    this.dialog = dialog;
    this.expectedName = expectedName;
  }

  @Override
  public final void onClick (View view)
  {
    // The comparison is exact and case-sensitive, and surrounding spaces are not trimmed.
    if (this.dialog.editPass.getText().toString().equals(this.expectedName))
    {
      Intent launchIntent = new Intent("com.example.mitv.DL");
      launchIntent.putExtra("isHomeTV", true);
      launchIntent.setComponent(new ComponentName("com.example.hometv", "com.example.hometv.activity.MainActivity"));
      try
      {
        // If the activity cannot be started, for example because the target app is not installed,
        // an error toast is shown instead of crashing.
        this.activity.startActivity(launchIntent);
      } catch (Exception e)
      {
        Utils.toastError(this.activity, "Phiên bản không hỗ trợ !");
      }
    }
    this.dialog.dismiss();
  }
}
