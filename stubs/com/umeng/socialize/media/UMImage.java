// Stand-in for the Umeng SDK's UMImage: an image from a bitmap or a URL, put into the share Intent.
package com.umeng.socialize.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

public class UMImage {
    /**
     * Only SCALE here; the Umeng SDK also has QUALITY.
     */
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;
    private Bitmap bitmap;
    private String url;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public void putInto(Intent intent) {
        intent.setType("image/*");
        if (bitmap != null) {
            intent.putExtra(Intent.EXTRA_STREAM, bitmap);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        }
    }
}
