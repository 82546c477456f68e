// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.api;

import android.content.Context;

public class SGAPIFactory {
    public static ISGAPI createSGAPI(Context context, String appId) {
        return new SGAPIImpl(context, appId);
    }
}
