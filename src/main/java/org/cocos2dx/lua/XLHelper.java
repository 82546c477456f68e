/*
 * Connects Lua scripts to an external app's login and share API. login, shareText and shareImage
 * store the Lua handle and return a status: 0 when the request was sent, 1 when the app is not
 * installed, 2 when the image file is missing, and -1 when no API object is obtained. Replies
 * arrive through onNewIntent, which passes the intent to onResp, and callLuaFunction then calls
 * and releases the stored handle. After a non-zero return the handle stays stored until a later
 * request replaces it or a response arrives.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SGTextObject;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

public class XLHelper implements ISGAPIEventHandler {

	private Context context;
	private static final String appId = "YOUR_APP_ID";
	private int luaCallback = 0;
	
	public XLHelper(Context context) {
		this.context = context;
	}

    /**
     * Calls the factory on every use; this class holds no API reference between calls.
     */
    private ISGAPI getIsgApi()
    {
        return SGAPIFactory.createSGAPI(context, appId);
    }

    public int login(int luaCallback)
	{
        // Stored even when the method returns early, so a later onResp still calls this function.
        // A callback still waiting for its reply is replaced, and its handle released.
        if (this.luaCallback != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(this.luaCallback);
        }
        this.luaCallback = luaCallback;
        ISGAPI isgApi = getIsgApi();
        if ( isgApi == null )
        {
            return -1;
        }
        
        boolean isInstalled = isgApi.isSGAppInstalled();
        if ( !isInstalled )
        {
        	return 1;
        }
        
        SendAuth.Req req = new SendAuth.Req();
        req.state = "none";
        isgApi.sendReq(req);
		return  0;
	}

    public int shareText(String strContent, int luaCallback)
    {
        this.luaCallback = luaCallback;
        ISGAPI isgApi = getIsgApi();
        if ( isgApi== null )
        {
            return -1;
        }
        
        boolean isInstalled = isgApi.isSGAppInstalled();
        if ( !isInstalled )
        {
        	return 1;
        }
        
        SGTextObject textObj = new SGTextObject();
        textObj.text = strContent;
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = textObj;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_text";
        req.mediaMessage = msg;
        req.scene = 0;
        isgApi.sendReq(req);
		return 0;
    }

    public int shareImage(String filePath, int luaCallback)
	{
        this.luaCallback = luaCallback;
        File file = new File(filePath);
        ISGAPI isgApi = getIsgApi();
		// The file is checked before the API and install checks, so a missing file returns 2 even
		// when the app is also absent.
		if( !file.exists())
		{
			return 2;
		}
        
        if ( isgApi== null )
        {
            return -1;
        }
        
        boolean isInstalled = isgApi.isSGAppInstalled();
        if ( !isInstalled )
        {
        	return 1;
        }
        
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        SGImageObject imageObject = new SGImageObject(bitmap);
        SGMediaMessage msg = new SGMediaMessage();
        msg.mediaObject = imageObject;

        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.transaction = "t_image";
        req.mediaMessage = msg;
        req.scene = 0;
        isgApi.sendReq(req);
		return 0;
	}

    /**
     * Runs on whichever thread delivers onResp, with no hop to the GL thread, then releases the
     * handle and marks none as waiting.
     */
    private void callLuaFunction(String ret)
    {
        Log.i("callLuaFunction", ret);
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallback, ret);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallback);
        luaCallback = 0;
    }


    /**
     * Replies reach this class only through this call, so the hosting activity must forward its
     * new intents here.
     */
    public void onNewIntent(Intent intent)
    {
        getIsgApi().handleIntent(intent, this);
    }

    @Override
    public void onResp(BaseResp resp)
    {
        // For share results (10001), errCode 0, -2 and -4 become success, cancel and failed; any
        // other code calls nothing and leaves the handle stored.
        switch (resp.getType()) {
            // share result
            case 10001: {
                if (resp.errCode == 0) {
                    callLuaFunction("success");
                } else if (resp.errCode == -2) {
                    callLuaFunction("cancel");
                } else if (resp.errCode == -4) {
                    callLuaFunction("failed");
                }
                break;
            }
            // auth result
            case 10002: {
                // The cast expects every 10002 response to be a SendAuth.Resp; on success Lua
                // receives the raw auth code string, not JSON.
                SendAuth.Resp respAuth = (SendAuth.Resp) resp;
                if (resp.errCode == 0) {
                    callLuaFunction(respAuth.code);
                } else if (resp.errCode == -2) {
                    callLuaFunction("cancel");
                } else if (resp.errCode == -4) {
                    callLuaFunction("failed");
                }
                break;
            }
            default:
                break;
        }
    }

}
