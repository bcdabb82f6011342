/*
 * Gson model for a bounding box made of a northeast and a southwest corner.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bounds {

    @SerializedName("northeast")
    @Expose
    public Northeast northeast;
    @SerializedName("southwest")
    @Expose
    public Southwest southwest;

}
