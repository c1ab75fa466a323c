// Stand-in for the Umeng SDK's SHARE_MEDIA: the platforms, each with the package of its app.
package com.umeng.socialize.bean;

/**
 * Six platforms here; the Umeng SDK has many more.
 */
public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QZONE("com.tencent.mobileqq"),
    FACEBOOK("com.facebook.katana");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
