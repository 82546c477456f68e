// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk;

import android.app.Activity;
import android.content.Intent;

import com.mostone.open.sdk.listener.MAuthListener;
import com.mostone.open.sdk.model.BeanMAuth;

public class MAuthApi {
    private final Activity activity;

    private MAuthApi(Activity activity) {
        this.activity = activity;
    }

    public static MAuthApi get(Activity activity) {
        return new MAuthApi(activity);
    }

    public void sendAuth(BeanMAuth.Req req, final MAuthListener listener) {
        Intent request = new Intent().putExtra("mw_request", "auth").putExtra("mw_state", req.state);
        MConfigure.send(activity, request, reply -> {
            BeanMAuth.Resp resp = new BeanMAuth.Resp();
            resp.resCode = reply.getIntExtra("mw_res_code", -1);
            resp.authCode = reply.getStringExtra("mw_auth_code");
            listener.onResult(resp);
        });
    }
}
