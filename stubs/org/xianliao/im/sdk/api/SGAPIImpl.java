// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
// Requests start the app by Intent; its replies arrive as Intents with extras sg_resp_type (10001
// share, 10002 auth), sg_resp_errcode and, for an auth, sg_resp_code.
package org.xianliao.im.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SendAuth;

class SGAPIImpl implements ISGAPI {
    /** The XianLiao app's package, a name of this stand-in's own. */
    static final String SG_PACKAGE = "org.xianliao.im";
    static final String ACTION_REQUEST = "org.xianliao.im.sdk.REQUEST";

    private final Context context;
    private final String appId;

    SGAPIImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean isSGAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(SG_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent(ACTION_REQUEST).setPackage(SG_PACKAGE).putExtra("sg_app_id", appId);
        req.toIntent(intent);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, ISGAPIEventHandler handler) {
        BaseResp resp;
        switch (intent.getIntExtra("sg_resp_type", 0)) {
            case BaseResp.TYPE_SHARE:
                resp = new BaseResp(BaseResp.TYPE_SHARE);
                break;
            case BaseResp.TYPE_AUTH:
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("sg_resp_code");
                resp = auth;
                break;
            default:
                return false;
        }
        resp.errCode = intent.getIntExtra("sg_resp_errcode", 0);
        handler.onResp(resp);
        return true;
    }
}
