/*
 * Lists transport services around the device's position, nearest first, switching between a
 * progress view, the list and an empty layout as results arrive. onCreateView builds the view
 * once, and loadData creates the shared routes list, starts a GeoFire query under routes/my
 * centred on the GPS fix, and builds the adapter. Each stop key entering the query is read once,
 * then each transport listed for it is read from transport-unit and becomes a TransportDetail,
 * inserted in distance order and cut to the limit. After the reads that match the counters, every
 * row is handed to a RealTime listener. updateLocation restarts the search after a move, and
 * onDestroy removes the query listeners.
 */
package com.app.infideap.putra.controller.access.ui.fragment.nearest;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.process.RealTime;
import com.app.infideap.putra.controller.access.service.base.GPSTracker;
import com.app.infideap.putra.controller.access.ui.fragment.BaseFragment;
import com.app.infideap.putra.entity.AdDisplayView;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.entity.TransportUnit;
import com.app.infideap.putra.entity.route.Route;
import com.app.infideap.putra.entity.route.Transport;
import com.app.infideap.stylishwidget.Log;
import com.app.infideap.stylishwidget.view.MessageBox;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.firebase.geofire.GeoFire;
import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.GeoQuery;
import com.firebase.geofire.GeoQueryEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.TreeSet;

public class NearbyListFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG = NearbyListFragment.class.getSimpleName();
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    private MessageBox messageBox;
    private NativeAd nativeAd;
    /**
     * Most rows the list keeps; an insert beyond this drops the last, farthest row.
     */
    private int limit = 15;
    private double currentMilisecond = System.currentTimeMillis();
    private double rangeTime = 900 * 1000;
    TreeSet<String> treeSet = new TreeSet<>();
    private ArrayList<TransportDetail> routes;
    private GeoLocation geoLocation;
    private GPSTracker gps;
    /**
     * Counts keys entered across every query, compared in retriveData with count to spot the
     * matching stop read.
     */
    private int totalRouteFound = 0;
    /**
     * Kept so updateLocation and onDestroy can remove its listeners.
     */
    private GeoQuery geoQuery;
    private NearbyListAdapter adapter;
    /**
     * Lets showNativeAd insert at most one ad row.
     */
    private boolean adIsadded = false;
    /**
     * Kept so later onCreateView calls return the same view, without a second query or adapter.
     */
    private View view;
    private RecyclerView recyclerView;
    private View addNewLayout;
    private View progress;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NearbyListFragment() {
    }

    /**
     * The column count travels in the arguments so a fragment recreated by the fragment manager
     * still has it; onCreate reads it back.
     */
    public static NearbyListFragment newInstance(int columnCount) {
        NearbyListFragment fragment = new NearbyListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_item_list, container, false);
            addNewLayout = view.findViewById(R.id.layout_add_new);
            progress = view.findViewById(R.id.progress);
            messageBox = view.findViewById(R.id.messageBox_gps_turn_off);
            messageBox.setActionButton(R.string.turnon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system location settings; onResume rechecks the setting when the
                    // user comes back.
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            // Must exist before loadData, because queryNearbyRoutes reads its position.
            gps = new GPSTracker(getContext());

            try {
                loadData(view.findViewById(R.id.list));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The list and the empty layout stay hidden until the query reports through update.
            addNewLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        return view;
    }

    public void canGetLocation(boolean canGetLocation) {
        if (canGetLocation) {
            messageBox.setVisibility(View.GONE);
        } else {
            messageBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Searches again around the new position, only after a move of 10 metres or more. This
     * requires onCreateView to have created gps, geoLocation and the query.
     */
    public void updateLocation() {
        Log.d(TAG, "updateLocation()");
        // Refreshes the fix and the message box before measuring; distanceBetween writes metres
        // from the new fix to the last query centre into distance[0].
        gps.getLocation();
        canGetLocation(gps.canGetLocation());
        float[] distance = new float[2];
        Location.distanceBetween(gps.getLatitude(), gps.getLongitude(), geoLocation.latitude, geoLocation.longitude, distance);
        // Only restart the query when the user has moved at least 10 meters
        if (distance[0] >= 10) {
            geoLocation = new GeoLocation(gps.getLatitude(), gps.getLongitude());
            // Old rows are cleared and progress is shown until the new query reports again. The
            // query is made anew: a re-centred one would report only the stops new in range.
            routes.clear();
            adapter.notifyDataSetChanged();
            addNewLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            // Stops the old query from delivering more keys before a new query replaces it.
            geoQuery.removeAllListeners();
            queryNearbyRoutes();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        canGetLocation(gps.canGetLocation());

    }

    /**
     * Creates routes before the query starts and hands the same object to the adapter; every later
     * change edits this one list in place. When the given view is not a RecyclerView, no adapter
     * or recyclerView is set.
     */
    private void loadData(View view) {
        routes = new ArrayList<TransportDetail>();

        queryNearbyRoutes();
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            // One column or fewer gives a vertical list, and more gives a grid of that many
            // columns.
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            adapter = new NearbyListAdapter(routes, mListener);
            recyclerView.setAdapter(adapter);

            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Scroll positions pass unchanged to the host listener.
                    mListener.onScrollInteration(v, scrollX, scrollY, oldScrollX, oldScrollY);
                }
            });
        }
    }

    /**
     * Replaces geoLocation and geoQuery with ones centred on the current fix. GeoFire takes the
     * radius in kilometres, so 0.25 covers stops within 250 metres.
     */
    private void queryNearbyRoutes() {
        double centerLat = gps.getLatitude();
        double centerLon = gps.getLongitude();
        GeoFire geoFire = new GeoFire(ref.child("routes").child("my"));

        geoLocation = new GeoLocation(centerLat, centerLon);
        Log.d(TAG, "FIND : " + geoLocation.toString());
        geoQuery = geoFire.queryAtLocation(geoLocation, 0.25);
        geoQuery.addGeoQueryEventListener(new GeoQueryEventListener() {
            @Override
            public void onKeyEntered(String key, GeoLocation location) {
                Log.d(TAG, "FIND : S : " + key);
                // Counted before the read starts, so totalRouteFound is the number of keys seen,
                // whether or not their data has arrived.
                totalRouteFound++;
                // Passes the query centre held in geoLocation, so distances are measured from
                // there and not from the key's own location.
                retriveData(key, geoLocation);
            }

            @Override
            public void onKeyExited(String key) {

            }

            @Override
            public void onKeyMoved(String key, GeoLocation location) {

            }

            @Override
            public void onGeoQueryReady() {
                Log.d(TAG, "FIND : BEGIN " + geoQuery.getCenter().toString());
                // Fires once the initial keys are reported, often before their reads return;
                // update then shows the empty layout, and the first insert calls update again to
                // show the list.
                update();
            }

            @Override
            public void onGeoQueryError(DatabaseError error) {
                error.toException().printStackTrace();
                // An error also ends the progress view, showing the list or the empty layout by
                // the rows held so far.
                update();
            }
        });

    }

    /**
     * Reads one stop once, then each of its transports once. Every unit found becomes a row
     * carrying the stop's name, position and distance.
     */
    private void retriveData(String key, GeoLocation geoLocation) {
        DatabaseReference routeRef = ref.child("routes").child("my").child(key);
        routeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d(TAG, "onDataChanged");
                Route route = dataSnapshot.getValue(Route.class);
                float[] distance_detail = new float[3];
                String key = dataSnapshot.getKey();
                // route.l holds latitude at 0 and longitude at 1. distance_detail[0] gets metres,
                // and that one array is shared by every row from this stop.
                Location.distanceBetween(geoLocation.latitude, geoLocation.longitude, route.l.get(0), route.l.get(1), distance_detail);
                // count counts stop reads that have returned; thisCount keeps this stop's value
                // for its transport callbacks.
                count++;
                int thisCount = count;
                for (int i = 0; i < route.transport.size(); i++) {
                    final Transport transport = route.transport.get(i);
                    final int finalI = i;

                    ref.child("transport-unit").child(transport.code).addListenerForSingleValueEvent(new ValueEventListener() {
                        // Each transport read gets its own detail object.
                        TransportDetail detail = new TransportDetail();

                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.getValue() != null) {
                                TransportUnit unit = dataSnapshot.getValue(TransportUnit.class);
                                detail.location = route.l.toArray(detail.location);
                                detail.transportCode = dataSnapshot.getKey();
                                detail.routeCode = key;
                                detail.name = route.name;
                                detail.startCode = unit.startCode;
                                detail.endCode = unit.endCode;
                                detail.transport = unit.name;
                                detail.distance = distance_detail;
                                detail.direction = transport.direction;
                                detail.company = unit.transportName;
                                detail.next = transport.next;
                                detail.category = unit.category;
                                // Direction 0 takes the unit's "to" as the destination, and any
                                // other direction takes its "from".
                                if (transport.direction == 0) {
                                    detail.to = unit.to;
                                } else {
                                    detail.to = unit.from;
                                }
                                // Rows that equal an existing one, by TransportDetail.equals, are
                                // skipped.
                                if (routes.indexOf(detail) == -1) {
                                    // Keep the list sorted by distance
                                    int pos = 0;
                                    // Inserts before the first row that is strictly farther. For
                                    // distances [50, 120, 300] and a new 120, pos stops at 2, so
                                    // equal distances go after the rows already there.
                                    for (TransportDetail det : routes) {
                                        if (detail.distance[0] < det.distance[0]) {
                                            break;
                                        }
                                        pos++;
                                    }
                                    routes.add(pos, detail);
                                    adapter.notifyItemInserted(pos);
                                    // With limit 15, the sixteenth row drops the last one,
                                    // possibly the row just added. After the removal,
                                    // routes.size() equals the removed index, so the notify index
                                    // is right.
                                    if (routes.size() > limit) {
                                        routes.remove(routes.size() - 1);
                                        adapter.notifyItemRemoved(routes.size());
                                    }
                                    update();
                                }
                            }

                            // Runs only when this stop's count equals the keys entered so far and
                            // this is its last transport index; callbacks for other indexes or
                            // stops skip it.
                            if (totalRouteFound == thisCount) {
                                if (finalI == route.transport.size() - 1) {
                                    Log.d(TAG, "PRINT TRACE " + totalRouteFound + ", " + count);
                                    int count = 0;
                                    for (TransportDetail detail : routes) {
                                        Log.d(TAG, "Count DETAIL : " + (count++));
                                        Log.d(TAG, "PRINT TRACE " + detail.transport + ", " + detail.name);
                                        // Each row and the shared list go to a new RealTime built
                                        // with the database reference, the adapter and the user
                                        // id.
                                        new RealTime(ref, adapter, getUid(), true)
                                                .addReponseListener(detail, routes);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Hides the progress view, then shows the list when any row exists and the empty layout
     * otherwise.
     */
    private void update(){
        progress.setVisibility(View.GONE);
        if (routes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            addNewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The query exists only after queryNearbyRoutes has run.
        if (geoQuery != null) {
            geoQuery.removeAllListeners();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface or attaching throws. loadData hands mListener to
        // the adapter, so the adapter keeps the listener it had when created.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer reaches the detached host.
        mListener = null;
    }

    /**
     * Returns a new list of transport rows without ad rows; the row objects themselves are shared
     * with routes.
     */
    public ArrayList<TransportDetail> getTransportDetail() {
        ArrayList<TransportDetail> details = new ArrayList<>();
        for (TransportDetail detail : routes) {
            if (detail.adView == null) {
                details.add(detail);
            }
        }
        return details;
    }

    /**
     * Loads one native ad and, when it arrives, inserts it as a row whose adView the adapter shows
     * in a container.
     */
    private void showNativeAd() {
        nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Callbacks from any other ad object are ignored.
                if (ad == nativeAd) {
                    Log.d(TAG, "ADD AD");
                    if (!adIsadded) {
                        adIsadded = true;
                        TransportDetail detail = new TransportDetail();
                        detail.adView = AdDisplayView.inflateView(getContext(), nativeAd);
                        // The ad becomes the third row, or the last row when fewer than two rows
                        // exist: with one row it goes to index 1.
                        if (routes.size() >= 2) {
                            routes.add(2, detail);
                        } else {
                            routes.add(detail);
                        }
                        adapter.notifyItemInserted(routes.indexOf(detail));

                        nativeAd.registerViewForInteraction(detail.adView);
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });
        nativeAd.loadAd();

    }

    /**
     * Counts returned stop reads across all queries; paired with totalRouteFound.
     */
    private int count = 0;

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * The adapter sends flag 10003 when a row is clicked.
         */
        void onListFragmentInteraction(TransportDetail item, int flag);

        /**
         * Gets 2001, 2002 or 2003 from the adapter's icons, after the icons have been redrawn.
         */
        void onResponseClickListener(TransportDetail item, int response);

        void onScrollInteration(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
