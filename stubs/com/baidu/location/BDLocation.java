// Stand-in for the Baidu location SDK's BDLocation (not served by any registry).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private int locType;
    private String locTypeDescription;
    private double latitude, longitude, altitude;
    private float speed, direction, radius;

    public void setLocType(int locType) { this.locType = locType; }
    public void setLocTypeDescription(String description) { this.locTypeDescription = description; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setAltitude(double altitude) { this.altitude = altitude; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setDirection(float direction) { this.direction = direction; }
    public void setRadius(float radius) { this.radius = radius; }

    public int getLocType() { return locType; }
    public String getLocTypeDescription() { return locTypeDescription; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public double getAltitude() { return altitude; }
    /** km/h, as the SDK gives it. */
    public float getSpeed() { return speed; }
    public float getDirection() { return direction; }
    public float getRadius() { return radius; }

    // A GPS fix carries no address here (the SDK's address comes from its own server).
    public String getAddrStr() { return null; }
    /**
     * These getters, like getAddrStr, return a fixed null in this stub, whereas the real
     * BDLocation returns the country, city, street and building details the SDK fills in when an
     * address is requested.
     */
    public String getCountryCode() { return null; }
    public String getCountry() { return null; }
    public String getProvince() { return null; }
    public String getCityCode() { return null; }
    public String getCity() { return null; }
    public String getDistrict() { return null; }
    public String getStreet() { return null; }
    public String getStreetNumber() { return null; }
    public String getBuildingID() { return null; }
    public String getBuildingName() { return null; }
}
