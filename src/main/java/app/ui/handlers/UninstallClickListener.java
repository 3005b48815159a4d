/*
 * Asks the system to uninstall the detail screen's app. It sends ACTION_DELETE with a package: URI
 * built from the app's package name.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.meltavia.dlstore.ui.DetailActivity;

public final class UninstallClickListener implements View.OnClickListener {

  private final DetailActivity activity;

  public UninstallClickListener (DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    final Intent uninstallIntent = new Intent(Intent.ACTION_DELETE);
    uninstallIntent.setData(Uri.parse("package:" + this.activity.app.packageName));
    // Any failure to start the uninstall screen is silently ignored, so a click may do nothing
    // visible.
    try
    {
      this.activity.startActivity(uninstallIntent);
    } catch (Exception e)
    {

    }
  }
}
