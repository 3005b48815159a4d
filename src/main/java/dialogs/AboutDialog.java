package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.ui.WebActivity;
import com.meltavia.dlstore.utils.Utils;

public final class AboutDialog extends Dialog {
    public Button closeButton;
    public TextView infoText;
    public Button okButton;
    public PackageInfo packageInfo;

    public AboutDialog(Context context, PackageInfo packageInfo2) {
        super(context);
        this.packageInfo = packageInfo2;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String str;
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_about);
        this.infoText = (TextView) findViewById(R.id.tv_info);
        this.okButton = (Button) findViewById(R.id.btn_about_ok);
        this.closeButton = (Button) findViewById(R.id.btn_about_close);
        // Without package info only the store line is shown. With it, the current HomeTV version
        // is shown with its install and last-update times.
        if (this.packageInfo != null) {
            StringBuilder builder = androidx.activity.result.a_2.j("HomeTV hiện tại: v");
            builder.append(this.packageInfo.versionName);
            builder.append(" (");
            // PackageInfo install and update times are epoch milliseconds.
            builder.append(Utils.dateLongToString(this.packageInfo.firstInstallTime));
            builder.append(")-(");
            builder.append(Utils.dateLongToString(this.packageInfo.lastUpdateTime));
            builder.append(")\n");
            str = builder.toString();
            // The previous-version line appears only when a stored previous version is non-empty.
            if (!SharedPrefs.getInstance().versionHomeTVBefore().isEmpty()) {
                StringBuilder previous = text.StringConcat.concat(str, "HomeTV trước đó: v");
                previous.append(SharedPrefs.getInstance().versionHomeTVBefore());
                previous.append(" (");
                previous.append(Utils.dateLongToString(this.packageInfo.firstInstallTime));
                previous.append(")");
                str = previous.toString();
            }
        } else {
            str = "";
        }
        // The store version is fixed text and always comes first, above the HomeTV lines.
        this.infoText.setText("DL Store: v10.2\n" + str);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AboutDialog.this.dismiss();
            }
        });
        // OK opens WebActivity and then closes the dialog; the close button only dismisses.
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(AboutDialog.this.getContext(), WebActivity.class);
                AboutDialog.this.getContext().startActivity(intent);
                AboutDialog.this.dismiss();
            }
        });
    }
}
