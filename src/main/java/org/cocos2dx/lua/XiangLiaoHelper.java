/*
 * Connects Lua scripts to a chat app through the XLAPI SDK, for login authorization and for
 * sharing text, images, image URLs and links. Each public request stores a Lua function handle in
 * the one luaCallback field, checks that the app is installed, and then sends a request through
 * api. Replies arrive when the activity passes an intent to onNewIntent. handleIntent then calls
 * onResp, which sends authorize replies to onLoginResult and share replies to onShareResult. Both
 * build a JSON string and give it to executeLuaCallback, which calls the stored Lua function on
 * the GL thread and releases it.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.talteto.talk.xl.opensdk.v2.api.XLAPI;
import com.talteto.talk.xl.opensdk.v2.api.XLAPIEventHandler;
import com.talteto.talk.xl.opensdk.v2.api.XLAPIFactory;
import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLImageObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLLinkObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaMessage;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLTextObject;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * Implements XLAPIEventHandler so that onNewIntent can pass this object to handleIntent as the
 * receiver of onReq and onResp.
 */
public class XiangLiaoHelper implements XLAPIEventHandler {

    private Cocos2dxActivity activity;
    private static String TAG = XiangLiaoHelper.class.getSimpleName();
    private static String APP_ID = "YOUR_XL_APP_ID";
    private XLAPI api;
    /**
     * Holds the Lua function handle for the one request that is waiting for a reply. Zero means no
     * callback is pending, and every new request replaces this value.
     */
    private int luaCallback = 0;

    public XiangLiaoHelper(AppActivity activity) {
        this.activity = activity;
        // The api is created once per helper with APP_ID. Every send request and every incoming
        // intent goes through it.
        api = XLAPIFactory.createDSAPI(activity, APP_ID);
    }

