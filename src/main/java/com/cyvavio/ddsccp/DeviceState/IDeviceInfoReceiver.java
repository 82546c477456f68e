/*
 * Callback contract for DeviceStateUtils: battery snapshots arrive as JSON, connectivity changes
 * as raw intents.
 */
package com.cyvavio.ddsccp.DeviceState;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public interface IDeviceInfoReceiver {
    public void onBatteryInfoReceived(Context context, JSONObject batteryInfo);
    public void onNetworkStateChanged(Context context, Intent intent);
}
