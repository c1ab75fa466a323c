// Stand-in for the Umeng SDK's UMShareAPI: no servers and no platform SDKs. It starts the platform's
// app for a share or a sign-in and hands the answer that comes back to the waiting listener:
// RESULT_OK is done (a sign-in's profile is the answer's string extras), RESULT_CANCELED is
// cancelled, any other code is an error with the answer's "message".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    public static final int REQUEST_CODE = 5870;
    public static final String ACTION_LOGIN = "com.umeng.socialize.action.LOGIN";

    private static UMShareAPI instance;
    private SHARE_MEDIA waitingPlatform;
    private UMShareListener shareListener;
    private UMAuthListener authListener;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * This stub never calls the listener's onStart, while the SDK calls it when a sign-in begins.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        start(activity, platform, new Intent(ACTION_LOGIN), null, listener);
    }

    void start(Activity activity, SHARE_MEDIA platform, Intent intent, UMShareListener share, UMAuthListener auth) {
        waitingPlatform = platform;
        shareListener = share;
        authListener = auth;
        if (isInstall(activity, platform)) {
            activity.startActivityForResult(intent.setPackage(platform.packageName), REQUEST_CODE);
        } else {
            onActivityResult(REQUEST_CODE, Activity.RESULT_FIRST_USER,
                    new Intent().putExtra("message", platform + " is not installed"));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SHARE_MEDIA platform = waitingPlatform;
        if (requestCode != REQUEST_CODE || platform == null) {
            return;
        }
        waitingPlatform = null;
        Throwable error = new Throwable(data == null ? null : data.getStringExtra("message"));
        if (shareListener != null) {
            if (resultCode == Activity.RESULT_OK) {
                shareListener.onResult(platform);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                shareListener.onCancel(platform);
            } else {
                shareListener.onError(platform, error);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            Map<String, String> profile = new HashMap<>();
            Bundle extras = data.getExtras();
            for (String key : extras.keySet()) {
                profile.put(key, extras.getString(key));
            }
            authListener.onComplete(platform, 0, profile);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            authListener.onCancel(platform, 0);
        } else {
            authListener.onError(platform, 0, error);
        }
    }
}
