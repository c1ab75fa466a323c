/*
 * Renders a card from intent extras (time, title, content and two counts) and sizes two bars by
 * the counts. It lets the user share a snapshot of the card through the Umeng ShareAction. Each
 * share button stores its platform in sharePlatform and posts the shared runnable. The runnable
 * draws the ScrollView's children into a white-backed bitmap and hands it to shareImage.
 * shareImage stops quietly if the target app is not installed, and otherwise posts the share to
 * the main looper through ShareModule.runOnMainThread. saveBitmap can separately write a bitmap as
 * a JPEG to external storage and register it with the media store.
 */
package com.jalvotra.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotra.R;
import com.jalvotra.module.ShareModule;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class ImageShareActivity extends AppCompatActivity {

    /**
     * Created once in onCreate and posted by every share button rather than run directly, so the
     * capture happens on a later pass of the main looper after the click handler returns.
     */
    public Runnable runnable;

    /**
     * Platform picked by the most recent share button; it stays null until one is clicked.
     */
    public SHARE_MEDIA sharePlatform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_image_share);

        final ScrollView view = (ScrollView) findViewById(R.id.shareImageView);

        String time = getIntent().getStringExtra("time");
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String goodNumber = getIntent().getStringExtra("goodNumber");
        String badNumber = getIntent().getStringExtra("badNumber");
        TextView text_time = (TextView) findViewById(R.id.text_time);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        TextView text_content = (TextView) findViewById(R.id.text_content);
        TextView text_good_number = (TextView) findViewById(R.id.text_good_number);
        TextView text_bad_number = (TextView) findViewById(R.id.text_bad_number);
        View bullView = findViewById(R.id.bullView);
        View bearView = findViewById(R.id.bearView);

        text_time.setText(time);
        text_title.setText(title);
        text_content.setText(content);
        text_good_number.setText(goodNumber);
        text_bad_number.setText(badNumber);

        // Both counts must be decimal integer strings; a missing or non-numeric extra makes
        // parseInt throw, and onCreate fails.
        int intGoodNumber = Integer.parseInt(goodNumber);
        int intBadNumber = Integer.parseInt(badNumber);
        // When neither count is positive, both weights become 1 so the bars split the row evenly
        // instead of both having weight zero; for example 0 and 0 become 1 and 1. Mixed cases pass
        // through unchanged, so 3 and 0 give the bull bar the whole row.
        if (intGoodNumber <= 0 && intBadNumber <= 0) {
            intGoodNumber = intBadNumber = 1;
        }

        // Width 0 plus a weight makes LinearLayout divide the row in proportion to the counts: 3
        // good and 1 bad give the bull bar three quarters and the bear bar one quarter.
        LinearLayout.LayoutParams bullLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, intGoodNumber);
        LinearLayout.LayoutParams bearLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, intBadNumber);
        bullView.setLayoutParams(bullLayoutParams);
        bearView.setLayoutParams(bearLayoutParams);


        // Reads sharePlatform when it runs, so each button sets the field before posting.
        runnable = new Runnable() {
            @Override
            public void run() {
                viewSaveToImage(view, sharePlatform);
            }
        };

        ImageView button_back = (ImageView) findViewById(R.id.left_back);
        ImageView button_qq = (ImageView) findViewById(R.id.save_qq);
        ImageView button_wechat = (ImageView) findViewById(R.id.save_wechat);
        ImageView button_wxcircle = (ImageView) findViewById(R.id.save_wxcircle);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        button_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareActivity.this.sharePlatform = SHARE_MEDIA.QQ;
                // The new Handler binds to the looper of the clicking thread, which is the main
                // thread, so the capture runs there once the click has been handled.
                new Handler().post(runnable);
            }
        });
        button_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareActivity.this.sharePlatform = SHARE_MEDIA.WEIXIN;
                new Handler().post(runnable);
            }
        });
        button_wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageShareActivity.this.sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                new Handler().post(runnable);
            }
        });


    }

    /**
     * Measures v at exactly width pixels wide and at most 10000 pixels tall, then lays it out at
     * its measured size; the first layout call gives it a frame before measuring.
     */
    private void layoutView(View v, int width, int height) {
        // 整个View的大小
        v.layout(0, 0, width, height);
        // 按给定宽度重新测量并布局
        int mw = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int mh = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        v.measure(mw, mh);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Renders the whole scroll content to a bitmap, passes it to shareImage, and then clears the
     * view's drawing cache.
     */
    public void viewSaveToImage(final ScrollView view, SHARE_MEDIA platform) {
        Log.e("ssh","a");
        Bitmap bitmap = loadBitmapFromView(view);
        shareImage(bitmap,platform);
        view.destroyDrawingCache();
    }

    public void shareImage(Bitmap bmp,final SHARE_MEDIA platform) {
        // Returns without any message or callback when the chosen app is not installed.
        if(!UMShareAPI.get(this).isInstall(this,platform)){
            return;
        }
        final UMImage image = new UMImage(this, bmp);
        // The share is posted to ShareModule's main-looper handler, and the result toasts use the
        // application context.
        ShareModule.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(ImageShareActivity.this).setPlatform(platform)
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                Log.i("ReactNative", "分享失败：" + throwable.getMessage());
                                Toast.makeText(getApplicationContext(), "分享失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                Log.i("ReactNative", "取消分享：");
                                Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                            }
                        }).share();
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to one fixed file name in a fixed external-storage
     * folder, so each call overwrites the last. It then inserts the file into MediaStore and
     * broadcasts a scan request. A failed write is only printed, and the insert and broadcast
     * still run.
     */
    public void saveBitmap(Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "zxing_image");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "zxing_image.jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Height is the sum of the ScrollView's children's heights rather than the viewport height, so
     * content scrolled out of sight is counted too. Each child is given a white background so that
     * transparent areas do not show through in the bitmap.
     */
    private Bitmap loadBitmapFromView(ScrollView v) {
        int w = v.getWidth();
        int h = 0;

        for (int i = 0; i < v.getChildCount(); i++) {
            h += v.getChildAt(i).getHeight();
            v.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
        // createBitmap rejects a zero width or height, so this needs the ScrollView and its
        // children to have been laid out already.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE); /* 将背景改成白色 */
        // Resizes the ScrollView's own frame to the full content height before drawing it onto the
        // canvas.
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }
}
