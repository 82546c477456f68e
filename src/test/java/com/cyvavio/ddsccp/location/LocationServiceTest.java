/*
 * Runs the location service the way the host does, starting it from the Intent that getLocation
 * sends, and checks when it asks each provider and when it stops. GPS is asked first. The network
 * provider is asked at once when GPS is off, and otherwise added after a delay. The first fix that
 * is asked for reaches Lua, after which updates are removed and the service stops itself.
 */
package com.cyvavio.ddsccp.location;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class LocationServiceTest extends AppTestBase {

    /**
     * The Lua log line for the fix built by simulate: time 7000 and accuracy 8.
     */
    private static final String LUA_FIX = "global onLocationChanged {\"altitude\":0,\"latitude\":30.5,"
            + "\"longitude\":114.25,\"time\":7000,\"accuracy\":8,\"bearing\":0}";

    /** The host starts the service with the Intent that getLocation sent. */
    private ServiceController<LocationService> startService() {
        AppActivity.getLocation();
        Intent intent = shadowOf(activity).getNextStartedService();
        // Start id 1 makes this the first start command. The test sends a second command with id
        // 2.
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }

    private void simulate(String provider) {
        shadowOf(locationManager()).simulateLocation(fix(provider, 7000, 8));
        idle();
    }

    @Test
    public void theFirstGpsFixReachesLuaAndStopsTheService() {
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        ServiceController<LocationService> service = startService();
        service.startCommand(0, 2);   // ignored while locating
        simulate(NETWORK_PROVIDER);   // not asked for yet
        assertEquals(Collections.emptyList(), lua());

        simulate(GPS_PROVIDER);
        simulate(GPS_PROVIDER);       // updates removed
        assertEquals(Arrays.asList(LUA_FIX), lua());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The best location is the same JSON as the Lua payload without its "global
        // onLocationChanged " prefix.
        assertEquals(LUA_FIX.substring(LUA_FIX.indexOf('{')), AppActivity.getBestLocation());
    }

    @Test
    public void withGpsOffTheNetworkProviderIsAskedAtOnce() {
        shadowOf(locationManager()).setProviderEnabled(GPS_PROVIDER, false);
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        startService();
        simulate(NETWORK_PROVIDER);
        assertEquals(Arrays.asList(LUA_FIX), lua());
    }

    @Test
    public void theNetworkProviderIsAddedAfterFiveSeconds() throws Exception {
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        startService();
        // The delay runs on real time, not looper time, so the loop sleeps and simulates again
        // until a fix arrives or 15 s have passed.
        long end = System.currentTimeMillis() + 15_000;
        while (lua().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(200);
            simulate(NETWORK_PROVIDER);
        }
        assertEquals(Arrays.asList(LUA_FIX), lua());
    }
}
