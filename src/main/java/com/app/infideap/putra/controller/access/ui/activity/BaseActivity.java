/*
 * Base of the app's screens. It carries a database root and, from onCreate to onDestroy, forwards
 * two kinds of broadcast to a single ReceiverListener as an int id and a string. In-app events
 * from Common.sendResult keep their own id and data. System connectivity changes become 1004 when
 * RESTManager reports a network and 1003 otherwise, both with null data. super.onCreate clears the
 * listener, so one set before it is lost.
 */
package com.app.infideap.putra.controller.access.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.app.infideap.putra.util.Common;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.libs.infideap.restlibrary.RESTManager;

import java.util.UUID;

/**
 * Holds the database root and hands the app's events (Common.sendResult) and the connectivity
 * changes (1003 lost, 1004 back) to its ReceiverListener while it runs.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
    private ReceiverListener receiverListener;
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Events that arrive while no listener is set are dropped; an intent without an id
            // gives 0.
            if (receiverListener != null) {
                receiverListener.action(intent.getIntExtra(Common.EXTRA_ID, 0),
                        intent.getStringExtra(Common.EXTRA_DATA));
            }
        }
    };
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (receiverListener != null) {
                receiverListener.action(RESTManager.getInstance().isNetworkAvailable() ? 1004 : 1003, null);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RESTManager.getInstance().setContext(this);
        setReceiverListener(null);
        LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver,
                new IntentFilter(Common.ACTION_RESULT));
        // Both receivers are unregistered in onDestroy, so they stay active for the activity's
        // whole life, not only while it is in front.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    protected void setReceiverListener(ReceiverListener receiverListener) {
        this.receiverListener = receiverListener;
    }

    /**
     * A stable id of this device, made once and kept: the user's key under users/.
     */
    public String getUniqueID() {
        // The first call stores a random UUID. Later calls, also after a restart, read the same
        // value back, so the user's data under users/ stays tied to this app's stored data.
        SharedPreferences preferences = getSharedPreferences("device", MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }

    public void displayFragment(int containerId, Fragment fragment) {
        // Replaces whatever the container holds. commit runs asynchronously, so the fragment is
        // not yet attached when this returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    public interface ReceiverListener {
        void action(int id, String data);
    }
}
