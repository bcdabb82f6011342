/*
 * Gson model for a time: display text, time zone name and a value read as a long.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ArrivalTime {

    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("time_zone")
    @Expose
    public String timeZone;
    @SerializedName("value")
    @Expose
    public long value;

}
