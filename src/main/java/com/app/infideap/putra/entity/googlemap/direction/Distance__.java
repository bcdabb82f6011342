/*
 * Another copy of the Distance shape: text plus a long value.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Distance__ {

    @SerializedName("text")
    @Expose
    public String text;
    @SerializedName("value")
    @Expose
    public long value;

}
