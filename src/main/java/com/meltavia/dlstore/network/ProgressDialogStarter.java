/*
 * Builds and shows the download dialog from the downloader's state whenever a download starts or
 * resumes.
 */
package com.meltavia.dlstore.network;

import com.downloader.OnStartOrResumeListener;

import dialogs.DownloadDialog;

public final class ProgressDialogStarter implements OnStartOrResumeListener {

    public final DownloaderFile downloader;

    public ProgressDialogStarter(DownloaderFile downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void onStartOrResume() {
        // Each start or resume overwrites the downloader's dialog reference with a fresh dialog.
        downloader.dialogProgress = new DownloadDialog(downloader.activity, downloader.nameApp, downloader.isCancelable,
                new DialogCancelListener(this));
        downloader.dialogProgress.show();
    }
}
