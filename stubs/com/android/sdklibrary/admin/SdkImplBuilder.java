// Stand-in for the ChuiNiu login and share SDK (a sign-in service run by the ChuiNiu app).
package com.android.sdklibrary.admin;

import android.content.Intent;

public class SdkImplBuilder implements SdkBuilder {
    @Override
    public Intent buildRequest(String request) {
        Intent intent = new Intent(SdkDirector.ACTION_REQUEST);
        intent.setPackage(SdkDirector.CN_PACKAGE);
        intent.putExtra("cn_request", request);
        return intent;
    }
}
