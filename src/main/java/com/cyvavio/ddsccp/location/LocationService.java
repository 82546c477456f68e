package com.cyvavio.ddsccp.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-shot locator: starts with GPS, adds network after 5 s, broadcasts the first fix and stops.
 */
public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager = null;
    private Timer timer = null;


    private static final String TAG = "LocationService";

    /**
     * Static, so it outlives a single service instance. Set while requests are pending and cleared
     * by the first fix.
     */
    private static boolean locating = false;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean requestGPSLocationUpdates() {
        boolean enabled = false;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locating = true;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            enabled = true;

        }
        return enabled;
    }

    private boolean requestNetworkLocationUpdates() {
        boolean enabled = false;
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            locating = true;
            // The main Looper delivers the fixes, also when the Timer thread asks after 5 s.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
            enabled = true;
        }
        return enabled;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startID) {

        // A repeated start while a request is pending does not issue new requests, and leaves the
        // service running for it.
        if (locating) {
            Log.i(TAG,"location service is allready started");
        } else {
            Log.i(TAG,"location service is started");
            boolean enabled = requestGPSLocationUpdates();
            if (enabled) {
                if (locating) {
                    // 5秒后追加网络定位
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            if (locating) {
                                requestNetworkLocationUpdates();
                            }
                        }
                    };
                    timer = new Timer();
                    timer.schedule(timerTask, 5000);
                }
            } else {
                // When GPS is off, the network provider is requested at once. If both are off,
                // nothing is requested and the service stops.
                if (!locating && !requestNetworkLocationUpdates()) {
                    stopSelf();
                }
            }
        }
        // The system does not restart the service if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopped before a fix: the requests and the 5-second timer go with the service, and the
        // next start locates again.
        locating = false;
        if (timer != null) {
            timer.cancel();
        }
        locationManager.removeUpdates(this);
    }

    @Override
    public boolean stopService(Intent name) {
        return super.stopService(name);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Cleared before stopping so that the next start begins a fresh request.
        locating = false;
        Log.d(TAG, "Get the current location \n" + location);

        Intent intent = new Intent();
        intent.setAction(Common.LOCATION_ACTION);
        // setPackage limits delivery of the broadcast to this app.
        intent.setPackage(getPackageName());
        intent.putExtra(Common.LOCATION,location);
        sendBroadcast(intent);
        // The same listener was used for both providers, so this removes both.
        locationManager.removeUpdates(this);
        stopSelf();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }


}
