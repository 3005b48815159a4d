package com.meltavia.dlstore.apps;

import androidx.annotation.Keep;

/**
 * One app of the catalogue, read by Gson from Root.apps and from DetailActivity's "key_app".
 * preview is a comma list of image links.
 */
@Keep
public class App {
    public String name;
    public String categoty;
    public String preview;
    public String logo;
    public String versionNameNew;
    public String linkDownload;
    public String packageName;
    public String note;
    public String rated;
}
