/*
 * Checks that device-state broadcasts reach Lua through AppActivity. A battery broadcast is both
 * kept for getBatteryInfo and forwarded. A connectivity change is forwarded as the network type.
 * Nothing is forwarded after the activity is destroyed. Wi-Fi and mobile get their own network
 * type values, and every other case counts as none.
 */
package com.cyvavio.ddsccp.DeviceState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceStateUtilsTest extends AppTestBase {

    private void activeNetwork(int type) {
        // A negative type stands for no active network, so the manager reports null instead of a
        // connected NetworkInfo.
        NetworkInfo info = type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    @Test
    public void aBatteryBroadcastIsKeptAndReachesLua() {
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("status", 2));
        // The broadcast carries no health extra, so health comes out as -1. The keys appear in the
        // order level, scale, status, health.
        String json = "{\"level\":45,\"scale\":100,\"status\":2,\"health\":-1}";
        assertEquals(json, AppActivity.getBatteryInfo());
        assertEquals(Arrays.asList("global onBatteryInfoReceived " + json), lua());
    }

    @Test
    public void aConnectivityChangeReachesLuaAsTheNetworkType() {
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList("global onNetworkStateChanged 1"), lua());
    }

    @Test
    public void aDestroyedActivityHearsNoMore() {
        // Destroying the activity unregisters its receivers, so neither broadcast below may add
        // anything to the Lua log.
        controller.destroy();
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(Arrays.asList(), lua());
    }

    @Test
    public void getNetworkTypeIsWifiMobileOrNone() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        assertEquals(DeviceStateUtils.NETWORK_TYPE_MOBILE, AppActivity.getNetworkType());
        // Ethernet is neither Wi-Fi nor mobile, so it maps to none, the same as having no active
        // network.
        activeNetwork(ConnectivityManager.TYPE_ETHERNET);
        assertEquals(DeviceStateUtils.NETWORK_TYPE_NONE, AppActivity.getNetworkType());
        activeNetwork(-1);
        assertEquals(DeviceStateUtils.NETWORK_TYPE_NONE, AppActivity.getNetworkType());
    }
}
