/*
 * Connects Lua scripts to a login and share SDK. The constructor registers this object as both the
 * login and the share listener on the SdkDirector instance. login, share and shareImg store a Lua
 * function handle and start the request, and the SDK later answers through myBack or myShareBack.
 * Each answer takes its stored handle and clears the field. It then posts a task to the GL thread
 * that calls the Lua function with one string and releases the handle. Login and share use
 * separate fields, so one of each can wait at the same time.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.android.sdklibrary.admin.SdkBuilder;
import com.android.sdklibrary.admin.SdkDirector;
import com.android.sdklibrary.admin.SdkImplBuilder;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对接吹牛回调
 */
public class CNHelper implements SdkDirector.MyCallBack,SdkDirector.ShareCallBack {

    private SdkDirector sdkDirector = null;
    private Context context = null;
    private AppActivity activity = null;
    /**
     * Lua function handle awaiting a login reply; 0 means none is waiting.
     */
    private int callbackLogin = 0;
    private int callbackShare = 0;


    public CNHelper(final AppActivity activity) {
        SdkBuilder sdkBuilder = new SdkImplBuilder();
        this.activity = activity;
        this.context = activity.getApplicationContext();
        sdkDirector = SdkDirector.getInstance(context, sdkBuilder);

        sdkDirector.setShareCallBack(this);
        sdkDirector.setMyCallBack(this);
        sdkDirector.setAppId("YOUR_APP_ID").setAppSecret("YOUR_APP_SECRET");
    }

    public boolean isCNInstalled() {
        return sdkDirector.isInstallChuiNiu(context);
    }

    public void login(final int callback) {
        // A login still waiting for its reply is replaced, and its handle released.
        if (callbackLogin != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackLogin);
        }
        callbackLogin = callback;
        sdkDirector.cnAuthLogin(activity);
    }

    public void share(String title, String content, String cover,final int callback) {
        // cover must not be null, because Log.i throws on a null message.
        Log.i("分享链接", cover);
        callbackShare = callback;
        int flag = 1;
        String type2 = "";
        String extra = "";
        sdkDirector.shareLink(activity,flag,cover,type2,content,title,type2,extra);
    }

    public void shareImg(String title, String content, String cover,final int callback) {
        File media = new File(cover);
        // If the file is missing, nothing is shared and the callback is released without being
        // stored or invoked, so Lua gets no reply.
        if (media.exists()) {
            callbackShare = callback;
            int flag = 2;
            String type2 = "";
            sdkDirector.shareImage(activity,flag,media,content,title,type2);
        } else {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
        }
    }

    // SdkDirector.MyCallBack
    @Override
    public void myBack(String accessToken, String openid, String refreshToken) {
        Log.i("CNHelper", accessToken);

        // Cleared before posting, so a login started after this reply keeps its own handle.
        final int callback = callbackLogin;
        callbackLogin = 0;

        // Lua receives the keys accessToken, openID and refreshToken; with Android's JSONObject a
        // null value removes its key instead of storing null.
        JSONObject object = new JSONObject();
        try {

            object.put("accessToken",accessToken);
            object.put("openID",openid);
            object.put("refreshToken",refreshToken);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String callbackString = object.toString();

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, callbackString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
            }
        });
    }

    // SdkDirector.ShareCallBack
    @Override
    public void myShareBack(String result, String message) {
        // Only the result string reaches Lua, passed as is without JSON wrapping; message is not
        // forwarded.
        final int callback = callbackShare;
        callbackShare = 0;

        final String callbackString = result;

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, callbackString);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
            }
        });
    }
}
