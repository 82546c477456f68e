// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk.media;

import android.content.Intent;

public class MWebData implements MMediaData {
    public enum WebType {
        APP, HTML5
    }

    public String title;
    public String content;
    public String webLink;
    public String androidJumpParam;
    public String iOSJumpParam;
    public WebType webType;
    public MImageData thumbData;

    @Override
    public void putTo(Intent request) {
        request.putExtra("mw_title", title).putExtra("mw_content", content).putExtra("mw_web_link", webLink)
                .putExtra("mw_android_jump", androidJumpParam).putExtra("mw_ios_jump", iOSJumpParam)
                .putExtra("mw_web_type", webType.name());
        if (thumbData != null) {
            thumbData.putTo(request);
        }
    }
}
