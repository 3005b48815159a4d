package com.meltavia.dlstore.app;

import androidx.core.content.FileProvider;

import com.meltavia.dlstore.sharedPrefs.SharedPrefs;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric's application for the tests: the app's own App. The SharedPrefs singleton and
 * FileProvider's cached folders are dropped, as each test has its own folders and preferences.
 * Retrofit is made to pick its Android platform, as on a device, so that its callbacks come on
 * the main thread.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
            Field instance = SharedPrefs.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
