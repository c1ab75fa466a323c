package com.jalvotra;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does, under Robolectric as the Android host, and prints what it
 * shows: the splash timer's countdown and the native modules that React Native loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvotra");
        // The launcher class is read from the launch Intent, so this follows whatever class the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class);
        MainActivity activity = (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        TextView timer = ShadowDialog.getLatestDialog().findViewById(R.id._timer);
        // Names print in package order, since the host keeps the modules in a LinkedHashMap.
        System.out.println("native modules: " + activity.getNativeModules().keySet());
        // Prints five lines, for 0 to 4 s. By 4 s the splash has closed.
        for (int second = 0; second <= 4; second++) {
            System.out.println(second + " s: splash " + (ShadowDialog.getLatestDialog().isShowing()
                    ? "shows " + timer.getText() : "closed"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
