/*
 * Gson model for one leg of a route: arrival and departure times, distance, duration, start and
 * end addresses and locations, and its steps.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Leg {

    @SerializedName("arrival_time")
    @Expose
    public ArrivalTime arrivalTime;
    @SerializedName("departure_time")
    @Expose
    public DepartureTime departureTime;
    @SerializedName("distance")
    @Expose
    public Distance distance;
    @SerializedName("duration")
    @Expose
    public Duration duration;
    @SerializedName("end_address")
    @Expose
    public String endAddress;
    @SerializedName("end_location")
    @Expose
    public EndLocation endLocation;
    @SerializedName("start_address")
    @Expose
    public String startAddress;
    @SerializedName("start_location")
    @Expose
    public StartLocation startLocation;
    @SerializedName("steps")
    @Expose
    public List<Step> steps = new ArrayList<Step>();
    /**
     * Declared as List<Object>, so Gson fills these with its generic maps, lists, strings and
     * numbers rather than typed objects.
     */
    @SerializedName("traffic_speed_entry")
    @Expose
    public List<Object> trafficSpeedEntry = new ArrayList<Object>();
    @SerializedName("via_waypoint")
    @Expose
    public List<Object> viaWaypoint = new ArrayList<Object>();

}
