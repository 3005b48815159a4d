/*
 * Collects an address or a search phrase and loads it in WebActivity's webView. Input starting
 * with http is loaded unchanged, and input containing both a slash and a dot gets an https prefix.
 * Anything else becomes a URL-encoded Google search. Close finishes the whole activity rather than
 * only the dialog.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.ui.WebActivity;

public final class WebInputDialog extends Dialog {
    public Button closeButton;
    public Button goButton;
    public EditText urlInput;
    public WebActivity webActivity;

    public WebInputDialog(WebActivity webActivity) {
        super(webActivity);
        this.webActivity = webActivity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_input_web);
        this.closeButton = findViewById(R.id.btn_web_close);
        this.goButton = findViewById(R.id.btn_web_go);
        this.urlInput = findViewById(R.id.edt_input_web);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Closing leaves the browser activity entirely, not just this input dialog.
                WebInputDialog.this.webActivity.finish();
            }
        });
        this.goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String url = WebInputDialog.this.urlInput.getText().toString();
                // Any text beginning with http passes through unchanged, including https addresses
                // and other words that start with those letters.
                if (!url.startsWith("http")) {
                    StringBuilder builder = new StringBuilder();
                    if (url.contains("/") && url.contains(".")) {
                        builder.append("https://");
                    } else {
                        builder.append("https://www.google.com/search?q=");
                        // search terms go into a query parameter
                        url = Uri.encode(url);
                    }
                    // Example: "red shoes" is encoded to "red%20shoes" and appended after q=.
                    builder.append(url);
                    url = builder.toString();
                }
                WebInputDialog.this.webActivity.webView.loadUrl(url);
                WebInputDialog.this.dismiss();
            }
        });
    }
}
