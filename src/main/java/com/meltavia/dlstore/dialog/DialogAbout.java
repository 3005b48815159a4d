/*
 * Shows an about panel with a fixed app version line and the device's first non-loopback IPv4
 * address. When package info is passed in, it also shows that package's version, install and
 * update times, and a stored earlier version. The text is built once in onCreate. The switch
 * writes the override preference and then clears cached files, and the ok button opens WebActivity
 * before closing the dialog. The button fields are only assigned in onCreate, so getOk returns
 * null until the dialog has first been shown.
 */
package com.meltavia.dlstore.dialog;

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
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.ui.WebActivity;
import com.meltavia.dlstore.utils.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DialogAbout extends Dialog {

    private TextView tv_Infor;
    private Button ok, close;
    /**
     * Kept so the click listeners can start WebActivity and reach the app's cache directory.
     */
    private Context context;
    private Switch SmoothUI;
    private PackageInfo packageInfo;


    public DialogAbout(@NonNull Context context, PackageInfo packageInfo) {
        super(context);
        this.context = context;
        this.packageInfo = packageInfo;
    }

    public String getLocalIpAddress() {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "0.0.0.0";
    }

    public Button getOk() {
        return ok;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come before setContentView, because the window rejects feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_about);
        tv_Infor = findViewById(R.id.tv_info);
        ok = findViewById(R.id.btn_about_ok);
        close = findViewById(R.id.btn_about_close);
        SmoothUI = findViewById(R.id.sw_smoothUi);
        // The switch starts from the stored flag, so it shows the current setting.
        SmoothUI.setChecked(SharedPrefs.getInstance().isOverride());
        String Ninfor = "DL Store: v16.0.5\n";
        Ninfor += "IP: " + getLocalIpAddress()+"\n";
        // With null package info, only the version and IP lines appear.
        if (packageInfo != null) {
            Ninfor += "HomeTV hiện tại: v" + packageInfo.versionName + " ("+ Utils.dateLongToString(packageInfo.firstInstallTime)+")-("+Utils.dateLongToString(packageInfo.lastUpdateTime)+")"+"\n";

            // The earlier-version line is added only when a non-empty value was stored.
            if(!SharedPrefs.getInstance().versionHomeTVBefore().isEmpty()){
                Ninfor += "HomeTV trước đó: v" +SharedPrefs.getInstance().versionHomeTVBefore()+" (" +Utils.dateLongToString(packageInfo.firstInstallTime)+")";
            }
        }

        tv_Infor.setText(Ninfor);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogAbout.this.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("GetUrl", "NO");
                context.startActivity(intent);
                // Uses cancel() rather than dismiss(), so any cancel listener fires as well.
                cancel();
            }
        });
        SmoothUI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the switch's new state and then passes the cache directory to
                // Utils.deleteAll on every tap, whichever way it was toggled.
                if(SmoothUI.isChecked()){
                    SharedPrefs.getInstance().isOverride(true);
                }else {
                    SharedPrefs.getInstance().isOverride(false);
                }
                Utils.deleteAll(context.getCacheDir());
            }
        });
    }
}
