/*
 * Downloads an APK named after nameApp into the DLStore folder under the app's external files
 * directory with PRDownloader, shows a DialogProgress while it runs and opens the system installer
 * when it finishes. Construct it, then call downloader(); the path fields, downloadId and
 * dialogProgress it sets are read later by the PRDownloader callbacks. On failure it shows an
 * error toast, and for a non-cancelable download whose name contains DLStore it first opens
 * DialogAbout with a related package's info. deleteFile separately clears the app's external files
 * and cache directories.
 */
package com.meltavia.dlstore.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import com.meltavia.dlstore.R;
import com.meltavia.dlstore.dialog.DialogAbout;
import com.meltavia.dlstore.dialog.DialogProgress;
import com.meltavia.dlstore.utils.Utils;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import java.io.File;
import java.io.IOException;

@Keep
public class DownloaderFile {
    Activity activity;
    private String nameApp;
    /**
     * Joined between the external files path and the file name, so both slashes are needed.
     */
    private String path = "/DLStore/";
    private String url;
    private String pathFolder = "";
    String pathFile = "";
    int downloadId;

    private DialogProgress dialogProgress;
    /**
     * Passed to DialogProgress; false also enables the DialogAbout branch in onError. The
     * three-argument constructor keeps it true.
     */
    private Boolean isCancelable = true;

    public DownloaderFile(Activity activity, String url, String nameApp) {
        this.activity = activity;
        this.nameApp = nameApp;
        this.url = url;
    }

    /**
     * Canonical paths resolve .. and links, so a nameApp of ../x yields a path ending in /x.apk
     * outside the folder and returns false. The trailing separator keeps a sibling such as
     * DLStoreX from matching; an IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void deleteF(String name) {
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
    }

    public DownloaderFile(Activity activity, String url, String nameApp, Boolean isCancelable) {
        this.activity = activity;
        this.nameApp = nameApp;
        this.url = url;
        this.isCancelable = isCancelable;
    }

    public static void deleteFile(Context customContext) {
        File filesDir = new File(customContext.getExternalFilesDir(null).getAbsolutePath());
        File cacheDir = new File(customContext.getExternalCacheDir().getAbsolutePath());
        Utils.deleteAll(filesDir);
        Utils.deleteAll(cacheDir);
    }

    /**
     * From Android N, a file URI handed to another app throws, so a FileProvider content URI is
     * used, with read permission granted to the installer; the authority must match the app's
     * provider declaration. Failures to launch are ignored.
     */
    private void installApp(File file) {
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.meltavia.dlstore.provider", file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    public void downloader() {
        String downloadFile = nameApp + ".apk";
        pathFolder = activity.getExternalFilesDir(null).getAbsolutePath() + path;
        pathFile = pathFolder + downloadFile;
        if (!isInsideFolder(new File(pathFolder), new File(pathFile))) {
            Utils.toastError(activity, activity.getString(R.string.fileDownloadError));
            return;
        }
        deleteF(pathFile);

        File folder_dlap = new File(pathFolder);
        if (!folder_dlap.exists()) {
            folder_dlap.mkdirs();
        } else {
            // File.delete only removes an empty directory, so an existing folder that holds files
            // stays, and mkdirs then does nothing.
            folder_dlap.delete();
            folder_dlap.mkdirs();
        }
        downloadId = PRDownloader.download(url, pathFolder, downloadFile)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // A new dialog is built on each start or resume; its cancel dismisses it
                        // and cancels the download by the stored downloadId.
                        dialogProgress = new DialogProgress(activity, nameApp, isCancelable, new DialogProgress.Listener() {
                            @Override
                            public void cancel() {
                                dialogProgress.dismiss();
                                PRDownloader.cancel(downloadId);
                            }
                        });
                        dialogProgress.show();
                    }
                }).setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Relies on onStartOrResume having run first, since dialogProgress is only
                        // assigned there.
                        dialogProgress.setProcess(progress);
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (dialogProgress != null)
                            dialogProgress.dismiss();
                        File file = new File(pathFile);
                        if (file.exists() && file.getPath().endsWith("apk")) {
                            installApp(file);
                        }
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        if (nameApp.contains("DLStore") && !isCancelable) {
                            PackageInfo pInfo = null;
                            try {
                                // With package com.meltavia.dlstore this looks up
                                // com.meltavia.hometv; if that package isn't installed the lookup
                                // throws and DialogAbout gets null.
                                String packageHome = activity.getPackageName().replace("dlstore", "home");
                                pInfo = activity.getPackageManager().getPackageInfo(packageHome + "tv", 0);
                            } catch (Exception ignored) {
                            }
                            new DialogAbout(activity, pInfo).show();
                        }
                        Utils.toastError(activity, activity.getString(R.string.fileDownloadError));
                        if (dialogProgress != null) {
                            dialogProgress.dismiss();
                        }
                    }
                });
    }
}
