/*
 * Image payload for a media message that holds encoded image bytes, a network URL, or both. The
 * Bitmap constructor JPEG-encodes at quality 85 and shrinks the bitmap to 70% per side until the
 * bytes fit 480 * 1024 = 491,520. checkArgs enforces that size and the URL rules, and it requires
 * at least one of the two. serialize and deserialize use the same image keys as XLLinkObject.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class XLImageObject implements XLMediaObject, Serializable {

    private static final int CONTENT_LENGTH_LIMIT = 480 * 1024;
    private static final int PATH_LENGTH_LIMIT = 10 * 1024;

    public String imageUrl;
    public byte[]   imageData;

    public long friendId;
    public int content_type;

    public XLImageObject() {
    }

    public XLImageObject(Bitmap bitmap) {
        try {
            Bitmap bmp = bitmap;
            // Allows at most five encodes. Example: a 2000x1500 bitmap that stays too large is
            // encoded at 2000x1500, 1400x1050, 980x735, 686x514 and 480x359. If the last encode is
            // still over the limit, imageData keeps it and checkArgs rejects the object. A null
            // bitmap is caught and leaves imageData null.
            int step = 5;
            do {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
                imageData = baos.toByteArray();
                baos.close();
                if (imageData.length <= CONTENT_LENGTH_LIMIT){
                    break;
                }
                bmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth() * 0.7), (int)(bmp.getHeight() * 0.7), true);
            } while (--step > 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setImagePath(String path) {
        imageUrl = path;
    }

    public void serialize(Bundle bundle) {
        bundle.putString("image_image_path", imageUrl);
        bundle.putByteArray("image_image_data", imageData);
        bundle.putInt("content_type", content_type);
        bundle.putLong("friendId", friendId);
    }

    public void deserialize(Bundle bundle) {
        imageUrl = bundle.getString("image_image_path");
        imageData = bundle.getByteArray("image_image_data");
        content_type = bundle.getInt("content_type",1);
        friendId = bundle.getLong("friendId");
    }

    public int type() {
        return TYPE_IMAGE;
    }

    public boolean checkArgs() {
        // Needs bytes or a URL. A non-empty URL must be http or https and at most 10 * 1024
        // characters.
        if ((imageData == null || imageData.length == 0) && (imageUrl == null || imageUrl.length() == 0)) {
            return false;
        }
        if (imageData != null && imageData.length > CONTENT_LENGTH_LIMIT) {
            return false;
        }
        if (!TextUtils.isEmpty(imageUrl) && !URLUtil.isNetworkUrl(imageUrl)) {
            return false;
        }
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.length() > PATH_LENGTH_LIMIT) {
            return false;
        }

        return true;
    }
}
