/*
 * Checks AppActivity's XiangLiao login and share calls together with the XL open SDK classes they
 * use. reply() writes a BaseResp into a Bundle through toBundle and delivers it to the running
 * activity as a new Intent. The tests then compare the JSON result and the release that lua()
 * records for each callback id. shareRequest() asserts that a share request targets the XiangLiao
 * package with the share command before any extras are checked. The last two tests exercise the
 * SDK's Bundle round trip and its checkArgs limits without starting anything.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.talteto.talk.xl.opensdk.v2.api.XLAPIFactory;
import com.talteto.talk.xl.opensdk.v2.constants.XLConstants;
import com.talteto.talk.xl.opensdk.v2.modelbase.BaseResp;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendAuth;
import com.talteto.talk.xl.opensdk.v2.modelmsg.SendMessageToXL;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLImageObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLLinkObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaMessage;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLMediaObject;
import com.talteto.talk.xl.opensdk.v2.modelmsg.XLTextObject;

import java.util.Arrays;

import org.junit.Test;

public class XiangLiaoHelperTest extends AppTestBase {

    /** The XiangLiao app's reply, delivered to the running activity. */
    private void reply(BaseResp resp, int errCode) {
        // errCode is set before toBundle so that the code goes into the Bundle with the rest of
        // the response.
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        controller.newIntent(new Intent().putExtras(bundle));
    }

    private Intent shareRequest() {
        Intent request = nextRequest();
        // A share must name the XiangLiao package as its component and carry COMMAND_SHARE, and
        // the default of 0 makes a missing command type fail the check.
        assertEquals(XLConstants.DS_PACKAGE_NAME, request.getComponent().getPackageName());
        assertEquals(XLConstants.COMMAND_SHARE, request.getIntExtra("xlapi_command_type", 0));
        return request;
    }

    @Test
    public void withoutTheAppLuaIsTold() {
        AppActivity.xiangLiaoLogin(1);
        assertNull(nextRequest());
        // Without the package, no request is started, yet Lua still gets a call with a
        // not-installed message before the release.
        assertEquals(Arrays.asList("call 1 {\"msg\":\"未安装乡聊app\"}", "release 1"), lua());
    }

    @Test
    public void loginOpensTheAuthScreenAndTheReplyGivesTheCode() {
        install(XLConstants.DS_PACKAGE_NAME);
        AppActivity.xiangLiaoLogin(2);
        Intent request = nextRequest();
        // Login opens the app's SDK auth activity directly, marked by "third_login" under
        // action_auth_third.
        assertEquals("com.talteto.talk.xlmm.ui.activity.sdk.SDKAuthActivity", request.getComponent().getClassName());
        assertEquals("third_login", request.getStringExtra("action_auth_third"));

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "xl-code";
        reply(resp, 0);
        // A successful auth reply hands the response's code to Lua as JSON under "code".
        assertEquals(Arrays.asList("call 2 {\"code\":\"xl-code\"}", "release 2"), lua());
    }

    @Test
    public void anAuthRequestCarriesItsState() {
        install(XLConstants.DS_PACKAGE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString("xlapi_sendauth_req_state", "s1");
        // sendReq copies the state that SendAuth.Req read from the Bundle into the request Intent
        // under the same key.
        XLAPIFactory.createDSAPI(activity, "id").sendReq(new SendAuth.Req(bundle));
        assertEquals("s1", nextRequest().getStringExtra("xlapi_sendauth_req_state"));
    }

    @Test
    public void authAndShareRepliesGiveTheirMessages() {
        install(XLConstants.DS_PACKAGE_NAME);
        // Each code is applied to one login (ids 0 to 2) and one text share (ids 10 to 12), so the
        // expected list interleaves them. For both, -2 gives a cancel message and -4 a failure
        // message. Code 5 gives an empty object for the auth but an empty msg for the share.
        int[] codes = {-2, -4, 5};
        for (int i = 0; i < codes.length; i++) {
            AppActivity.xiangLiaoLogin(i);
            reply(new SendAuth.Resp(), codes[i]);
            AppActivity.xiangLiaoShareText("t", 10 + i);
            reply(new SendMessageToXL.Resp(), codes[i]);
        }
        assertEquals(Arrays.asList("call 0 {\"msg\":\"授权已取消\"}", "release 0", "call 10 {\"msg\":\"分享已取消\"}", "release 10",
                "call 1 {\"msg\":\"授权失败\"}", "release 1", "call 11 {\"msg\":\"分享失败\"}", "release 11",
                "call 2 {}", "release 2", "call 12 {\"msg\":\"\"}", "release 12"), lua());
    }

    @Test
    public void shareTextCarriesTheTextAndTheReplyGivesSuccess() {
        install(XLConstants.DS_PACKAGE_NAME);
        AppActivity.xiangLiaoShareText("hello", 3);
        Intent request = shareRequest();
        assertEquals(XLConstants.T_TEXT, request.getStringExtra("share_type"));
        assertEquals("hello", request.getStringExtra("text_content"));

        reply(new SendMessageToXL.Resp(), 0);
        // A share reply with code 0 gives Lua the success message.
        assertEquals(Arrays.asList("call 3 {\"msg\":\"分享成功\"}", "release 3"), lua());
    }

    @Test
    public void shareImageCarriesTheImageAndAMissingFileSendsNothing() throws Exception {
        install(XLConstants.DS_PACKAGE_NAME);
        // A path with no file behind it starts no request.
        AppActivity.xiangLiaoShareImage("/no/such.png", 4);
        assertNull(nextRequest());

        AppActivity.xiangLiaoShareImage(imageFile(), 4);
        Intent request = shareRequest();
        assertEquals(XLConstants.T_IMAGE, request.getStringExtra("share_type"));
        assertTrue(request.getByteArrayExtra("image_image_data").length > 0);
        // No reply is delivered in this test, and Lua sees just one release of handler 4 and no
        // call to it.
        assertEquals(Arrays.asList("release 4"), lua());
    }

    @Test
    public void shareImageUrlCarriesTheUrl() {
        install(XLConstants.DS_PACKAGE_NAME);
        // An image given by URL travels as the image_image_path extra, not as image data.
        AppActivity.xiangLiaoShareImageUrl("http://game/shot.png", 5);
        assertEquals("http://game/shot.png", shareRequest().getStringExtra("image_image_path"));
    }

    @Test
    public void shareLinkCarriesTitleDescriptionAndLink() {
        install(XLConstants.DS_PACKAGE_NAME);
        AppActivity.xiangLiaoShareLink("title", "desc", "http://game/link", 6);
        Intent request = shareRequest();
        assertEquals(XLConstants.T_LINK, request.getStringExtra("share_type"));
        assertEquals("title", request.getStringExtra("xl_object_title"));
        assertEquals("desc", request.getStringExtra("xl_object_desc"));
        // The link goes in text_content, the same extra that a text share uses for its text.
        assertEquals("http://game/link", request.getStringExtra("text_content"));
    }

    @Test
    public void aRequestBundleReadsBack() {
        SendMessageToXL.Req req = new SendMessageToXL.Req();
        req.transaction = XLConstants.T_LINK;
        req.scene = 2;
        req.mediaMessage = new XLMediaMessage(new XLLinkObject());
        ((XLLinkObject) req.mediaMessage.mediaObject).shareUrl = "http://game/link";
        req.mediaMessage.title = "title";
        req.mediaMessage.description = "desc";
        Bundle bundle = new Bundle();
        // toBundle and the Bundle constructor must use the same keys, so every field set here
        // reads back equal and still passes checkArgs.
        req.toBundle(bundle);

        SendMessageToXL.Req read = new SendMessageToXL.Req(bundle);
        assertEquals(XLConstants.T_LINK, read.transaction);
        assertEquals(2, read.scene);
        assertEquals("title", read.mediaMessage.title);
        assertEquals("desc", read.mediaMessage.description);
        assertEquals("http://game/link", ((XLLinkObject) read.mediaMessage.mediaObject).shareUrl);
        assertTrue(read.checkArgs());
    }

    @Test
    public void checkArgsKeepsTheLimits() {
        SendMessageToXL.Req req = new SendMessageToXL.Req();
        // checkArgs fails with no media message, and again with a message that has no media
        // object.
        assertFalse(req.checkArgs());
        req.mediaMessage = new XLMediaMessage();
        assertFalse(req.checkArgs());
        req.mediaMessage.mediaObject = new XLTextObject("hi");
        assertTrue(req.checkArgs());
        assertEquals(XLMediaObject.TYPE_TEXT, req.mediaMessage.getType());
        // A 513-character title makes the whole request fail, even though the text object itself
        // is valid.
        req.mediaMessage.title = new String(new char[513]);
        assertFalse(req.checkArgs());

        // An empty text object fails, and an image object fails until it has data or a URL.
        assertFalse(new XLTextObject().checkArgs());
        XLImageObject image = new XLImageObject();
        assertFalse(image.checkArgs());
        image.imageUrl = "/sdcard/shot.png";
        // A local path in imageUrl fails, and only the http URL passes.
        assertFalse(image.checkArgs());
        image.imageUrl = "http://game/shot.png";
        assertTrue(image.checkArgs());
        // 480 * 1024 + 1 = 491,521 bytes is one byte past 491,520, and this image data fails.
        image.imageData = new byte[480 * 1024 + 1];
        assertFalse(image.checkArgs());

        XLLinkObject link = new XLLinkObject();
        assertFalse(link.checkArgs());
        link.shareUrl = "http://game/link";
        assertTrue(link.checkArgs());
        // A link's thumbnail of 128 * 1024 + 1 = 131,073 bytes, one byte past 131,072, fails.
        link.imageData = new byte[128 * 1024 + 1];
        assertFalse(link.checkArgs());
    }
}
