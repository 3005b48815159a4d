/*
 * Shows an untitled About dialog with a transparent background. Its text lists the store's fixed
 * version and, when package details are given, the installed HomeTV version with its install and
 * update dates, plus any earlier version kept in SharedPrefs. The package info passed to the
 * constructor is read only in onCreate, so it has to be set before the dialog is first shown.
 * Close only dismisses the dialog, while OK opens WebActivity and then dismisses it.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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
    /**
     * May be null; onCreate then shows only the store line and no HomeTV details.
     */
    public PackageInfo packageInfo;

    public AboutDialog(Context context, PackageInfo packageInfo) {
        super(context);
        this.packageInfo = packageInfo;
    }

    @Override
    public void onCreate(Bundle bundle) {
        String homeTvInfo;
        super.onCreate(bundle);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_about);
        this.infoText = findViewById(R.id.tv_info);
        this.okButton = findViewById(R.id.btn_about_ok);
        this.closeButton = findViewById(R.id.btn_about_close);
        if (this.packageInfo != null) {
            // For versionName 2.1 this builds "HomeTV hiện tại: v2.1 (install date)-(update date)"
            // and a newline, with both dates formatted by Utils.dateLongToString.
            StringBuilder builder = new StringBuilder("HomeTV hiện tại: v");
            builder.append(this.packageInfo.versionName);
            builder.append(" (");
            builder.append(Utils.dateLongToString(this.packageInfo.firstInstallTime));
            builder.append(")-(");
            builder.append(Utils.dateLongToString(this.packageInfo.lastUpdateTime));
            builder.append(")\n");
            homeTvInfo = builder.toString();
            // An empty stored earlier version adds nothing; a non-empty one appends a second line
            // with that version and a date taken from this package's firstInstallTime.
            if (!SharedPrefs.getInstance().versionHomeTVBefore().isEmpty()) {
                StringBuilder previous = new StringBuilder(homeTvInfo).append("HomeTV trước đó: v");
                previous.append(SharedPrefs.getInstance().versionHomeTVBefore());
                previous.append(" (");
                previous.append(Utils.dateLongToString(this.packageInfo.firstInstallTime));
                previous.append(")");
                homeTvInfo = previous.toString();
            }
        } else {
            homeTvInfo = "";
        }
        this.infoText.setText("DL Store: v10.2\n" + homeTvInfo);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AboutDialog.this.dismiss();
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The activity is started from the dialog's own context, which is the Context the
                // constructor received.
                Intent intent = new Intent(AboutDialog.this.getContext(), WebActivity.class);
                AboutDialog.this.getContext().startActivity(intent);
                AboutDialog.this.dismiss();
            }
        });
    }
}
