// Stand-in for React Native's ReactActivity, the host's part only: it builds the app's context,
// keeps the modules of the activity's packages by name for the JavaScript side to look up, and
// hands activity results on to the context.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ReactActivity extends AppCompatActivity {
    private ReactApplicationContext reactContext;
    private final Map<String, NativeModule> nativeModules = new LinkedHashMap<>();

    protected abstract List<ReactPackage> getPackages();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactContext = new ReactApplicationContext(getApplicationContext());
        for (ReactPackage reactPackage : getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                nativeModules.put(module.getName(), module);
            }
        }
    }

    public Map<String, NativeModule> getNativeModules() {
        return nativeModules;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reactContext.onActivityResult(this, requestCode, resultCode, data);
    }
}
