/*
 * Obtains a device location through the Baidu location SDK and reports it to a LocationCallback.
 * The caller asks for runtime permission, then calls startLocation, which starts a LocationClient
 * with an inner LocationListener. The listener stops the client on the first location it receives,
 * saves the city name in preferences and calls back; getLastLocationCity reads that saved name
 * later.
 */
package com.lormevio.nets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lormevio.util.Utility;

public class LocationHelper {

    /**
     * success is true only for GPS, network and code 66 results; the BDLocation is passed in every
     * case.
     */
    public interface LocationCallback {
        void onLocationResult(BDLocation bdLocation, boolean success);
    }

    public LocationClient locationClient;
    public LocationListener listener;
    public LocationCallback callback;

    /**
     * Instances come only from create.
     */
    private LocationHelper(LocationCallback callback) {
        this.callback = callback;
    }

    public static LocationHelper create(LocationCallback callback) {
        return new LocationHelper(callback);
    }

    public void requestLocationPermission(Activity activity) {
        // Asks only above Lollipop MR1, that is API 23 and up; older versions return without
        // asking. Fine and coarse location are both requested with request code 100, which arrives
        // in the activity's permission result callback.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            int locationPermission = android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                if (locationPermission == PackageManager.PERMISSION_DENIED) {
                    android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                }
            }
        }
    }

    public void startLocation() {
        // callback must be an Activity, since its application context is taken through a cast here
        // and in the listener; any other implementation throws ClassCastException.
        locationClient = new LocationClient(((Activity) callback).getApplicationContext());
        listener = new LocationListener();
        locationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        // Requests address, location description, POI list and altitude with GPS enabled; the
        // periodic scan span ends when the listener stops the client on the first result.
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIgnoreKillProcess(false);
        option.setIsNeedLocationPoiList(true);
        option.setIsNeedAltitude(true);
        locationClient.setLocOption(option);
        locationClient.start();
    }

    public class LocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean success = false;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());

            // Only this branch and the next two set success; the 167, 63 and criteria-exception
            // branches add a description only, and other codes add nothing.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                success = true;

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                //运营商信息
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                success = true;
            } else if (location.getLocType() == 66) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                success = true;
            } else if (location.getLocType() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());

            // Stopping the client on the first received location ends the periodic updates; a new
            // startLocation call creates a fresh client and listener.
            locationClient.stop();

            // Saves the city even when success is false, so getLastLocationCity returns whatever
            // the last received location held.
            Utility.saveString(((Activity) callback).getApplicationContext(), "LAST_LOCATION_CITY_NAME", location.getCity());
            callback.onLocationResult(location, success);
        }
    }

    /**
     * Returns "" when no location has been saved yet.
     */
    public static String getLastLocationCity(Context context) {
        return Utility.getStringPrefOrDefault(context, "LAST_LOCATION_CITY_NAME", "");
    }
}
