// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.api;

import com.qidalin.hy.dlshare.modelbase.BaseReq;
import com.qidalin.hy.dlshare.modelbase.BaseResp;

public interface IDLAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
