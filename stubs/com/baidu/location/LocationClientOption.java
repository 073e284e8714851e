// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    private String coorType = "gcj02";
    int minTime = 1000;
    float minDistance;

    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }

    /** GPS updates at most every minTimeInterval ms and minDistance m apart. */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        this.minTime = minTimeInterval;
        this.minDistance = minDistance;
    }

    // Accepted; the stand-in's GPS-only engine has nothing to do with them.
    public void setOpenAutoNotifyMode() {}
    public void setLocationMode(LocationMode mode) {}
    public void setIsNeedAddress(boolean need) {}
    public void setIsNeedLocationDescribe(boolean need) {}
    public void setNeedDeviceDirect(boolean need) {}
    public void setLocationNotify(boolean notify) {}
    public void setIgnoreKillProcess(boolean ignore) {}
    public void setIsNeedLocationPoiList(boolean need) {}
    public void SetIgnoreCacheException(boolean ignore) {}
    public void setOpenGps(boolean open) {}
    public void setIsNeedAltitude(boolean need) {}
}
