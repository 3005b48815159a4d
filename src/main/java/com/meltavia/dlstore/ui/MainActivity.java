/*
 * Main store screen, built from a Root object passed as JSON in the launching intent's "key_data"
 * extra. onCreate binds views, sets up the category list and runs onMain, which shows notices,
 * then updateDLStore. updateDLStore either pushes a store update or fills the grouped, searchable
 * app list. After a stored date has passed, it fingerprints the installed HomeTV package and
 * routes to a handler that may prompt a HomeTV download or offer removal of listed packages.
 * packageInfoHomeTV, deleteHomeFake and isApp are shared between those handlers, the package-added
 * receiver and onDestroy.
 */
package com.meltavia.dlstore.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.apps.App;
import com.meltavia.dlstore.apps.AppAdapter;
import com.meltavia.dlstore.category.CategoryAdapter;
import com.meltavia.dlstore.category.CategoryApp;
import com.meltavia.dlstore.dialog.Advertisement;
import com.meltavia.dlstore.dialog.DialogAbout;
import com.meltavia.dlstore.dialog.DialogInputBoard;
import com.meltavia.dlstore.dialog.DialogPass;
import com.meltavia.dlstore.model.Root;
import com.meltavia.dlstore.network.DownloaderFile;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Receives item clicks from the app adapters and gates opening DetailActivity on installed
 * packages, the server's checkDate mode and the installed version.
 */
