/*
 * Follows the reports on one transport unit at one stop and turns them into that row's shown
 * state. addReponseListener attaches a value listener to responses/<route>/<transport>. On each
 * change it scans every report, picks the newest report, the newest arrival (2001) and the user's
 * own, writes them into the row's TransportDetail in place, and redraws that one position.
 */
package com.app.infideap.putra.controller.access.process;

import android.support.v7.widget.RecyclerView;

import com.app.infideap.putra.entity.Response;
import com.app.infideap.putra.entity.TransportDetail;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

/**
 * Keeps a row's report, ETA and, for the user's own stop, the user's report up to date from
 * responses/<route>/<transport>.
 */
public class RealTime {
    /**
     * A report counts for 15 minutes.
     */
    private static final long RANGE_TIME = 900 * 1000;
    private final DatabaseReference ref;
    private final RecyclerView.Adapter adapter;
    private final String uid;
    /**
     * When false, yourResponse is never touched, so only rows built for the user's own stop show
     * the user's report.
     */
    private final boolean own;

    public RealTime(DatabaseReference ref, RecyclerView.Adapter adapter, String uid, boolean own) {
        this.ref = ref;
        this.adapter = adapter;
        this.uid = uid;
        this.own = own;
    }

    public void addReponseListener(final TransportDetail detail, final List<TransportDetail> list) {
        ref.child("responses").child(detail.routeCode).child(detail.transportCode)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Example: RANGE_TIME is 900,000 ms, so a report 16 minutes (960,000 ms)
                        // old falls before since and no longer counts.
                        long since = System.currentTimeMillis() - RANGE_TIME;
                        Response newest = null, arrived = null, yours = null;
                        for (DataSnapshot child : snapshot.getChildren()) {
                            Response response = child.getValue(Response.class);
                            if (newest == null || response.datetime > newest.datetime) {
                                newest = response;
                            }
                            if (response.value == 2001 && (arrived == null || response.datetime > arrived.datetime)) {
                                arrived = response;
                            }
                            if (uid.equals(response.userId)) {
                                yours = response;
                            }
                        }
                        // Only the newest report decides the label. If even the newest is older
                        // than 15 minutes, every other report is older too, and the row gets 2000
                        // (no report).
                        detail.respond = newest != null && newest.datetime >= since ? newest.value : 2000;
                        // The ETA uses the latest arrival however old it is, and is -1 when no
                        // arrival was ever reported.
                        detail.eta = arrived != null ? arrived.datetime : -1;
                        if (own) {
                            detail.yourResponse = yours != null && yours.datetime >= since ? yours.value : 0;
                        }
                        // The position is looked up on each change rather than kept; at -1 the
                        // detail is no longer in the list and nothing is redrawn.
                        int index = list.indexOf(detail);
                        if (index > -1) {
                            adapter.notifyItemChanged(index);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
    }
}
