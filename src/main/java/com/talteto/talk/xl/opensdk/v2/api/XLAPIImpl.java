/*
 * Sends share and authorization requests to the app named by XLConstants.DS_PACKAGE_NAME by
 * starting its activities with explicit intents. It also turns the intents that app sends back
 * into response objects for an XLAPIEventHandler. sendReq first checks that the package is
 * installed, then routes on the request's getType to a builder that packs the caller's package
 * name, appId and the request's own bundle fields into the intent. handleIntent reads the
 * xlapi_command_type extra, which both BaseReq.toBundle and BaseResp.toBundle write, to choose
 * which Resp class parses the extras. registerApp and unregisterApp add and remove an
 * ActivityLifeCallbacks on the Application, and they do so only when the context is an Activity.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;

import java.util.List;
import java.util.Locale;

public class XLAPIImpl implements XLAPI {
    private static final String TAG = XLAPIImpl.class.getSimpleName();

    private Context mContext;
    private ActivityLifeCallbacks mActivityLifeCallbacks;
    private String appId;

    /**
     * Package-private; instances come from XLAPIFactory. The context serves the package manager,
     * toasts and startActivity, and it must be an Activity for lifecycle tracking to be
     * registered.
     */
    XLAPIImpl(Context context, String appId) {
        this.mContext = context;
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String openid) {
        // openid is not used here. The null check means repeated calls register only one callbacks
        // instance. A non-Activity context skips registration but the method still returns true.
        if (mActivityLifeCallbacks == null && mContext instanceof Activity) {
            mActivityLifeCallbacks = new ActivityLifeCallbacks(mContext);
            ((Activity) mContext).getApplication().registerActivityLifecycleCallbacks(mActivityLifeCallbacks);
        }
        return true;
    }

    @Override
    public void unregisterApp() {
        if (mContext instanceof Activity) {
            // Detaching before unregistering cancels pending debounce runnables. Resetting the
            // field lets a later registerApp register again.
            if (mActivityLifeCallbacks != null) {
                mActivityLifeCallbacks.detach();
                ((Activity) mContext).getApplication().unregisterActivityLifecycleCallbacks(mActivityLifeCallbacks);
                mActivityLifeCallbacks = null;
            }
        }
    }


    @Override
    public boolean handleIntent(Intent intent, XLAPIEventHandler eventHandler) {
        // A missing extra reads as 0, which matches neither command, so the method returns false
        // without calling the handler. For example, extras holding xlapi_command_type 10002 are
        // parsed into a SendAuth.Resp and passed to onResp.
        int commandType = intent.getIntExtra("xlapi_command_type", 0);
        switch (commandType) {
            case XLConstants.COMMAND_SHARE:
                SendMessageToXL.Resp messageToXLResp = new SendMessageToXL.Resp(intent.getExtras());
                eventHandler.onResp(messageToXLResp);
                return true;
            case XLConstants.COMMAND_AUTHORIZE:
                SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
                eventHandler.onResp(authResp);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean isXLAppInstalled() {
        PackageManager packageManager = mContext.getPackageManager();
        // Scans every installed package. Names are lowercased in the English locale before they
        // are compared with the lowercase constant.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if (pn.equals(XLConstants.DS_PACKAGE_NAME)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isXLAppSupportAPI() {
        return false;
    }

    @Override
    public int getXLAppSupportAPI() {
        return 0;
    }

    @Override
    public boolean openXLApp() {
        return false;
    }

    @Override
    public boolean sendReq(BaseReq baseReq) {
        boolean result = false;
        // Shows a toast and returns false when the package is missing. A request whose type is
        // neither command also yields false.
        if (!isXLAppInstalled()) {
            Toast.makeText(mContext, "请先安装乡聊app", Toast.LENGTH_SHORT).show();
        } else if (baseReq.getType() == XLConstants.COMMAND_SHARE) {
            //分享
            result = sendShareReq(mContext, baseReq);
        } else if (baseReq.getType() == XLConstants.COMMAND_AUTHORIZE) {
            //授权
            result = sendLoginReq(mContext, baseReq);
        }
        return result;
    }

    /**
     * Targets the share activity with ACTION_SEND. The transaction must equal one of the five T_
     * strings, which is copied into the share_type extra; any other value returns false before
     * anything is launched.
     */
    private boolean sendShareReq(Context mContext, BaseReq baseReq) {
        try {
            ComponentName componentName = new ComponentName(XLConstants.DS_PACKAGE_NAME,
                    "com.talteto.talk.xlmm.ui.activity.other.XLMMShareActivity");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();
            bundle.putString("third_packageName", mContext.getPackageName());
            bundle.putString("appId", appId);
            if (baseReq.transaction.equals(XLConstants.T_TEXT)) {
                intent.putExtra("share_type", XLConstants.T_TEXT);
            } else if (baseReq.transaction.equals(XLConstants.T_IMAGE)) {
                intent.putExtra("share_type", XLConstants.T_IMAGE);
            } else if (baseReq.transaction.equals(XLConstants.T_VIDEO)) {
                intent.putExtra("share_type", XLConstants.T_VIDEO);
            } else if (baseReq.transaction.equals(XLConstants.T_GAME)) {
                intent.putExtra("share_type", XLConstants.T_GAME);
            } else if (baseReq.transaction.equals(XLConstants.T_LINK)) {
                intent.putExtra("share_type", XLConstants.T_LINK);
            } else {
                return false;
            }
            // The request's fields go into the same bundle as third_packageName and appId, and
            // then the whole bundle is added as extras.
            baseReq.toBundle(bundle);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Targets the auth activity. The caller's package, appId, a fixed action and type 1 go in as
     * separate extras, followed by the request's bundle fields.
     */
    private boolean sendLoginReq(Context mContext, BaseReq baseReq) {
        try {
            ComponentName componentName = new ComponentName(XLConstants.DS_PACKAGE_NAME,
                    "com.talteto.talk.xlmm.ui.activity.sdk.SDKAuthActivity");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setComponent(componentName);
            intent.putExtra("action_auth_third", "third_login");
            intent.putExtra("third_packageName", mContext.getPackageName());
            intent.putExtra("appId", appId);
            intent.putExtra("type", 1);
            Bundle bundle = new Bundle();
            baseReq.toBundle(bundle);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void detach() {

    }

}
