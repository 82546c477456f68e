// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

public class DLImageObject extends DLMediaObject {
    public DLImageObject(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("dl_image_data", imageData);
    }
}
