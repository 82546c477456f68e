// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.api;

import android.content.Intent;

import com.qidalin.hy.dlshare.modelbase.BaseReq;

public interface IDLAPI {
    boolean isDLAppInstalled();

    /** Starts the DuoLiao app with the request; a login goes with request code 15. */
    boolean sendReq(BaseReq req);

    /** Hands the DuoLiao app's reply in the Intent to the handler; false when it holds none. */
    boolean handleIntent(Intent intent, IDLAPIEventHandler handler);
}
