/*
 * Contract for a message payload: a type code, bundle serialization in both directions, and a
 * validity check called by XLMediaMessage.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;

public interface XLMediaObject {

    int TYPE_TEXT = 10001;
    int TYPE_IMAGE = 10002;
    int TYPE_VIDEO = 10003;
    int TYPE_GAME = 10004;
    int TYPE_LINK = 10005;

    int TYPE_UNKNOWN = 10100;

    void serialize(Bundle bundle);

    void deserialize(Bundle bundle);

    int type();

    boolean checkArgs();
}
