package com.talteto.talk.xl.opensdk.v2.api;

import com.talteto.talk.xl.opensdk.v2.modelbase.BaseReq;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;

public interface XLAPIEventHandler {
    /**
     * 第三方应用发送到乡聊的请求处理后的响应结果，会回调到该方法<br/>
     *
     * <p>
     * {@link com.talteto.talk.xl.opensdk.v2.api.XLAPI#sendReq}返回true并不代表用户操作完成结果，
     * 结果需要通过此方法回调后获得。
     *
     * @param resp 具体的返回结果
     */
    void onResp(BaseResp resp);

    /**
     * 乡聊发送请求到第三方应用时，会回调到该方法<br/>
     *
     * @param req 乡聊请求第三方应用的内容
     */
    void onReq(BaseReq req);
}
