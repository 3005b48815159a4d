// Part of the PRDownloader stand-in (see PRDownloader.java).
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
