/*
 * Plain data holder for one app entry: name, new version, download and web links, manufacturer,
 * check date, note and ad text. The constructor takes eight values in its own order and leaves
 * linkBecause unset; @Keep stops shrinking from removing or renaming the fields.
 */
package com.meltavia.dlstore.model;

import androidx.annotation.Keep;

@Keep
public class DLStore {
    public String versionNameNew;
    public String nameApp;
    public String linkDownload;
    public String manufacturer;
    public String checkDate;
    public String linkWeb;
    public String note;
    public String ad;
    public String linkBecause;

    public DLStore(String nameApp, String versionNameNew,
                   String linkDownload, String manufacturer, String checkDate, String note, String ad, String linkWeb ) {
        this.nameApp = nameApp;
        this.versionNameNew = versionNameNew;
        this.linkDownload = linkDownload;
        this.manufacturer = manufacturer;
        this.checkDate = checkDate;
        this.note = note;
        this.ad = ad;
        this.linkWeb = linkWeb;
    }
}
