// Stand-in for React Native's WritableNativeMap: a plain map in place of the native one, so the
// JavaScript side reads what was put.
package com.facebook.react.bridge;

import java.util.HashMap;

public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
    @Override
    public void putString(String key, String value) {
        put(key, value);
    }
}
