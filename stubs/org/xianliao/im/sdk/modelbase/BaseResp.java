// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelbase;

public class BaseResp {
    public static final int TYPE_SHARE = 10001;
    public static final int TYPE_AUTH = 10002;

    public int errCode;
    private final int type;

    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
