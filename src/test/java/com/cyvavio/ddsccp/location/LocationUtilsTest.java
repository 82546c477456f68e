/*
 * Checks the location utility through AppActivity's static entry points. getLocation returns the
 * last known fix and starts the service, or does neither without permission. The best fix follows
 * the time-then-accuracy rule over broadcast fixes. The permission and provider states are
 * bitmasks. The address lookup, the settings intent and the distance helper are also covered.
 */
package com.cyvavio.ddsccp.location;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class LocationUtilsTest extends AppTestBase {

    private void receive(Location location) {
        // The fix travels as the Common.LOCATION extra of a LOCATION_ACTION broadcast addressed to
        // this app's package.
        broadcast(new Intent(Common.LOCATION_ACTION).setPackage(activity.getPackageName()).putExtra(Common.LOCATION, location));
    }

    private long bestTime() {
        // Extracts the time field from the JSON with a regex. It assumes a best location exists,
        // since parsing a missing value would throw.
        return Long.parseLong(AppActivity.getBestLocation().replaceAll(".*\"time\":(\\d+).*", "$1"));
    }

    @Test
    public void getLocationGivesTheLastFixAndStartsTheService() {
        shadowOf(locationManager()).simulateLocation(fix(NETWORK_PROVIDER, 1000, 30));
        shadowOf(locationManager()).simulateLocation(fix(GPS_PROVIDER, 2000, 5));
        // Of the two simulated fixes, the later and more accurate GPS fix is the one returned.
        assertEquals("{\"altitude\":0,\"latitude\":30.5,\"longitude\":114.25,\"time\":2000,\"accuracy\":5,\"bearing\":0}",
                AppActivity.getLocation());
        assertEquals(LocationService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutPermissionGetLocationGivesNothing() {
        denyLocation();
        shadowOf(locationManager()).simulateLocation(fix(GPS_PROVIDER, 2000, 5));
        assertNull(AppActivity.getLocation());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void getBestLocationPicksByTimeThenAccuracy() {
        // The rule being traced works like this. A fix more than 20 s newer than the pick always
        // wins. Within 20 s, the smaller accuracy wins, and a tie goes to the later time. A fix
        // more than 20 s older than the pick never wins.
        receive(fix(GPS_PROVIDER, 100_000, 30));
        receive(fix(GPS_PROVIDER, 115_000, 40));   // within 20 s and worse: kept out
        assertEquals(100_000, bestTime());
        receive(fix(GPS_PROVIDER, 110_000, 10));   // within 20 s and better
        assertEquals(110_000, bestTime());
        receive(fix(GPS_PROVIDER, 105_000, 10));   // same accuracy, earlier
        assertEquals(110_000, bestTime());
        receive(fix(GPS_PROVIDER, 80_000, 1));     // over 20 s older than the pick
        assertEquals(110_000, bestTime());
        receive(fix(GPS_PROVIDER, 131_000, 90));   // over 20 s later wins regardless
        assertEquals(131_000, bestTime());
        receive(fix(GPS_PROVIDER, 135_000, 90));   // same accuracy, later
        assertEquals(135_000, bestTime());

        AppActivity.resetLocations();
        assertNull(AppActivity.getBestLocation());
    }

    @Test
    public void permissionAndProviderStatesAreBitmasks() {
        // 3 means both location permissions are granted. Denying the manifest's requests drops the
        // state to 0.
        assertEquals(3, AppActivity.getPermissionState());
        denyLocation();
        assertEquals(0, AppActivity.getPermissionState());

        // By default only GPS is enabled, so the mask is 1. Enabling network adds 2.
        assertEquals(1, AppActivity.getLocationProviderState());
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, true);
        assertEquals(3, AppActivity.getLocationProviderState());
        shadowOf(locationManager()).setProviderEnabled(GPS_PROVIDER, false);
        assertEquals(2, AppActivity.getLocationProviderState());
        shadowOf(locationManager()).setProviderEnabled(NETWORK_PROVIDER, false);
        assertEquals(0, AppActivity.getLocationProviderState());
    }

    /** A platform Geocoder that knows one address, at latitude 30.5. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "Wuhan");
            // The exact comparison works because 30.5f widens to exactly 30.5 as a double.
            return latitude == 30.5 ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void addressSettingsAndDistance() {
        assertEquals("Wuhan", AppActivity.getAddressInfo(30.5f, 114.25f));
        // Any other latitude yields an empty list, and AppActivity returns that as null.
        assertNull(AppActivity.getAddressInfo(0f, 0f));

        AppActivity.openLocationSetting();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // One degree of longitude along the equator is about 111.2 km, so the expected distance is
        // 111195 m, allowing 500 m either way.
        assertEquals(111_195, LocationUtils.getDistance(0f, 0f, 0f, 1f), 500);
    }
}
