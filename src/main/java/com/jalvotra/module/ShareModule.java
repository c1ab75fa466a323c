/*
 * Bridges React Native calls to the Umeng share and login APIs. Every action uses the static
 * activity set by initActivity, so initActivity is expected to run before any bridge method.
 * Actions are posted to a main-looper handler that other classes also use through runOnMainThread.
 * showPanelShare stores link details in fields that the board listener reads once the user picks a
 * target. share and shareImg build their media at once and report through the JavaScript callback,
 * and authLogin settles a promise with profile data. getSharePlatform maps integer codes to
 * SHARE_MEDIA, and activity results are forwarded to UMShareAPI.
 */
package com.jalvotra.module;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.jalvotra.module.utils.BitMapUtil;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Map;

public class ShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Static, so it is shared by every module instance and kept until initActivity replaces it.
     */
    private static Activity mActivity;

    public static void initActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Bound to the main looper when the class loads, so posted tasks run on the UI thread
     * whichever thread calls runOnMainThread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    private Context context;
    private int platform;
    public ShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.context = reactContext;
        // This registration is what routes onActivityResult calls into this module, which forwards
        // them to UMShareAPI.
        reactContext.addActivityEventListener(this);
    }

    public static void runOnMainThread(Runnable task) {
        mHandler.post(task);
    }
    @Override
    public String getName() {
        return "sharemodule";
    }



    /**
     * These fields hold the link details from the latest showPanelShare call. The board listener
     * reads them later, so a second call made before the user picks a target replaces them.
     */
    public String copyUrlStr = "";
    public UMWeb web = null;
    public String title = "";
    public String imgUrl = "";
    public String description = "";

    /**
     * Opens the share board with five platforms plus a copy-link button. resultCallback is not
     * called on any path here, and outcomes appear only as toasts from shareListener.
     */
    @ReactMethod
    public void showPanelShare(String title, String description, String contentUrl,  String imgUrl, final Callback resultCallback) {
        //panel显示友盟分享
        copyUrlStr = contentUrl;
        web = new UMWeb(contentUrl);
        this.title = title;
        this.imgUrl = imgUrl;
        this.description = description;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(mActivity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .addButton("复制链接", "umeng_sharebutton_custom", "umeng_socialize_copyurl", "umeng_socialize_copyurl")
                        .setShareboardclickCallback(shareBoardlistener).open();
            }
        });

    }

    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            ClipboardManager clipboard;
            // A null SHARE_MEDIA marks a custom button rather than a platform. Only the copy-link
            // keyword is handled, and any other custom button does nothing.
            if (share_media == null) {
                if (snsPlatform.mKeyword.equals("umeng_sharebutton_custom")) {
                    clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText(null, copyUrlStr);
                    clipboard.setPrimaryClip(clipData);
                    Toast.makeText(mActivity, "链接已复制成功", Toast.LENGTH_LONG).show();
                }
            } else {
                // Fills the UMWeb built in showPanelShare with the stored title and description,
                // and with a thumbnail loaded from imgUrl that is scaled when compressed.
                web.setTitle(title);
                UMImage image = new UMImage(context, imgUrl);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                web.setThumb(image);
                web.setDescription(description);
                new ShareAction(mActivity).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
            }
        }
    };
    /**
     * Listener shared by every panel share: success and cancel show toasts, and errors are only
     * logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(mActivity, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i("share", "失败" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(mActivity, "分享失败", Toast.LENGTH_LONG).show();
        }
    };

    @ReactMethod
    public void shareImg(final String imgPath, final int platform, final Callback resultCallback) {


        final SHARE_MEDIA sharePlatform = getSharePlatform(platform);
        // Returns without invoking resultCallback when the target app is not installed, so
        // JavaScript hears nothing in that case.
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, sharePlatform)) {
            return;
        }

        // imgPath is parsed as a Uri and resolved to an absolute file path before decoding, and
        // BitMapUtil compresses the bitmap before it is wrapped in a UMImage.
        Bitmap img = BitmapFactory.decodeFile(BitMapUtil.getImageAbsolutePath(
                mActivity, Uri.parse(imgPath)));
        final UMImage image = new UMImage(mActivity, BitMapUtil.ImageCompress(img));
        ShareModule.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(mActivity).setPlatform(sharePlatform)
                        .withMedia(image)
                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                // Each outcome reaches JavaScript as a single string argument, so
                                // callers tell success from failure only by its text.
                                resultCallback.invoke("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                resultCallback.invoke("分享失败：" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                resultCallback.invoke("分享失败");
                            }
                        }).share();
            }
        });
    }

    @ReactMethod
    public void share(String title, String description, String contentUrl, final String imgUrl, int platform, final Callback resultCallback) {
        final SHARE_MEDIA sharePlatform = getSharePlatform(platform);
        if (!UMShareAPI.get(mActivity).isInstall(mActivity, sharePlatform)) {
            // Unlike shareImg, a missing app is reported through resultCallback before returning.
            resultCallback.invoke("未安装该软件");
            return;
        }
        // This local UMWeb shadows the field of the same name, so the link stored by
        // showPanelShare is left untouched.
        final UMWeb web = new UMWeb(contentUrl);
        web.setTitle(title);//标题
        web.setThumb(new UMImage(context, imgUrl));//缩略图
        web.setDescription(description);//描述
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                new ShareAction(mActivity).setPlatform(sharePlatform)
                        .withMedia(web)

                        .setCallback(new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                resultCallback.invoke("分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                resultCallback.invoke("分享失败：" + throwable.getMessage());
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                                resultCallback.invoke("分享失败");
                            }
                        }).share();
            }
        });
    }

    @ReactMethod
    public void authLogin(int platform, final Promise promise) {
        this.platform = platform;
        try {
            UMAuthListener authListener = new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    WritableMap params = Arguments.createMap();
                    // Output keys differ from the SDK's in places: uid is returned as unionid and
                    // accessToken as accesstoken.
                    params.putString("unionid", map.get("uid"));
                    params.putString("openid", map.get("openid"));
                    params.putString("accesstoken", map.get("accessToken"));
                    params.putString("refreshtoken", map.get("refreshtoken"));
                    params.putString("expiration", map.get("expiration"));//time out
                    params.putString("name", map.get("name"));
                    params.putString("city", map.get("city"));//city
                    params.putString("prvinice", map.get("prvinice"));//prvinice
                    params.putString("iconurl", map.get("iconurl").toString());//avatar uri
                    params.putString("country", map.get("country"));
                    params.putString("gender", map.get("gender"));

                    promise.resolve(params);
                    Toast.makeText(mActivity, "登录成功了", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    promise.reject("E_LAYOUT_ERROR", throwable.getMessage());
                    Toast.makeText(mActivity, "失败：" + throwable.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    promise.reject("E_LAYOUT_ERROR", "取消了");
                    Toast.makeText(mActivity, "分享失败", Toast.LENGTH_LONG).show();
                }
            };
            SHARE_MEDIA sharePlatform = getSharePlatform(platform);
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, sharePlatform, authListener);
        } catch (IllegalViewOperationException e) {
            promise.reject("E_LAYOUT_ERROR", e.getMessage().toString());
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * Maps the JavaScript platform code to SHARE_MEDIA: 0 QQ, 1 SINA, 2 WEIXIN, 3 WEIXIN_CIRCLE, 4
     * QZONE, 5 FACEBOOK, and any other code returns null.
     */
    private SHARE_MEDIA getSharePlatform(int platform) {
        SHARE_MEDIA sharePlatform = null;
        switch (platform) {
            case 0: // QQ
                sharePlatform = SHARE_MEDIA.QQ;
                break;
            case 1: // SINA
                sharePlatform = SHARE_MEDIA.SINA;
                break;
            case 2: // Wechat
                sharePlatform = SHARE_MEDIA.WEIXIN;
                break;
            case 3: // WeChat Circle
                sharePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 4: // QZone
                sharePlatform = SHARE_MEDIA.QZONE;
                break;
            case 5:  //facebook
                sharePlatform = SHARE_MEDIA.FACEBOOK;
            default:
                break;
        }
        return sharePlatform;
    }

}
