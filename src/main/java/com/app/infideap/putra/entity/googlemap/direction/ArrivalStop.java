/*
 * Gson model for a stop: its name and a Location holding lat and lng.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrivalStop {

    @SerializedName("location")
    @Expose
    public Location location;
    @SerializedName("name")
    @Expose
    public String name;

}
