package com.jalvotra;

import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactPackage;
import com.jalvotra.module.AppReactPackage;
import com.jalvotra.module.ShareModule;
import com.jalvotra.module.SplashScreen;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: shows the splash, loads the app's native modules and hands itself to ShareModule.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown once the base onCreate has returned, so the splash sits over the created activity.
        SplashScreen.show(this);
        // The share tests read the Intents that ShareModule starts from this same activity.
        ShareModule.initActivity(this);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        // This is the only package, so these are the only module names JavaScript can look up.
        return Arrays.<ReactPackage>asList(new AppReactPackage());
    }
}
