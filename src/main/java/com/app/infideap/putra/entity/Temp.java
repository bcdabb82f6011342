/*
 * Holds a name and a datetime that is set to the current time in milliseconds on construction.
 */
package com.app.infideap.putra.entity;

public class Temp {
    public long datetime;
    public String name;

    public Temp(){
        datetime = System.currentTimeMillis();
    }
}
