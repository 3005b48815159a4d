/*
 * Shows one catalog app, received as JSON in the "key_app" extra, and lets the user download,
 * install, open or uninstall it. onCreate parses the app, binds the views, wires the buttons, and
 * then lets setAppCurrent compare the installed versionName with app.versionNameNew to decide
 * which buttons show. The download button calls setDownloader, which streams the file with
 * PRDownloader into the app's external files folder and swaps the button's click handler between
 * pause and resume. When the download completes, split-package archives go to XapkActivity and
 * plain APKs get an install dialog. A package added/removed receiver refreshes the state after an
 * install or uninstall, and onDestroy unregisters it and cancels the download.
 */
package com.meltavia.dlstore.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltavia.dlstore.R;
import com.meltavia.dlstore.apps.App;
import com.meltavia.dlstore.dialog.DialogIP;
import com.meltavia.dlstore.dialog.DialogNotification;
import com.meltavia.dlstore.network.DownloaderFile;
import com.meltavia.dlstore.utils.Utils;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity {
    public App app;
    private ImageView logo;
    private TextView name, note, rated, styleVersion;
    private Button download, uninstall, open, back;
    private ProgressBar progressBar;
    /**
     * Formatted total size plus an "mb" suffix. It is filled on the first progress callback and
     * never reset, so later downloads in the same activity reuse it.
     */
    private String sizeFile;

    private PreviewAdapter adapter;
    private RecyclerView recyclerView;

    private Handler handler;
    private Boolean getApp = true;
    /**
     * Both are set by setDownloader; pathFile is read again when the download completes.
     */
    String pathFolder = "", pathFile = "";
    /**
     * Id returned by PRDownloader.download, used for pause, resume, cancel and getStatus. It stays
     * 0 until a download has been started.
     */
    public int downloadId;
    /**
     * isXapk picks the ".apks" suffix and the completion path. onDestroy calls
     * DownloaderFile.deleteFile only while isApp is true; it is set true by setAppCurrent and
     * onError, and false when a download starts or the installer is launched.
     */
    private Boolean isXapk = false, isApp = true;
    /**
     * Built on download completion and reused by the ADB install button, so it is only non-null
     * after a completed download.
     */
    private Intent intentXapk;

    /**
     * Must run before anything else reads app, since every other method dereferences it.
     */
    private void getData() {
        String key = getIntent().getStringExtra("key_app");
        Gson gson = new Gson();
        app = gson.fromJson(key, App.class);
    }

    private void intiView() {
        logo = findViewById(R.id.iv_detail_logo);
        name = findViewById(R.id.tv_Detail_Name);
        rated = findViewById(R.id.tv_Detail_Rated);
        getApp = false;
        styleVersion = findViewById(R.id.tv_Detail_Styte_Version);
        note = findViewById(R.id.tv_Detail_Note);
        download = findViewById(R.id.btn_Detail_Download);
        uninstall = findViewById(R.id.btn_Detail_Uninstall);
        open = findViewById(R.id.btn_Detail_Open);
        back = findViewById(R.id.btn_Detail_Back);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.rv_Detail);
    }

    /**
     * Matches by case-insensitive substring anywhere in the name. For example, "Foo (XAPK)"
     * becomes "foo (xapk)", which contains "xapk" and gives true, while "MyApp" gives false.
     */
    private Boolean checkXapk(String name) {
        // false ko phai la xapk
        // true la xapk
        name = name.toLowerCase(Locale.ROOT);
        if (name.contains("apks")) return true;
        if (name.contains("xapk")) return true;
        if (name.contains("apkm")) return true;
        return false;
    }

    /**
     * Relies on sizeFile already being set, which the progress listener does before calling this.
     */
    private String setSize(Progress progress) {
        return Utils.formatFileSizeMB(progress.currentBytes) + "/" + sizeFile;
    }

    /**
     * The file name comes from the argument, but the archive type comes from app.name. For
     * example, "Big Game (XAPK)" loses its spaces to become "BigGame(XAPK)", then loses "(XAPK)"
     * to become "BigGame", and checkXapk makes it "BigGame.apks".
     */
    public void setDownloader(String filename) {
        isApp = false;
        filename = filename.replace(" ", "")
                .replace("(XAPK)", "");
        if (checkXapk(app.name)) {
            isXapk = true;
            filename = filename + ".apks";
        } else {
            isXapk = false;
            filename = filename + ".apk";
        }
        pathFolder = getExternalFilesDir(null).getAbsolutePath() + "/DLStore/";
        pathFile = pathFolder + filename;
        // Removes any earlier file at the target path so the download starts with no old copy in
        // place.
        Utils.deleteF(pathFile);
        File file = new File(pathFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Back is hidden while a download runs, and the download button becomes a pause button
        // until the pause listener re-arms it.
        back.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        download.setOnClickListener(view -> {
            PRDownloader.pause(downloadId);
            back.setVisibility(View.VISIBLE);
        });
        // The start/resume listener is empty, so the UI only changes through the pause, progress,
        // completion and error callbacks.
        downloadId = PRDownloader.download(app.linkDownload, pathFolder, filename)
                .build()
                .setOnStartOrResumeListener(() -> {

                })
                .setOnPauseListener(() -> download.setOnClickListener(view -> {
                    // After a pause, the next click resumes and then re-arms the button as a pause
                    // button, so clicks alternate between pause and resume.
                    PRDownloader.resume(downloadId);
                    back.setVisibility(View.GONE);
                    download.setOnClickListener(view1 -> {
                        PRDownloader.pause(downloadId);
                        back.setVisibility(View.VISIBLE);
                    });
                }))
                .setOnProgressListener(progress -> {
                    if (sizeFile == null) {
                        sizeFile = Utils.formatFileSizeMB(progress.totalBytes) + "mb";
                    }
                    // The multiplication happens in long arithmetic before the cast. For example,
                    // 52,428,800 of 209,715,200 bytes gives 5,242,880,000 / 209,715,200 = 25.
                    int progres = (int) (((progress.currentBytes) * 100) / progress.totalBytes);
                    download.setText("Đang tải về: " + setSize(progress) + "(" + progres + "%)");
                    progressBar.setProgress(progres);
                }).start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // If the file is missing, only the button and progress reset below take
                        // effect.
                        File file = new File(pathFile);
                        if (file.exists()) {
                            intentXapk = new Intent(DetailActivity.this, XapkActivity.class);
                            intentXapk.putExtra("pathFile", pathFile);
                            intentXapk.putExtra("PackageName", app.packageName);
                            intentXapk.putExtra("appName", app.name);
                            // Split archives skip the dialog and go straight to XapkActivity with
                            // the path, package name and app name.
                            if (isXapk) {
                                startActivity(intentXapk);
                            } else {
                                String title = getString(R.string.notification);
                                String message = getString(R.string.choose_to_install);
                                DialogNotification dialog = new DialogNotification(DetailActivity.this, title, message);
                                dialog.create();
                                // The dialog's close button is relabelled as the normal install
                                // action.
                                Button btnClose = dialog.ButtonClose(getString(R.string.install));
                                btnClose.setOnClickListener(view -> {
                                    // When Utils.getAppS returns true, it tries to write
                                    // ADB_ENABLED = 1. Writing secure settings throws without the
                                    // needed permission; the exception is swallowed, so installApp
                                    // still runs.
                                    if (Utils.getAppS(DetailActivity.this)) {
                                        try {
                                            Settings.Secure.putString(getContentResolver(),
                                                    Settings.Global.ADB_ENABLED, "1");
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    installApp(file);
                                    dialog.dismiss();
                                });
                                // Opens DialogIP on top of the install dialog, leaving the install
                                // dialog open.
                                Button btnIp = dialog.ButtonSetIP(true);
                                btnIp.setOnClickListener(view -> {
                                    Dialog dialogIp = new DialogIP(DetailActivity.this);
                                    dialogIp.create();
                                    dialogIp.show();
                                });
                                // The ADB option also writes ADB_ENABLED, ignoring failures, and
                                // then hands the plain APK to XapkActivity using the intent built
                                // above.
                                Button btnAdb = dialog.ButtonOk(getString(R.string.installADB));
                                btnAdb.setOnClickListener(view -> {
                                    try {
                                        Settings.Secure.putString(getContentResolver(),
                                                Settings.Global.ADB_ENABLED, "1");

                                    } catch (Exception ignored) {
                                    }
                                    startActivity(intentXapk);
                                    dialog.dismiss();
                                });
                                dialog.show();
                            }
                        }
                        // Runs whether or not the file existed. It restores back, hides the
                        // progress bar, and makes the next click restart the whole download with
                        // app.name.
                        back.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        download.setText("Tải về");
                        download.setOnClickListener(view -> {
                            setDownloader(app.name);
                        });
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        // Setting isApp to true lets onDestroy clean up through
                        // DownloaderFile.deleteFile after a failed download.
                        isApp = true;
                        Utils.toastError(DetailActivity.this, getString(R.string.fileDownloadError));
                        back.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        download.setOnClickListener(view -> setDownloader(app.name));
                        dialogDownloadError(app);
                    }
                });
    }

    /**
     * Any link containing "gitlab.com" or "github" returns false. For example, a github release
     * URL gives false, so dialogDownloadError shows nothing.
     */
    private Boolean isNotGit(String link) {
        if (link.contains("gitlab.com") || link.contains("github")) {
            return false;
        }
        return true;
    }

    /**
     * Only for links that are not on git hosts, it offers to open the link in WebActivity; "close"
     * just dismisses.
     */
    private void dialogDownloadError(App app) {
        if (isNotGit(app.linkDownload)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(app.name + "-" + getString(R.string.fileDownloadError));
            builder.setMessage("Bạn muốn chuyển hướng sang web để tải xuống không?");
            builder.setCancelable(true);
            builder.setPositiveButton(
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(DetailActivity.this, WebActivity.class);
                            intent.putExtra("GetUrl", app.linkDownload);
                            startActivity(intent);
                            dialog.cancel();
                        }
                    });
            builder.setNegativeButton(
                    getString(R.string.close),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    private void installApp(File file) {
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(DetailActivity.this,
                    "com.meltavia.dlstore.provider",
                    file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        // Replaces the data set by the constructor and adds the APK MIME type so the package
        // installer handles the intent.
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Keeps onDestroy from deleting downloaded files once the installer has been launched.
        isApp = false;
        startActivity(intent);
    }

    private void setDataView() {
        Glide.with(this)
                .load(app.logo)
                .into(logo);
        name.setText(app.name);
        note.setText(app.note);
        // A null or empty rating shows the "no rating" text. Otherwise the rating is parsed as an
        // integer and the escaped symbol is appended once per point; for example, "3" gives three
        // copies.
        if (app.rated == null || app.rated.equals("")) {
            rated.setText(getString(R.string.rated) + " " + getString(R.string.NoRated));
        } else {
            int i = Integer.valueOf(app.rated);
            String rated = "";
            for (int j = 0; j < i; j++)
                rated = rated + "\uD83C\uDF1F";
            this.rated.setText(getString(R.string.rated) + " " + rated);
        }
        fixTextView(note);
        // Cancelling is wrapped in try because back can be pressed before any download has
        // started.
        back.setOnClickListener(view -> {
            try {
                PRDownloader.cancel(downloadId);
            } catch (Exception ignored) {
            }
            finish();
        });
        // Before any download, both install and update start through this listener; later,
        // setDownloader's callbacks replace it.
        download.setOnClickListener(view -> {
            //down load game
            setDownloader(app.name);

        });
        // ACTION_DELETE with a "package:" URI asks the system to uninstall app.packageName; a
        // failure to start it is ignored.
        uninstall.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DELETE);
            intent.setData(Uri.parse("package:" + app.packageName));
            try {
                startActivity(intent);
            } catch (Exception ignored) {
            }
        });
        // If starting the launcher intent throws, for example because it is null, the leanback
        // launcher intent is tried next; a second failure is ignored.
        open.setOnClickListener(view -> {
            Intent intent = getPackageManager().getLaunchIntentForPackage(app.packageName);
            try {
                startActivity(intent);
            } catch (Exception e) {
                intent = getPackageManager().getLeanbackLaunchIntentForPackage(app.packageName);
                try {
                    startActivity(intent);
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * NameNotFoundException leaves packageInfo null, which means "not installed": only the install
     * button shows. Versions are compared by exact string equality, so "1.0" against "1.0.0" still
     * shows the update button.
     */
    private void setAppCurrent() {
        isApp = true;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(app.packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfo == null) {
            styleVersion.setText(app.categoty + " | " + getString(R.string.version) + " " +
                    app.versionNameNew + " | " + getString(R.string.current) + " " +
                    getString(R.string.status_not_install));
            uninstall.setVisibility(View.GONE);
            download.setText(R.string.install);
            download.setVisibility(View.VISIBLE);
            open.setVisibility(View.GONE);
        } else {
            styleVersion.setText(app.categoty + " | " + getString(R.string.version) + " " +
                    app.versionNameNew + " | " + getString(R.string.current) + " " +
                    packageInfo.versionName);
            uninstall.setVisibility(View.VISIBLE);
            open.setVisibility(View.VISIBLE);
            if (app.versionNameNew.equals(packageInfo.versionName)) {

                download.setVisibility(View.GONE);
            } else {
                download.setVisibility(View.VISIBLE);
                download.setText(R.string.status_update);
            }
        }
    }

    /**
     * The order matters: app must be parsed before views are filled, and setAppCurrent runs after
     * setDataView so its button text and visibility win.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getData();
        intiView();
        setDataView();
        setAppCurrent();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PreviewAdapter(this, Utils.stringToList(app.preview));
        recyclerView.setAdapter(adapter);
        onFocusChange(download);
        onFocusChange(back);
        onFocusChange(uninstall);
        // The "package" data scheme is required for the filter to match package broadcasts, which
        // carry "package:" URIs.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(broadcastReceiver, filter);
    }

    // sự kiện khi cài đặt xong đổi lại trạng thái ứng dụng
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For data "package:com.example.app", getSchemeSpecificPart yields "com.example.app".
            String packageName = Uri.parse(intent.getDataString()).getSchemeSpecificPart();
            if (packageName.equals(app.packageName)) {
                setAppCurrent();
            }
        }
    };

    /**
     * Unregisters the receiver registered in onCreate and cancels any running download.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        PRDownloader.cancel(downloadId);
        if (isApp) {
            DownloaderFile.deleteFile(getApplicationContext());
        }
        super.onDestroy();
    }

    /**
     * A focused view is scaled to 110% and raised slightly so it stands out in focus-based
     * (remote) navigation.
     */
    public void focusStatus(View v) {
        ViewCompat.animate(v).scaleX(1.1f).scaleY(1.1f).translationZ(1).start();
    }

    public void normalStatus(View v) {
        ViewCompat.animate(v).scaleX(1f).scaleY(1f).translationZ(0).start();
    }

    /**
     * Attached in onCreate to download, back and uninstall only; open has no focus animation.
     */
    private void onFocusChange(View v) {
        v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusStatus(v);
                } else {
                    normalStatus(v);
                }
            }
        });
    }

    /**
     * Each URLSpan is replaced by a DefensiveURLSpan over the same range. If the text is not a
     * SpannableString, the cast throws, the exception is swallowed, and the text is left
     * unchanged.
     */
    private void fixTextView(TextView textView) {
        try {
            SpannableString ss = (SpannableString) textView.getText();
            URLSpan[] spans = ss.getSpans(0, ss.length(), URLSpan.class);
            for (URLSpan span : spans) {
                int start = ss.getSpanStart(span);
                int end = ss.getSpanEnd(span);
                ss.removeSpan(span);
                span = new DefensiveURLSpan(this, span.getURL());
                ss.setSpan(span, start, end, 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts back presses within the reset window; a delayed runnable sets it back to 0 three
     * seconds after each press.
     */
    private int backs = 0;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back does nothing while a download is actively running. Otherwise the first press shows
        // a hint, and a second press within 3 seconds deletes the downloaded file, cancels the
        // download and finishes.
        if (PRDownloader.getStatus(downloadId) == Status.PAUSED || progressBar.getVisibility() == View.GONE) {
            handler = new Handler(Looper.myLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backs = 0;
                }
            }, 3000);
            backs = backs + 1;
            if (backs == 1) {
                Utils.toastInfo(this, getString(R.string.backs));
            } else {
                try {
                    DownloaderFile.deleteFile(this);
                    PRDownloader.cancel(downloadId);
                } catch (Exception ignored) {
                }
                finish();
            }
        }
    }

    /**
     * Replaces the default link click with a dialog that offers to copy the URL or open it.
     */
    public static class DefensiveURLSpan extends URLSpan {
        private String mUrl;
        private Context context;

        public DefensiveURLSpan(Context context, String url) {
            super(url);
            mUrl = url;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            DialogNotification dialogs = new DialogNotification(context,
                    "Bạn muốn làm gì với liên kết này !", mUrl);
            dialogs.create();
            Button btnCoppy = dialogs.ButtonClose("Sao chép");
            btnCoppy.setOnClickListener(view -> {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("TextView Content", mUrl);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Đã copy : " + "\"" + mUrl + "\"", Toast.LENGTH_SHORT).show();
                dialogs.dismiss();
            });
            Button btnOK = dialogs.ButtonOk("Truy cập");
            btnOK.setOnClickListener(view -> {
                // Any URL containing "http", including "https", opens in WebActivity; other
                // schemes go to ACTION_VIEW and the system picks a handler.
                if (mUrl.contains("http")) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("GetUrl", mUrl);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(mUrl));
                    context.startActivity(intent);
                }
                dialogs.dismiss();
            });
            dialogs.show();
        }
    }
}
