/*
 * Starts a download of the store's own package when the view is clicked, using the link held in
 * the root model.
 */
package app.ui.handlers;

import android.view.View;

import com.meltavia.dlstore.model.Root;
import com.meltavia.dlstore.network.DownloaderFile;
import com.meltavia.dlstore.ui.MainActivity;

public final class DownloadClickListener implements View.OnClickListener {

  private final MainActivity activity;
  private final Root         root;

  public DownloadClickListener (MainActivity activity, Root root)
  {
    this.activity = activity;
    this.root = root;
  }

  @Override
  public final void onClick (View v)
  {
    // This call passes false as the final flag, while LinkOpenClient passes true for downloads
    // from web pages.
    new DownloaderFile(this.activity, this.root.dlStore.linkDownload, "DL Store", false).downloader();
  }
}
