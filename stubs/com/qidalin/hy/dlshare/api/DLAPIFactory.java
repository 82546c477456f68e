// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.api;

import android.content.Context;

public class DLAPIFactory {
    public static IDLAPI createDLAPI(Context context, String appId) {
        return new DLAPIImpl(context, appId);
    }
}
