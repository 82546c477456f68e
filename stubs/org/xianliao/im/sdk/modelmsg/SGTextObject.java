// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

public class SGTextObject implements SGMediaObject {
    public String text;

    @Override
    public void toIntent(Intent intent) {
        intent.putExtra("sg_text", text);
    }
}
