// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app).
package com.mostone.open.sdk.model;

public class BeanMResp {
    public int resCode;
}
