// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.api;

import android.content.Intent;

import org.xianliao.im.sdk.modelbase.BaseReq;

public interface ISGAPI {
    boolean isSGAppInstalled();

    /** Starts the XianLiao app with the request. */
    boolean sendReq(BaseReq req);

    /** Hands the XianLiao app's reply in the Intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, ISGAPIEventHandler handler);
}
