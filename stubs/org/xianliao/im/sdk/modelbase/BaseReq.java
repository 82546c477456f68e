// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelbase;

import android.content.Intent;

public abstract class BaseReq {
    public String transaction;

    /** Puts the request's fields into the Intent that starts the XianLiao app. */
    public abstract void toIntent(Intent intent);
}
