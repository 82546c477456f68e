/*
 * Checks the CN helper through AppActivity's entry points. The installed check follows the package
 * manager. Each request goes out as an activity intent, and a reply broadcast of the matching kind
 * calls the Lua handle and then releases it.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.sdklibrary.admin.SdkDirector;

import java.util.Arrays;

import org.junit.Test;

public class CNHelperTest extends AppTestBase {

    /**
     * The cn_reply extra names the kind of request that the reply answers.
     */
    private Intent reply(String kind) {
        return new Intent(SdkDirector.ACTION_REPLY).putExtra("cn_reply", kind);
    }

    @Test
    public void isCNInstalledFollowsThePackageManager() {
        assertFalse(AppActivity.isCNInstalled());
        install(SdkDirector.CN_PACKAGE);
        assertTrue(AppActivity.isCNInstalled());
    }

    @Test
    public void loginGivesTheTokensAndReleasesTheHandle() {
        AppActivity.cnLogin(7);
        assertEquals("login", nextRequest().getStringExtra("cn_request"));

        broadcast(reply("login").putExtra("cn_access_token", "at").putExtra("cn_open_id", "oid")
                .putExtra("cn_refresh_token", "rt"));
        // The tokens are repackaged under the JSON keys accessToken, openID and refreshToken, and
        // the handle is released straight after the call.
        assertEquals(Arrays.asList("call 7 {\"accessToken\":\"at\",\"openID\":\"oid\",\"refreshToken\":\"rt\"}",
                "release 7"), lua());
    }

    @Test
    public void shareCarriesTitleContentAndLinkAndGivesTheResult() {
        AppActivity.cnShare("title", "content", "http://game/link", 8);
        Intent request = nextRequest();
        assertEquals("title", request.getStringExtra("cn_title"));
        assertEquals("content", request.getStringExtra("cn_content"));
        assertEquals("http://game/link", request.getStringExtra("cn_link"));

        broadcast(reply("share").putExtra("cn_result", "1").putExtra("cn_message", "dropped"));
        // Only the result code reaches Lua; the message extra is dropped.
        assertEquals(Arrays.asList("call 8 1", "release 8"), lua());
    }

    @Test
    public void shareImgCarriesTheFileAndSendsNothingWhenItIsMissing() throws Exception {
        AppActivity.cnShareImg("t", "c", "/no/such.png", 9);
        // A path that does not exist means no request is started.
        assertNull(nextRequest());

        String path = imageFile();
        AppActivity.cnShareImg("t", "c", path, 9);
        assertEquals(path, nextRequest().getStringExtra("cn_image"));
    }

    @Test
    public void aReplyGoesToTheHandleOfItsOwnKind() {
        AppActivity.cnLogin(1);
        AppActivity.cnShare("t", "c", "l", 2);
        broadcast(reply("share").putExtra("cn_result", "0"));
        broadcast(reply("login"));
        // The share reply arrives first and lands on handle 2, with its release at index 1. The
        // login reply, which carries no tokens, then gives handle 1 an empty object.
        assertEquals("call 2 0", lua().get(0));
        assertEquals("call 1 {}", lua().get(2));
    }
}
