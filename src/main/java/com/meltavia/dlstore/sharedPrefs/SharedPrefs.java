/*
 * Wraps one private SharedPreferences file, opened once in a lazily created singleton, with a
 * getter and setter per key. Every setter writes through apply(), so the change is visible to
 * later getters at once while the disk write happens in the background. Getters return a fixed
 * default when a key was never written.
 */
package com.meltavia.dlstore.sharedPrefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.meltavia.dlstore.app.App;

@Keep
public class SharedPrefs {

    private static SharedPrefs mInstance;
    private final SharedPreferences mSharedPreferences;

    private SharedPrefs() {
        mSharedPreferences = App.self().getSharedPreferences("DLStoreV2", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPrefs();
        }
        return mInstance;
    }

    /**
     * Stored under key putdate and read back by date(), which gives 0 if unset.
     */
    public void putdate(int date) {
        mSharedPreferences.edit().putInt("putdate", date).apply();
    }

    public void putcount(int count) {
        mSharedPreferences.edit().putInt("count", count).apply();
    }

    /**
     * Writes only when web differs from the stored value or the default, so passing the default
     * when nothing is stored leaves the key unwritten.
     */
    public void putWebsites(String web) {
        if (!getInstance().getWebsites().equals(web)) {
            mSharedPreferences.edit().putString("keyWeb", web).apply();
        }
    }

    public void putIP(String IP) {
        mSharedPreferences.edit().putString("IP", IP).apply();
    }

    public String versionHomeTVBefore() {
        return mSharedPreferences.getString("versionHomeTVBefore", "");
    }

    public void putVersionHomeTVBefore(String version) {
        mSharedPreferences.edit().putString("versionHomeTVBefore", version).apply();
    }

    public int count() {
        return mSharedPreferences.getInt("count", 0);
    }

    public int date() {
        return mSharedPreferences.getInt("putdate", 0);
    }

    public String getWebsites() {
        return mSharedPreferences.getString("keyWeb", "https://site.example/view/home");
    }

    public String getIP() {
        return mSharedPreferences.getString("IP", "localhost");
    }

    /**
     * Defaults to true when the key was never written.
     */
    public Boolean isOverride() {
        return mSharedPreferences.getBoolean("isOverride", true);
    }

    public void isOverride(Boolean override) {
        mSharedPreferences.edit().putBoolean("isOverride", override).apply();
    }

    public Boolean isWSS() {
        return mSharedPreferences.getBoolean("WRITE_SECURE_SETTINGS", false);
    }

    public void isWSS(Boolean ws){
        mSharedPreferences.edit().putBoolean("WRITE_SECURE_SETTINGS", ws).apply();
    }
}
