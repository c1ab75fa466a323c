/*
 * Exposes a React Native module registered as DownLoadTask, whose one bridge method starts a
 * DownloadTask for a given URL.
 */
package com.jalvotra.module;

import com.jalvotra.lib.DownloadTask;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DownLoadModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext mReactContext;

    public DownLoadModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mReactContext = reactContext;
    }

    @Override
    public String getName() {
        return "DownLoadTask";
    }

    @ReactMethod
    public void startDownLoad(String url) {
        // Builds a fresh DownloadTask on every call and returns at once, reporting nothing back to
        // JavaScript.
        DownloadTask downloadTask = new DownloadTask(this.mReactContext);
        downloadTask.execute(url);
    }
}
