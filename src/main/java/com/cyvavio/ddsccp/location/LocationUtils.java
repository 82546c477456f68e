/*
 * Gets device positions through the platform LocationManager and LocationService. The constructor
 * registers a receiver for the service's LOCATION_ACTION broadcast. getLocation returns a cached
 * last-known fix at once and starts the service. The service's later fix arrives in
 * LocationBroadcastReceiver, which appends it to the shared list and passes it to the
 * ILocationListener. getBestLocation chooses from that list, resetLocations clears it, and the
 * receiver stays registered until unregisterReceiver.
 */
package com.cyvavio.ddsccp.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {


    public static final String TAG = "LocationUtils";


    //1番地 ：判断是否具有权限
    //2番地 ：判断是否启用提供方法
    public static final int LOCATION_PERMISSION = 1;
    public static final int ACCESS_FINE_LOCATION = 1;         //是否启用GPS
    public static final int ACCESS_NETWORK_PROVIDER = 2;    //是否启用网络

    /**
     * Every fix seen, from getLocation and from the broadcast, in arrival order; it has no cap and
     * only resetLocations clears it.
     */
    private ArrayList<Location> locations = new ArrayList<Location>();
    private ILocationListener locationListener = null;
    private Context context = null;
    private Intent locationServiceIntent = null;
    private BroadcastReceiver locationBroadcastReceiver = null;


    public LocationUtils(Context context, ILocationListener locationListener) {
        this.locationListener = locationListener;
        this.context = context;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Common.LOCATION_ACTION);
        locationBroadcastReceiver = new LocationBroadcastReceiver();
        // From API 33 the export flag can be passed. Not exported is enough, since LocationService
        // addresses its broadcast to this package. Below it, only a sender holding this app's
        // signature permission is heard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(locationBroadcastReceiver,intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(locationBroadcastReceiver,intentFilter,Common.LOCATION_BROADCAST_PERMISSION,null);
        }
    }

    /**
     * Stops hearing LocationService's fixes; the owner calls it when it goes away.
     */
    public void unregisterReceiver() {
        // Must follow the constructor's registration exactly once, since the receiver is created
        // only there.
        context.unregisterReceiver(locationBroadcastReceiver);
    }


    /**
     * Fine is bit 1 and coarse bit 2, so coarse alone gives 2 and both give 3.
     */
    public static int getPermissionState(Context context) {
        int ret = 0;

        PackageManager packageManager = context.getPackageManager();

        if (packageManager.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            ret = ret | ACCESS_FINE_LOCATION;
        }

        if (packageManager.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            ret = ret | ACCESS_NETWORK_PROVIDER;
        }

        return ret;
    }

    /**
     * Bit 1 when GPS is enabled and bit 2 when the network provider is; both enabled give 3.
     */
    public static int getLocationProviderState(Context context) {
        int ret = 0;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ret = ret | ACCESS_FINE_LOCATION;
        }

        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            ret = ret | ACCESS_NETWORK_PROVIDER;
        }
        return ret;
    }

    /**
     * Distance in meters via Location.distanceBetween, which writes its first result into
     * results[0].
     */
    public static float getDistance(float startLatitude, float startLongitude, float endLatitude, float endLongitude) {
        Log.i(TAG, String.format("getDistance, args:%f,%f,%f,%f", startLatitude, startLongitude, endLatitude, endLongitude));
        float results[] = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }



    //立即返回最后已知位置（可能为null），新位置由定位服务通过广播回调
    public Location getLocation() {
        Location location = null;
        // Without a context and a listener, or with a permission mask of 0, nothing is requested
        // and null comes back.
        if (context != null && locationListener != null) {
            if (LocationUtils.getPermissionState(context) == 0) {
                Log.e("TAG", "getLocation:permission error");
            } else {

                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // Providers are tried in the order GPS, network, passive; the first non-null
                // cached fix wins, and it may be old.
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);        //通过GPS获取
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);        //通过Network获取
                }
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);        //通过Passive获取
                }

                if (location != null) {
                    locations.add(location);
                }

                // The service is started on each call that gets this far; a start while its
                // request is still pending adds no new request, and its fix comes back through
                // LocationBroadcastReceiver.
                locationServiceIntent = new Intent();
                locationServiceIntent.setClass(context,LocationService.class);
                context.startService(locationServiceIntent);
            }
        } else {
            Log.e(TAG,"getLocation:location utils is initialed incorrectly");
        }
        return location;
    }


    /**
     * Scans the list oldest first and keeps a current pick. A fix replaces it when more than 20 s
     * newer. Within 20 s either way, the smaller accuracy value wins, and ties go to the later
     * time. A fix more than 20 s older is passed over.
     */
    public Location getBestLocation() {
        Location retLocation = null;
        for (int i = 0;i < locations.size();i++) {
            Location location = locations.get(i);
            if (location != null) {
                Log.i(TAG,"location "+ i + " :" +location.toString());
                if (retLocation == null) {
                    retLocation = location;
                } else {
                    if (location.getTime() - retLocation.getTime() > 20 * 1000) { // 如果新位置的时间在20秒之后，直接使用它,认为它更准确
                        retLocation =  location;
                    } else if (!(retLocation.getTime() - location.getTime() > 20*1000) ){ // 两者时间相差不超过20秒时，比较误差
                        if (location.getAccuracy() < retLocation.getAccuracy()) { // 新位置的误差在旧位置之下
                            retLocation = location;
                        } else if(location.getAccuracy() == retLocation.getAccuracy() && location.getTime() > retLocation.getTime()) {
                            retLocation = location;
                        }
                    }
                }
            }
        }

        if (retLocation != null) {
            Log.i(TAG,"best location:"+retLocation.toString());
        }
        return retLocation;
    }

    /**
     * Clears every recorded fix, including those added by the broadcast receiver.
     */
    public void resetLocations() {
        locations.clear();
    }

    /*
     *func: 获取坐标信息
     */
    public static String getLocationString(Location location, Context context) {
        String retString = null;
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("altitude", location.getAltitude());
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude",location.getLongitude());
                jsonObject.put("time",location.getTime());
                jsonObject.put("accuracy",location.getAccuracy());
                jsonObject.put("bearing",location.getBearing());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retString = jsonObject.toString();
        }
        return retString;
    }


    /*
     *func: 获取地址信息
     */
    public static Address getAddressInfo(float latitude, float longitude, Context context) {
        // Synchronous Geocoder lookup for at most one address; an IOException and an empty result
        // both yield null.
        Geocoder geocoder = new Geocoder(context);
        List<Address> addressList = null;
        try {
            addressList = geocoder.getFromLocation(latitude, longitude,1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Address retAddress = null;
        if (addressList != null && addressList.size() >= 1) {
            retAddress = addressList.get(0);
        }
        return retAddress;
    }

    public static void openLocationSetting(Context context){
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK is needed when the context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Runs on the main thread for each LOCATION_ACTION broadcast from LocationService.
     */
    private class LocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Location location = null;
            if (intent.getAction().equals(Common.LOCATION_ACTION)) {
                // The service puts a Location parcelable under Common.LOCATION; a missing extra
                // yields null, which is not stored but is still forwarded to the listener.
                location = intent.getParcelableExtra(Common.LOCATION);
                Log.i(TAG,String.valueOf(location));
                if (location != null) {
                    locations.add(location);
                }

                if (locationListener != null) {
                    locationListener.onLocationChanged(location);
                }
            }
        }
    }
}
