/*
 * Lets the user view and replace the stored IP preference. The field is prefilled from SharedPrefs
 * unless the stored value is one of two fixed defaults, localhost among them. Save writes
 * non-empty text back and closes the dialog, while close leaves the stored value unchanged.
 */
package com.meltavia.dlstore.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

public class DialogIP extends Dialog {

    private EditText edtIP;
    private Button close, save;

    public DialogIP(Context context) {
        super(context);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.dialog_ip);
        // The dialog is not cancelable, so the back key and outside taps do nothing; only the two
        // buttons close it.
        setCancelable(false);
        edtIP = findViewById(R.id.edt_ip_Pass);
        String IP = SharedPrefs.getInstance().getIP();
        // For either default value the field is left empty, so the user types a fresh address
        // instead of editing the default.
        if(!(IP.equals("localhost")||IP.equals("172.0.0.1"))) {
            edtIP.setText(IP);
        }
        close = findViewById(R.id.dialog_ip_close);
        save = findViewById(R.id.dialog_ip_save);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogIP.this.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field is rejected: a toast appears and the dialog stays
                // open. Text made only of spaces is saved unchanged.
                if (!edtIP.getText().toString().equals("")) {
                    SharedPrefs.getInstance().putIP(edtIP.getText().toString());
                    DialogIP.this.dismiss();
                } else {
                    Toast.makeText(DialogIP.this.getContext(), "Không được để trống", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
