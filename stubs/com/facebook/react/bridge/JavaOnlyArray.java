// Stand-in for React Native's JavaOnlyArray: a ReadableArray/WritableArray on a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {
    private final List<Object> backingList = new ArrayList<>();

    // Nested maps and arrays become HashMap and ArrayList.
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    public int size() {
        return backingList.size();
    }

    public boolean isNull(int index) {
        return backingList.get(index) == null;
    }

    public boolean getBoolean(int index) {
        return (Boolean) backingList.get(index);
    }

    public double getDouble(int index) {
        return ((Number) backingList.get(index)).doubleValue();
    }

    public int getInt(int index) {
        return ((Number) backingList.get(index)).intValue();
    }

    public String getString(int index) {
        return (String) backingList.get(index);
    }

    public ReadableMap getMap(int index) {
        return (ReadableMap) backingList.get(index);
    }

    public ReadableArray getArray(int index) {
        return (ReadableArray) backingList.get(index);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : backingList) {
            list.add(toJava(value));
        }
        return list;
    }

    public void pushNull() {
        backingList.add(null);
    }

    public void pushBoolean(boolean value) {
        backingList.add(value);
    }

    public void pushDouble(double value) {
        backingList.add(value);
    }

    public void pushInt(int value) {
        backingList.add(value);
    }

    public void pushString(String value) {
        backingList.add(value);
    }

    public void pushMap(ReadableMap map) {
        backingList.add(map);
    }

    public void pushArray(ReadableArray array) {
        backingList.add(array);
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
