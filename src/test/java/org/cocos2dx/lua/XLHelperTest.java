/*
 * Checks the Java side of the XianLiao login and share calls: each AppActivity.xl* call starts the
 * XianLiao app with a request, and the reply Intent delivered to the running activity becomes a
 * Lua callback call followed by that callback's release. The tests expect 0 when the request was
 * sent, 1 when the app is missing and 2 when an image file is missing, with the file checked
 * before the app. Reply type 10002 answers a login and 10001 a share. Error code 0 gives success,
 * -2 cancel and -4 failed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class XLHelperTest extends AppTestBase {

    private static final String SG_PACKAGE = "org.xianliao.im";

    /** The XianLiao app's reply, delivered to the running activity. */
    private void reply(int type, int errCode, String code) {
        // The reply travels as the extras sg_resp_type (10002 for a login, 10001 for a share),
        // sg_resp_errcode and sg_resp_code.
        controller.newIntent(new Intent().putExtra("sg_resp_type", type).putExtra("sg_resp_errcode", errCode)
                .putExtra("sg_resp_code", code));
    }

    @Test
    public void loginSendsTheRequestAndTheReplyGivesTheAuthCode() {
        install(SG_PACKAGE);
        // A return of 0 means the request was sent, and the login Intent names its request "auth"
        // under sg_request.
        assertEquals(0, AppActivity.xlLogin(3));
        assertEquals("auth", nextRequest().getStringExtra("sg_request"));

        reply(10002, 0, "auth-code");
        // The auth code reaches callback 3 first, and only then is the handler released.
        assertEquals(Arrays.asList("call 3 auth-code", "release 3"), lua());
    }

    @Test
    public void shareTextSendsTheTextAndTheReplyGivesCancel() {
        // Before the package is installed, the share returns 1 and starts nothing.
        assertEquals(1, AppActivity.xlShareText("hello", 4));
        install(SG_PACKAGE);
        assertEquals(0, AppActivity.xlShareText("hello", 4));
        assertEquals("hello", nextRequest().getStringExtra("sg_text"));

        reply(10001, -2, null);
        assertEquals(Arrays.asList("call 4 cancel", "release 4"), lua());
    }

    @Test
    public void shareImageChecksTheFileFirstThenTheApp() throws Exception {
        // The missing file gives 2 both before and after install, while the real file without the
        // app gives 1, so the file check comes first.
        assertEquals(2, AppActivity.xlShareImage("/no/such.png", 5));
        String path = imageFile();
        assertEquals(1, AppActivity.xlShareImage(path, 5));
        install(SG_PACKAGE);
        assertEquals(2, AppActivity.xlShareImage("/no/such.png", 5));
        assertNull(nextRequest());

        assertEquals(0, AppActivity.xlShareImage(path, 5));
        assertTrue(nextRequest().getByteArrayExtra("sg_image_data").length > 0);
        reply(10001, -4, null);
        assertEquals(Arrays.asList("call 5 failed", "release 5"), lua());
    }

    @Test
    public void repliesGiveSuccessCancelOrFailedAndOtherCodesNothing() {
        install(SG_PACKAGE);
        AppActivity.xlShareText("t", 6);
        reply(10001, 0, null);
        // After callback 6 has been called and released, this -3 reply adds nothing to the list.
        reply(10001, -3, null);
        AppActivity.xlLogin(7);
        reply(10002, -2, null);
        AppActivity.xlLogin(8);
        reply(10002, -4, null);
        assertEquals(Arrays.asList("call 6 success", "release 6", "call 7 cancel", "release 7",
                "call 8 failed", "release 8"), lua());
    }
}
