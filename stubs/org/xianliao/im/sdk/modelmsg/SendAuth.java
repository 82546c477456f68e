// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Req extends BaseReq {
        public String state;

        @Override
        public void toIntent(Intent intent) {
            intent.putExtra("sg_request", "auth").putExtra("sg_state", state);
        }
    }

    public static class Resp extends BaseResp {
        /** The auth code on success. */
        public String code;

        public Resp() {
            super(TYPE_AUTH);
        }
    }
}
