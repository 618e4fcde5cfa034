package com.sysatec.wallpaper;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.sysatec.wallpaper.util.SharedPref;

import io.realm.Realm;

/**
 * Sets up Realm, SharedPref and FileDownloader before any screen opens.
 */
public class WallpaperApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        SharedPref.init(this);
        FileDownloader.setup(this);
    }
}
