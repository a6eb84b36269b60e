package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng share's board entry (com.umeng.socialize.shareboard.SnsPlatform); the app
 * reads nothing from it.
 */
public class SnsPlatform {
}
