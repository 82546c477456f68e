// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk.model;

public class BeanMAuth {
    public static class Req {
        public String state;
    }

    public static class Resp {
        public int resCode;
        public String authCode;
    }
}
