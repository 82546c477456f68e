// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
// Built from a Bitmap, it keeps the Bitmap's JPEG bytes.
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class SGImageObject implements SGMediaObject {
    private final byte[] imageData;

    public SGImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("sg_image_data", imageData);
    }
}
