package app.ui.handlers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavia.dlstore.network.DownloaderFile;
import com.meltavia.dlstore.ui.WebActivity;
import com.meltavia.dlstore.utils.Utils;

public final class LinkOpenClient extends WebViewClient {

  private final WebActivity activity;

  public LinkOpenClient (WebActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean shouldOverrideUrlLoading (WebView view, String url)
  {
    // Case-sensitive substring match, so a query like "?mode=download" also triggers a download;
    // this check runs before the fb checks.
    if (url.endsWith(".apk") || url.contains("download"))
    {
      new DownloaderFile(this.activity, url, "App", true).downloader();
      // True cancels the WebView's own navigation.
      return true;
    } else if (url.startsWith("fb://"))
    {
      Intent fbIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      try
      {
        this.activity.startActivity(fbIntent);
      } catch (ActivityNotFoundException e)
      {
        // Without this catch, a missing handler app would crash the activity.
        Utils.toastInfo(this.activity, "Ứng dụng Facebook chưa được cài đặt");
      }
      return true;
    } else if (url.equals("https://www.facebook.com/example.page"))
    {
      // Swaps the web page for a fixed app deep link.
      Intent fbIntent = new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/100000000000000"));
      try
      {
        this.activity.startActivity(fbIntent);
      } catch (ActivityNotFoundException e)
      {
        Utils.toastInfo(this.activity, "Ứng dụng Facebook chưa được cài đặt");
      }
      return true;
    }
    // False lets the WebView load the URL itself.
    return false;
  }
}
