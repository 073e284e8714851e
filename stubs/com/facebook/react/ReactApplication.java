// Stand-in for React Native's ReactApplication (the runtime runs JavaScript natively and cannot load on the JVM).
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
