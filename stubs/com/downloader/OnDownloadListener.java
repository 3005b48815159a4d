// Part of the PRDownloader stand-in (see PRDownloader.java).
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();
    void onError(Error error);
}
