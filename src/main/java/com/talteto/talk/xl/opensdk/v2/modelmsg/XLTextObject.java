/*
 * Text payload for a media message: serialize and deserialize move its text, content type and
 * friend id through a Bundle under fixed keys, and checkArgs accepts it only when the text is
 * non-null and non-empty.
 */
package com.talteto.talk.xl.opensdk.v2.modelmsg;

import android.os.Bundle;
import android.text.TextUtils;

public class XLTextObject
        implements XLMediaObject
{
    public String text;
    public int content_type;
    public long friendId;

    public XLTextObject(String strText){
        this.text = strText;
    }

    public XLTextObject()
    {
        this(null);
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(this.text);
    }

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("text_content", this.text);
        bundle.putInt("content_type",this.content_type);
        bundle.putLong("friendId",this.friendId);
    }

    @Override
    public int type() {
        return TYPE_TEXT;
    }

    @Override
    public void deserialize(Bundle bundle) {
        this.text = bundle.getString("text_content");
        // An absent content_type reads back as 1, not 0, while an absent friendId reads back as 0.
        this.content_type = bundle.getInt("content_type",1);
        this.friendId = bundle.getLong("friendId");
    }
}
