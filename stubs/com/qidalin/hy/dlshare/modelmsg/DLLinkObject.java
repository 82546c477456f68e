// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

public class DLLinkObject extends DLMediaObject {
    public String shareUrl;

    /** The bitmap is the link's thumbnail. */
    public DLLinkObject(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("dl_share_url", shareUrl).putExtra("dl_thumb_data", imageData);
    }
}
