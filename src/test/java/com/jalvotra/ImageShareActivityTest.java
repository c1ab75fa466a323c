/*
 * Launches ImageShareActivity with a card's date, title, content and two vote counts as string
 * extras, then checks the texts it shows, the weights of its two bars, the back button, sharing a
 * snapshot of the card and saving a bitmap to external storage. Installed apps are faked through
 * AppTest.install, and a share's result reaches the screen by launching ShareEntryActivity with a
 * resultCode extra.
 */
package com.jalvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotra.activity.ImageShareActivity;
import com.jalvotra.apshare.ShareEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The card screen: what it shows, sharing its snapshot and saving an image.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageShareActivityTest {

    /**
     * Builds the activity and runs it through create, start and resume; the vote counts are passed
     * as strings such as "3" and "1".
     */
    private static ImageShareActivity card(String good, String bad) {
        Intent intent = new Intent().putExtra("time", "2026-12-12").putExtra("title", "标题")
                .putExtra("content", "内容").putExtra("goodNumber", good).putExtra("badNumber", bad);
        return Robolectric.buildActivity(ImageShareActivity.class, intent).setup().get();
    }

    private static float weight(Activity activity, int id) {
        // Throws ClassCastException if the view's layout params are not LinearLayout ones.
        return ((LinearLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).weight;
    }

    @Test
    public void showsCardWithBarsAndGoesBack() {
        ImageShareActivity activity = card("3", "1");
        int[] ids = {R.id.text_time, R.id.text_title, R.id.text_content, R.id.text_good_number, R.id.text_bad_number};
        String[] texts = {"2026-12-12", "标题", "内容", "3", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        // Counts of 3 and 1 give the bull and bear bars weights 3 and 1, so they split the row
        // 3:1.
        assertEquals(3f, weight(activity, R.id.bullView), 0);
        assertEquals(1f, weight(activity, R.id.bearView), 0);
        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());

        activity = card("0", "0");
        // With both counts 0, each bar still gets weight 1, an even split rather than two empty
        // bars.
        assertEquals(1f, weight(activity, R.id.bullView), 0);
        assertEquals(1f, weight(activity, R.id.bearView), 0);
    }

    @Test
    public void sharesSnapshotToInstalledAppOnly() {
        // Only this one package is installed, so the later tap on save_wechat must start nothing.
        AppTest.install("com.tencent.mobileqq");
        ImageShareActivity activity = card("3", "1");
        activity.findViewById(R.id.save_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        Bitmap snapshot = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        ScrollView card = (ScrollView) activity.findViewById(R.id.shareImageView);
        // The snapshot takes the scroll view's width and its child's full height, so it covers the
        // whole card and not only the visible part.
        assertEquals(card.getWidth(), snapshot.getWidth());
        assertEquals(card.getChildAt(0).getHeight(), snapshot.getHeight());

        // Acts as the share app answering with RESULT_OK: on create the entry activity must show
        // the success toast and finish.
        ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class,
                new Intent().putExtra("resultCode", Activity.RESULT_OK)).create().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        activity.findViewById(R.id.save_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void savesBitmapAsImageFile() {
        // saveBitmap must leave a non-empty file at zxing_image/zxing_image.jpg under external
        // storage.
        card("3", "1").saveBitmap(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        File file = new File(Environment.getExternalStorageDirectory(), "zxing_image/zxing_image.jpg");
        assertTrue(file.length() > 0);
    }
}
