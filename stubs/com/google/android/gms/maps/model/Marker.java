/*
 * Stand-in for Google Maps (not served): a marker on the map, with a tag for its owner's data.
 */
package com.google.android.gms.maps.model;

public class Marker {
    private final String title;
    private Object tag;

    public Marker(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
