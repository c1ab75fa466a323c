/*
 * Drives MainActivity under Robolectric and checks, through the modules it registers, the splash
 * countdown, link and image sharing, the share panel, sign-in and downloading. Installed apps are
 * faked by adding PackageInfo entries, and each share or sign-in is answered by feeding a result
 * into the activity, which the stubbed ReactActivity passes to the React context's listeners.
 * Callbacks append their first argument to one list, so assertions read answers by index in call
 * order. The main looper is idled before started activities are read, so that work posted there
 * has already run.
 */
package com.jalvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.jalvotra.module.DownLoadModule;
import com.jalvotra.module.ShareModule;
import com.jalvotra.module.SplashScreen;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The jobs that start from the launcher: the splash and the native modules that JavaScript calls.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The stubbed UMShareAPI.isInstall only looks the package up in the package manager, so adding
     * it here is enough to make a platform count as installed for the rest of that test.
     */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private final List<Object> answers = new ArrayList<>();
    /**
     * Only args[0] is kept, and answers grows across every call in one test, which is why later
     * checks use indexes 1 and 2.
     */
    private final Callback callback = args -> answers.add(args[0]);

    /**
     * Resolving the manifest's launch intent first makes the test fail if MainActivity stops being
     * the launcher; setup then runs the activity through create, start and resume.
     */
    private MainActivity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalvotra");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /**
     * Idling first lets anything posted to the main looper reach startActivityForResult; if
     * nothing was started the result is null and reading .intent throws NullPointerException.
     */
    private static Intent sharedBy(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void launcherShowsSplashAndLoadsModules() {
        MainActivity activity = start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Modules are stored under the names their getName returns, so these keys must match those
        // names exactly.
        assertTrue(activity.getNativeModules().get("sharemodule") instanceof ShareModule);
        assertTrue(activity.getNativeModules().get("DownLoadTask") instanceof DownLoadModule);
    }

    @Test
    public void splashCountsDownAndCloses() {
        start();
        Dialog splash = ShadowDialog.getLatestDialog();
        TextView timer = splash.findViewById(R.id._timer);
        // The starting count is read by stripping the 跳过 suffix; the loop then expects first-1,
        // first-2 and first-3 after each of three one-second ticks with the dialog still up, and
        // the fourth tick must close it.
        int first = Integer.parseInt(timer.getText().toString().replace("跳过", ""));
        for (int second = 1; second < 4; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals((first - second) + "跳过", timer.getText().toString());
            assertTrue(splash.isShowing());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(splash.isShowing());

        start();
        splash = ShadowDialog.getLatestDialog();
        // A fresh launch checks that a click on the timer view closes the splash at once.
        splash.findViewById(R.id._timer).performClick();
        assertFalse(splash.isShowing());

        start();
        splash = ShadowDialog.getLatestDialog();
        // The test expects hide(null) to close the splash of the latest launch.
        SplashScreen.hide(null);
        assertFalse(splash.isShowing());
    }

    @Test
    public void shareLinkAnswersThroughActivityResult() {
        MainActivity activity = start();
        ShareModule module = (ShareModule) activity.getNativeModules().get("sharemodule");
        // The same call is rerun three times; the 0 picks the platform whose package is installed
        // below, as the later getPackage check shows.
        Runnable share = () -> module.share("标题", "描述", "https://a.example/", "https://a.example/i.png", 0, callback);
        share.run();
        // Before the install, the callback answers with the not-installed text and nothing is
        // started.
        assertEquals("未安装该软件", answers.get(0));

        install("com.tencent.mobileqq");
        share.run();
        Intent sent = sharedBy(activity);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("https://a.example/", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));
        // RESULT_OK travels from the activity through the React context to the waiting share
        // listener, giving the callback's second answer.
        shadowOf(activity).receiveResult(sent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", answers.get(1));

        share.run();
        // RESULT_CANCELED with null data must still answer, with the failure text.
        shadowOf(activity).receiveResult(sharedBy(activity), Activity.RESULT_CANCELED, null);
        assertEquals("分享失败", answers.get(2));
    }

    @Test
    public void shareLocalImage() throws Exception {
        MainActivity activity = start();
        install("com.tencent.mm");
        File png = new File(activity.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40 by 30 PNG in the cache folder gives a file URI for shareImg to read.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareModule module = (ShareModule) activity.getNativeModules().get("sharemodule");
        module.shareImg(Uri.fromFile(png).toString(), 2, callback);
        Intent sent = sharedBy(activity);
        assertEquals("com.tencent.mm", sent.getPackage());
        // The stream extra is read back as a Bitmap and must keep the file's 40 by 30 size.
        Bitmap image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    @Test
    public void panelCopiesLinkOrSharesIt() throws Exception {
        MainActivity activity = start();
        install("com.tencent.mobileqq");
        ShareModule module = (ShareModule) activity.getNativeModules().get("sharemodule");
        // JavaScript calls it on the bridge thread.
        Thread bridge = new Thread(() -> module.showPanelShare("标题", "描述", "https://a.example/", "https://a.example/i.png", callback));
        bridge.start();
        // Joining makes sure the call returned before the looper is idled, so anything it posted
        // to the main thread has run and the dialog exists.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(board).getItems();
        // Expects the five platform names first and the copy-link entry last; the stubbed
        // ShareAction.open lists each entry by its show word.
        assertEquals("[SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, 复制链接]", java.util.Arrays.toString(items));

        // Index 5 is the copy-link entry: it must put the URL on the clipboard and show a toast.
        shadowOf(board).clickOnItem(5);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://a.example/", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("链接已复制成功", ShadowToast.getTextOfLatestToast());

        // Index 1 on the same dialog must share to the installed package, with the title as
        // EXTRA_TITLE.
        shadowOf(board).clickOnItem(1);
        Intent sent = sharedBy(activity);
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void loginResolvesProfileOrRejects() {
        MainActivity activity = start();
        install("com.tencent.mobileqq");
        ShareModule module = (ShareModule) activity.getNativeModules().get("sharemodule");
        List<Object> settled = new ArrayList<>();
        // Records resolve values and reject messages in one list, so settled indexes follow call
        // order.
        Promise promise = new Promise() {
            @Override
            public void resolve(Object value) {
                settled.add(value);
            }

            @Override
            public void reject(String code, String message) {
                settled.add(message);
            }
        };
        module.authLogin(0, promise);
        // The stubbed UMShareAPI turns these string extras into the profile map; the test expects
        // the module to expose uid as unionid and accessToken as accesstoken.
        shadowOf(activity).receiveResult(sharedBy(activity), Activity.RESULT_OK, new Intent()
                .putExtra("uid", "u1").putExtra("openid", "o1").putExtra("accessToken", "t1")
                .putExtra("name", "张三").putExtra("iconurl", "https://a.example/i.png"));
        Map<?, ?> profile = (Map<?, ?>) settled.get(0);
        assertEquals("u1", profile.get("unionid"));
        assertEquals("o1", profile.get("openid"));
        assertEquals("t1", profile.get("accesstoken"));

        module.authLogin(0, promise);
        shadowOf(activity).receiveResult(sharedBy(activity), Activity.RESULT_CANCELED, null);
        assertEquals("取消了", settled.get(1));

        // Platform 1 has no installed package, so the stub fails at once with a message naming the
        // platform and no activity is started; the promise must reject with that message.
        module.authLogin(1, promise);
        assertEquals("SINA is not installed", settled.get(2));
    }

    @Test
    public void downloadSavesBodyOrReportsFailure() throws Exception {
        MainActivity activity = start();
        // Background work now runs inline inside startDownLoad, so only onPostExecute waits for
        // the looper to be idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            // The declared length of 5 matches the body "hello".
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes());
            exchange.close();
        });
        server.start();
        try {
            DownLoadModule module = (DownLoadModule) activity.getNativeModules().get("DownLoadTask");
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            module.startDownLoad(base + "/files/report.txt");
            shadowOf(Looper.getMainLooper()).idle();
            // The file is named after the URL's last segment, report.txt, in the app's external
            // Download folder.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.txt");
            assertEquals("hello", new String(Files.readAllBytes(file.toPath())));
            assertEquals("下载完成：" + file, ShadowToast.getTextOfLatestToast());

            // No context matches this path, so the server answers 404, which the task treats as
            // failure.
            module.startDownLoad(base + "/missing.txt");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
            // The reset keeps the next check from passing on the toast left by the previous
            // failure.
            ShadowToast.reset();
            module.startDownLoad("not a url");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        } finally {
            // Stops the server with no delay, even when an assertion failed.
            server.stop(0);
        }
    }
}
