package com.meltavia.dlstore.network;

import b2.d_2;

import dialogs.DownloadDialog;

public final class ProgressDialogStarter implements d_2 {

    public final DownloaderFile downloader;

    public ProgressDialogStarter(DownloaderFile downloader) {
        this.downloader = downloader;
    }

    @Override
    public final void a() {
        downloader.dialogProgress = new DownloadDialog(downloader.activity, downloader.nameApp, downloader.isCancelable,
                new DialogCancelListener(this));
        downloader.dialogProgress.show();
    }
}
