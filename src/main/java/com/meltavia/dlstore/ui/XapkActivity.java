/*
 * Takes a downloaded file path and an app name from the intent. On a background thread it turns
 * the file into a list of APKs and installs them over ADB, then reports back on the UI thread. A
 * plain file is used as is; a split package is extracted into a sibling '_unzip' folder, and its
 * .apk files, found at any depth, go in one multi-install. Success shows a toast and closes the
 * screen; any exception hides the progress bar and shows its message under the ADB error text.
 */
package com.meltavia.dlstore.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.utils.Utils;
import com.meltavia.dlstore.utils.ZipManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dadb.AdbKeyPair;
import dadb.Dadb;

/**
 * Installs the downloaded file through ADB at the IP saved by DialogIP, port 5555. A split
 * package (.apks, .xapk, .apkm) is unzipped beside it first and its .apk files go in together.
 */
public class XapkActivity extends AppCompatActivity {
    private TextView info;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xapk);
        TextView title = findViewById(R.id.tv_title);
        info = findViewById(R.id.tv_info);
        progressBar = findViewById(R.id.progressBar);
        title.setText(getIntent().getStringExtra("appName"));
        info.setText(R.string.please_wait);
        String pathFile = getIntent().getStringExtra("pathFile");
        // Extraction and the ADB connection block, so they stay off the main thread, and every
        // view change goes back through runOnUiThread.
        new Thread(() -> {
            try {
                installAdb(apkFiles(pathFile));
                runOnUiThread(() -> {
                    Utils.toastSuccess(this, getString(R.string.status_Install));
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    progressBar.setVisibility(View.GONE);
                    info.setText(getString(R.string.errorADB) + "\n" + e.getMessage());
                });
            }
        }).start();
    }

    private List<File> apkFiles(String pathFile) throws IOException {
        List<File> apks = new ArrayList<>();
        String name = pathFile.toLowerCase();
        // The extension test is case-insensitive: 'Game.XAPK' is extracted, while 'tool.apk'
        // returns a one-element list without touching the disk.
        if (!(name.endsWith(".apks") || name.endsWith(".xapk") || name.endsWith(".apkm"))) {
            apks.add(new File(pathFile));
            return apks;
        }
        runOnUiThread(() -> info.setText(R.string.preparing_to_apply));
        // For '/x/Game.apks' the target folder is '/x/Game.apks_unzip'; it is passed to
        // Utils.deleteAll before upZip writes into it.
        File folder = new File(pathFile + "_unzip");
        Utils.deleteAll(folder);
        if (!ZipManager.upZip(pathFile, folder.getPath())) {
            throw new IOException("Không giải nén được " + new File(pathFile).getName());
        }
        collectApks(folder, apks);
        if (apks.isEmpty()) {
            throw new IOException("Không có tệp apk trong " + new File(pathFile).getName());
        }
        return apks;
    }

    private void collectApks(File folder, List<File> apks) {
        // Walks subfolders recursively and keeps only names ending in lowercase '.apk', in
        // listFiles order.
        for (File file : folder.listFiles()) {
            if (file.isDirectory()) {
                collectApks(file, apks);
            } else if (file.getName().endsWith(".apk")) {
                apks.add(file);
            }
        }
    }

    private void installAdb(List<File> apks) throws Exception {
        File privateKey = new File(getFilesDir(), "adbkey");
        File publicKey = new File(getFilesDir(), "adbkey.pub");
        // A key pair is generated only when either file is missing, so later runs reuse the pair
        // stored in the app's files folder.
        if (!privateKey.exists() || !publicKey.exists()) {
            AdbKeyPair.generate(privateKey, publicKey);
        }
        try (Dadb dadb = Dadb.create(SharedPrefs.getInstance().getIP(), 5555,
                AdbKeyPair.read(privateKey, publicKey))) {
            if (apks.size() == 1) {
                dadb.install(apks.get(0));
            } else {
                dadb.installMultiple(apks);
            }
        }
    }
}
