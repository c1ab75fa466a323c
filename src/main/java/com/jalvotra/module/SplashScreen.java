/*
 * Shows a non-cancelable splash dialog over an activity with a countdown label. The dialog is
 * dismissed when the timer finishes, when the label is tapped, or when hide is called. All state
 * is static, so there is only one splash at a time. Every dismissal path clears the dialog and
 * label, cancels the timer, and restores secondsLeft to 4, so the next show starts its label from
 * 4.
 */
package com.jalvotra.module;

import android.app.Activity;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.R;

import java.lang.ref.WeakReference;

/**
 * 启屏
 */
public class SplashScreen {

    private static Dialog mSplashDialog;


    /**
     * Held weakly so the splash does not keep a destroyed activity alive; hide falls back to it
     * when passed null.
     */
    private static WeakReference<Activity> mActivity;

    private static TextView timer;
    /**
     * Decremented in onTick and shown on the label next to the skip text.
     */
    private static int secondsLeft = 4;
    /**
     * Counts down from secondsLeft seconds with one-second ticks. Because the duration is fixed
     * when the class loads, resetting secondsLeft later does not change it.
     */
    static CountDownTimer countDownTimer = new CountDownTimer(secondsLeft * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            secondsLeft--;

            timer.setText(secondsLeft + "跳过");
        }

        @Override
        public void onFinish() {
            // The showing check makes this a no-op when a tap on the label or hide has already
            // dismissed the dialog.
            if (mSplashDialog != null && mSplashDialog.isShowing()) {
                mSplashDialog.dismiss();
                mSplashDialog = null;
                timer = null;
                countDownTimer.cancel();
                secondsLeft = 4;
            }
        }
    };

    /**
     * 显示启动界面
     *
     * @param activity
     * @param fullScreen 是否全屏显示
     */
    public static void show(final Activity activity, final boolean fullScreen) {
        if (activity == null) return;

        mActivity = new WeakReference<Activity>(activity);

        // 在UI线程里面运行

        activity.runOnUiThread(new Runnable() {
            public void run() {
                // 如果Activity已经销毁，不显示启动界面
                if (activity.isFinishing())
                    return;

                LayoutInflater.from(activity).inflate(R.layout.launch_screen, null);
                // 创建Dialog
                mSplashDialog = new Dialog(activity, fullScreen ? R.style.SplashScreen_Fullscreen : R.style.SplashScreen_SplashTheme);


                mSplashDialog.setContentView(R.layout.launch_screen);

                mSplashDialog.setCancelable(false);

                // timer must be set before countDownTimer starts, because onTick writes to it.
                timer = mSplashDialog.findViewById(R.id._timer);

                timer.setText(secondsLeft + "跳过");


                timer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mSplashDialog != null && mSplashDialog.isShowing()) {
                            mSplashDialog.dismiss();
                            mSplashDialog = null;
                            timer = null;
                            countDownTimer.cancel();
                            secondsLeft = 4;
                        }
                    }
                });


                // The timer is started before the dialog is shown, and all three dismissal paths
                // cancel it.
                countDownTimer.start();

                // 显示启动界面
                if (!mSplashDialog.isShowing())
                    mSplashDialog.show();
            }
        });
    }

    /**
     * 显示启动界面
     *
     * @param activity
     */
    public static void show(final Activity activity) {
        show(activity, false);
    }

    /**
     * 关闭启动界面
     *
     * @param activity
     */
    public static void hide(Activity activity) {
        // With a null activity, hide falls back to the one remembered by show, and returns if show
        // was never called or that activity has been collected.
        if (activity == null) {
            if (mActivity == null)
                return;
            activity = mActivity.get();
        }

        if (activity == null)
            return;

        // 在UI线程里面运行
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (mSplashDialog != null && mSplashDialog.isShowing()) {
                    mSplashDialog.dismiss();
                    mSplashDialog = null;
                    timer = null;
                    countDownTimer.cancel();
                    secondsLeft = 4;
                }
            }
        });
    }
}
