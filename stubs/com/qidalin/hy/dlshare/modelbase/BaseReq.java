// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelbase;

import android.content.Intent;

public abstract class BaseReq {
    public String transaction;

    /** Puts the request's fields into the Intent that starts the DuoLiao app. */
    public void toIntent(Intent intent) {
        intent.putExtra("dl_transaction", transaction);
    }
}
