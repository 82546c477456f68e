/*
 * Checks the DL helper, with its package installed before each test. Login is started for a
 * result, and that result builds the user object. Later replies arrive as new intents carrying a
 * response type and an error code. The tests pin the type and code combinations that call Lua:
 * 10002 for auth and 10001 for share. Codes 0, -2 and -4 map to messages where the tests show it,
 * and each handle is called once and then released.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DLHelperTest extends AppTestBase {

    /**
     * Installed before each test so that the helper finds the app. One test removes it again.
     */
    private static final String DL_PACKAGE = "com.qidalin.hy.duoliao";

    @Before
    public void installDuoLiao() {
        install(DL_PACKAGE);
    }

    /** The DuoLiao app's reply, delivered to the running activity. */
    private void reply(int type, int errCode) {
        // Replies come in through onNewIntent, which AppActivity passes on to the helper.
        controller.newIntent(new Intent().putExtra("dl_resp_type", type).putExtra("dl_resp_errcode", errCode));
    }

    @Test
    public void loginGoesWithRequestCode15AndItsResultGivesTheUser() {
        AppActivity.dlLogin(4);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(15, request.requestCode);
        // The state extra carries the fixed value "none".
        assertEquals("none", request.intent.getStringExtra("dl_state"));

        Intent data = new Intent().putExtra("openId", "o1").putExtra("nickName", "nick").putExtra("gender", "1")
                .putExtra("originalAvatar", "http://a/icon").putExtra("code", "c1");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        // The user fields are renamed, nickName to name and originalAvatar to icon, and the JSON
        // text escapes each slash in the icon URL as \/.
        assertEquals(Arrays.asList("call 4 {\"openID\":\"o1\",\"name\":\"nick\",\"icon\":\"http:\\/\\/a\\/icon\","
                + "\"gender\":\"1\",\"code\":\"c1\"}", "release 4"), lua());
    }

    @Test
    public void loginWithoutTheAppTellsLua() {
        shadowOf(activity.getPackageManager()).removePackage(DL_PACKAGE);
        AppActivity.dlLogin(4);
        assertNull(nextRequest());
        // Without the app, no request starts; the handle is called with a message at once and then
        // released.
        assertEquals(Arrays.asList("call 4 {\"msg\":\"未安装多聊APP\"}", "release 4"), lua());
    }

    @Test
    public void authRepliesGiveTheirMessageAndOnlyResultOkOf15IsALogin() {
        AppActivity.dlLogin(4);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A cancelled result for request 15 is not treated as a login, and an auth reply with code
        // 0 is silent too, so nothing reaches Lua.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        reply(10002, 0);
        assertEquals(Collections.emptyList(), lua());

        // Code -2 answers the pending handle 4 with the cancel message. Handle 5 then gets the
        // failure message for -4.
        reply(10002, -2);
        AppActivity.dlLogin(5);
        reply(10002, -4);
        assertEquals(Arrays.asList("call 4 {\"msg\":\"授权已取消\"}", "release 4",
                "call 5 {\"msg\":\"授权失败\"}", "release 5"), lua());
    }

    @Test
    public void shareLinkCarriesTheLinkAndTheIconAndGivesTheShareResult() {
        AppActivity.dlShareLink("title", "desc", "http://game/link", 6);
        Intent request = nextRequest();
        assertEquals("title", request.getStringExtra("dl_title"));
        assertEquals("desc", request.getStringExtra("dl_description"));
        assertEquals("http://game/link", request.getStringExtra("dl_share_url"));
        // A thumbnail is attached even though the caller passed no image.
        assertTrue(request.getByteArrayExtra("dl_thumb_data").length > 0);

        reply(10001, 0);
        assertEquals(Arrays.asList("call 6 {\"msg\":\"分享成功\"}", "release 6"), lua());
    }

    @Test
    public void shareRepliesOfMinus2AndMinus4AreCancelAndFailureAndOthersSendNothing() {
        AppActivity.dlShareLink("t", "d", "l", 6);
        // -3 is not a reported code, so handle 6 stays pending until the -2 reply arrives.
        reply(10001, -3);
        reply(10001, -2);
        AppActivity.dlShareLink("t", "d", "l", 7);
        reply(10001, -4);
        assertEquals(Arrays.asList("call 6 {\"msg\":\"已取消\"}", "release 6",
                "call 7 {\"msg\":\"分享失败\"}", "release 7"), lua());
    }

    @Test
    public void shareImageCarriesTheImageAndSendsNothingForAMissingFile() throws Exception {
        AppActivity.dlShareImage("/no/such.png", 8);
        // A path that does not exist means no request is started.
        assertNull(nextRequest());

        AppActivity.dlShareImage(imageFile(), 8);
        assertTrue(nextRequest().getByteArrayExtra("dl_image_data").length > 0);
    }
}
