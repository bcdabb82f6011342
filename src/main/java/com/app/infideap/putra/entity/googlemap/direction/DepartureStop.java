/*
 * Gson model for a stop: its name and a Location_ holding lat and lng.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepartureStop {

    @SerializedName("location")
    @Expose
    public Location_ location;
    @SerializedName("name")
    @Expose
    public String name;

}
