/*
 * Opens the system uninstall screen for the app shown in the detail activity by sending an
 * ACTION_DELETE intent with a "package:" URI built from its package name.
 */
package com.meltavia.dlstore.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class UninstallClickListener implements View.OnClickListener {
    public final DetailActivity.DetailActivityHolder owner;

    public UninstallClickListener(DetailActivity.DetailActivityHolder detailActivityHolder) {
        this.owner = detailActivityHolder;
    }

    @Override
    public final void onClick(View view) {
        DetailActivity activity = this.owner.activity;
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + activity.app.packageName)));
    }
}
