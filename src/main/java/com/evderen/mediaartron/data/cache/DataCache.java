/*
 * A greenDAO entity that keeps one string value under a string key; the key is the primary key, so
 * the table holds at most one row per key.
 */
package com.evderen.mediaartron.data.cache;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One cached value, stored under its key.
 */
@Entity
public class DataCache {
    @Id
    private String key;
    private String data;

    public DataCache(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
