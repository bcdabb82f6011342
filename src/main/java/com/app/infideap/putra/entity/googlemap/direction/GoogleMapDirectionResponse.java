/*
 * Top-level Gson model of a directions response: geocoded waypoints, routes and status, with both
 * lists starting empty.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GoogleMapDirectionResponse {
    /**
     * error_message has no annotations, so Gson matches it by its field name, and skips it if
     * Expose-only filtering is on.
     */
    public String error_message;
    @SerializedName("geocoded_waypoints")
    @Expose
    public List<GeocodedWaypoint> geocodedWaypoints = new ArrayList<GeocodedWaypoint>();
    @SerializedName("routes")
    @Expose
    public List<Route> routes = new ArrayList<Route>();
    @SerializedName("status")
    @Expose
    public String status;

}
