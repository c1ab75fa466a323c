/*
 * Runs as an AsyncTask in two steps: doInBackground fetches the first URL on a worker thread and
 * returns the saved file, or null on any failure, and onPostExecute then shows a toast on the main
 * thread that is chosen only by whether that result is null.
 */
package com.jalvotra.lib;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL's body, off the main thread, into a file named after the URL's last path segment
 * in the app's external Download folder, then tells the user by a toast whether it is done.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {

    private final Context mContext;

    public DownloadTask(Context context) {
        this.mContext = context;
    }

    @Override
    protected File doInBackground(String... urls) {
        try {
            // Only urls[0] is read and any further arguments are ignored; a string that is not a
            // URL, such as "not a url", throws MalformedURLException, which is an IOException and
            // so ends as a null result.
            URL url = new URL(urls[0]);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                // Any status but 200, for example a 404, returns null before a file is created, so
                // the toast reports failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                // The name comes from the URL's last path segment only, so /files/report.txt is
                // saved as report.txt and replaces any earlier file with that name.
                File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        new File(url.getPath()).getName());
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                return file;
            } finally {
                // This runs on every way out of the inner try, the early null return included, so
                // the connection is always closed.
                connection.disconnect();
            }
        } catch (IOException e) {
            Log.e("DownloadTask", "下载失败：" + urls[0], e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(mContext, file != null ? "下载完成：" + file : "下载失败", Toast.LENGTH_LONG).show();
    }
}
