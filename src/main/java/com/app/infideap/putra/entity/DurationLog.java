/*
 * Records a duration with its day, hour and type, stamped with the current time.
 */
package com.app.infideap.putra.entity;

public class DurationLog {
    public long duration;
    public String day;
    public String hour;
    public String index;
    public int type;
    public long datetime;

    public DurationLog(long duration, String day, String hour, int type) {
        this.duration = duration;
        this.day = day;
        this.hour = hour;
        // Index joins day and hour with "~", so day "3" and hour "14" give "3~14".
        this.index = day + "~" + hour;
        this.type = type;
        this.datetime = System.currentTimeMillis();
    }
}
