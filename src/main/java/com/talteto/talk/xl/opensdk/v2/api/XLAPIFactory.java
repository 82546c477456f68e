/*
 * Creates a new XLAPIImpl bound to the given context and app id on every call; nothing is cached.
 */
package com.talteto.talk.xl.opensdk.v2.api;

import android.content.Context;

public class XLAPIFactory {

    /**
     * 获取XLAPI的实例，需要传入当前应用的appid
     *
     * @param context 上下文
     * @return XLAPI的实例
     */
    public static synchronized XLAPI createDSAPI(Context context, String appid) {
        return new XLAPIImpl(context, appid);
    }
}
