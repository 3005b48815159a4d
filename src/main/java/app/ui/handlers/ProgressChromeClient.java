/*
 * Mirrors the WebView's load progress, from 0 to 100, into the activity's progress bar. The bar is
 * hidden once progress reaches 100 and shown for any lower value.
 */
package app.ui.handlers;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltavia.dlstore.ui.WebActivity;

public final class ProgressChromeClient extends WebChromeClient {

  private final WebActivity activity;

  public ProgressChromeClient (WebActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onProgressChanged (WebView view, int progress)
  {
    activity.progressBar.setProgress(progress);
    if (progress >= 100)
    {
      activity.progressBar.setVisibility(View.GONE);
    } else
    {
      // Showing the bar again on lower values makes it reappear when a new page starts loading.
      activity.progressBar.setVisibility(View.VISIBLE);
    }
  }
}
