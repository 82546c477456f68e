/*
 * Wraps the Baidu LocationClient to collect repeated fixes and pick the most useful one. The
 * constructor registers this object as the client's listener, and startLocating configures and
 * starts periodic requests. Each fix arrives in onReceiveLocation, which buffers it and forwards
 * it to the IBDLocationListener. getBestLocation scans that shared buffer and resetLocations
 * empties it. The static helpers for permissions, providers, distance, JSON and geocoding need
 * only a Context.
 */
package com.cyvavio.ddsccp.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BDLocationUtils implements BDLocationListener {
    public LocationClient locationClient;
    public static final String TAG = "BDLocationUtils";

    //1番地 ：判断是否具有权限
    //2番地 ：判断是否启用提供方法
    public static final int LOCATION_PERMISSION = 1;
    public static final int ACCESS_FINE_LOCATION = 1;         //是否启用GPS
    public static final int ACCESS_NETWORK_PROVIDER = 2;    //是否启用网络

    /**
     * Buffer of received fixes in arrival order, capped in onReceiveLocation and pruned of nulls
     * by getBestLocation.
     */
    private ArrayList<BDLocation> locations = new ArrayList<BDLocation>();
    private IBDLocationListener locationListener = null;
    private Context context = null;

    public BDLocationUtils(Context context, IBDLocationListener locationListener) {
        this.locationListener = locationListener;
        this.context = context;
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(this);
    }


    /**
     * Returns a bit mask with fine as bit 1 and coarse as bit 2: both granted gives 1 | 2 = 3,
     * neither gives 0, which startLocating treats as no permission.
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
     * Result is the distance in meters from Location.distanceBetween; the float inputs are widened
     * to double for the call.
     */
    public static float getDistance(float startLatitude, float startLongitude, float endLatitude, float endLongitude) {
        Log.i(TAG, String.format("getDistance, args:%f,%f,%f,%f", startLatitude, startLongitude, endLatitude, endLongitude));
        float results[] = new float[1];
        Location.distanceBetween(startLatitude, startLongitude, endLatitude, endLongitude, results);
        return results[0];
    }


    public void startLocating() {
        if (context != null && locationListener != null) {


            // Either location permission is enough to proceed; only a mask of 0 stops here.
            if (BDLocationUtils.getPermissionState(context) == 0) {
                Log.e("TAG", "getLocation:permission error");
            } else {

                //每次启动时停止所有的定位
                stopLocating();
                LocationClientOption option = new LocationClientOption();
                option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
                // Fixes are requested every 2000 ms until stopLocating, so onReceiveLocation keeps
                // filling the buffer.
                option.setScanSpan(2000);//设置发起定位请求的间隔
                option.setOpenGps(false);//设置是否使用gps
                option.setCoorType("bd09ll");//设置返回的定位结果坐标系
                option.setIgnoreKillProcess(true);//设置stop的时候是否不杀死定位进程
                option.disableCache(true);//禁止启用缓存定位
                locationClient.setLocOption(option);
                Log.e(TAG, "locationClient start");
                locationClient.start();
            }
        } else {
            Log.e(TAG, "getLocation:location utils is initialed incorrectly");
        }
    }


    public void stopLocating() {
        if (locationClient.isStarted()) {
            locationClient.stop();
        }
    }


    /**
     * Walks the buffer newest first, dropping null entries, and keeps a current pick. A candidate
     * replaces the pick when its time is more than 20 s later, or when the two lie within 20 s and
     * the candidate has a smaller radius, or an equal radius and a later time; a candidate more
     * than 20 s older is passed over.
     */
    public BDLocation getBestLocation() {

        BDLocation retLocation = null;
        // Counting down lets remove(i) delete nulls without shifting the entries still to be
        // visited.
        for (int i = locations.size() - 1; i >= 0; i--) {
            BDLocation location = locations.get(i);
            if (location == null) {
                locations.remove(i);
            } else {
                Log.i(TAG, "location " + i + " :" + location.toString());
                if (retLocation == null) {
                    retLocation = location;
                } else {
                    Date date1;
                    Date date2;
                    // BDLocation time is a text stamp, so both stamps are parsed in this format to
                    // compare milliseconds.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");



                    try {
                        date1 = simpleDateFormat.parse(location.getTime());
                        date2 = simpleDateFormat.parse(retLocation.getTime());
                    } catch (ParseException e) {
                        Log.i(TAG, "date format parse failed");
                        // A stamp that fails to parse skips only this candidate; the current pick
                        // stays.
                        continue;
                    }
                    long m1 = date1.getTime();
                    long m2 = date2.getTime();

                    if (m1 - m2 > 20 * 1000) { // 如果新位置的时间在20秒之后，直接使用它,认为它更准确
                        retLocation = location;
                    } else if (m2 - m1 <= 20 * 1000) { // 两者时间相差不超过20秒时，比较误差
                        if (location.getRadius() < retLocation.getRadius()) { // 如果新位置的误差更小
                            retLocation = location;
                        } else if (location.getRadius() == retLocation.getRadius() && m1 > m2) {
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

    public void resetLocations() {
        locations.clear();
    }




    /**
     * Returns null for a null location; otherwise a JSON string in which accuracy holds the radius
     * and bearing holds the direction.
     */
    public static String getLocationString(BDLocation location, Context context) {
        String retString = null;
        if (location != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("altitude", location.getAltitude());
                jsonObject.put("latitude", location.getLatitude());
                jsonObject.put("longitude", location.getLongitude());
                jsonObject.put("time", location.getTime());
                jsonObject.put("accuracy", location.getRadius());
                jsonObject.put("bearing", location.getDirection());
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
        // The Geocoder lookup runs synchronously; an IOException leaves the list null, so null
        // comes back, as it does when no address matches.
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
        // NEW_TASK lets this start from a non-Activity context, such as a service or application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 接收定位结果消息
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // With the check made before add, the buffer grows to 41 entries, and after that each
            // new fix drops the oldest.
            if(locations.size() > 40) {
                locations.remove(0);
            }
            locations.add(bdLocation);
            Log.d(TAG,bdLocation.toString());
        }

        // The listener is called even for a null fix, so it must accept null.
        if (locationListener != null) {
            locationListener.onLocationChanged(bdLocation);
        }
    }
}
