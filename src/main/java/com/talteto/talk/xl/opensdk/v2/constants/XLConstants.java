/*
 * Shared constants: the target package name, the command codes written under xlapi_command_type
 * and returned by getType, result codes, and the share_type strings that XLAPIImpl.sendShareReq
 * matches against a request's transaction.
 */
package com.talteto.talk.xl.opensdk.v2.constants;

public class XLConstants {

    /**
     * Compared against lowercased installed package names and used as the package of every
     * explicit component, so it must stay lowercase.
     */
    public static final String DS_PACKAGE_NAME = "com.talteto.talk.xlmm";

    public static final int ERR_OK = 0;
    public static final int ERR_1 = -1;
    public static final int ERR_CANCEL = -2;
    public static final int ERR_FAIL = -4;


    //  命令类型
    public static final int COMMAND_SHARE = 10001;
    public static final int COMMAND_AUTHORIZE = 10002;

    public static final int ERR_96 = 96;
    public static final int ERR_4305 = 4305;
    public static final int ERR_4308 = 4308;
    public static final int ERR_4309 = 4309;
    public static final int ERR_610 = 610;

    public static final int ERR_GAME_PLAY = 1008;

    //receiver该数值   分享不同类型消息类型
    public static final int COMMAND_SEND_TEXT = 10003;
    public static final int COMMAND_SEND_IMG = 10004;
    public static final int COMMAND_SEND_LINK = 10005;
    public static final int COMMAND_SEND_VIDEO = 10006;

    //上发   发送不同类型消息的数值   key  ： string share_type  value   "t_text"
    public static final String T_TEXT = "t_text";
    public static final String T_IMAGE = "t_image";
    public static final String T_VIDEO = "t_video";
    public static final String T_GAME = "t_game";
    public static final String T_LINK = "t_link";
}
