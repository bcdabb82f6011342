/*
 * Same text and value keys as Duration, kept as a separate Gson type.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Duration_ {

    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("value")
    @Expose
    public long value;

}
