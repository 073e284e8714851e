// Stand-in for React Native's JavaOnlyMap: a ReadableMap/WritableMap on a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {
    final Map<String, Object> backingMap = new LinkedHashMap<>();

    public boolean hasKey(String name) {
        return backingMap.containsKey(name);
    }

    public boolean isNull(String name) {
        return backingMap.get(name) == null;
    }

    public boolean getBoolean(String name) {
        return (Boolean) backingMap.get(name);
    }

    public double getDouble(String name) {
        return ((Number) backingMap.get(name)).doubleValue();
    }

    public int getInt(String name) {
        return ((Number) backingMap.get(name)).intValue();
    }

    public String getString(String name) {
        return (String) backingMap.get(name);
    }

    public ReadableMap getMap(String name) {
        return (ReadableMap) backingMap.get(name);
    }

    public ReadableArray getArray(String name) {
        return (ReadableArray) backingMap.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            map.put(entry.getKey(), JavaOnlyArray.toJava(entry.getValue()));
        }
        return map;
    }

    public void putNull(String key) {
        backingMap.put(key, null);
    }

    public void putBoolean(String key, boolean value) {
        backingMap.put(key, value);
    }

    public void putDouble(String key, double value) {
        backingMap.put(key, value);
    }

    public void putInt(String key, int value) {
        backingMap.put(key, value);
    }

    public void putString(String key, String value) {
        backingMap.put(key, value);
    }

    public void putMap(String key, ReadableMap value) {
        backingMap.put(key, value);
    }

    public void putArray(String key, ReadableArray value) {
        backingMap.put(key, value);
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
