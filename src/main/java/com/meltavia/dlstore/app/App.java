package com.meltavia.dlstore.app;

import android.app.Application;

/**
 * The application; self() gives the context that SharedPrefs reads its preferences from.
 */
public class App extends Application {
    private static App mSelf;

    public static App self() {
        return mSelf;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSelf = this;
    }
}
