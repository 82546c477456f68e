// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
// A shared object built from a Bitmap keeps its JPEG bytes.
package com.qidalin.hy.dlshare.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class DLMediaObject {
    protected final byte[] imageData;

    protected DLMediaObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public abstract void toIntent(Intent intent);
}
