/*
 * Asks whether to open a given file, showing its name and an optional custom title. Open builds a
 * view intent with a URI and MIME type derived from the file and launches whatever app handles it.
 * Cancel, or either outcome of the launch, closes the dialog. The four text views are public but
 * are assigned in onCreate, so callers can use them only after show.
 */
package com.meltavia.dlstore.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.utils.Utils;

import java.io.File;

public class DialogOpenFile extends Dialog {

    private Context context;

    private File file;
    /**
     * Null keeps the layout's default title.
     */
    private String nametitle = null;
    public TextView title,nameFile,cancel,open;

    public DialogOpenFile(@NonNull Context context, File file) {
        super(context);
        this.context = context;
        this.file = file;
    }

    public DialogOpenFile(@NonNull Context context, File file, String nametitle) {
        super(context);
        this.context = context;
        this.file = file;
        this.nametitle = nametitle;
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setContentView(R.layout.dialog_open_file);
        title = findViewById(R.id.tv_title);
        nameFile = findViewById(R.id.tv_name_file);
        cancel = findViewById(R.id.tv_cancel);
        open = findViewById(R.id.tv_open);

        nameFile.setText(file.getName());

        if(nametitle!=null){
            title.setText(nametitle);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri data = Uri.fromFile(file);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    data = FileProvider.getUriForFile(context, "com.meltavia.dlstore.provider", file);
                }
                // The extension is lowercased before lookup, so "Clip.MP4" resolves to the same
                // type as "clip.mp4".
                String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
                String mimetype =
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                Intent open = new Intent(Intent.ACTION_VIEW, data);
                open.setDataAndType(data, mimetype);
                // Lets the receiving app read the content URI without needing its own storage
                // access.
                open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    context.startActivity(open);
                } catch (Exception ex) {
                    // When no app can handle the type, the user sees a toast instead of a crash.
                    Utils.toastError(context, context.getString(R.string.no_app_open));
                } finally {
                    // Runs in the finally block, so the dialog closes whether or not the launch
                    // worked.
                    cancel();
                }

            }
        });
    }
}
