/*
 * Plain data holder for two variants, Shop and Lap, each with a version, time and download link,
 * plus packageFake and a Mod link. The constructor takes the Shop trio, then the Lap trio, then
 * packageFake and linkHomeTVMod; @Keep keeps these names through shrinking.
 */
package com.meltavia.dlstore.model;

import androidx.annotation.Keep;

@Keep
public class HomeTV {
    public String versionHomeTVShop;
    public String linkHomeTVShop;
    public String versionHomeTVLap;
    public String linkHomeTVLap;
    public String linkHomeTVMod;
    public String timeLap;
    public String timeShop;
    public String packageFake;

    public HomeTV(String versionHomeTVShop, String timeShop, String linkHomeTVShop, String versionHomeTVLap, String timeLap, String linkHomeTVLap,String packageFake, String linkHomeTVMod ) {
        this.versionHomeTVShop = versionHomeTVShop;
        this.timeShop = timeShop;
        this.linkHomeTVShop = linkHomeTVShop;
        this.versionHomeTVLap = versionHomeTVLap;
        this.timeLap = timeLap;
        this.linkHomeTVLap = linkHomeTVLap;
        this.packageFake = packageFake;
        this.linkHomeTVMod = linkHomeTVMod;
    }
}
