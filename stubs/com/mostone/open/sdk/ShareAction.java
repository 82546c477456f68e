// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk;

import android.app.Activity;
import android.content.Intent;

import com.mostone.open.sdk.listener.MShareListener;
import com.mostone.open.sdk.media.MMediaData;
import com.mostone.open.sdk.model.BeanMResp;

public class ShareAction {
    private final Activity activity;
    private MMediaData media = null;
    private MShareListener listener = null;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(MMediaData media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallBack(MShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        Intent request = new Intent().putExtra("mw_request", "share");
        media.putTo(request);
        MConfigure.send(activity, request, reply -> {
            BeanMResp resp = new BeanMResp();
            resp.resCode = reply.getIntExtra("mw_res_code", -1);
            listener.onResult(resp);
        });
    }
}
