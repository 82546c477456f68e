/*
 * Wraps one XLMediaObject with a title, description, thumbnail and extra strings, and converts the
 * whole message to and from a flat Bundle through the nested Builder. toBundle writes the object's
 * type code under xl_object_type and lets the object add its own keys. fromBundle switches on that
 * code to create a text, image or link object and has it deserialize from the same bundle.
 * SendMessageToXL.Req calls both Builder methods, and its checkArgs calls checkArgs here.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class XLMediaMessage {

    public XLMediaObject mediaObject;
    public byte[] thumbData;

    public String title;
    public String description;

    public String messageExt;
    public String mediaTagName;
    public String messageAction;

    public int sdkVer;

    public XLMediaMessage() {
        this(null);
    }

    public XLMediaMessage(final XLMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Returns TYPE_UNKNOWN when no object is set; fromBundle maps that code back to no object.
     */
    public int getType() {
        return mediaObject == null ? XLMediaObject.TYPE_UNKNOWN : mediaObject.type();
    }

    /**
     * Encodes the whole bitmap as JPEG at quality 85 without scaling, so a thumbnail over 32 *
     * 1024 bytes then fails checkArgs. A null bitmap throws inside the try and leaves thumbData
     * unchanged.
     */
    public void setThumbImage(Bitmap thumbImage) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            thumbImage.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            thumbData = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field limits are checked first and the object's own checkArgs runs last. Example: a
     * 600-character title fails against the 512 limit even when the object is valid.
     */
    final boolean checkArgs() {
        // thumbData
        if (thumbData != null && thumbData.length > 32 * 1024) {
            return false;
        }
        // title
        if (title != null && title.length() > 512) {
            return false;
        }
        // description
        if (description != null && description.length() > 1024) {
            return false;
        }
        // mediaObject
        if (mediaObject == null) {
            return false;
        }
        // mediaTagName
        if (mediaTagName != null && mediaTagName.length() > 64) {
            return false;
        }
        // messageAction
        if (messageAction != null && messageAction.length() > 2048) {
            return false;
        }
        // messageExt
        if (messageExt != null && messageExt.length() > 2048) {
            return false;
        }
        return mediaObject.checkArgs();
    }

    /**
     * Bundle 与 XLMediaMessage 互相转换
     */
    public static class Builder {

        static XLMediaMessage fromBundle(Bundle bundle) {
            XLMediaMessage mediaMessage = new XLMediaMessage();
            mediaMessage.sdkVer = bundle.getInt("xl_object_sdkver");
            mediaMessage.title = bundle.getString("xl_object_title");
            mediaMessage.description = bundle.getString("xl_object_desc");
            mediaMessage.thumbData = bundle.getByteArray("xl_object_thumbdata");
            mediaMessage.mediaTagName = bundle.getString("xl_object_mediatagname");
            mediaMessage.messageAction = bundle.getString("xl_object_msg_action");
            mediaMessage.messageExt = bundle.getString("xl_object_msg_ext");
            // Any code without a case here, such as TYPE_VIDEO, TYPE_GAME, TYPE_UNKNOWN or a
            // missing key read as 0, leaves mediaObject null and skips deserialize.
            switch (bundle.getInt("xl_object_type")) {
                case XLMediaObject.TYPE_TEXT:
                    mediaMessage.mediaObject = new XLTextObject();
                    break;
                case XLMediaObject.TYPE_IMAGE:
                    mediaMessage.mediaObject = new XLImageObject();
                    break;
                case XLMediaObject.TYPE_LINK:
                    mediaMessage.mediaObject = new XLLinkObject();
                    break;
            }
            if (mediaMessage.mediaObject != null) {
                mediaMessage.mediaObject.deserialize(bundle);
            }
            return mediaMessage;
        }

        /**
         * Reads the message's fields without a null check, so callers must pass a message. The
         * media object's keys share this flat bundle with the message keys.
         */
        static Bundle toBundle(XLMediaMessage mediaMessage) {
            Bundle bundle = new Bundle();
            bundle.putInt("xl_object_sdkver", mediaMessage.sdkVer);
            bundle.putString("xl_object_title", mediaMessage.title);
            bundle.putString("xl_object_desc", mediaMessage.description);
            bundle.putByteArray("xl_object_thumbdata", mediaMessage.thumbData);

            bundle.putInt("xl_object_type", mediaMessage.getType());
            if (mediaMessage.mediaObject != null) {
                mediaMessage.mediaObject.serialize(bundle);
            }

            bundle.putString("xl_object_mediatagname", mediaMessage.mediaTagName);
            bundle.putString("xl_object_msg_action", mediaMessage.messageAction);
            bundle.putString("xl_object_msg_ext", mediaMessage.messageExt);
            return bundle;
        }
    }


}
