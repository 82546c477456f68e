package com.talteto.talk.xl.opensdk.v2.api;

import android.content.Intent;

import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;

public interface XLAPI {

    /**
     * 判断是否安装了乡聊app
     *
     * @return 安装则返回true，如果没安装则返回false
     */
    boolean isXLAppInstalled();

    /**
     * 判断当前安装的乡聊app是否支持相关api
     *
     * @return true: 支持<br/>false: 不支持
     */
    boolean isXLAppSupportAPI();

    /**
     * 获取乡聊支持的api如果已经检测到乡聊支持相关api（isXLAppSupportAPI()返回true），可通过该方法获取。否则可能返回值不对
     *
     * @return 支持的api
     */
    int getXLAppSupportAPI();

    /**
     * 打开乡聊app
     *
     * @return 是否成功
     */
    boolean openXLApp();

    /**
     * 注册应用
     *
     * @param openid 用户标识
     * @return 是否注册成功
     */
    boolean registerApp(String openid);

    /**
     * 解除注册应用
     */
    void unregisterApp();

    /**
     * 分发乡聊客户端发送过来的Intent请求<br />
     * 第三方收到乡聊发送过来的Intent请求时进行调用
     *
     * @param intent                接收的由乡聊发送的请求
     * @param xlapiEventHandler 用于处理乡聊返回的响应。不可为空
     */
    boolean handleIntent(Intent intent, XLAPIEventHandler xlapiEventHandler);

    /**
     * 第三方向乡聊发送请求，请求打开乡聊并进行相应操作<br />
     * 例如请求打开乡聊后返回给第三方认证信息
     *
     * @param req 要发送的请求
     * @return 成功返回true，否则返回false
     */
    boolean sendReq(BaseReq req);

    /**
     * 关闭API接口
     */
    void detach();

}
