/*
 * Password dialog with no title and a transparent window. Its EditText and Button fields are
 * filled only in onCreate, which runs when the dialog is first shown, so both are null before
 * show().
 */
package com.meltavia.dlstore.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.meltavia.dlstore.R;

/**
 * Asks for the unlock password. The caller checks editPass and sets Ok's listener after show().
 */
public class DialogPass extends Dialog {

    /**
     * Read by the caller after show() to get the typed password.
     */
    public EditText editPass;
    public Button Ok;

    public DialogPass(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_pass_auto);
        editPass = findViewById(R.id.edt_Pass);
        Ok = findViewById(R.id.dialog_Pass_OK);
    }
}
