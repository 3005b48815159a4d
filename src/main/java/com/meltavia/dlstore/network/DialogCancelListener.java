/*
 * Links the download dialog's DownloadCallback back to the starter that created that dialog.
 */
package com.meltavia.dlstore.network;

import dialogs.DownloadDialog;

public final class DialogCancelListener implements DownloadDialog.DownloadCallback {

    public final ProgressDialogStarter starter;

    public DialogCancelListener(ProgressDialogStarter starter) {
        this.starter = starter;
    }

}
