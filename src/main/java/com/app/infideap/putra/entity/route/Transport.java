package com.app.infideap.putra.entity.route;

/**
 * A transport unit at a stop: code "my/<code>", its direction (0 or 1) and the next stop
 * "my/<stop>", null at the last stop of that direction.
 */
public class Transport {
    public String code;
    public int direction;
    public String next;
}
