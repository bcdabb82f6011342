package com.app.infideap.putra.entity.route;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop under routes/my: its name, its location l as [lat, lng] and the transport units that
 * call at it.
 */
public class Route {
    public String name;
    public List<Double> l = new ArrayList<>();
    public List<Transport> transport = new ArrayList<>();
}
