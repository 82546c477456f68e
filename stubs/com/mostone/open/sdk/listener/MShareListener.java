// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk.listener;

import com.mostone.open.sdk.model.BeanMResp;

public interface MShareListener {
    void onResult(BeanMResp resp);
}