public class MainActivity extends AppCompatActivity implements AppAdapter.AppListener {
    public CategoryAdapter adapter;
    private RecyclerView recyclerView;
    public TextView searchApp;
    private TextView tvAdmin;
    private ImageView about;
    /**
     * Filled by validateHomeTVSignature and then read by checkDate, setHomeTVDLorShop,
     * dialogDownloaderHomeTV and the about dialog; it stays null until that check runs.
     */
    public PackageInfo packageInfoHomeTV = null;
    /**
     * Prefix joined with ".hometv" or ".shometv" to form the package names compared and removed
     * below.
     */
    private String packDL = "com.meltavia";
    private Handler handler;
    private Root root;
    /**
     * Result codes from validateHomeTVSignature that setHomeTV dispatches on.
     */
    private final int HomeTVNull = 0;
    private final int HomeTVDl = 1;
    private final int HomeTVShop = 2;
    private final int HomeTVFake = 3;
    private final int HomeTVGlobal = 4;
    private Advertisement homeTVDownload;
    /**
     * Set by setHomeTVFake so that the next package-added broadcast takes the first branch of the
     * receiver.
     */
    private Boolean deleteHomeFake = false;
    /**
     * Cleared when a download starts, so onDestroy keeps the downloaded file.
     */
    private Boolean isApp = true;
    String appVersion = "";
    /**
     * Registered only from the download dialog's OK button; it reacts to each ACTION_PACKAGE_ADDED
     * broadcast while this activity lives.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a forced HomeTV download, installing the ".shometv" package shows a warning.
            // Its button prompts removal of the ".hometv" package and of "com.xiaomi.haki", and
            // clears the flag.
            if (deleteHomeFake) {
                Uri uri = Uri.parse(intent.getDataString());
                String packageName = uri.getSchemeSpecificPart();
                if (packageName.equals(packDL + ".shometv")) {
                    Advertisement home = new Advertisement(MainActivity.this, null,
                            "Đã phát hiện phần mềm bị mod trái phép có thể gây hại cho thiết bị!" +
                                    "\nHãy gỡ đồng ý gỡ bỏ ứng ngay bây giờ!");
                    home.show();
                    home.cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteHomeFake = false;
                            deleteApp(packDL + ".hometv");
                            deleteApp("com.xiaomi.haki");
                            home.dismiss();
                        }
                    });
                }
                // The download dialog may be null or already closed, so failures are swallowed.
                try {
                    homeTVDownload.dismiss();
                } catch (Exception ignored) {
                }
            } else {
                // Without the flag, installing the plain ".hometv" package only closes the
                // download dialog. Installing either of the two other listed packages also prompts
                // removal of ".hometv" and "com.xiaomi.haki".
                Uri uri = Uri.parse(intent.getDataString());
                String packageName = uri.getSchemeSpecificPart();
                if (packageName.equals(packDL + ".hometv")) {
                    try {
                        homeTVDownload.dismiss();
                    } catch (Exception ignored) {
                    }
                } else if (packageName.equals("com.meltavia.shometv") || packageName.equals("com.xiaomi.haki")) {
                    try {
                        homeTVDownload.dismiss();
                        deleteApp(packDL + ".hometv");
                        deleteApp("com.xiaomi.haki");
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden at start; search text is entered through
        // DialogInputBoard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_main);
        // Order matters: views and the adapter must exist before onMain fills them, and onMain
        // parses root, which later calls need.
        intView();
        setAdapter();
        onMain();
        checkPermission();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Each press queues a reset of the counter after 3 seconds. A second press inside that
        // window exits; a single press only shows the hint. Example: press at 0 s gives back=1 and
        // a toast; press at 2 s gives back=2, which deletes the download and finishes.
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                back = 0;
            }
        }, 3000);
        back += 1;
        if (back == 1) {
            Utils.toastInfo(this, getString(R.string.finish));
        } else {
            try {
                DownloaderFile.deleteFile(getApplicationContext());
                // The receiver may never have been registered, in which case unregisterReceiver
                // throws; the try absorbs it.
                unregisterReceiver(broadcastReceiver);
            } catch (Exception ignored) {
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // A started update keeps its file for the installer.
            if (isApp) DownloaderFile.deleteFile(this);
            // Same guard as onBackPressed: unregistering a receiver that was never registered
            // throws IllegalArgumentException, which is ignored here.
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(App app) {
        // getApp returning true skips all date modes. Otherwise checkDate "0" always blocks, "1"
        // and "2" allow on even or odd day values, "3" blocks when the day value divides by 3, and
        // any other value allows. Each blocked path shows the reason popup from checkBecause.
        if (getApp()) {
            intentDetailActivity(app);
        } else if (root.dlStore.checkDate.equals("0")) {
            checkBecause();
            Utils.toastInfo(this, getString(R.string.limitations_now));
        } else if (root.dlStore.checkDate.equals("1")) {
            // Only allowed on even days
            if (Utils.dateInt() % 2 == 0) {
                intentDetailActivity(app);
            } else {
                checkBecause();
                Utils.toastInfo(this, getString(R.string.support_only));
            }
        } else if (root.dlStore.checkDate.equals("2")) {
            // Only allowed on odd days
            if (Utils.dateInt() % 2 != 0) {
                intentDetailActivity(app);
            } else {
                checkBecause();
                Utils.toastInfo(this, getString(R.string.support_only2));
            }
        } else if (root.dlStore.checkDate.equals("3")) {
            // Example: a day value of 9 blocks and 10 allows.
            if (Utils.dateInt() % 3 != 0) {
                intentDetailActivity(app);
            } else {
                checkBecause();
                Utils.toastInfo(this, getString(R.string.support_only3));
            }
        } else {
            intentDetailActivity(app);
        }
    }

    /**
     * Groups apps by category in order of first appearance, keeping input order inside each group.
     * Example: A(X), B(Y), C(X). A creates X. For B, i=0 misses, so Y is appended, and i=1 then
     * matches and adds B. C matches X at i=0. The result is X[A,C], Y[B]. An empty input gives an
     * empty list.
     */
    public List<CategoryApp> createListCategoryApp(List<App> apps) {
        List<CategoryApp> categoryApps = new ArrayList<>();
        for (App app : apps) {
            if (categoryApps.size() == 0) {
                categoryApps.add(new CategoryApp(app.categoty, new ArrayList<>()));
                categoryApps.get(0).getApps().add(app);
            } else for (int i = 0; i < categoryApps.size(); i++) {
                if (categoryApps.get(i).getNameCategory().equals(app.categoty)) {
                    categoryApps.get(i).getApps().add(app);
                    break;
                } else {
                    // Appending here grows the list being looped over, so a later pass of the same
                    // loop reaches the new group and adds the app to it.
                    Boolean isNew = true;
                    for (CategoryApp categoryApp: categoryApps){
                        if (categoryApp.getNameCategory().equals(app.categoty)) {
                            isNew = false;
                            break;
                        }
                    }
                    if (isNew) {
                        categoryApps.add(new CategoryApp(app.categoty, new ArrayList<>()));
                    }
                }
            }
        }
        return categoryApps;
    }

