/*
 * Hosts the transport list fragment with a right-side drawer that shows the route list for a
 * selected transport. Tapping a row puts a RouteListFragment for that item into the drawer and
 * opens it. Toggling a row's check button writes or deletes an Interest record for the user in the
 * Firebase tree held in ref. A message box tracks network state: it is set from RESTManager on
 * each resume, then updated by receiver codes while the activity runs. Back and the toolbar home
 * button close an open drawer before leaving.
 */
package com.app.infideap.putra.controller.access.ui.activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import com.app.infideap.putra.Interest;
import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.ui.fragment.routes.interest.RouteListFragment;
import com.app.infideap.putra.controller.access.ui.fragment.transport.TransportListActivityFragment;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.stylishwidget.Log;
import com.app.infideap.stylishwidget.view.MessageBox;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Locale;

import org.libs.infideap.restlibrary.RESTManager;

public class TransportListActivity extends BaseActivity
        implements TransportListActivityFragment.OnListFragmentInteractionListener, RouteListFragment.OnListFragmentInteractionListener {
    private static final String TAG = TransportListActivity.class.getSimpleName();
    private DrawerLayout drawer;
    private MessageBox messageBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_transport_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        assert drawer != null;
        // Locking the drawer closed stops swipe gestures from opening it, so it opens only through
        // onListFragmentInteraction.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FloatingActionButton fab = findViewById(R.id.fab);
        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        // The floating action button is hidden on this screen.
        fab.setVisibility(View.GONE);

        messageBox = findViewById(R.id.messageBox_connection);

    }


    @Override
    protected void setReceiverListener(ReceiverListener receiverListener) {
        ReceiverListener receiver = new ReceiverListener() {
            @Override
            public void action(int id, String data) {
                switch (id) {
                    // Connection lost
                    case 1003: {
                        messageBox.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Connection restored
                    case 1004: {
                        messageBox.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        };

        super.setReceiverListener(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checking the network on resume makes the banner match the current state, not only react
        // to receiver codes that arrive later.
        if (RESTManager.getInstance().isNetworkAvailable()) {
            messageBox.setVisibility(View.GONE);
        } else {
            messageBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListFragmentInteraction(TransportDetail item) {
        // The route list replaces whatever is in the drawer container before the drawer slides in
        // from the right.
        displayFragment(R.id.layout_drawer_container,
                RouteListFragment.newInstance(item, false));
        drawer.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onCheckButtonClickListener(TransportDetail item) {
        // Example: checking an item with transportCode "K1" stores an Interest with code "my/K1"
        // at users/<id>/interests/K1; unchecking writes null to that same path, which removes the
        // node in Firebase.
        if (item.check) {
            // Gson is used here only to log the stored Interest as JSON.
            Gson gson = new GsonBuilder().create();
            Interest interest = new Interest("my/" + item.transportCode);
            ref.child(String.format(Locale.getDefault(), "users/%s/interests/%s",
                    getUniqueID(), item.transportCode)).setValue(interest);

            Log.d(TAG, gson.toJson(interest));
        } else {
            ref.child(String.format(Locale.getDefault(), "users/%s/interests",
                    getUniqueID())).child(item.transportCode).setValue(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press finishes the activity with the
        // slide-right transition.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slid_right_in, R.anim.slid_right_out);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button goes through onBackPressed, so it closes the drawer the
                // same way.
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

}
