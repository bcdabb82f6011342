/*
 * Holds a user's name, birthday and gender; created_date is set when the object is built.
 */
package com.app.infideap.putra.entity;

public class User {
    public String name;
    public String birthday;
    public String gender;
    public long created_date = System.currentTimeMillis();

    public User() {
    }
}
