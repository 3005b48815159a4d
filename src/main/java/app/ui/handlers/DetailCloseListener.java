/*
 * Cancels the detail screen's download, if one is running, and then closes the activity.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.ui.DetailActivity;
import com.downloader.PRDownloader;

public final class DetailCloseListener implements View.OnClickListener {

  private final DetailActivity activity;

  public DetailCloseListener (DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    // Any exception from cancelling is swallowed, so finish() still runs.
    try
    {
      PRDownloader.cancel(this.activity.downloadId);
    } catch (Exception e)
    {

    }
    this.activity.finish();
  }
}
