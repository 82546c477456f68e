/*
 * Checks that starting AppActivity registers the battery, connectivity and location receivers, and
 * that a Lua entry point reaches its helper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvavio.ddsccp.location.Common;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;

public class AppActivityTest extends AppTestBase {

    @Test
    public void startCreatesTheHelpersAndRegistersTheReceivers() {
        Set<String> actions = new HashSet<String>();
        for (ShadowApplication.Wrapper wrapper : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
            // Only the first action of each filter is collected, so a receiver that listens for
            // several actions is found by its first one.
            actions.add(wrapper.getIntentFilter().getAction(0));
        }
        assertTrue(actions.contains(Intent.ACTION_BATTERY_CHANGED));
        assertTrue(actions.contains(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(actions.contains(Common.LOCATION_ACTION));
        // A Lua entry point reaches its helper: XianLiao is not installed.
        assertEquals(1, AppActivity.xlLogin(3));
    }
}
