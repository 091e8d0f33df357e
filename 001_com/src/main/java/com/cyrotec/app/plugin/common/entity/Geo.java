/*
 * Latitude and longitude pair with value semantics: equals and hashCode both work on the raw bit
 * pattern of each double. The min and max helpers compare one stored coordinate against a value
 * passed in and return the smaller or larger of the two. Setters make both coordinates mutable, so
 * changing one after the object is used as a hash key changes its hash.
 */
package com.cyrotec.app.plugin.common.entity;

import java.io.Serializable;

public class Geo implements Serializable {


    private double lat;
    private double lng;

    /**
     * Leaves both coordinates at 0.0 until a setter is called.
     */
    public Geo() {

    }

    public Geo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    /**
     * Returns the larger of otherLat and lat, and returns lat on a tie. If either value is NaN the
     * comparison is false, so lat is returned.
     */
    public double getMaxLat(double otherLat) {
        return otherLat > lat ? otherLat : lat;
    }

    public double getMaxLng(double otherLng) {
        return otherLng > lng ? otherLng : lng;
    }

    /**
     * Mirrors getMaxLat: lat wins on a tie, and lat is returned whenever NaN makes the comparison
     * false.
     */
    public double getMinLat(double otherLat) {
        return otherLat < lat ? otherLat : lat;
    }

    public double getMinLng(double otherLng) {
        return otherLng < lng ? otherLng : lng;
    }

    /**
     * Folds each coordinate's 64-bit pattern into an int by XORing its high and low halves, then
     * mixes the two results with the prime 31. This matches equals, which also compares bit
     * patterns.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(lat);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lng);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Compares bit patterns, not ==, so NaN equals NaN while 0.0 and -0.0 are unequal. Because the
     * classes must match exactly, a subclass instance never equals a plain Geo.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Geo other = (Geo) obj;
        return Double.doubleToLongBits(lat) == Double.doubleToLongBits(other.lat)
                && Double.doubleToLongBits(lng) == Double.doubleToLongBits(other.lng);
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
