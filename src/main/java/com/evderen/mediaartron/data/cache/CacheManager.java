package com.evderen.mediaartron.data.cache;

/**
 * Access point for cached data, handed out by AppProfile like the draft managers.
 */
public class CacheManager {

    private static CacheManager sInstance = new CacheManager();

    public static CacheManager newInstance() {
        return sInstance;
    }
}
