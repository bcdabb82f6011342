/*
 * Plain record of a response: key, message, value, user id, route, transport, time and index.
 */
package com.app.infideap.putra.entity;

public class Response {
    public String key;
    public String message;
    public int value;
    public String userId;
    public String route;
    public String transport;
    public long datetime;
    public String index;
}
