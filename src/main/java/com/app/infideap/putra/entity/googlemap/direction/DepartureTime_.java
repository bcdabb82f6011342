/*
 * Same keys and field types as DepartureTime, kept as a separate Gson type.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DepartureTime_ {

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
