/*
 * Gives React Native a ShareModule and a DownLoadModule, both built with the same application
 * context; MainActivity registers this package.
 */
package com.jalvotra.module;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Gives React Native the app's native modules.
 */
public class AppReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new ShareModule(reactContext), new DownLoadModule(reactContext));
    }
}
