/*
 * Launcher screen. It hosts the nearby and interest fragments from its layout and opens the
 * transport list from its floating button. A tapped row's route is shown in a right-hand drawer
 * that only code opens. Reports tapped on rows are stored by the parent class. Each resume makes
 * the nearby list search again from the current location.
 */
package com.app.infideap.putra.controller.access.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.ui.fragment.interest.InterestListFragment;
import com.app.infideap.putra.controller.access.ui.fragment.nearest.NearbyListFragment;
import com.app.infideap.putra.controller.access.ui.fragment.routes.interest.RouteListFragment;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.event.OnStationListInterationListener;

/**
 * The launcher: the nearby list, the user's interests, and a right-hand drawer for a route.
 */
public class MainActivity extends OnStationListInterationListener
        implements InterestListFragment.OnListFragmentInteractionListener, RouteListFragment.OnListFragmentInteractionListener {
    private DrawerLayout drawer;
    private NearbyListFragment nearbyListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        // Locked closed so a swipe cannot open it; openDrawer below can still open it, and
        // onBackPressed closes it.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        nearbyListFragment = (NearbyListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_nearby);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TransportListActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only the first, so a location change made while
        // paused shows up.
        nearbyListFragment.updateLocation();
    }

    /**
     * 10002, a tapped interest: its route from its first stop. 10003, a tapped nearby row: its
     * route with reports from the first stop of the row's direction, the row's stop marked.
     */
    @Override
    public void onListFragmentInteraction(TransportDetail item, int action) {
        TransportDetail detail = new TransportDetail();
        // The tapped row is copied so the changes below don't alter the row's own detail.
        item.copy(detail);
        // The route is read from the first stop of the row's direction. Direction 0 takes
        // startCode, and any other value takes endCode; for example, a direction-1 T1 row starts
        // at my/S3.
        detail.routeCode = detail.direction == 0 ? detail.startCode : detail.endCode;
        if (action == 10003) {
            // For a nearby row, routeCode is that row's stop, kept as yourLocation so the route
            // can mark it. The flag passed below is true only for 10003.
            detail.yourLocation = item.routeCode;
        }
        displayFragment(R.id.layout_drawer_container, RouteListFragment.newInstance(detail, action == 10003));
        drawer.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onListFragmentInteraction(TransportDetail item) {

    }

    @Override
    public void onScrollInteration(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
