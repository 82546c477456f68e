/*
 * Connects Lua scripts to an external app's login and share API. One luaCallback field serves
 * every request: login, shareLink and shareImage store the handle. executeLuaCallback answers it
 * by handing the string to the GL thread, calling the Lua function once and releasing it. Replies
 * come from three places: checkApp when the app is absent, onResp for share outcomes and auth
 * failures, and onActivityResult for login data. The hosting activity must forward onNewIntent and
 * onActivityResult, since the constructor only handles the launch intent.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyvavio.ddsccp.R;
import com.qidalin.hy.dlshare.api.DLAPIFactory;
import com.qidalin.hy.dlshare.api.IDLAPI;
import com.qidalin.hy.dlshare.api.IDLAPIEventHandler;
import com.qidalin.hy.dlshare.modelbase.BaseReq;
import com.qidalin.hy.dlshare.modelbase.BaseResp;
import com.qidalin.hy.dlshare.modelmsg.DLImageObject;
import com.qidalin.hy.dlshare.modelmsg.DLLinkObject;
import com.qidalin.hy.dlshare.modelmsg.DLMediaMessage;
import com.qidalin.hy.dlshare.modelmsg.SendAuth;
import com.qidalin.hy.dlshare.modelmsg.SendMessageToDL;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

public class DLHelper implements IDLAPIEventHandler {
    static private String APP_ID = "YOUR_APP_ID";
    static private String TAG = "DLHelper";

    /**
     * Single handle shared by every request; 0 means no reply is waiting, and a new request
     * overwrites it.
     */
    private int luaCallback = 0;

    private Cocos2dxActivity activity;
    private IDLAPI api;

    public DLHelper(Cocos2dxActivity activity) {
        this.activity = activity;
        this.api = DLAPIFactory.createDLAPI(activity, APP_ID);
        // Handles the intent that started the activity, so a reply carried by it reaches onResp.
        this.api.handleIntent(activity.getIntent(), this);
    }

    private void executeLuaCallback(final String arg) {
        // Taken and reset when the result is posted, so a request stored before the GL thread
        // runs this keeps its own handle, and a stale handle is not called again.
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

    /**
     * Wraps msg as {"msg": msg}; a null msg makes put drop the key, giving {}.
     */
    private void sendLuaMsg(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("msg",msg);
        } catch (Exception e) {
        }
        executeLuaCallback(object.toString());
    }

    private boolean checkApp() {
        // When the app is missing, Lua is answered at once and the stored handle is consumed, so
        // callers must store their handle before calling this.
        if (!this.api.isDLAppInstalled()) {
            sendLuaMsg("未安装多聊APP");
            return false;
        }
        return true;
    }

    // login
    public void login(int callback) {
        // Stored before checkApp, because that check may consume the callback to report a missing
        // app. A callback still waiting for its reply is replaced, and its handle released.
        if (luaCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
        }
        luaCallback = callback;
        if (checkApp()) {
            SendAuth.Req req = new SendAuth.Req();
            req.state = "none";
            this.api.sendReq(req);
        }
    }

    // shareLink
    public void shareLink(String title, String content, String link,int callback) {
        luaCallback = callback;
        if (checkApp()) {
            // The thumbnail is always the bundled app icon, whatever the link.
            Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon);
            DLLinkObject linkObj = new DLLinkObject(thumb);
            linkObj.shareUrl = link;
            DLMediaMessage message = new DLMediaMessage();
            message.mediaObject = linkObj;
            message.title = title;
            message.description = content;

            SendMessageToDL.Req req = new SendMessageToDL.Req();
            // The transaction tags t_link and t_image are fixed strings; onResp does not read
            // them.
            req.transaction = "t_link";
            req.mediaMessage = message;
            req.scene = 0;
            api.sendReq(req);
        }
    }

    public void shareImage(String filePath,int callback) {
        luaCallback = callback;
        if (checkApp()) {
            File file = new File(filePath);
            // A missing file sends nothing and releases the callback.
            if(file.exists()) {
                // decodeFile returns null for an image it cannot decode, and that null goes to
                // DLImageObject unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                DLImageObject imageObject = new DLImageObject(bitmap);
                DLMediaMessage message = new DLMediaMessage();
                message.mediaObject = imageObject;

                SendMessageToDL.Req req = new SendMessageToDL.Req();
                req.transaction = "t_image";
                req.mediaMessage = message;
                req.scene = 0;
                api.sendReq(req);
            } else {
                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
                luaCallback = 0;
            }
        }
    }

    // onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only requestCode 15 with RESULT_OK is handled; any other result leaves the handle stored
        // for a later reply.
        if (resultCode == Activity.RESULT_OK && requestCode == 15) {
            String nickName = data.getStringExtra("nickName");
            String gender = data.getStringExtra("gender");
            String openId = data.getStringExtra("openId");
            String code = data.getStringExtra("code");
            String originalAvatar = data.getStringExtra("originalAvatar");

            // Intent extras are renamed for Lua: nickName becomes name and originalAvatar becomes
            // icon. A missing extra yields null, and its key is left out.
            JSONObject object = new JSONObject();
            try {
                object.put("openID",openId);
                object.put("name",nickName);
                object.put("icon",originalAvatar);
                object.put("gender",gender);
                object.put("code",code);
            }catch (Exception e) {
            }

            executeLuaCallback(object.toString());
        }
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        this.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * Type 10001 maps errCode 0, -2 and -4 to success, cancelled and failed messages, while 10002
     * reports only -2 and -4. Any other code, including an auth errCode of 0, sends nothing here
     * and leaves the handle waiting.
     */
    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            // share result
            case 10001: {
                if (resp.errCode == 0) {
                    sendLuaMsg("分享成功");
                } else if (resp.errCode == -2) {
                    sendLuaMsg("已取消");
                } else if (resp.errCode == -4) {
                    sendLuaMsg("分享失败");
                }
                break;
            }
            // auth result
            case 10002: {
                if (resp.errCode == -2) {
                    sendLuaMsg("授权已取消");
                } else if (resp.errCode == -4) {
                    sendLuaMsg("授权失败");
                }
                break;
            }
            default:
                break;
        }
    }
}
