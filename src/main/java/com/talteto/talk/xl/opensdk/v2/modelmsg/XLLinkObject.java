/*
 * Link payload: a share URL with a title and an optional thumbnail given as bytes or a network
 * URL. The Bitmap constructor runs the same shrink loop as XLImageObject, but it encodes at
 * quality 100 against a 128 * 1024 = 131,072 byte limit. serialize stores shareUrl under
 * text_content and reuses the image keys of XLImageObject.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.ByteArrayOutputStream;

public class XLLinkObject implements XLMediaObject {

    public String shareUrl;
    public String imageUrl;
    public byte[] imageData;
    public String title;
    public long friendId;
    public int content_type;
    private static final int CONTENT_LENGTH_LIMIT = 128 * 1024;
    private static final int PATH_LENGTH_LIMIT = 10 * 1024;

    public XLLinkObject() {
    }

    public XLLinkObject(Bitmap bitmap) {
        try {
            Bitmap bmp = bitmap;
            int step = 5;
            do {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Each retry keeps 0.7 × 0.7 = 49% of the pixels. After five encodes the loop
                // stops whether or not the data fits, and anything over the limit fails checkArgs.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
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
        bundle.putString("title", title);
        bundle.putString("text_content", shareUrl);
        bundle.putString("image_image_path", imageUrl);
        bundle.putByteArray("image_image_data", imageData);
        bundle.putInt("content_type", content_type);
        bundle.putLong("friendId", friendId);
    }

    public void deserialize(Bundle bundle) {
        title = bundle.getString("title");
        shareUrl = bundle.getString("text_content");
        imageUrl = bundle.getString("image_image_path");
        imageData = bundle.getByteArray("image_image_data");
        content_type = bundle.getInt("content_type",1);
        friendId = bundle.getLong("friendId");
    }

    public int type() {
        return TYPE_LINK;
    }

    /**
     * Only shareUrl is required. A thumbnail is optional, but when present its bytes must fit
     * 131,072 and its URL must be http or https and at most 10,240 characters. Because && binds
     * tighter than ||, each paired test forms one condition.
     */
    public boolean checkArgs() {
        if (TextUtils.isEmpty(shareUrl)
                || imageData != null && imageData.length > CONTENT_LENGTH_LIMIT
                || !TextUtils.isEmpty(imageUrl) && !URLUtil.isNetworkUrl(imageUrl)
                || !TextUtils.isEmpty(imageUrl) && imageUrl.length() > PATH_LENGTH_LIMIT) {
            return false;
        }
        return true;
    }
}
