// Stand-in for React Native's Arguments.
package com.facebook.react.bridge;

import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        JavaOnlyMap nativeMap = new JavaOnlyMap();
        // Unlike React Native, nested collections stay unconverted.
        nativeMap.backingMap.putAll(map);
        return nativeMap;
    }
}
