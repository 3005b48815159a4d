/*
 * Bundles the DLStore section, the HomeTV section and the list of apps into one object, with
 * fields set once by the constructor.
 */
package com.meltavia.dlstore.model;

import androidx.annotation.Keep;

import com.meltavia.dlstore.apps.App;

import java.util.List;

/**
 * Tells code shrinking to keep this class and its members under their names.
 */
@Keep
public class Root {

    public DLStore dlStore;
    public HomeTV homeTV;
    public List<App> apps;

    public Root(DLStore dlStore, HomeTV homeTV, List<App> apps) {
        this.dlStore = dlStore;
        this.homeTV = homeTV;
        this.apps = apps;
    }
}
