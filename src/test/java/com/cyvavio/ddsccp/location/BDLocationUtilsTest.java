/*
 * Drives the BD location utility in two ways: through the shadowed platform location manager, and
 * directly through onReceiveLocation. It checks that fixes reach Lua only between start and stop
 * and only with permission. It also checks that the best fix is chosen by time and then by radius,
 * and that the kept history is bounded.
 */
package com.cyvavio.ddsccp.location;

import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.location.BDLocation;

import java.util.Arrays;
import java.util.Collections;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;

public class BDLocationUtilsTest extends AppTestBase {

    /**
     * The expected time field is taken from a BDLocation built the same way, so the JSON matches
     * whatever form that class gives its time.
     */
    private static final String JSON = "{\"altitude\":0,\"latitude\":30.5,\"longitude\":114.25,"
            + "\"time\":\"" + new BDLocation(fix(NETWORK_PROVIDER, 100_000, 15)).getTime() + "\",\"accuracy\":15,\"bearing\":0}";

    private void simulate() {
        shadowOf(locationManager()).simulateLocation(fix(NETWORK_PROVIDER, 100_000, 15));
        // Fix delivery is posted to the main looper, so it has to be idled before Lua can see the
        // fix.
        idle();
    }

    @Test
    public void fixesReachLuaWhileLocating() {
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        AppActivity.bdStartLocating();
        simulate();
        assertEquals(Arrays.asList("global onBDLocationChanged " + JSON), lua());
        assertEquals(JSON, AppActivity.bdGetBestLocation());

        AppActivity.bdStopLocating();
        simulate();
        // After stopping, a further fix must not be forwarded, so the log keeps its single entry.
        assertEquals(1, lua().size());
        AppActivity.bdResetLocations();
        assertNull(AppActivity.bdGetBestLocation());
    }

    @Test
    public void withoutPermissionNothingStarts() {
        denyLocation();
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        AppActivity.bdStartLocating();
        simulate();
        assertEquals(Collections.emptyList(), lua());
    }

    @Test
    public void getBestLocationPicksByTimeThenRadiusFromTheNewest() {
        // A fresh utility is used, so the activity's own history plays no part in the pick.
        BDLocationUtils utils = new BDLocationUtils(activity, activity);
        BDLocation[] fixes = {
            new BDLocation(fix(NETWORK_PROVIDER, 60_000, 1)),    // over 20 s before the pick: ignored
            new BDLocation(fix(NETWORK_PROVIDER, 100_000, 20)),  // same radius, earlier
            new BDLocation(fix(NETWORK_PROVIDER, 105_000, 20)),  // within 20 s and smaller
            new BDLocation(fix(NETWORK_PROVIDER, 110_000, 30)),  // the newest
        };
        for (BDLocation location : fixes) {
            utils.onReceiveLocation(location);
        }
        // The newest fix is at 110 s, and the fixes within 20 s of it are at 100, 105 and 110 s.
        // The smallest radius among them is 20, shared by 100 and 105, and the later one (105) is
        // chosen. The 60 s fix with radius 1 falls outside the window.
        assertSame(fixes[2], utils.getBestLocation());
        BDLocation later = new BDLocation(fix(NETWORK_PROVIDER, 131_000, 90));
        utils.onReceiveLocation(later);   // the others are over 20 s older: it wins regardless
        assertSame(later, utils.getBestLocation());
    }

    @Test
    public void at41FixesTheOldestIsDropped() {
        BDLocationUtils utils = new BDLocationUtils(activity, activity);
        // Radius 1 beats the radius-50 fixes that follow at the same time, so this fix stays the
        // pick for as long as it is kept.
        BDLocation best = new BDLocation(fix(NETWORK_PROVIDER, 100_000, 1));
        utils.onReceiveLocation(best);
        for (int i = 0; i < 40; i++) {
            utils.onReceiveLocation(new BDLocation(fix(NETWORK_PROVIDER, 100_000, 50)));
        }
        assertSame(best, utils.getBestLocation());
        // After 41 fixes the first one is still kept. The 42nd pushes it out, leaving only
        // radius-50 fixes, so at most 41 are held.
        utils.onReceiveLocation(new BDLocation(fix(NETWORK_PROVIDER, 100_000, 50)));
        assertEquals(50, utils.getBestLocation().getRadius(), 0);
    }
}
