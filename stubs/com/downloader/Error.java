// Part of the PRDownloader stand-in (see PRDownloader.java): what a failed download reports.
package com.downloader;

public class Error {
}
