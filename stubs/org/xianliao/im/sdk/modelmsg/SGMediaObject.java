// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelmsg;

import android.content.Intent;

public interface SGMediaObject {
    void toIntent(Intent intent);
}
