/*
 * Builds a non-cancelable progress dialog for a PRDownloader download and exposes its progress,
 * size and cancel views so that other code can update them. The file name is set on its view but
 * kept hidden. The cancel click works only when the callback is a DialogCancelListener. It
 * dismisses the progress dialog reached through that listener and cancels the download by the id
 * stored there.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.network.DialogCancelListener;
import com.downloader.PRDownloader;

public final class DownloadDialog extends Dialog {
    /**
     * Unboxed in onCreate, so a null value throws there; false disables the cancel button.
     */
    public Boolean cancelable;
    /**
     * Must be a DialogCancelListener, because the cancel handler casts it; any other type throws
     * ClassCastException on click.
     */
    public DownloadCallback callback;

    public ProgressBar progressBar;
    public String fileName;
    public String title;
    public TextView fileNameText;
    public TextView processText;
    public TextView sizeText;
    public TextView cancelButton;

    public DownloadDialog(Activity activity, String fileName, Boolean cancelable, DownloadCallback callback) {
        super(activity);
        this.fileName = fileName;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(R.layout.dialog_download);
        // These public views stay null until onCreate runs; code that posts progress into them
        // must wait until the dialog has been shown.
        this.progressBar = findViewById(R.id.progressBar);
        this.fileNameText = findViewById(R.id.tv_name_file);
        this.processText = findViewById(R.id.tv_process);
        this.sizeText = findViewById(R.id.tv_size);
        this.cancelButton = findViewById(R.id.tv_cancel);
        this.fileNameText.setText(this.fileName);
        this.fileNameText.setVisibility(View.GONE);
        if (!this.cancelable) {
            this.cancelButton.setEnabled(false);
        }
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog dismissed and the download id both come from the listener's
                // downloader, not from this instance.
                DialogCancelListener listener = (DialogCancelListener) DownloadDialog.this.callback;
                listener.starter.downloader.dialogProgress.dismiss();
                PRDownloader.cancel(listener.starter.downloader.downloadId);
            }
        });
    }

    /**
     * Empty type; in this code its only use is the cast to DialogCancelListener.
     */
    public interface DownloadCallback {
    }
}
