/*
 * Shared helpers: the screen size, two display formats for dates, and the in-app event channel
 * whose broadcasts BaseActivity hands to its listener.
 */
package com.app.infideap.putra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Common {
    /**
     * The action of the events inside the app that BaseActivity hands to its ReceiverListener.
     */
    public static final String ACTION_RESULT = "com.app.infideap.putra.RESULT";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DATA = "data";

    /**
     * The screen's {width, height} in pixels.
     */
    public static int[] getScreenDimension(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getDateString(Calendar calendar) {
        // Uses a 12-hour clock with am/pm in the device's locale. A new formatter is made on each
        // call.
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    public static String getTimeString(Calendar calendar) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    public static void sendResult(Context context, int id, String data) {
        Intent intent = new Intent(ACTION_RESULT);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_DATA, data);
        // Sent through LocalBroadcastManager, so it stays inside the app and reaches only
        // receivers registered there, such as BaseActivity's.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
