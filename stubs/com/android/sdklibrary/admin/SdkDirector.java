// Stand-in for the ChuiNiu login and share SDK (a sign-in service run by the ChuiNiu app): each
// request starts the ChuiNiu app, and the app's reply broadcast reaches the registered callbacks.
package com.android.sdklibrary.admin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.io.File;

public class SdkDirector {
    /** The ChuiNiu app's package, a name of this stand-in's own. */
    public static final String CN_PACKAGE = "com.android.sdklibrary.chuiniu";
    public static final String ACTION_REQUEST = "com.android.sdklibrary.admin.REQUEST";
    /** The ChuiNiu app's reply: extra cn_reply is "login" or "share". */
    public static final String ACTION_REPLY = "com.android.sdklibrary.admin.REPLY";

    public interface MyCallBack {
        void myBack(String accessToken, String openid, String refreshToken);
    }

    public interface ShareCallBack {
        void myShareBack(String result, String message);
    }

    private final SdkBuilder builder;
    private MyCallBack myCallBack = null;
    private ShareCallBack shareCallBack = null;
    private String appId = null;
    private String appSecret = null;

    private SdkDirector(Context context, SdkBuilder builder) {
        this.builder = builder;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("login".equals(intent.getStringExtra("cn_reply"))) {
                    if (myCallBack != null) {
                        myCallBack.myBack(intent.getStringExtra("cn_access_token"),
                                intent.getStringExtra("cn_open_id"), intent.getStringExtra("cn_refresh_token"));
                    }
                } else if (shareCallBack != null) {
                    shareCallBack.myShareBack(intent.getStringExtra("cn_result"), intent.getStringExtra("cn_message"));
                }
            }
        }, new IntentFilter(ACTION_REPLY), Context.RECEIVER_EXPORTED);
    }

    public static SdkDirector getInstance(Context context, SdkBuilder builder) {
        return new SdkDirector(context, builder);
    }

    public void setMyCallBack(MyCallBack myCallBack) {
        this.myCallBack = myCallBack;
    }

    public void setShareCallBack(ShareCallBack shareCallBack) {
        this.shareCallBack = shareCallBack;
    }

    public SdkDirector setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public SdkDirector setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public boolean isInstallChuiNiu(Context context) {
        try {
            context.getPackageManager().getPackageInfo(CN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private Intent request(String request) {
        return builder.buildRequest(request).putExtra("cn_app_id", appId).putExtra("cn_app_secret", appSecret);
    }

    public void cnAuthLogin(Activity activity) {
        activity.startActivity(request("login"));
    }

    public void shareLink(Activity activity, int flag, String link, String type, String content, String title,
                          String type2, String extra) {
        activity.startActivity(request("share").putExtra("cn_flag", flag).putExtra("cn_link", link)
                .putExtra("cn_content", content).putExtra("cn_title", title).putExtra("cn_extra", extra));
    }

    public void shareImage(Activity activity, int flag, File image, String content, String title, String type) {
        activity.startActivity(request("share").putExtra("cn_flag", flag).putExtra("cn_image", image.getAbsolutePath())
                .putExtra("cn_content", content).putExtra("cn_title", title));
    }
}
