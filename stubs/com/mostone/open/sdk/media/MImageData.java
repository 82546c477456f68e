// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app): an image
// from a file, sent by its path, or from a drawable, sent as JPEG bytes.
package com.mostone.open.sdk.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class MImageData implements MMediaData {
    private String path = null;
    private byte[] data = null;

    public MImageData(Context context, File file) {
        path = file.getAbsolutePath();
    }

    public MImageData(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        data = out.toByteArray();
    }

    @Override
    public void putTo(Intent request) {
        request.putExtra("mw_image_path", path).putExtra("mw_image_data", data);
    }
}
