/*
 * Registers the map feature with React Native. Each createNativeModules call builds a new
 * XLXMapTool and XLXGPSLocation bound to the given context, and each createViewManagers call
 * builds a new XLXMapViewManager. JavaScript can reach them only once the app adds this package to
 * its package list.
 */
package com.meltara.map;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.meltara.map.module.XLXGPSLocation;
import com.meltara.map.module.XLXMapTool;
import com.meltara.map.view.XLXMapViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 地图模块: MapTool, GPSLocation and the map view
 */
public class XLXMapViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new XLXMapTool(reactContext));
        modules.add(new XLXGPSLocation(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new XLXMapViewManager());
        return managers;
    }
}
