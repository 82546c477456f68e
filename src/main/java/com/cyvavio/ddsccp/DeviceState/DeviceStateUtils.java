/*
 * Watches battery and connectivity broadcasts for one IDeviceInfoReceiver. registerReceivers
 * subscribes two inner receivers on the stored context. The battery one turns each intent into a
 * JSON snapshot, caches it for getBatteryInfo and forwards it. The network one passes the raw
 * intent on. getNetworkType asks ConnectivityManager directly and needs no registration, and each
 * registerReceivers call should be matched by unregisterReceivers.
 */
package com.cyvavio.ddsccp.DeviceState;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStateUtils {
    public static final int NETWORK_TYPE_NONE =-1;
    public static final int NETWORK_TYPE_WIFI = 1;
    public static final int NETWORK_TYPE_MOBILE = 2;

    private Context context = null;
    private IDeviceInfoReceiver receiver = null;
    private NetworkInfoReceiver networkInfoReceiver = null;
    private IntentFilter networkInfoFilter = null;

    private BatteryInfoReceiver batteryInfoReceiver = null;
    private IntentFilter batteryInfoFilter = null;
    /**
     * Last battery snapshot, null until the first ACTION_BATTERY_CHANGED arrives; each broadcast
     * replaces it rather than merging into it.
     */
    private JSONObject batteryInfo = null;


    /**
     * Both fields are set together or not at all; with either argument null, context stays null
     * and getNetworkType returns NETWORK_TYPE_NONE.
     */
    public DeviceStateUtils(Context context, IDeviceInfoReceiver receiver) {
        if (context != null && receiver != null) {
            this.context = context;
            this.receiver = receiver;
        }
    }

    /**
     * Requires a non-null context. Every call creates and registers a new pair of receivers, in
     * place of those of an earlier call.
     */
    public void registerReceivers() {
        // Clearing first keeps at most one pair of receivers on the context, so a repeated call
        // does not stack duplicate callbacks.
        unregisterReceivers();
        batteryInfoReceiver = new BatteryInfoReceiver();
        batteryInfoFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once and fills batteryInfo without waiting for a change.
        context.registerReceiver(batteryInfoReceiver,batteryInfoFilter);

        networkInfoReceiver = new NetworkInfoReceiver();
        networkInfoFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkInfoReceiver,networkInfoFilter);
    }

    /**
     * Unregisters the receivers of registerReceivers, if any; the owner calls it when it goes away.
     */
    public void unregisterReceivers() {
        // The battery field stands for both receivers because registerReceivers sets them
        // together; nulling them makes a second call do nothing.
        if (batteryInfoReceiver != null) {
            context.unregisterReceiver(batteryInfoReceiver);
            context.unregisterReceiver(networkInfoReceiver);
            batteryInfoReceiver = null;
            networkInfoReceiver = null;
        }
    }


    public JSONObject getBatteryInfo() {
        return batteryInfo;
    }

    public int getNetworkType() {
        int netType = NETWORK_TYPE_NONE;
        if (context != null) {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                int nType = networkInfo.getType();
                // Example: an active mobile connection maps to 2 and Wi-Fi to 1; any other type,
                // such as Ethernet, falls through and stays -1, the same as no network.
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    netType = NETWORK_TYPE_MOBILE;
                } else if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = NETWORK_TYPE_WIFI;
                }
            }
        }

        return netType;
    }


    private class NetworkInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(receiver != null) {
                receiver.onNetworkStateChanged(context,intent);
            }
        }
    }


    private class BatteryInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            JSONObject info = new JSONObject();
            try {
                // Each missing extra is stored as -1; level is read against scale, e.g. level 45
                // of scale 100.
                info.put("level",intent.getIntExtra("level", -1));
                info.put("scale", intent.getIntExtra("scale", -1));
                info.put("status", intent.getIntExtra("status", -1));
                info.put("health", intent.getIntExtra("health", -1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The cache is updated before the callback, so getBatteryInfo called inside
            // onBatteryInfoReceived already sees this snapshot.
            batteryInfo = info;

            if (receiver != null) {
                receiver.onBatteryInfoReceived(context,info);
            }
        }
    }
}
