/*
 * Gson model for a transit agency, mapping the name, phone and url JSON keys.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Agency {

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("url")
    @Expose
    public String url;

}
