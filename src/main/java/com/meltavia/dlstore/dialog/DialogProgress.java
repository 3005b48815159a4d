/*
 * Download progress dialog that shows a percentage, bytes done against the total, and a progress
 * bar. The owner calls one of the setProcess overloads as progress arrives, and only after the
 * dialog has been shown, because the views are bound in onCreate. The cancel text calls
 * Listener.cancel and leaves closing the dialog to the owner.
 */
package com.meltavia.dlstore.dialog;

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
import com.meltavia.dlstore.utils.Utils;
import com.downloader.Progress;

public class DialogProgress extends Dialog {
    private Listener listener;
    private ProgressBar progressBar;
    private String nameFile,sizeFile;
    private TextView tv_nameFile, tv_process, tv_size, cancel;
    /**
     * Defaults to true when the three-argument constructor is used.
     */
    private Boolean isCancelable = true;


    public DialogProgress(Activity activity, String nameFile, Boolean cancelable, Listener listener) {
        super(activity);
        this.nameFile = nameFile;
        this.isCancelable = cancelable;
        this.listener = listener;
    }

    public DialogProgress(Activity activity, String nameFile, Listener listener) {
        super(activity);
        this.nameFile = nameFile;
        this.listener = listener;
    }

    private String setSize(Progress progress){
        return Utils.formatFileSizeMB(progress.currentBytes)+"/"+sizeFile;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setContentView(R.layout.dialog_download);

        progressBar = findViewById(R.id.progressBar);
        tv_nameFile = findViewById(R.id.tv_name_file);
        tv_process = findViewById(R.id.tv_process);
        tv_size = findViewById(R.id.tv_size);
        cancel = findViewById(R.id.tv_cancel);

        tv_nameFile.setText(nameFile);
        tv_nameFile.setVisibility(View.GONE);

        // When not cancelable, the cancel view is disabled and the file name stays hidden;
        // otherwise the name is shown.
        if (!isCancelable) {
            cancel.setEnabled(false);
            tv_nameFile.setVisibility(View.GONE);
        } else {
            tv_nameFile.setVisibility(View.VISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only notifies the owner; the dialog itself stays open.
                listener.cancel();
            }
        });

    }

    public void setProcess(int process) {
        tv_process.setText(process + "%");
        progressBar.setProgress(process);
    }

    public void setProcess(int process, String size, String sizetotal) {
            tv_process.setText(process + "%");
            tv_size.setText(size + "/" + sizetotal);
            progressBar.setProgress(process);
    }

    public void setProcess(Progress progress) {
        // The total size text is built on the first Progress update and reused for later ones.
        if(sizeFile==null){
            sizeFile = Utils.formatFileSizeMB(progress.totalBytes)+" (mb)";
        }
        // Multiplying before dividing keeps precision: 52,428,800 of 209,715,200 bytes gives
        // 5,242,880,000 / 209,715,200 = 25. The division truncates, so 99.9% shows as 99.
        int process = (int)(progress.currentBytes*100/progress.totalBytes);
        tv_process.setText(process + "%");
        tv_size.setText(setSize(progress));
        progressBar.setProgress(process);
    }
    /**
     * Implemented by the owner to stop the download when cancel is tapped.
     */
    public interface Listener {
        void cancel();
    }
}
