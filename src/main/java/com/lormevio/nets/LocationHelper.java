package com.lormevio.nets;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.location.b_2;
import com.baidu.location.c_2;
import com.baidu.location.g_2;
import com.baidu.location.h_2;
import com.lormevio.util.Utility;

public class LocationHelper {

    public interface LocationCallback {
        void onLocationResult(b_2 bdLocation, boolean success);
    }

    public g_2 locationClient;
    public LocationListener listener;
    public LocationCallback callback;

    private LocationHelper(LocationCallback callback) {
        this.callback = callback;
    }

    public static LocationHelper create(LocationCallback callback) {
        return new LocationHelper(callback);
    }

    public void requestLocationPermission(Activity activity) {
        if (Build.VERSION.SDK_INT > 22) {
            // Nothing happens below API 23 or when fine location is not denied. The array names
            // both fine and coarse location.
            int locationPermission = android.support.v4.b.a_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION);
            if (locationPermission != PackageManager.PERMISSION_GRANTED) {
                if (locationPermission == PackageManager.PERMISSION_DENIED) {
                    android.support.v4.app.a_2.a(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                }
            }
        }
    }

    public void startLocation() {
        // The callback must be an Activity, because it is cast here and again in the listener.
        // Each call replaces the previous client and listener.
        locationClient = new g_2(((Activity) callback).getApplicationContext());
        listener = new LocationListener();
        locationClient.b(listener);
        h_2 option = new h_2();
        option.a(1000);
        option.a(true);
        option.b(true);
        option.c(true);
        option.f(true);
        option.g(false);
        option.d(true);
        option.e(true);
        locationClient.a(option);
        locationClient.b();
    }

    public class LocationListener implements c_2 {
        /**
         * Codes 61, 161 and 66 set success. Codes 167, 63, 62 and any other code leave it false;
         * the text in sb only describes the result.
         */
        @Override
        public void a(b_2 location) {
            boolean success = false;
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.b());
            sb.append("\nerror code : ");
            sb.append(location.i());
            sb.append("\nlatitude : ");
            sb.append(location.c());
            sb.append("\nlontitude : ");
            sb.append(location.d());
            sb.append("\nradius : ");
            sb.append(location.g());

            if (location.i() == 61) {
                sb.append("\nspeed : ");
                sb.append(location.f());
                sb.append("\nsatellite : ");
                sb.append(location.j());
                sb.append("\nheight : ");
                sb.append(location.e());
                sb.append("\ndirection : ");
                sb.append(location.k());
                sb.append("\naddr : ");
                sb.append(location.n());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                success = true;

            } else if (location.i() == 161) {
                //运营商信息
                sb.append("\naddr : ");
                sb.append(location.n());
                sb.append("\noperationers : ");
                sb.append(location.r());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                success = true;
            } else if (location.i() == 66) {
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
                success = true;
            } else if (location.i() == 167) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.i() == 63) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.i() == 62) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.p());

            // This runs on every result, before the city is saved and the callback runs.
            locationClient.c();

            // The city is stored even when success is false.
            Utility.saveString(((Activity) callback).getApplicationContext(), "LAST_LOCATION_CITY_NAME", location.o());
            callback.onLocationResult(location, success);
        }
    }

    public static String getLastLocationCity(Context context) {
        // Returns "" if no location has been saved yet.
        return Utility.getStringPrefOrDefault(context, "LAST_LOCATION_CITY_NAME", "");
    }
}
