// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelmsg;

import android.content.Intent;

import com.qidalin.hy.dlshare.modelbase.BaseReq;

public class SendAuth {
    public static class Req extends BaseReq {
        public String state;

        @Override
        public void toIntent(Intent intent) {
            super.toIntent(intent);
            intent.putExtra("dl_state", state);
        }
    }
}
