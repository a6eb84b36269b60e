package com.baidu.location;

/**
 * Stand-in for Baidu location's result (com.baidu.location.BDLocation). Location types as Baidu
 * gives them: 61 GPS fix, 161 network fix, 62 no fix could be had.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    String time;
    int locType;
    // Baidu's value for "no coordinate".
    double latitude = Double.MIN_VALUE;
    double longitude = Double.MIN_VALUE;
    float radius;
    float speed;
    int satelliteNumber = -1;
    double altitude = Double.MIN_VALUE;
    float direction = -1;
    String addrStr;
    /**
     * getOperators, which in Baidu's class gives the mobile operator, stays 0 here, because
     * nothing in LocationClient sets it.
     */
    int operators;
    String locationDescribe;
    String city;

    public String getTime() {
        return time;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSatelliteNumber() {
        return satelliteNumber;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getDirection() {
        return direction;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public int getOperators() {
        return operators;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public String getCity() {
        return city;
    }
}
