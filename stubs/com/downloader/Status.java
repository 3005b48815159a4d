// Part of the PRDownloader stand-in (see PRDownloader.java).
package com.downloader;

public enum Status {
    RUNNING, PAUSED, COMPLETED, CANCELLED, UNKNOWN
}