    private void setAdapter() {
        adapter = new CategoryAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Appends the current HomeTV version to the stored history before offering the download. When
     * packageInfoHomeTV is null, the exception skips the history update but the dialog still
     * shows.
     */
    private void dialogDownloaderHomeTV(String link, String name) {
        String versionsBefore = SharedPrefs.getInstance().versionHomeTVBefore();
        try {
            if (!versionsBefore.equals("")) {
                SharedPrefs.getInstance().putVersionHomeTVBefore(versionsBefore + "," + packageInfoHomeTV.versionName);
            } else
                SharedPrefs.getInstance().putVersionHomeTVBefore(packageInfoHomeTV.versionName);

        } catch (Exception ignored) {
        }
        homeTVDownload = new Advertisement(this, null,
                "Đã có bản cập nhật ứng dụng mới, vui lòng cập nhật");
        homeTVDownload.show();
        homeTVDownload.cancel.setText(getString(R.string.ok));
        homeTVDownload.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver is registered before the download so the later install broadcast is
                // seen. isApp=false keeps the file through onDestroy.
                setBroadcastReceiver();
                isApp = false;
                new DownloaderFile(MainActivity.this, link, name, isApp).downloader();
            }
        });
    }

    /**
     * Returns true when "com.xiaomi.mitv.systemui" is absent. When it is present, returns true
     * only if the package named from this app's id is installed. That name is formed by replacing
     * "dlstore" with "home" and adding "tv", so com.meltavia.dlstore gives com.meltavia.hometv.
     */
    private Boolean getApp() {
        PackageInfo packageInfoStar = null;
        PackageInfo packageHomeTv = null;
        try {
            packageInfoStar = getPackageManager().getPackageInfo("com.xiaomi.mitv.systemui", 0);
        } catch (Exception ignored) {
        }
        if (packageInfoStar != null) {
            try {
                String packageTV = getPackageName().replace("dlstore", "home");
                packageHomeTv = getPackageManager().getPackageInfo(packageTV + "tv", 0);
            } catch (Exception ignored) {
            }
            if (packageHomeTv != null) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Falls back to the fixed string when this package's own info cannot be read. In that case
     * appVersion stays "", which intentDetailActivity treats as allowed.
     */
    private String getInstalledVersion() {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String version = "16.0.5";
        if (packageInfo != null) {
            version = packageInfo.versionName;
            appVersion = version;
        }
        return version;
    }

    private void intView() {
        recyclerView = findViewById(R.id.rv_CatygoryMain);
        searchApp = findViewById(R.id.search_app);
        tvAdmin = findViewById(R.id.tv_admin);
        about = findViewById(R.id.iv_about);
        tvAdmin.setText("Nhà phát triển: Nguyễn Văn A - Liên hệ FB: profile.example/developer");
        searchApp.setOnClickListener(view -> {
            DialogInputBoard search = new DialogInputBoard(this, searchApp);
            search.show();
        });
    }

    /**
     * The App is sent as JSON under "key_app". The screen opens only when the installed version
     * matches the server's newest or is unknown; otherwise the click does nothing.
     */
    private void intentDetailActivity(App app) {
        Gson gson = new Gson();
        String data = gson.toJson(app);
        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("key_app", data);
        if (appVersion.equals(root.dlStore.versionNameNew) || appVersion.equals("")) {
            startActivity(intent);
        }
    }

    private void onMain() {
        Gson gson = new Gson();
        Intent intent = getIntent();
        String json = intent.getStringExtra("key_data");
        // root comes straight from the extra; every later handler reads root.dlStore or
        // root.homeTV without re-parsing.
        root = gson.fromJson(json, Root.class);
        setAD(root);
        // The about button is hidden on devices where getApp fails, meaning the system UI package
        // is present without the HomeTV package.
        if (!getApp()) {
            about.setVisibility(View.GONE);
        }
        checkTatNguonADB();
        updateDLStore(root);
        setAbout();
    }

    /**
     * Fills the adapter once. Then each text change rebuilds the groups from the full list,
     * keeping apps whose accent-stripped name contains the lower-cased query. An empty query
     * matches every name. Each call adds another watcher to the search view.
     */
    private void searchApps(List<App> listApp) {
        adapter.setApps(createListCategoryApp(listApp));
        adapter.setData();
        searchApp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                List<App> apps = new ArrayList<>();
                String name;
                for (App app : listApp) {
                    name = app.name;
                    if (Utils.removeAccent(name).contains(s.toString().toLowerCase(Locale.ROOT))) {
                        apps.add(app);
                    }
                }
                adapter.setApps(createListCategoryApp(apps));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setAD(Root root) {
        // Shows the text note, then one Advertisement for each entry parsed from the ad field, so
        // several dialogs can stack. The web link is saved only when it differs from the stored
        // one.
        if (!root.dlStore.note.isEmpty()) {
            new Advertisement(this, null, root.dlStore.note).show();
        }
        if (!root.dlStore.ad.isEmpty()) {
            List<String> list = Utils.stringToList(root.dlStore.ad);
            for (String s : list) {
                new Advertisement(this, s, null).show();
            }
        }
        if (!SharedPrefs.getInstance().getWebsites().equals(root.dlStore.linkWeb)) {
            SharedPrefs.getInstance().putWebsites(root.dlStore.linkWeb);
        }
    }

    private void setAbout() {
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAbout dialogAbout = new DialogAbout(MainActivity.this, packageInfoHomeTV);
                dialogAbout.show();
            }
        });
    }

    /**
     * Matching broadcasts carry "package:<name>" data, which is why the receiver reads the
     * scheme-specific part.
     */
    private void setBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * First offers removal of every installed package in the server's packageFake list and
     * finishes the activity when one is found. The loop continues, so several removals can be
     * prompted. It then dispatches on the signature class. A missing packageFake field is treated
     * as an empty string.
     */
    private void setHomeTV(int checkHomeTV) {
        String packageFake = "";
        try {
            packageFake = root.homeTV.packageFake;
        } catch (Exception ignored) {
        }
        if (!packageFake.equals("")) {
            List<String> list = Utils.stringToList(packageFake);
            for (String s : list) {
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getPackageManager().getPackageInfo(s, 0);
                } catch (Exception ignored) {
                }
                if (packageInfo != null) {
                    deleteApp(s);
                    finish();
                }
            }
        }

        if (checkHomeTV == HomeTVNull) {
            setPackageHomeTVFake();
        } else if (checkHomeTV == HomeTVDl) {
            setHomeTVDLorShop(HomeTVDl);
        } else if (checkHomeTV == HomeTVShop) {
            setHomeTVDLorShop(HomeTVShop);
        } else if (checkHomeTV == HomeTVFake) {
            setHomeTVFake();
        } else if (checkHomeTV == HomeTVGlobal) {
            setHomeTVGlobal();
        }
    }

    /**
     * For the Lap path, the loop ends at the first branch that fires. Two fixed version names are
     * checked against hard-coded install cut-offs; other versions match when they contain a listed
     * key and the install date passes checkDate with timeLap. The Shop path always prompts for the
     * "SMISTORE" version. Otherwise it prompts for each exact key match that passes timeShop, so
     * duplicate keys prompt again.
     */
    private void setHomeTVDLorShop(int homeTv) {
        String versionHomeTV;
        List<String> list;
        String link;
        if (homeTv != HomeTVShop) {
            versionHomeTV = packageInfoHomeTV.versionName;
            list = Utils.stringToList(root.homeTV.versionHomeTVLap);
            link = root.homeTV.linkHomeTVLap;
            for (String key : list) {
                if (versionHomeTV.equals("16-XiaomiBinhDinh")) {
                    if (checkDate(20240522)) {
                        dialogDownloaderHomeTV(link, "homeTVLap");
                    }
                    break;
                } else if (versionHomeTV.equals("18-Lap")) {
                    if (checkDate(20250122)) {
                        dialogDownloaderHomeTV(link, "homeTVLap");
                    }
                    break;
                } else if (versionHomeTV.contains(key) && checkDate(Integer.valueOf(root.homeTV.timeLap))) {
                    dialogDownloaderHomeTV(link, "homeTVLap");
                    break;
                }
            }
        } else {
            versionHomeTV = packageInfoHomeTV.versionName;
            list = Utils.stringToList(root.homeTV.versionHomeTVShop);
            link = root.homeTV.linkHomeTVShop;
            if (versionHomeTV.equals("SMISTORE")) {
                dialogDownloaderHomeTV(link, "homeTVShop");
            } else
                for (String key : list) {
                    if (key.equals(versionHomeTV) && checkDate(Integer.valueOf(root.homeTV.timeShop))) {
                        dialogDownloaderHomeTV(link, "homeTVShop");
                    }
                }
        }
        // A six-character link value is treated as an unlock password
        if (link.length() == 6) {
            unlockHomeTv(link);
        }
    }

    /**
     * With the system UI package present, the list is set to empty and the about button is hidden.
     * Each of the two voice-control packages found triggers a forced HomeTV download, so both
     * present means two dialogs.
     */
    private void setHomeTVGlobal() {
        PackageInfo packageVoiceContol = null;
        PackageInfo packageAltVoice = null;
        PackageInfo packageSystemUi = null;
        try {
            packageVoiceContol = getPackageManager().getPackageInfo("com.xiaomi.voicecontrol",0);
        }catch (PackageManager.NameNotFoundException ignored){}
        try {
            packageAltVoice = getPackageManager().getPackageInfo("com.meltavia.voicecontrol",0);
        }catch (PackageManager.NameNotFoundException ignored){}
        try {
            packageSystemUi = getPackageManager().getPackageInfo("com.xiaomi.mitv.systemui",0);
        } catch (Exception ignored) {
        }
        if (packageSystemUi != null) {
            searchApps(new ArrayList<>());
            about.setVisibility(View.GONE);
        }
        if (packageVoiceContol != null) {
            setHomeTVFake();
        }
        if (packageAltVoice != null) {
            setHomeTVFake();
        }
    }

    /**
     * Reached when no HomeTV package is installed. Each activity answering the custom action from
     * a package other than com.meltavia.hometv triggers setHomeTVFake. With no such activity,
     * listed fake packages are offered for removal without finishing, unlike setHomeTV.
     */
    private void setPackageHomeTVFake() {
        Intent intent = new Intent("com.meltavia.mitv.Tivi");
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(intent, 0);
        if (resolveInfoList.size() > 0) {
            for (ResolveInfo resolveInfo : resolveInfoList) {
                if (!resolveInfo.activityInfo.packageName.equals("com.meltavia.hometv")) {
                    setHomeTVFake();
                }
            }
        } else {
            String packageFake = "";
            try {
                packageFake = root.homeTV.packageFake;
            } catch (Exception ignored) {
            }
            if (!packageFake.equals("")) {
                List<String> list = Utils.stringToList(packageFake);
                for (String s : list) {
                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = getPackageManager().getPackageInfo(s, 0);
                    } catch (Exception ignored) {
                    }
                    if (packageInfo != null) {
                        deleteApp(s);
                    }
                }
            }
        }
    }

    /**
     * Sets the flag first so the install broadcast after this download takes the warning branch of
     * the receiver.
     */
    public void setHomeTVFake() {
        deleteHomeFake = true;
        dialogDownloaderHomeTV(root.homeTV.linkHomeTVMod, "HomeTVMod");
    }

    private void showAlertWithGravity(DialogInputBoard dialog, int gravity) {
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }

    /**
     * A correct password launches HomeTV's main activity with the custom action and an isHomeTV
     * extra. An error toast covers builds without that component. A wrong password just closes the
     * dialog.
     */
    private void unlockHomeTv(String pass) {
        DialogPass enterPass = new DialogPass(MainActivity.this);
        enterPass.show();
        enterPass.Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enterPass.editPass.getText().toString().equals(pass)) {
                    Intent intent = new Intent("com.meltavia.mitv.DL");
                    intent.putExtra("isHomeTV", true);
                    intent.setComponent(new ComponentName("com.meltavia.hometv", "com.meltavia.hometv.activity.MainActivity"));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        Utils.toastError(MainActivity.this, "Phiên bản không hỗ trợ !");
                    }
                    enterPass.dismiss();
                } else {
                    enterPass.dismiss();
                }
            }
        });
    }

    /**
     * Any version mismatch shows only the update dialog, and the app list stays empty. On a
     * matching version the list is filled. The first run stores a date five days ahead and skips
     * the HomeTV check; later runs check only once today's value exceeds the stored one. Example:
     * with a stored value of 0, the check is deferred five days.
     */
    private void updateDLStore(Root root) {
        String newVersion = root.dlStore.versionNameNew;
        if (!(getInstalledVersion().equals(newVersion))) {
            Advertisement update = new Advertisement(this, null,
                    "Đã có bản cập nhật ứng dụng mới, vui lòng cập nhật");
            update.show();
            update.cancel.setText(getString(R.string.ok));
            update.cancel.setOnClickListener(view -> {
                isApp = false;
                new DownloaderFile(MainActivity.this, root.dlStore.linkDownload, "DLStore", isApp).downloader();
            });
        } else {
            List<App> listApps = root.apps;
            if (listApps != null) {
                searchApps(listApps);
            }
            int getDateToday = Utils.dateInt();
            if (SharedPrefs.getInstance().date() == 0) {
                Calendar later = Calendar.getInstance();
                later.add(Calendar.DATE, 5);
                getDateToday = Utils.dateLongToInt(later.getTimeInMillis());
                SharedPrefs.getInstance().putdate(getDateToday);
            } else {
                if (SharedPrefs.getInstance().date() < getDateToday) {
                    setHomeTV(validateHomeTVSignature());
                }
            }
        }
    }

    public void checkPermission() {
        // From API 26, installing downloaded APKs needs this per-app permission, so the settings
        // screen opens when it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                boolean packageInstall = getPackageManager().canRequestPackageInstalls();
                if (!packageInstall) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivity(intent);
                }
            } catch (ActivityNotFoundException ignored) {
            }
        }

        boolean write_external = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean read_external = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Requests both storage permissions if either is missing. Request code 1 is not handled
        // anywhere in this class.
        if (!write_external || !read_external) {
            String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permission, 1);
        }
    }

    // Classifies the installed HomeTV build by the hash of its signing certificate
    public int validateHomeTVSignature() {
        String key = "c3823a2ca1898ce9b1599156f2286ae164e066c1";
        String keyLap = "d21170b782f111fd38ecb9933a64285ad2c89fb1";
        String keyGlobal = "3754846666ee8aa3aa94c368bc83a6565ef45986";
        String namePackHomeTV = packDL + ".hometv";
        try {
            packageInfoHomeTV = getPackageManager().getPackageInfo(namePackHomeTV, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (packageInfoHomeTV == null) {
            return HomeTVNull;
        } else {
            // Only the first certificate's SHA-1 hex is compared, without regard to case. A known
            // hash selects Shop, Dl or Global, any other hash gives Fake, and an empty signature
            // array is treated like a missing package.
            Signature[] signatures = packageInfoHomeTV.signatures;
            if (signatures.length > 0) {
                byte[] signature = signatures[0].toByteArray();
                String fp = Utils.sha1Hex(signature);
                if (key.equalsIgnoreCase(fp)) {
                    return HomeTVShop;
                }
                if (keyLap.equalsIgnoreCase(fp)) {
                    return HomeTVDl;
                }
                if (keyGlobal.equalsIgnoreCase(fp)) {
                    return HomeTVGlobal;
                } else return HomeTVFake;
            } else {
                return HomeTVNull;
            }
        }
    }

    /**
     * Opens the system uninstall confirmation for the package, so the user must still agree. If no
     * activity can handle it, the failure is ignored.
     */
    public void deleteApp(String packageName) {
        Uri packageURI = Uri.parse("package:" + packageName);
        Intent uninstall = new Intent(Intent.ACTION_DELETE);
        uninstall.setData(packageURI);
        try {
            startActivity(uninstall);
        } catch (Exception ignored) {
        }
    }

    private void checkBecause() {
        // Values starting with "http" go in the argument slot setAD uses for each ad entry; any
        // other value is shown as note text.
        if (root.dlStore.linkBecause.startsWith("http")) {
            Advertisement advertisement = new Advertisement(MainActivity.this, root.dlStore.linkBecause, null);
            advertisement.show();
        } else {
            Advertisement advertisement = new Advertisement(MainActivity.this, null, root.dlStore.linkBecause);
            advertisement.show();
        }
    }

    /**
     * Returns false only when the HomeTV first-install date lies strictly between the fixed start
     * and the given limit. Later installs, earlier installs and any failure, such as null
     * packageInfoHomeTV, give true.
     */
    private Boolean checkDate(int i) {
        boolean result = true;
        try {
            int date = Utils.dateLongToInt(packageInfoHomeTV.firstInstallTime);
            int dateStart = 20180101;
            if (dateStart < date && date < i) {
                result = false;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Finds launcher activities that answer the "android.intent.action.poweroff" action and offers
     * to uninstall each owning package. When at least one is found, it also offers to uninstall
     * com.meltavia.hometv.
     */
    private void checkTatNguonADB() {
        Intent intent = new Intent("android.intent.action.poweroff", null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appInfoList = this.getPackageManager().queryIntentActivities(intent, 0);
        if (appInfoList != null) {
            try {
                if (appInfoList.size() != 0) {
                    for (ResolveInfo resolveInfo : appInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        deleteApp(packageName);
                    }
                    deleteApp("com.meltavia.hometv");
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Press count for the double-back exit in onBackPressed; the delayed runnable resets it.
     */
    private int back = 0;
}
