/*
 * Shared setup for the Robolectric tests. Each test gets a freshly set-up AppActivity and an empty
 * bridge call log. The helpers install packages, send broadcasts, idle the main looper, deny
 * location permission, build fixes and write a small PNG. What Lua receives is read from the
 * bridge's calls list, with entries such as "global name value" and "call handle value".
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts AppActivity as Android would, and reads what Lua receives through the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // The calls list is static, so it is cleared before each test; otherwise entries from
        // earlier tests would show up in the assertions.
        Cocos2dxLuaJavaBridge.calls.clear();
        // setup drives the activity through create, start and resume, so onCreate has stored
        // AppActivity's static instance before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    protected List<String> lua() {
        // Returns the live list rather than a copy, so calls made later also appear in a list
        // obtained earlier.
        return Cocos2dxLuaJavaBridge.calls;
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    protected Intent nextRequest() {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        // Receivers run on the main looper, so a broadcast only takes effect once the looper is
        // idled.
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected LocationManager locationManager() {
        return (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Takes the location permissions that the manifest asks for away. */
    protected void denyLocation() {
        // Clearing the requested permissions makes the location permission checks fail; the
        // permission-state test then reads 0.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).requestedPermissions = null;
    }

    protected static Location fix(String provider, long time, float accuracy) {
        // Every fix shares the same coordinates. Only the provider, time and accuracy vary between
        // tests.
        Location location = new Location(provider);
        location.setLatitude(30.5);
        location.setLongitude(114.25);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    protected String imageFile() throws Exception {
        File file = File.createTempFile("share", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 8x8 PNG, so helpers that read the file find valid image data. The
            // stream is closed before the path is returned.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }
}
