package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Baidu's location client (com.baidu.location.LocationClient), which is not on Maven
 * Central. start() reports once the device's newest last known location from any provider
 * (Android's LocationManager) with its address and city (Android's Geocoder), or type 62 when
 * there is none or location is not permitted. Listeners hear it on the main thread.
 */
public class LocationClient {
    final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final List<BDLocationListener> listeners = new ArrayList<>();
    LocationClientOption option = new LocationClientOption();
    volatile boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Each start() gives one report; Baidu's client, with a scan span of at least a second in its
     * option, keeps reporting at that interval until stop().
     */
    public void start() {
        started = true;
        final LocationClientOption option = this.option;
        // The Geocoder may go to the network, so the work is done off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
    }

    public void stop() {
        started = false;
    }

    BDLocation locate(LocationClientOption option) {
        BDLocation result = new BDLocation();
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        // Only types 61, 161 and 62 come out of this stub; Baidu's client also reports others,
        // such as 63 for a network failure and 167 for a server error.
        result.locType = BDLocation.TypeCriteriaException;
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : manager.getProviders(false)) {
                if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
                    continue;
                }
                // The stub reports the newest last known location and never asks for a new fix,
                // whereas Baidu's client locates afresh through its own service.
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
        } catch (SecurityException e) {
            return result;
        }
        if (best == null) {
            return result;
        }
        result.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(best.getTime()));
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        result.radius = best.getAccuracy();
        result.speed = best.getSpeed();
        result.altitude = best.getAltitude();
        result.direction = best.getBearing();
        if (best.getExtras() != null) {
            result.satelliteNumber = best.getExtras().getInt("satellites", -1);
        }
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.city = address.getLocality();
                    result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                    result.locationDescribe = address.getFeatureName();
                }
            } catch (IOException e) {
                // The fix stands without its address.
            }
        }
        return result;
    }
}
