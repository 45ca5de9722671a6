/*
 * Value holder for one circle. ShiftGpsRangeBean also uses its nested Point type for polygon
 * vertices.
 */
package com.brabevio.net.bean;

/**
 * A circular fence: centre and radius in metres.
 */
public class CircleBean {
    /**
     * Created along with the bean and has no setter, so callers change the centre through the
     * setters of the Point that getCenter returns.
     */
    private Point center = new Point();
    private double radius;

    public Point getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    /**
     * Latitude/longitude pair; both coordinates are 0.0 until set.
     */
    public static class Point {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
