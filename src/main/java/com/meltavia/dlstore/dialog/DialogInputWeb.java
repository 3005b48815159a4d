/*
 * Address bar dialog tied to a WebActivity, whose webView it drives directly. Typed text is turned
 * into a URL by either the go button or the keyboard search action, loaded into that webView, and
 * then the dialog is dismissed. The back button steps through the webView history, and the close
 * button finishes the whole activity.
 */
package com.meltavia.dlstore.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.ui.WebActivity;

public class DialogInputWeb extends Dialog {

    /**
     * Needed for its public webView field and for finish().
     */
    private WebActivity webActivity;
    private Button previous, close, go;
    private EditText editText;

    public DialogInputWeb(WebActivity webActivity) {
        super(webActivity);
        this.webActivity = webActivity;
    }

    public boolean isNumeric(String string) {
        return (string != null && !string.isEmpty()) && string.matches("\\d+");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_input_web);
        close = findViewById(R.id.btn_web_close);
        previous = findViewById(R.id.btn_web_come_back);
        go = findViewById(R.id.btn_web_go);
        editText = findViewById(R.id.edt_input_web);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity, not just this dialog.
                webActivity.finish();
            }
        });
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With history it goes back one page and closes the dialog; with none, it leaves
                // the activity.
                if (webActivity.webView.canGoBack()) {
                    webActivity.webView.goBack();
                    DialogInputWeb.this.dismiss();
                } else {
                    webActivity.finish();
                }
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = editText.getText().toString();
                if (!url.startsWith("http")) {
                    if (isNumeric(url)) {
                        url = "https://aftv.news/".concat(url);
                    } else if (url.contains("/") && url.contains(".")) {
                        url = "https://".concat(url);
                    } else
                        url = "https://www.google.com/search?q=".concat(Uri.encode(url));
                }
                webActivity.webView.loadUrl(url);
                DialogInputWeb.this.dismiss();
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Applies the go button's conversion to the keyboard search action.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String url = editText.getText().toString();
                    if (!url.startsWith("http")) {
                        if (isNumeric(url)) {
                            url = "https://aftv.news/".concat(url);
                        } else if (url.contains("/") && url.contains(".")) {
                            url = "https://".concat(url);
                        } else
                            url = "https://www.google.com/search?q=".concat(Uri.encode(url));
                    }
                    webActivity.webView.loadUrl(url);
                    DialogInputWeb.this.dismiss();
                    // Returning true consumes the search action; returning false lets other
                    // actions get their default handling.
                    return true;
                }
                return false;
            }
        });
    }
}
