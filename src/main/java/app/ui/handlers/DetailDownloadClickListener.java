/*
 * Click handler that passes the name of the activity's current app to
 * DetailActivity.setDownloader, reading the name at click time.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.ui.DetailActivity;

public final class DetailDownloadClickListener implements View.OnClickListener {

  private final DetailActivity activity;

  public DetailDownloadClickListener (DetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick (View v)
  {
    this.activity.setDownloader(this.activity.app.name);
  }
}
