/*
 * Shows a splash screen, assembles the store-data URLs from field fragments, checks the app's own
 * signing certificate and requests the app list through SplashMV, which calls back onSuccess or
 * onError. onCreate must run first: it fills the seeds, dataPath and flags that setupViews then
 * combines into urlLegacy, urlModern and expectedSignature. A non-null result from an allowed
 * manufacturer is passed as JSON to MainActivity after a one-second delay, gated by the signature
 * check and by stepCount reaching 7. Failures retry up to five times, then show an error text and
 * the about dialog.
 */
package com.meltavia.dlstore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.meltavia.dlstore.R;
import com.meltavia.dlstore.dialog.DialogAbout;
import com.meltavia.dlstore.model.Root;
import com.meltavia.dlstore.network.RunData;
import com.meltavia.dlstore.sharedPrefs.SharedPrefs;
import com.meltavia.dlstore.utils.Utils;
import com.meltavia.dlstore.vm.SplashMV;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements RunData {
    private SplashMV viewModel;
    private String target;
    private String separator;
    /**
     * Replaced in onCreate on SDK levels above M; on lower levels this initial value is what
     * setupViews appends to both URLs.
     */
    private String dataPath = "/storeapp/-/raw/main/AppV2.json";
    private String urlLegacy;
    private String urlModern;
    private TextView errorView;
    private ImageView splashImage;
    private int hashSeedR = 2797;
    /**
     * Holds only the tail of the expected SHA-1 hex; setupViews prepends the rest before
     * verifySignature compares against it.
     */
    private String expectedSignature =
            "de0" + "02ae9b1" + "66fde8" + "43740a0" + "4d840c8" + "855ce";
    private String baseUrl =
            "https://gitlab.com/acmeapps/main/apps.json?code=oadcsorefsoheadsomainoadb";
    /**
     * Counts retries after onError; after five retries the next error is final.
     */
    private int retryCount = 0;
    /**
     * Forced to false in onCreate, and then only setupViews can set it back to true from
     * verifySignature.
     */
    private Boolean signatureValid = true;
    int seedDoubling = 1850087;
    int seedHalving = 22779900;
    int seedSuffix = 3539;
    /**
     * Cleared once a request is enqueued and set again by onError, so at most one request is
     * issued per error.
     */
    private Boolean canFetch;
    /**
     * Set by showAbout so that onResume shows the dialog again each time the activity comes back.
     */
    private Boolean showAboutOnResume;
    /**
     * Counts checkpoints: one in onCreate, two in setupViews and two per verifySignature call with
     * package info, giving 5 before the first response; onSuccess needs exactly 7.
     */
    private int stepCount = 0;

    /**
     * Completes both URLs and the expected signature from values prepared in onCreate, then stores
     * the signature result in signatureValid. If anything in the second try throws, signatureValid
     * stays false and fetchApps never requests.
     */
    private void setupViews(String suffix) {
        String hostPrefix = "url";
        try {
            urlLegacy = urlLegacy + "53";
            urlLegacy = urlLegacy + dataPath;
            stepCount = stepCount + 1;
            // Keeps only "https://raw.githubusercontent.com/"
            hostPrefix = "https://raw.githubusercontent.com/AcmeApps".substring(0, 34);
        } catch (Exception ignored) {
        }
        errorView = findViewById(R.id.tv_error);
        splashImage = findViewById(R.id.iv_Splash);
        try {
            Glide.with(this).load(R.drawable.ic_splash).into(splashImage);
            // urlLegacy gets the first 19 characters of baseUrl as its prefix, after the seed hex,
            // "53" and dataPath were appended above.
            urlLegacy = baseUrl.substring(0, 19) + urlLegacy;
            urlModern = hostPrefix + urlModern;
            // Prepends the value of binary "10" and the suffix from onCreate, so the stored tail
            // becomes the full hash only after this runs once.
            expectedSignature =
                    String.valueOf(Integer.parseInt("1".concat("0"), 2))
                            .concat(suffix)
                            .concat(expectedSignature);
            urlModern += dataPath;
            stepCount = stepCount + 1;
            // Runs last so expectedSignature is already complete when compared.
            signatureValid = verifySignature();
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses the active network only; no active network returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (manager.getActiveNetworkInfo() != null &&
                manager.getActiveNetworkInfo().isConnected()) {
            isAvailable = true;
        }
        return isAvailable;
    }

    private void setupViewsFallback(String suffix) {
        String hostPrefix = "url";
        try {
            urlLegacy = urlLegacy + "53";
            urlLegacy = urlLegacy + dataPath;
            stepCount = stepCount + 1;
            // Keeps only "https://raw.githubusercontent.com/"
            hostPrefix = "https://raw.githubusercontent.com/AcmeApps".substring(0, 34);
        } catch (Exception ignored) {
        }
        errorView = findViewById(R.id.tv_error);
        splashImage = findViewById(R.id.iv_Splash);
        try {
            Glide.with(this).load(R.drawable.ic_splash).into(splashImage);
            urlLegacy = baseUrl.substring(0, 18) + urlModern;
            urlModern = hostPrefix + urlModern;
            expectedSignature =
                    String.valueOf(Integer.parseInt("1".concat("0"), 2))
                            .concat(suffix)
                            .concat(expectedSignature);
            urlModern += dataPath;
            stepCount = stepCount + 1;
            signatureValid = verifySignature();
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests through the view model only when both flags allow it, and shows the no-internet
     * text without retrying if offline. The return value is always false.
     */
    private Boolean fetchApps() {
        if (canFetch && signatureValid) {
            try {
                if (isNetworkAvailable()) {
                    // Devices at SDK level M or lower use urlLegacy; newer ones use urlModern.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        viewModel.getApps(this, urlLegacy);
                    } else {
                        viewModel.getApps(this, urlModern);
                    }
                    canFetch = false;
                } else {
                    errorView.setText(getString(R.string.no_internet));
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Marks the dialog to reappear on resume, then looks up the package derived from this app's
     * name, with "dlstore" replaced by "home" and "tv" appended. packageInfo stays null when that
     * package is not installed.
     */
    private void showAbout() {
        showAboutOnResume = true;
        PackageInfo packageInfo = null;
        try {
            String packageName =
                    getPackageName().replace("dlstore", "ho".concat("me"));
            packageInfo = getPackageManager().getPackageInfo(packageName.concat("tv"), 0);
        } catch (Exception ignored) {
        }
        new DialogAbout(this, packageInfo).show();
    }

    private void uninstallPackage(String packageName) {
        try {
            String deleteAction = Intent.ACTION_DELETE;
            Intent uninstallIntent = new Intent(deleteAction);
            Uri packageUri = Uri.parse("package:" + packageName);
            uninstallIntent.setData(packageUri);
            startActivity(uninstallIntent);
        } catch (Exception ignored) {
        }
    }

    private Boolean fetchAppsAgain() {
        if (canFetch && signatureValid) {
            try {
                if (isNetworkAvailable()) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        viewModel.getApps(this, urlLegacy);
                    } else {
                        viewModel.getApps(this, urlModern);
                    }
                    canFetch = false;
                } else {
                    errorView.setText(getString(R.string.no_internet));
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Re-enables fetching and, while retryCount is below 5, shows a retry text and requests again.
     * With retryCount at 0 through 4 five retries happen; the sixth error picks a message from the
     * throwable's text and opens the about dialog.
     */
    @Override
    public void onError(Throwable t) {
        canFetch = true;
        // A throwable may carry no message; it then matches none of the texts below.
        String message = String.valueOf(t.getMessage());
        if (retryCount < 5) {
            if (message.contains("Could not validate certificate")) {
                errorView.setText(getString(R.string.maintenance)
                        .concat("\n")
                        .concat(getString(R.string.retry)));
            } else {
                errorView.setText(getString(R.string.retry));
            }
            retryCount = retryCount + 1;
            fetchApps();
        } else {
            if (message.contains("Could not validate certificate")) {
                errorView.setText(getString(R.string.maintenance));
            } else {
                if (message.contains("BEGIN_OBJECT but was STRING")) {
                    errorView.setText(getString(R.string.dataFailure));
                } else {
                    if (message.contains("Trust anchor for certification")) {
                        errorView.setText(getString(R.string.dataFailure1)
                                .concat(Utils.dateLongToString(
                                        Calendar.getInstance().getTime().getTime())));
                    } else {
                        errorView.setText(getString(R.string.dataFailure));
                    }
                }
            }
            showAbout();
        }
    }

    public boolean verifySignature() {
        boolean verified = true;
        PackageInfo info = null;
        try {
            stepCount = stepCount + 1;
            // A failed lookup leaves info null, which makes the result false.
            info = this.getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
        } catch (Exception ignored) {
        }
        if (info != null) {
            stepCount = stepCount + 1;
            Signature[] signatureArray = info.signatures;
            if (signatureArray.length > 0) {
                String signature = Utils
                        .sha1Hex(signatureArray[0].toByteArray());
                // toHex produces uppercase digits, so the comparison ignores case.
                verified = expectedSignature.equalsIgnoreCase(signature);
            }
        } else {
            verified = false;
        }
        return verified;
    }

    /**
     * Prepares seeds and flags, picks dataPath by SDK level, then builds URLs and starts the first
     * request; this order is needed because setupViews appends dataPath and the seed hex strings.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_splash);
        String suffix = "activity_splash";
        try {
            hashSeedR = hashSeedR + 1;
            separator = "/";
            // The seeds are shifted before conversion to hex; urlLegacy and urlModern start from
            // these hex strings.
            seedDoubling = seedDoubling << 1;
            seedHalving = seedHalving >> 1;
            canFetch = true;
            urlLegacy = Integer.toHexString(seedDoubling);
            urlModern = Integer.toHexString(seedHalving);
            target = "o";
            showAboutOnResume = false;
            hashSeedR = hashSeedR + 1;
            // The suffix becomes the seed's hex plus "3" and is later prepended to
            // expectedSignature.
            suffix = Integer.toHexString(seedSuffix);
            suffix = suffix + "3";
        } catch (Exception ignored) {
        }
        // Converted after both increments, so it reflects hashSeedR plus 2.
        String hashSeed  = Integer.toHexString(hashSeedR);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            signatureValid = false;
            try {
                stepCount = stepCount + 1;
                // The data path is built from the tail of the code parameter in baseUrl
                dataPath = baseUrl.substring(baseUrl.length() - 25);
                // Uses target and separator set above; if those were not set, replace throws and
                // dataPath keeps its partly built value.
                dataPath = dataPath.replace(target, separator);
                dataPath = dataPath.replace("adcs", hashSeed);
            } catch (Exception ignored) {
            }
        } else {
            SharedPrefs.getInstance().isOverride(true);
            stepCount = stepCount + 1;
            signatureValid = false;
        }
        setupViews(suffix);
        // Created before fetchApps, which calls getApps on it.
        viewModel = new ViewModelProvider(this).get(SplashMV.class);
        fetchApps().getClass();
    }

    /**
     * Runs showAbout before super.onResume, so once an error or data failure occurred, each resume
     * opens a new dialog.
     */
    @Override
    public void onResume() {
        if (showAboutOnResume) {
            showAbout();
        }
        super.onResume();
    }

    /**
     * A null root, from a response with no body, shows a data failure. Otherwise the device
     * manufacturer is checked against the one in the data before MainActivity is started.
     */
    @Override
    public void onSuccess(Root root) {
        // The substring always fails, so the result is handled in the catch block
        try {
            "hjcxbcxc".substring(2, 100);
        } catch (Exception e) {
            if (root != null) {
                // Spaces removed and lowercased, for example "Some Brand" becomes "somebrand",
                // which contains a configured "Brand" after it is lowercased.
                String currentManufacturer = Build.MANUFACTURER
                        .replace(" ", "")
                        .toLowerCase(Locale.ROOT);
                // An empty configured manufacturer accepts every device.
                if (!root.dlStore.manufacturer.isEmpty()
                        && !currentManufacturer.contains(
                        root.dlStore.manufacturer.toLowerCase(Locale.ROOT))) {
                    errorView.setText(Build.MANUFACTURER + ", "
                            + getString(R.string.dataFailure));
                    showAbout();
                } else {
                    Intent intent = new Intent(this, MainActivity.class);
                    // The whole root is passed to MainActivity as a JSON string under "key_data".
                    String jsonString = new Gson().toJson(root);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This verifySignature call adds 2 to the 5 counted so far, making
                                // 7; without package info it adds only 1 and also returns false,
                                // so nothing starts.
                                if (verifySignature() && stepCount == 7 * 1) {
                                    intent.putExtra("key_data", jsonString);
                                    startActivity(intent);
                                    finish();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }, 1000L);
                }
            } else {
                errorView.setText(getString(R.string.dataFailure));
                showAbout();
            }
        }
    }
}
