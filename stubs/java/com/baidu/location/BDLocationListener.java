package com.baidu.location;

/**
 * Stand-in for Baidu location's result callback (com.baidu.location.BDLocationListener). Called on
 * the main thread.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
