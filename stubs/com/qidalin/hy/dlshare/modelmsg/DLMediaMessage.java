// Stand-in for the DuoLiao share SDK (a sign-in and share service run by the DuoLiao app).
package com.qidalin.hy.dlshare.modelmsg;

public class DLMediaMessage {
    public DLMediaObject mediaObject;
    public String title;
    public String description;
}
