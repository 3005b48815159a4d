/*
 * Hosts a WebView that loads the URL from the "GetUrl" extra, or the site saved in shared
 * preferences when that extra is missing or equals "NO". Page progress goes to a chrome client and
 * link navigation to a view client, and both are given this activity. Back first steps through the
 * WebView's history and opens the web input dialog only when there is no earlier page.
 */
package com.meltavia.dlstore.ui;

import app.ui.handlers.LinkOpenClient;
import app.ui.handlers.ProgressChromeClient;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.dialog.DialogInputWeb;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

public class WebActivity extends AppCompatActivity {

    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        this.webView = findViewById(R.id.webView_GetLink);
        this.progressBar = findViewById(R.id.progressBar);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setUseWideViewPort(true);
        // The user agent is replaced outright by the literal "1", not appended to the default
        // string.
        this.webView.getSettings().setUserAgentString("1");
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        this.webView.setWebViewClient(new LinkOpenClient(this));
        String url = getIntent().getStringExtra("GetUrl");
        if (url == null || url.equals("NO")) {
            url = SharedPrefs.getInstance().getWebsites();
        }
        this.webView.loadUrl(url);
    }

    @Override
    public final void onBackPressed() {
        // canGoBack checks the WebView's own history, so the dialog appears only on the first
        // loaded page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            new DialogInputWeb(this).show();
        }
    }
}
