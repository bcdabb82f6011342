/*
 * Gson model for a transit line: agencies, name, short name, color, text color and vehicle. The
 * colors are kept as raw strings.
 */
package com.app.infideap.putra.entity.googlemap.direction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Line {

    @SerializedName("agencies")
    @Expose
    public List<Agency> agencies = new ArrayList<Agency>();
    @SerializedName("color")
    @Expose
    public String color;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("short_name")
    @Expose
    public String shortName;
    @SerializedName("text_color")
    @Expose
    public String textColor;
    @SerializedName("vehicle")
    @Expose
    public Vehicle vehicle;

}
