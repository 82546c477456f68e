// Stand-in for the ChuiNiu login and share SDK (a sign-in service run by the ChuiNiu app): builds
// the requests that SdkDirector sends.
package com.android.sdklibrary.admin;

import android.content.Intent;

public interface SdkBuilder {
    /** An Intent that starts the ChuiNiu app for the named request. */
    Intent buildRequest(String request);
}
