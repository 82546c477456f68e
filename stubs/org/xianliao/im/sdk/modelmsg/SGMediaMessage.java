// Stand-in for the XianLiao open SDK (a sign-in and share service run by the XianLiao app).
package org.xianliao.im.sdk.modelmsg;

public class SGMediaMessage {
    public SGMediaObject mediaObject;
}
