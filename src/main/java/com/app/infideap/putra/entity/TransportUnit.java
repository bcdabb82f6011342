/*
 * Public-field model that the list fragment maps each transport-unit child onto with getValue:
 * endpoints, names, start and end codes, status, category, index, and lists of codes and routes.
 */
package com.app.infideap.putra.entity;

import com.app.infideap.putra.entity.route.Code;
import com.app.infideap.putra.entity.route.Transport;

import java.util.ArrayList;
import java.util.List;

public class TransportUnit {
    public String from;
    public String name;
    public String transportName;
    public String to;
    public String startCode;
    public String endCode;
    public String status;
    public String category;
    /**
     * Both lists start empty rather than null.
     */
    public List<Code> code = new ArrayList<>();
    public List<Transport> routes = new ArrayList<>();
    public String index;
}
