// Stand-in for the MoWang open SDK (a sign-in and share service run by the MoWang app): requests
// start the MoWang app, and its one reply broadcast goes to the request's listener.
package com.mostone.open.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.function.Consumer;

public class MConfigure {
    /** The MoWang app's package, a name of this stand-in's own. */
    public static final String MO_PACKAGE = "com.mostone.mowang";
    public static final String ACTION_REQUEST = "com.mostone.open.sdk.REQUEST";
    /** The MoWang app's reply: extra mw_res_code, and mw_auth_code for an auth. */
    public static final String ACTION_RESULT = "com.mostone.open.sdk.RESULT";

    private static Application application = null;
    private static String appKey = null;

    public static void init(Application application, String appKey) {
        MConfigure.application = application;
        MConfigure.appKey = appKey;
    }

    public static boolean isMOAppInstalled() {
        try {
            application.getPackageManager().getPackageInfo(MO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the MoWang app with the request and hands its next reply to onReply. */
    static void send(Context context, Intent request, final Consumer<Intent> onReply) {
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                application.unregisterReceiver(this);
                onReply.accept(intent);
            }
        }, new IntentFilter(ACTION_RESULT), Context.RECEIVER_EXPORTED);
        request.setAction(ACTION_REQUEST).setPackage(MO_PACKAGE).putExtra("mw_app_key", appKey);
        context.startActivity(request);
    }
}
