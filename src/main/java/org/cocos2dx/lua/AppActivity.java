/*
 * Hosts the game and connects Lua to native code. Lua calls the static entry points, which reach
 * the helper and utility objects built in onCreate through the stored instance. Location, battery
 * and network callbacks come back into the activity through its listener interfaces. Each callback
 * is posted to a named Lua global on the GL thread as a string. New intents and activity results
 * are handed on to the helpers that take them. Every static entry point reads the stored instance,
 * either to reach a helper or to pass it on, so onCreate must have run before Lua calls any of
 * them.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.cyvavio.ddsccp.DeviceState.DeviceStateUtils;
import com.cyvavio.ddsccp.DeviceState.IDeviceInfoReceiver;
import com.cyvavio.ddsccp.location.BDLocationUtils;
import com.cyvavio.ddsccp.location.IBDLocationListener;
import com.cyvavio.ddsccp.location.ILocationListener;
import com.cyvavio.ddsccp.location.LocationUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * The game's activity. Lua reaches Java only through static methods, so each one below hands a Lua
 * call to the running instance's helper or utility; updates go to Lua's global functions.
 */
public class AppActivity extends Cocos2dxActivity implements ILocationListener, IBDLocationListener, IDeviceInfoReceiver {

    /**
     * Set by onCreate. The static entry points reach the helpers only through it, so a call made
     * before the activity exists would find null here.
     */
    private static AppActivity instance = null;

