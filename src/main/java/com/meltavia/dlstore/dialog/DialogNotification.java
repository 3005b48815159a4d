/*
 * Generic message dialog that shows a title and note given at construction, with ok, close and
 * set-IP buttons whose listeners the caller attaches. The button accessors return views found in
 * onCreate, so they return null until the dialog has been shown. ButtonClose and ButtonOk can also
 * relabel a button before returning it.
 */
package com.meltavia.dlstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.meltavia.dlstore.R;

public class DialogNotification extends Dialog {

    /**
     * Both stay null when the one-argument constructor is used.
     */
    String title, note;

    private TextView tvTitle, tvNote;
    private Button ok, close, setIP;

    public DialogNotification(Context context) {
        super(context);
    }

    public DialogNotification(Context context, String title, String note) {
        super(context);
        this.title = title;
        this.note = note;
    }

    /**
     * Returns true when the lookup of the fixed system package fails, meaning the package is
     * absent or the lookup threw; a found package gives false.
     */
    private Boolean checkXiaomiTV(){
        PackageInfo packageInfo = null;
        Boolean notInstalled;
        try {
            packageInfo = getContext().getPackageManager().getPackageInfo("com.xiaomi.mitv.systemui", 0);
        } catch (Exception ignore) {
        }
        if (packageInfo != null)
        {
            notInstalled = false;
        }else {
            notInstalled = true;
        }
        return notInstalled;
    }

    /**
     * A null text keeps the label set in the layout.
     */
    public Button ButtonClose(String text){
        if(text!=null){
            close.setText(text);
        }
        return close;
    }
    public Button ButtonOk(String text){
        if(text!=null){
            ok.setText(text);
        }
        return ok;
    }

    /**
     * This can only make the button visible, when show is true and the package check passes; it
     * never hides it.
     */
    public Button ButtonSetIP(Boolean show){
        // "Passes" here means checkXiaomiTV returned true, that is, the package was not found.
        if(show && checkXiaomiTV()){
            setIP.setVisibility(View.VISIBLE);
        }
        return setIP;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_notification);
        tvTitle = findViewById(R.id.tv_Title);
        tvNote = findViewById(R.id.tv_note);
        setIP = findViewById(R.id.btn_SetIP);
        close = findViewById(R.id.btn_close);
        ok = findViewById(R.id.btn_ok);
        // These run after the views are found, so the constructor values are shown on first
        // display.
        tvTitle.setText(title);
        tvNote.setText(note);
    }
}
