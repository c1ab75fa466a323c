package com.jalvotra.module.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for sharing a local image.
 */
public class BitMapUtil {

    /**
     * The file path that the URI names: the path of a file URI or a bare path, the media store's
     * data column for a content URI, and null when it names no file.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A string with no scheme is treated as a bare file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is asked for, so index 0 below is that column.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    // An empty result falls through to null.
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * Re-encodes the bitmap as JPEG, lowering the quality in steps while it is over 100 KB, and
     * gives back the bitmap decoded from those bytes.
     */
    public static Bitmap ImageCompress(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality stops at 10, so there are at most ten encodes, 100 down to 10. An image still
        // over 100 KB at 10 is returned as it is.
        while (out.size() > 100 * 1024 && quality > 10) {
            // Reset first, or each encode would append to the last and the size would never fall.
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
