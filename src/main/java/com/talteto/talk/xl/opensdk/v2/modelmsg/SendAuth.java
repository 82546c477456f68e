/*
 * Groups the authorization request and response. Req is handed to XLAPIImpl.sendReq, where getType
 * routes it to sendLoginReq, and its toBundle adds appId and state keys after the base fields.
 * Resp is built by handleIntent from the returned extras when xlapi_command_type equals
 * COMMAND_AUTHORIZE, and it reads the code and state keys after the base ones.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

/**
 * {@link com.talteto.talk.xl.opensdk.v2.api.XLAPI#sendReq(com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq)}的
 * 第三方登录请求。<br>
 */
public class SendAuth {

    /**
     * Private constructor; the class only holds the nested Req and Resp.
     */
    private SendAuth() {
    }

    /**
     * 发送认证请求
     *
     * @see com.talteto.talk.xl.opensdk.v2.api.XLAPI#sendReq(com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq)
     */
    public static class Req extends BaseReq {

        private static final int LENGTH_LIMIT = 1024;

        /**
         * These private fields are assigned only in fromBundle, so a Req built with the no-arg
         * constructor writes them as null.
         */
        private String state;
        private String appId;

        public Req() {
        }

        public Req(Bundle bundle) {
            fromBundle(bundle);
        }

        public int getType() {
            return XLConstants.COMMAND_AUTHORIZE;
        }

        /**
         * Reads the base keys first, then the auth keys. A null bundle leaves everything
         * unchanged.
         */
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            if (bundle != null) {
                appId = bundle.getString("xlapi_sendauth_req_appid");
                state = bundle.getString("xlapi_sendauth_req_state");
            }
        }

        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (bundle != null) {
                bundle.putString("xlapi_sendauth_req_appid", appId);
                bundle.putString("xlapi_sendauth_req_state", state);
            }
        }
    }

    /**
     * 认证结果回复
     *
     * @see com.talteto.talk.xl.opensdk.v2.api.XLAPIEventHandler#onResp(com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp)
     */
    public static class Resp extends BaseResp {

        private static final int LENGTH_LIMIT = 1024;

        public Resp() {
        }

        /**
         * BaseResp's constructor calls this class's fromBundle override, so code and state are
         * filled as well as the base fields.
         */
        public Resp(Bundle bundle) {
            super(bundle);
        }

        public boolean checkArgs() {
            return false;
        }

        public int getType() {
            return XLConstants.COMMAND_AUTHORIZE;
        }

        /**
         * 授权凭证
         */
        public String code;

        /**
         * Carried as an int under xlapi_sendauth_resp_state, whereas Req carries its state as a
         * String under a different key.
         */
        public int state;

        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            if (bundle != null) {
                code = bundle.getString("xlapi_sendauth_resp_code");
                state = bundle.getInt("xlapi_sendauth_resp_state");
            }
        }

        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            if (bundle != null) {
                bundle.putString("xlapi_sendauth_resp_code", code);
                bundle.putInt("xlapi_sendauth_resp_state", state);
            }
        }
    }
}
