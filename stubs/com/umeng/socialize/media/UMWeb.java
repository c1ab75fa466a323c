// Stand-in for the Umeng SDK's UMWeb: a web link with title, thumbnail and description, put into
// the share Intent.
package com.umeng.socialize.media;

import android.content.Intent;

public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void putInto(Intent intent) {
        if (thumb != null) {
            thumb.putInto(intent);
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra("description", description);
    }
}
