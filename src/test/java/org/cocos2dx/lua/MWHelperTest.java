/*
 * Checks the MW helper. With the app missing, every request reports a message to Lua straight
 * away. With the app installed, each share or auth goes out as an activity intent. Its reply
 * broadcast maps a result code to a Lua payload, which is called once per handle before the handle
 * is released.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mostone.open.sdk.MConfigure;

import java.util.Arrays;

import org.junit.Test;

public class MWHelperTest extends AppTestBase {

    /** The MoWang app's reply broadcast. */
    private void reply(int resCode, String authCode) {
        // The auth code rides along in every reply, but the tests only see it in Lua for a
        // successful auth.
        broadcast(new Intent(MConfigure.ACTION_RESULT).putExtra("mw_res_code", resCode).putExtra("mw_auth_code", authCode));
    }

    @Test
    public void withoutTheAppEveryRequestTellsLua() {
        AppActivity.mwShareApp("t", "d", "p", 1);
        AppActivity.mwAuth(2);
        // Neither request starts an activity; both handles are answered and released immediately.
        assertNull(nextRequest());
        assertEquals(Arrays.asList("call 1 {\"msg\":\"未安装默往app\"}", "release 1",
                "call 2 {\"msg\":\"未安装默往app\"}", "release 2"), lua());
    }

    @Test
    public void shareAppCarriesTheJumpPathAndGivesSuccess() {
        install(MConfigure.MO_PACKAGE);
        AppActivity.mwShareApp("title", "des", "room=12", 3);
        Intent request = nextRequest();
        assertEquals("title", request.getStringExtra("mw_title"));
        assertEquals("des", request.getStringExtra("mw_content"));
        assertEquals("room=12", request.getStringExtra("mw_android_jump"));
        // APP marks an in-app jump using the path. A link share sends HTML5 instead.
        assertEquals("APP", request.getStringExtra("mw_web_type"));

        reply(0, null);
        assertEquals(Arrays.asList("call 3 {\"msg\":\"分享成功\"}", "release 3"), lua());
    }

    @Test
    public void shareLinkCarriesTheLinkAndTheIconAndGivesCancel() {
        install(MConfigure.MO_PACKAGE);
        AppActivity.mwShareLink("title", "des", "http://game/link", 4);
        Intent request = nextRequest();
        assertEquals("http://game/link", request.getStringExtra("mw_web_link"));
        assertEquals("HTML5", request.getStringExtra("mw_web_type"));
        // An image is attached even though the caller passed none.
        assertTrue(request.getByteArrayExtra("mw_image_data").length > 0);

        reply(-2, null);
        assertEquals(Arrays.asList("call 4 {\"msg\":\"已取消\"}", "release 4"), lua());
    }

    @Test
    public void shareImageCarriesTheFileAndAnyOtherCodeIsFailure() {
        install(MConfigure.MO_PACKAGE);
        AppActivity.mwShareImage("/sdcard/shot.png", 5);
        assertEquals("/sdcard/shot.png", nextRequest().getStringExtra("mw_image_path"));

        // For a share, any code other than 0 and -2 counts as failure.
        reply(7, null);
        assertEquals(Arrays.asList("call 5 {\"msg\":\"分享失败\"}", "release 5"), lua());
    }

    @Test
    public void authGivesTheCodeOrTheMessageOfMinus2AndMinus3() {
        install(MConfigure.MO_PACKAGE);
        // Handle i gets code codes[i]. Code 0 gives the auth code and -2 the cancel message. Code
        // -3 gives the failure message, and 9, which has no mapping for auth, gives an empty
        // object.
        int[] codes = {0, -2, -3, 9};
        for (int i = 0; i < codes.length; i++) {
            AppActivity.mwAuth(i);
            reply(codes[i], "ac");
        }
        assertEquals(Arrays.asList("call 0 {\"code\":\"ac\"}", "release 0", "call 1 {\"msg\":\"授权已取消\"}", "release 1",
                "call 2 {\"msg\":\"授权失败\"}", "release 2", "call 3 {}", "release 3"), lua());
    }
}
