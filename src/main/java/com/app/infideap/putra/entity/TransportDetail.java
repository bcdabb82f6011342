/*
 * Serializable row model for the transport list, holding endpoints, codes, check state and display
 * data; copy writes each declared field of this object into another.
 */
package com.app.infideap.putra.entity;

import android.view.View;

import java.io.Serializable;
import java.lang.reflect.Field;

public class TransportDetail implements Serializable {
    public String from, to, company, transport, transportCode, category;
    public boolean check;
    public String index;
    public float[] distance;
    public String code, yourLocation, next, name;
    public int direction, yourResponse;
    /**
     * respond starts at 2000 and eta at -1 until assigned.
     */
    public int respond = 2000;
    public Double[] location = new Double[3];
    public String routeCode, startCode, endCode;
    public long eta = -1;
    public View adView;

    public TransportDetail() {
    }

    public void copy(TransportDetail local) {

        Field[] fields = TransportDetail.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                // Field.set copies references, so arrays such as location and distance are shared
                // by both objects afterwards.
                field.set(local, field.get(this));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
