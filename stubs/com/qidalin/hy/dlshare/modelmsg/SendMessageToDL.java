// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelmsg;

import android.content.Intent;

import com.qidalin.hy.dlshare.modelbase.BaseReq;

public class SendMessageToDL {
    public static class Req extends BaseReq {
        public DLMediaMessage mediaMessage;
        public int scene;

        @Override
        public void toIntent(Intent intent) {
            super.toIntent(intent);
            intent.putExtra("dl_scene", scene).putExtra("dl_title", mediaMessage.title)
                    .putExtra("dl_description", mediaMessage.description);
            mediaMessage.mediaObject.toIntent(intent);
        }
    }
}
