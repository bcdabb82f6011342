/*
 * Stand-in for the maker's widget library (not served): its log, handed on to android.util.Log.
 */
package com.app.infideap.stylishwidget;

public class Log {
    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
