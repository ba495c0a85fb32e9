/*
 * A string-to-string HashMap; add and putParam are plain aliases of put, so a repeated key keeps
 * only the last value given.
 */
package com.alrerix.package_.network;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParams extends HashMap<String, String> {

    public void add(String key, String value) {
        put(key, value);
    }

    public void putParam(String key, String value) {
        put(key, value);
    }
}
