/*
 * Share request and response. Req writes its XLMediaMessage flat into the same bundle as the base
 * request fields, so the share intent carries the message keys, scene and action_auth_third at top
 * level; fromBundle rebuilds the message from those keys. Resp adds nothing to BaseResp and is
 * created by handleIntent when xlapi_command_type equals COMMAND_SHARE.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

public class SendMessageToXL {

    public static class Req extends BaseReq {

        /**
         * Travels under the key xl_object_msg_sence, spelled the same way in both directions.
         */
        public int scene = 0;
        public XLMediaMessage mediaMessage;
        public String action_auth_third;

        public Req() {
        }

        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            if (bundle != null) {
                mediaMessage = XLMediaMessage.Builder.fromBundle(bundle);
                scene = bundle.getInt("xl_object_msg_sence");
                action_auth_third = bundle.getString("action_auth_third");
            }
        }

        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (bundle != null) {
                // mediaMessage must be non-null here, because Builder.toBundle reads its fields
                // directly.
                bundle.putAll(XLMediaMessage.Builder.toBundle(mediaMessage));
                bundle.putInt("xl_object_msg_sence", scene);
                bundle.putString("action_auth_third", "third_login");
            }
        }

        /**
         * Fails on a missing message; otherwise it defers to the message's own size limits and its
         * media object's check.
         */
        public boolean checkArgs() {
            if (mediaMessage == null) {
                return false;
            }
            return mediaMessage.checkArgs();
        }

        public int getType() {
            return XLConstants.COMMAND_SHARE;
        }
    }

    public static class Resp extends BaseResp {

        public Resp() {
        }

        public Resp(Bundle bundle) {
            super(bundle);
        }

        @Override
        public boolean checkArgs() {
            return true;
        }

        @Override
        public int getType() {
            return XLConstants.COMMAND_SHARE;
        }
    }
}
