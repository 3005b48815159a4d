/*
 * Callback contract for one download: creation, pause, progress as percent and formatted
 * megabytes, the finished file, or an error.
 */
package com.meltavia.dlstore.downloader;

import java.io.File;

public interface DownloadListener {
    void onCreate(FileDownloader fileDownloader);
    void onPause(FileDownloader fileDownloader);
    void onProgress(int percent, String downloadMB, String totalMB);
    void onSuccessful(File file);
    void onError(Throwable t);
}
