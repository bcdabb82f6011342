package com.app.infideap.putra;

/**
 * One of the user's interests, stored under users/<uid>/interests/<code>; code is "my/<code>".
 */
public class Interest {
    public String code;

    public Interest() {
    }

    public Interest(String code) {
        this.code = code;
    }
}
