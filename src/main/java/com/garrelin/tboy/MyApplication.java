package com.garrelin.tboy;

import android.app.Activity;
import android.app.Application;

import com.garrelin.tboy.common.Constants;

/**
 * The application named in the manifest. exit() ends the game by finishing its activity.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public void exit() {
        ((Activity) Constants.context).finish();
    }
}
