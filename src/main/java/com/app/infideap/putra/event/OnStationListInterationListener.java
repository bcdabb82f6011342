/*
 * Writes report taps from the nearby list straight to the database, where RealTime listeners on
 * the same node pick them up.
 */
package com.app.infideap.putra.event;

import com.app.infideap.putra.controller.access.ui.activity.BaseActivity;
import com.app.infideap.putra.controller.access.ui.fragment.nearest.NearbyListFragment;
import com.app.infideap.putra.entity.Response;
import com.app.infideap.putra.entity.TransportDetail;

/**
 * Stores the user's report on a row at responses/<route>/<transport>/<uid>; taps and scrolls are
 * left to the subclasses.
 */
public abstract class OnStationListInterationListener extends BaseActivity
        implements NearbyListFragment.OnListFragmentInteractionListener {

    @Override
    public void onResponseClickListener(TransportDetail item, int response) {
        Response value = new Response();
        value.value = response;
        value.userId = getUniqueID();
        value.route = item.routeCode;
        value.transport = item.transportCode;
        value.datetime = System.currentTimeMillis();
        // The report is keyed by the user's id, so a new tap replaces the user's earlier report
        // for that stop and unit instead of adding one. datetime is the device clock that
        // RealTime's 15-minute window compares against.
        ref.child("responses").child(item.routeCode).child(item.transportCode).child(value.userId)
                .setValue(value);
    }
}
