/*
 * Same points key as Polyline, kept as a separate type.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Polyline_ {

    @SerializedName("points")
    @Expose
    public String points;

}
