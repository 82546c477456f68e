/*
 * Base for responses that carry a result code, message and transaction through a Bundle. The
 * Bundle constructor calls the overridable fromBundle, so a subclass override runs before that
 * subclass's own field initializers. XLAPIImpl.handleIntent builds responses this way from the
 * received extras.
 */
package com.talteto.talk.xl.opensdk.v2.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    /** 操作返回码 */
    public int errCode;

    /** 错误返回信息 */
    public String errStr;

    public String transaction;

    /** check 这个响应中传递的参数是否合法 */
    public abstract boolean checkArgs();
    public abstract int getType();

    /** 从bundle中解析 */
    protected BaseResp(Bundle bundle) {
        fromBundle(bundle);
    }

    public BaseResp() {
    }

    /** 输出到bundle */
    public void toBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("xlapi_command_type", getType());
            bundle.putInt("xlapi_baseresp_errcode", errCode);
            bundle.putString("xlapi_baseresp_errstr", errStr);
            bundle.putString("xlapi_baseresp_transaction", transaction);
        }
    }

    /** 从bundle中解析 */
    public void fromBundle(Bundle bundle) {
        // A null bundle leaves all fields unchanged. Missing keys read as 0 or null, so a bundle
        // without xlapi_baseresp_errcode yields errCode 0, which equals ERR_OK.
        if (bundle != null) {
            errCode = bundle.getInt("xlapi_baseresp_errcode");
            errStr = bundle.getString("xlapi_baseresp_errstr");
            transaction = bundle.getString("xlapi_baseresp_transaction");
        }
    }

    /**
     * 各类请求对应的错误码
     */
    public interface ErrCode {

        /** 正确返回 */
        int ERR_OK          = 0;
        /** 普通错误类型 */
        int ERR_COMM        = -1;
        /** 用户点击取消并返回 */
        int ERR_USER_CANCEL = -2;
        /** 发送失败 */
        int ERR_SENT_FAILED = -3;
        /** 授权失败 */
        int ERR_AUTH_DENIED = -4;
        /** 乡聊不支持 */
        int ERR_UNSUPPORT   = -5;
        /** 乡聊不允许此操作 */
        int ERR_BAN         = -6;
    }
}