    private void executeLuaCallback(final String arg) {
        // The handle is taken and reset to 0 when the result is posted, so each stored callback
        // fires at most once and a request stored before the GL thread runs keeps its own.
        final int callback = luaCallback;
        luaCallback = 0;
        activity.runOnGLThread(new Runnable(){ 
          public void run(){
              Log.i(TAG, arg);
              // The result of the Lua call is only logged. The handle is released afterwards,
              // whatever the call returned.
              int ret = Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, arg);
              Cocos2dxLuaJavaBridge.releaseLuaFunction(callback);
              Log.i(TAG, ret+"");
          } 
       }) ;
    }

    /**
     * When the app is missing, this sends Lua a JSON object holding only a "msg" key and returns
     * false, so callers skip sendReq. In that case no reply will come through onResp for this
     * request.
     */
    private boolean checkXLApp() {
        boolean has = true;
        if (!api.isXLAppInstalled()) {
            has = false;
            JSONObject obj = new JSONObject();
            try {
               obj.put("msg", "未安装乡聊app");
               executeLuaCallback(obj.toString());
            } catch (Exception e) {

            }
        }
        return has;
    }
    
    public void login(int luaCallback) {
        // Stored before the install check so the not-installed message reaches this callback. A
        // callback still waiting for its reply is replaced, and its handle released.
        if (this.luaCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaCallback);
        }
        this.luaCallback = luaCallback;
        if (checkXLApp()) {
            SendAuth.Req req = new SendAuth.Req();
            api.sendReq(req);
        }
    }

    /**
     * The reply code is turned into JSON for Lua. Failure and cancel give {"msg": text}, and
     * success gives {"code": resp.code}. Any other errCode matches no case and leaves obj empty,
     * so Lua receives "{}".
     */
    public void onLoginResult(SendAuth.Resp resp) {
        JSONObject obj = new JSONObject();
        switch (resp.errCode) {
            case XLConstants.ERR_FAIL:
                try {
                    obj.put("msg", "授权失败");
                } catch (Exception e) {
                }
                break;
            case XLConstants.ERR_CANCEL:
                try {
                   obj.put("msg", "授权已取消");
                } catch (Exception e) {
                }
                break;
            case XLConstants.ERR_OK:
                try {
                   obj.put("code", resp.code);    
                } catch (Exception e) {
                }
                break;
        }
        executeLuaCallback(obj.toString());
    }

    public void shareText(String text, int luaCallback) {
        this.luaCallback = luaCallback;
        if (checkXLApp()) {
            XLTextObject textObject = new XLTextObject();
            textObject.text = text;
            XLMediaMessage msg = new XLMediaMessage();
            msg.mediaObject = textObject;
            SendMessageToXL.Req req = new SendMessageToXL.Req();
            // Each kind of request gets its own transaction tag. Replies are routed by getType,
            // not by this tag, so shareImage and shareImageUrl can share "t_image".
            req.transaction = "t_text";
            req.mediaMessage = msg;
            api.sendReq(req);
        }
    }

    public void shareImage(String path, int luaCallback) {
        File file  = new File(path);
        // Returns before storing the callback and releases it, so Lua gets no reply for a missing
        // file.
        if (!file.exists()) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
            return;
        }
        this.luaCallback = luaCallback;
        if (checkXLApp()) {
            // The whole file is decoded into a Bitmap, which is passed to XLImageObject.
            // BitmapFactory.decodeFile returns null when the file cannot be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            XLImageObject imgObj = new XLImageObject(bmp);
            XLMediaMessage msg = new XLMediaMessage();
            msg.mediaObject = imgObj;
            SendMessageToXL.Req req = new SendMessageToXL.Req();
            req.transaction = "t_image";
            req.mediaMessage = msg;
            api.sendReq(req);
        }
    }

    public void shareImageUrl(String url, int luaCallback) {
        this.luaCallback = luaCallback;
        if (checkXLApp()) {
            // Only the URL is sent here and no local file is checked. The image is described by
            // imageUrl instead of a decoded bitmap.
            XLImageObject imageObject = new XLImageObject();
            imageObject.imageUrl = url;
            XLMediaMessage message = new XLMediaMessage();
            message.mediaObject = imageObject;
            SendMessageToXL.Req req = new SendMessageToXL.Req();
            req.mediaMessage = message;
            req.transaction = "t_image";
            api.sendReq(req);
        }
    }

    /**
     * The title and the description are set on the message, and the target URL goes on the link
     * object.
     */
    public void shareLink(String title, String desc, String shareUrl, int luaCallback) {
        this.luaCallback = luaCallback;
        if (checkXLApp()) {
            XLLinkObject linkObject = new XLLinkObject();
            linkObject.shareUrl = shareUrl;
            XLMediaMessage message = new XLMediaMessage();
            message.title = title;
            message.description = desc;
            message.mediaObject = linkObject;
            SendMessageToXL.Req req = new SendMessageToXL.Req();
            req.mediaMessage = message;
            req.transaction = "t_link";
            api.sendReq(req);
        }
    }

    /**
     * Must be called with the intents the activity receives; otherwise no reply reaches onResp and
     * the stored Lua callback is never called.
     */
    public void onNewIntent(Intent intent) {
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The casts depend on the command type matching the reply class. Replies of any other type
        // are dropped and leave luaCallback pending.
        if (resp.getType() == XLConstants.COMMAND_AUTHORIZE) {
            onLoginResult((SendAuth.Resp) resp);
        } else if (resp.getType() == XLConstants.COMMAND_SHARE) {
            onShareResult((SendMessageToXL.Resp) resp);
        }
    }

    public void onShareResult(SendMessageToXL.Resp resp) {
        // msg starts as an empty string, so an errCode outside the three cases sends {"msg":""} to
        // Lua.
        String msg = "";
        JSONObject obj = new JSONObject();
        switch (resp.errCode) {
            case XLConstants.ERR_FAIL:
                msg = "分享失败";
                break;
            case XLConstants.ERR_CANCEL:
                msg = "分享已取消";
                break;
            case XLConstants.ERR_OK:
                msg = "分享成功";
                break;
        }
        try {
            obj.put("msg", msg);
        } catch (Exception e) {

        }
        executeLuaCallback(obj.toString());
    }
}
