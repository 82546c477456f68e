// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
// Requests start the app by Intent; its replies arrive as Intents with extras dl_resp_type (10001
// share, 10002 auth) and dl_resp_errcode.
package com.qidalin.hy.dlshare.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.qidalin.hy.dlshare.modelbase.BaseReq;
import com.qidalin.hy.dlshare.modelbase.BaseResp;
import com.qidalin.hy.dlshare.modelmsg.SendAuth;

class DLAPIImpl implements IDLAPI {
    /** The DuoLiao app's package, a name of this stand-in's own. */
    static final String DL_PACKAGE = "com.qidalin.hy.duoliao";
    static final String ACTION_REQUEST = "com.qidalin.hy.dlshare.REQUEST";

    private final Context context;
    private final String appId;

    DLAPIImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    @Override
    public boolean isDLAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(DL_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean sendReq(BaseReq req) {
        Intent intent = new Intent(ACTION_REQUEST).setPackage(DL_PACKAGE).putExtra("dl_app_id", appId);
        req.toIntent(intent);
        if (req instanceof SendAuth.Req) {
            ((Activity) context).startActivityForResult(intent, 15);
        } else {
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IDLAPIEventHandler handler) {
        int type = intent.getIntExtra("dl_resp_type", 0);
        if (type == 0) {
            return false;
        }
        BaseResp resp = new BaseResp(type);
        resp.errCode = intent.getIntExtra("dl_resp_errcode", 0);
        handler.onResp(resp);
        return true;
    }
}
