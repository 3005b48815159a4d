/*
 * Restarts the download whose id the detail activity holds by looking it up and resubmitting it to
 * an executor, then hides the back button and rebinds the download button so its next tap pauses
 * that download and shows the back button again.
 */
package com.meltavia.dlstore.ui;

import android.view.View;

import g2.c;

import com.downloader.PRDownloader;

public final class ResumeDownloadClickListener implements View.OnClickListener {
    public final DetailActivity.DetailActivityRef owner;

    public ResumeDownloadClickListener(DetailActivity.DetailActivityRef detailActivityRef) {
        this.owner = detailActivityRef;
    }

    @Override
    public final void onClick(View view) {
        int downloadId = this.owner.activity.downloadId;

        h2.a_2 request = (h2.a_2) g2.b_2.a().a.get(downloadId);

        // If there is no entry for the id, nothing is resubmitted, but the buttons below are still
        // changed.
        if (request != null) {
            request.p = 1;
            request.e = c2.a_2.a().a.a.submit(new c(request));
        }

        this.owner.activity.backButton.setVisibility(View.GONE);

        this.owner.activity.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PRDownloader.pause(owner.activity.downloadId);
                owner.activity.backButton.setVisibility(View.VISIBLE);
            }
        });
    }
}
