package dialogs;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.ui.WebActivity;

public final class WebInputDialog extends Dialog {
    public Button closeButton;
    public Button goButton;
    public EditText urlInput;
    public WebActivity webActivity;

    public WebInputDialog(WebActivity webActivity2) {
        super(webActivity2);
        this.webActivity = webActivity2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().clearFlags(2);
        setContentView(R.layout.dialog_input_web);
        this.closeButton = (Button) findViewById(R.id.btn_web_close);
        this.goButton = (Button) findViewById(R.id.btn_web_go);
        this.urlInput = (EditText) findViewById(R.id.edt_input_web);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Close finishes the whole WebActivity, not just this dialog.
                WebInputDialog.this.webActivity.finish();
            }
        });
        this.goButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                String charSequence = WebInputDialog.this.urlInput.getText().toString();
                if (!charSequence.startsWith("http")) {
                    StringBuilder builder = new StringBuilder();
                    if (charSequence.contains("/") && charSequence.contains(".")) {
                        builder.append("https://");
                    } else {
                        builder.append("https://www.google.com/search?q=");
                        // search terms go into a query parameter
                        charSequence = Uri.encode(charSequence);
                    }
                    builder.append(charSequence);
                    charSequence = builder.toString();
                }
                WebInputDialog.this.webActivity.webView.loadUrl(charSequence);
                WebInputDialog.this.dismiss();
            }
        });
    }
}
