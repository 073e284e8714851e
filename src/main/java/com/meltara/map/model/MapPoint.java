package com.meltara.map.model;

import java.io.Serializable;

/**
 * @description 点 (e.g. a marker's anchor)
 */
public class MapPoint implements Serializable {
    public double x = 0.0;
    public double y = 0.0;

    public MapPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
