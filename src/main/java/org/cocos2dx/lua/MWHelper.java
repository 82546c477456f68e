/*
 * Connects Lua scripts to an external app's share and auth SDK, which the constructor initialises
 * with the application and app key. Each public request stores the Lua handle, checks that the app
 * is installed, and hands a request to the SDK with this object as listener. The SDK answers
 * through one of the two onResult overloads. Every answer, including the missing-app notice from
 * checkApp, goes through executeLuaCallback, which posts the call to the GL thread and releases
 * the handle after one use. A single field holds the handle, so only the latest request's handle
 * is kept.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.cyvavio.ddsccp.R;
import com.mostone.open.sdk.MAuthApi;
import com.mostone.open.sdk.MConfigure;
import com.mostone.open.sdk.ShareAction;
import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MImageData;
import com.mostone.open.sdk.media.MWebData;
import com.mostone.open.sdk.model.BeanMAuth;
import com.mostone.open.sdk.model.BeanMResp;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class MWHelper implements MShareListener,MAuthListener {
    private static final String TAG = "MWHelper";
    private static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * 0 means no reply is waiting; a share overwrites it, while auth first releases the old one.
     */
    private int luaCallback = 0;
    private AppActivity activity;
    public MWHelper(AppActivity activity) {
        this.activity = activity;
        MConfigure.init(this.activity.getApplication(),APP_KEY);
    }

    private void executeLuaCallback(final String arg) {
        // Taken and reset when the result is posted, so a callback stored before the GL thread
        // runs this keeps its own result.
        final int callback = luaCallback;
        luaCallback = 0;
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, arg);
                int ret =Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,arg);

                Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);

                Log.i(TAG, ""+ret);
            }
        });
    }

    // 判断是否安装app
    private boolean checkApp() {
        // When the app is missing, Lua gets {"msg": ...} at once and the handle is consumed, so
        // callers return without sending.
        boolean result = MConfigure.isMOAppInstalled();
        if (!result) {
            JSONObject object = new JSONObject();
            try {
                object.put("msg","未安装默往app");
                executeLuaCallback(object.toString());
            } catch (Exception e) {
            }
        }
        return result;
    }

    //分享下载链接
    public void shareApp(String title,String des,String path,int callback) {
        this.luaCallback = callback;
        if (!checkApp()) {
            return;
        }
        MWebData data = new MWebData();
        data.title = title;
        data.content = des;
        // The same path is used as the jump parameter for both Android and iOS receivers.
        data.androidJumpParam = path;
        data.iOSJumpParam = path;
        data.webType = MWebData.WebType.APP;
        new ShareAction(activity)
                .withMedia( data )
                .setCallBack( this )
                .share();
    }

    //分享链接
    public void shareLink(String title,String des,String link,int callback) {
        this.luaCallback = callback;
        if (!checkApp()) {
            return;
        }
        MWebData data = new MWebData();
        data.title = title;
        data.content = des;
        data.webLink = link;
        data.webType = MWebData.WebType.HTML5;
        // The link preview image is always the bundled app icon.
        data.thumbData = new MImageData(activity,R.drawable.icon);
        new ShareAction(activity)
                .withMedia( data )
                .setCallBack( this )
                .share();
    }

    //分享图片
    public void shareImage(String path,int callback) {
        this.luaCallback = callback;
        if (!checkApp()) {
            return;
        }
        MImageData data = new MImageData(activity,new File(path));
        new ShareAction(activity)
                .withMedia( data )
                .setCallBack( this )
                .share();
    }

    /*授权*/
    public void auth(int callback) {
        // A callback still waiting for its reply is replaced, and its handle released.
        if (this.luaCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaCallback);
        }
        this.luaCallback = callback;
        if (!checkApp()) {
            return;
        }
        BeanMAuth.Req authRequest = new BeanMAuth.Req();
        // state is sent empty; the response handler does not read it back.
        authRequest.state = "";
        MAuthApi.get(activity).sendAuth(authRequest,this);
    }

    @Override
    public void onResult(BeanMResp beanMResp) {
        String result = "";
        // resCode 0 is success and -2 is cancelled; -3 and every other code fall through to the
        // failure message, so each share result answers Lua.
        switch (beanMResp.resCode) {
            case 0:
                result = "分享成功";
                break;
            case -2:
                result = "已取消";
                break;
            case -3:
            default:
                result = "分享失败";
                break;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("msg",result);
        } catch (Exception e) {
        }
        executeLuaCallback(object.toString());
    }

    @Override
    public void onResult(BeanMAuth.Resp resp) {
        JSONObject object = new JSONObject();
        // resCode 0 sends {"code": authCode}, and -2 and -3 send a msg. Any other code sends the
        // empty object {} and still consumes the handle. A null authCode drops the key, so {} is
        // sent then too.
        switch (resp.resCode) {
            case 0:
                try {
                    object.put("code",resp.authCode);
                } catch (Exception e) {
                }
                break;
            case -2:
                try {
                    object.put("msg","授权已取消");
                } catch (Exception e) {
                }
                break;
            case -3:
                try {
                    object.put("msg","授权失败");
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        executeLuaCallback(object.toString());
    }
}
