/*
 * Stand-in for the maker's REST library (not served): its network check, asked of the system's
 * ConnectivityManager.
 */
package org.libs.infideap.restlibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class RESTManager {
    private static RESTManager instance;
    private Context context;

    public static synchronized RESTManager getInstance() {
        if (instance == null) {
            instance = new RESTManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