    private CNHelper cnHelper;
    private DLHelper dlHelper;
    private MWHelper mwHelper;
    private XLHelper xlHelper;
    private XiangLiaoHelper xiangLiaoHelper;
    private LocationUtils locationUtils;
    private BDLocationUtils bdLocationUtils;
    private DeviceStateUtils deviceStateUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the helpers are built, so the static entry points work as soon as onCreate
        // returns.
        instance = this;
        cnHelper = new CNHelper(this);
        dlHelper = new DLHelper(this);
        mwHelper = new MWHelper(this);
        xlHelper = new XLHelper(this);
        xiangLiaoHelper = new XiangLiaoHelper(this);
        // The activity is passed twice: once as the context and once as the listener that receives
        // fixes. The same pattern applies to the two utilities below, which is why this class
        // implements their listener interfaces.
        locationUtils = new LocationUtils(this, this);
        bdLocationUtils = new BDLocationUtils(this, this);
        deviceStateUtils = new DeviceStateUtils(this, this);
        // Registering here sends battery and connectivity broadcasts to onBatteryInfoReceived and
        // onNetworkStateChanged. The activity test finds these receivers registered right after
        // setup.
        deviceStateUtils.registerReceivers();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are removed before super.onDestroy, so no battery or network broadcast
        // reaches Lua after the activity is destroyed. The destroyed-activity test checks exactly
        // this.
        locationUtils.unregisterReceiver();
        deviceStateUtils.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same intent is offered to these three helpers in turn. The DL tests deliver their
        // app's replies this way.
        dlHelper.onNewIntent(intent);
        xlHelper.onNewIntent(intent);
        xiangLiaoHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the DL helper is given activity results. Its login is started for a result with
        // request code 15, as the DL tests show.
        dlHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lua may only be called on the GL thread, so the call is posted there instead of running on
     * the thread that delivered the callback. The parameters are final so that the Runnable can
     * capture them.
     */
    private void callLuaGlobal(final String function, final String value) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(function, value);
            }
        });
    }

    // ILocationListener
    @Override
    public void onLocationChanged(Location location) {
        // The fix is sent in the same JSON form that getLocation returns, for example
        // {"altitude":0,"latitude":30.5,...,"accuracy":8,"bearing":0} in the service test.
        callLuaGlobal("onLocationChanged", LocationUtils.getLocationString(location, this));
    }

    // IBDLocationListener
    @Override
    public void onLocationChanged(BDLocation bdLocation) {
        // A separate Lua global keeps fixes from this source apart from the platform fixes above.
        callLuaGlobal("onBDLocationChanged", BDLocationUtils.getLocationString(bdLocation, this));
    }

    // IDeviceInfoReceiver
    @Override
    public void onBatteryInfoReceived(Context context, JSONObject batteryInfo) {
        // The Lua side receives the same JSON text that getBatteryInfo returns.
        callLuaGlobal("onBatteryInfoReceived", batteryInfo.toString());
    }

    @Override
    public void onNetworkStateChanged(Context context, Intent intent) {
        // The intent itself is not read. The current network type is queried again and sent as a
        // decimal string, for example "1" for Wi-Fi in the device-state test.
        callLuaGlobal("onNetworkStateChanged", String.valueOf(deviceStateUtils.getNetworkType()));
    }

    // ChuiNiu
    public static boolean isCNInstalled() {
        return instance.cnHelper.isCNInstalled();
    }

    public static void cnLogin(int callback) {
        instance.cnHelper.login(callback);
    }

    public static void cnShare(String title, String content, String link, int callback) {
        instance.cnHelper.share(title, content, link, callback);
    }

    public static void cnShareImg(String title, String content, String path, int callback) {
        instance.cnHelper.shareImg(title, content, path, callback);
    }

    // DuoLiao
    public static void dlLogin(int callback) {
        instance.dlHelper.login(callback);
    }

    public static void dlShareLink(String title, String content, String link, int callback) {
        instance.dlHelper.shareLink(title, content, link, callback);
    }

    public static void dlShareImage(String path, int callback) {
        instance.dlHelper.shareImage(path, callback);
    }

    // MoWang
    public static void mwShareApp(String title, String des, String path, int callback) {
        instance.mwHelper.shareApp(title, des, path, callback);
    }

    public static void mwShareLink(String title, String des, String link, int callback) {
        instance.mwHelper.shareLink(title, des, link, callback);
    }

    public static void mwShareImage(String path, int callback) {
        instance.mwHelper.shareImage(path, callback);
    }

    public static void mwAuth(int callback) {
        instance.mwHelper.auth(callback);
    }

    // XianLiao
    public static int xlLogin(int callback) {
        // Unlike the other logins, this one returns the helper's status code to Lua. The activity
        // test gets 1 when the app is not installed.
        return instance.xlHelper.login(callback);
    }

    public static int xlShareText(String text, int callback) {
        return instance.xlHelper.shareText(text, callback);
    }

    public static int xlShareImage(String path, int callback) {
        return instance.xlHelper.shareImage(path, callback);
    }

    // XiangLiao
    public static void xiangLiaoLogin(int callback) {
        instance.xiangLiaoHelper.login(callback);
    }

    public static void xiangLiaoShareText(String text, int callback) {
        instance.xiangLiaoHelper.shareText(text, callback);
    }

    public static void xiangLiaoShareImage(String path, int callback) {
        instance.xiangLiaoHelper.shareImage(path, callback);
    }

    public static void xiangLiaoShareImageUrl(String url, int callback) {
        instance.xiangLiaoHelper.shareImageUrl(url, callback);
    }

    public static void xiangLiaoShareLink(String title, String desc, String url, int callback) {
        instance.xiangLiaoHelper.shareLink(title, desc, url, callback);
    }

    // Location
    public static String getLocation() {
        // Gives the last known fix as JSON. The tests show that it also starts the location
        // service, and that it gives null and starts nothing without permission.
        return LocationUtils.getLocationString(instance.locationUtils.getLocation(), instance);
    }

    public static String getBestLocation() {
        // Picked from the fixes received so far. After resetLocations it gives null.
        return LocationUtils.getLocationString(instance.locationUtils.getBestLocation(), instance);
    }

    public static void resetLocations() {
        instance.locationUtils.resetLocations();
    }

    public static int getPermissionState() {
        // A bitmask. It is 3 with both location permissions granted and 0 with none.
        return LocationUtils.getPermissionState(instance);
    }

    public static int getLocationProviderState() {
        // A bitmask of enabled providers: GPS gives 1 and network gives 2, so the value is 3 with
        // both on and 0 with both off.
        return LocationUtils.getLocationProviderState(instance);
    }

    public static String getAddressInfo(float latitude, float longitude) {
        Address address = LocationUtils.getAddressInfo(latitude, longitude, instance);
        // Only the first address line is returned. When no address is found the result is null,
        // for example at (0, 0) in the tests.
        return address == null ? null : address.getAddressLine(0);
    }

    public static void openLocationSetting() {
        LocationUtils.openLocationSetting(instance);
    }

    // Baidu location
    public static void bdStartLocating() {
        instance.bdLocationUtils.startLocating();
    }

    public static void bdStopLocating() {
        instance.bdLocationUtils.stopLocating();
    }

    public static String bdGetBestLocation() {
        // Converted like the listener payload. It is null once bdResetLocations has cleared the
        // history.
        return BDLocationUtils.getLocationString(instance.bdLocationUtils.getBestLocation(), instance);
    }

    public static void bdResetLocations() {
        instance.bdLocationUtils.resetLocations();
    }

    // Device state
    public static String getBatteryInfo() {
        JSONObject batteryInfo = instance.deviceStateUtils.getBatteryInfo();
        // Null until a battery broadcast has been kept. After that it holds the JSON text, with -1
        // standing for any field the broadcast lacked.
        return batteryInfo == null ? null : batteryInfo.toString();
    }

    public static int getNetworkType() {
        return instance.deviceStateUtils.getNetworkType();
    }
}
