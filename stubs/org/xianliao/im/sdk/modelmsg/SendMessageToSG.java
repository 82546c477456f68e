// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

public class SendMessageToSG {
    public static class Req extends BaseReq {
        public SGMediaMessage mediaMessage;
        public int scene;

        @Override
        public void toIntent(Intent intent) {
            intent.putExtra("sg_request", "share").putExtra("sg_transaction", transaction).putExtra("sg_scene", scene);
            mediaMessage.mediaObject.toIntent(intent);
        }
    }
}
