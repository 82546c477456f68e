/*
 * Base for requests. toBundle and fromBundle move type and transaction through a Bundle, and
 * toBundle also stores getType under xlapi_command_type for routing. Subclasses call super first,
 * then add their own keys.
 */
package com.talteto.talk.xl.opensdk.v2.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    /** 请求唯一标识符 */
    public int type;

    /** 分享类型，如 t_text */
    public String transaction;

    public abstract int getType();

    /** 从bundle中解析 */
    public void fromBundle(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("xlapi_basereq_type");
            transaction = bundle.getString("xlapi_basereq_transaction");
        }
    }

    /** 输出到bundle */
    public void toBundle(Bundle bundle) {
        if (bundle != null) {
            bundle.putInt("xlapi_command_type", getType());
            bundle.putInt("xlapi_basereq_type", type);
            bundle.putString("xlapi_basereq_transaction", transaction);
        }
    }
}
