/*
 * Shows the ordered stops of one transport line in one direction, built by walking a chain of
 * "routes" records in a Firebase database one stop at a time. onCreateView reads the
 * TransportDetail passed through newInstance, then loadData(View) selects the per-direction list
 * from routesArray, connects a new adapter to it, and either starts the walk or shows the list
 * already collected. getRoute fetches a stop, appends it and recurses on that stop's next code
 * until it reaches endCode or the chain ends; update() then hides the progress layout and switches
 * between the list and the empty view. swap() reverses the trip and reruns loadData, so a
 * direction that was already loaded is reused instead of fetched again.
 */
package com.app.infideap.putra.controller.access.ui.fragment.routes.interest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.process.RealTime;
import com.app.infideap.putra.controller.access.service.base.GPSTracker;
import com.app.infideap.putra.controller.access.ui.activity.MapsActivity;
import com.app.infideap.putra.controller.access.ui.fragment.BaseFragment;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.entity.route.Route;
import com.app.infideap.putra.entity.route.Transport;
import com.app.infideap.putra.util.Common;
import com.app.infideap.stylishwidget.Log;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Locale;

public class RouteListFragment extends BaseFragment {

    private static final String TAG = RouteListFragment.class.getSimpleName();
    private static final String ARG_TRANSPORT_DETAIL = "transport-detail";
    private static final String ARG_HAS_RESPONSE = "has-response";


    /**
     * Never reassigned in this class, so loadData always uses a LinearLayoutManager.
     */
    private int mColumnCount = 1;

    private OnListFragmentInteractionListener mListener;
    private TransportDetail transportDetail;
    private GPSTracker gps;

    /**
     * routesArray holds one list per direction (index 0 or 1); routes points at the one currently
     * shown, and the adapter is given that same object.
     */
    private ArrayList<TransportDetail> routes, routesArray[] = new ArrayList[2];
    private RouteListAdapter adapter;
    private String title;
    private ImageView swapImageView;
    private View descriptionLayout, addNewLayout;
    private ImageView mapFab;
    /**
     * Copied when a walk starts and handed to every stop when hasResponse is set, so the adapter
     * can badge the user's stop.
     */
    private String yourLocation;
    private View progressLayout;
    private boolean hasResponse;
    private int direction;
    private String endCode;
    private RecyclerView recyclerView;
    private TextView descriptionTextView;
    private boolean[] execute = new boolean[2];
    private int currenIndex = 0;

    /**
     * Values travel in the arguments Bundle, which Android restores if the fragment is recreated.
     */
    public static RouteListFragment newInstance(TransportDetail td, boolean hasResponse) {
        RouteListFragment fragment = new RouteListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TRANSPORT_DETAIL, td);
        bundle.putBoolean(ARG_HAS_RESPONSE, hasResponse);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            transportDetail = (TransportDetail) getArguments().getSerializable(ARG_TRANSPORT_DETAIL);
            hasResponse = getArguments().getBoolean(ARG_HAS_RESPONSE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_list, container, false);

        TextView t = view.findViewById(R.id.textView_transport_name);
        // Also sent to MapsActivity as the map title.
        title = transportDetail.transport + " - " + transportDetail.company;
        t.setText(title);
        descriptionTextView = view.findViewById(R.id.textView_description);
        descriptionLayout = view.findViewById(R.id.layout_description);
        addNewLayout = view.findViewById(R.id.layout_add_new);
        progressLayout = view.findViewById(R.id.layout_progress);
        swapImageView = view.findViewById(R.id.imageView_reverse);
        mapFab = view.findViewById(R.id.fab_map);
        mapFab.setVisibility(View.GONE);
        // New empty lists on each view creation mean a recreated view fetches its stops again.
        routesArray[0] = new ArrayList<>();
        routesArray[1] = new ArrayList<>();
        loadData(view.findViewById(R.id.list));
        return view;
    }

    private void loadData(View view) {
        // direction must be 0 or 1, otherwise the array access throws.
        routes = routesArray[transportDetail.direction];
        // With a known user location the trip cannot be reversed, and the destination description
        // stays hidden.
        if (transportDetail.yourLocation != null) {
            swapImageView.setVisibility(View.GONE);
        } else {
            swapImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    swap();
                }
            });
        }


        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            adapter = new RouteListAdapter(routes, mListener);
            recyclerView.setAdapter(adapter);
        }
        Log.d(TAG, "TO : " + transportDetail.to);
        if (transportDetail.yourLocation == null) {
            descriptionTextView.setText(String.format(Locale.getDefault(), "%s", transportDetail.to));
            descriptionLayout.setVisibility(View.VISIBLE);
        }

        // An empty list for this direction starts a fetch; a filled one was cached by an earlier
        // walk.
        if (routes.size() == 0) {

            progressLayout.setVisibility(View.VISIBLE);
            loadData();
        } else {
            update();
        }
    }

    /**
     * Works on a copy so the walk does not change the fragment's own transportDetail. Moving
     * routeCode into next and blanking routeCode lets the first check in getRoute pass and makes
     * the first fetch the starting stop itself. For example, with routeCode "A" and endCode "C",
     * the walk fetches A, then B from A's matching entry, then C, whose code equals endCode, so C
     * is the last stop added.
     */
    private void loadData() {
        TransportDetail startDetail = new TransportDetail();
        transportDetail.copy(startDetail);
        direction = startDetail.direction;
        yourLocation = startDetail.yourLocation;
        startDetail.next = startDetail.routeCode;
        startDetail.routeCode = "";
        endCode = transportDetail.endCode;

        Log.d(TAG, "Next : " + startDetail.next);
        Log.d(TAG, "Start Code : " + startDetail.startCode);
        Log.d(TAG, "End Code : " + startDetail.endCode);
        Log.d(TAG, "Direction : " + direction);
        Log.d(TAG, "Transport : " + startDetail.transportCode);

        getRoute(startDetail, direction, endCode);
    }

    /**
     * The new start (the old endCode) also becomes routeCode, which loadData() turns into the
     * first code fetched; (direction + 1) % 2 toggles between 0 and 1.
     */
    private void swap() {
        String temp = transportDetail.startCode;
        transportDetail.startCode = transportDetail.endCode;
        transportDetail.routeCode = transportDetail.startCode;
        transportDetail.endCode = temp;
        transportDetail.direction = (transportDetail.direction + 1) % 2;

        temp = transportDetail.from;
        transportDetail.from = transportDetail.to;
        transportDetail.to = temp;
        Log.d(TAG, "START : " + transportDetail.routeCode);
        Log.d(TAG, "END : " + transportDetail.endCode);
        loadData(recyclerView);
    }

    // Follows the route chain stop by stop until the end code is reached
    private void getRoute(final TransportDetail transportDetail, final int direction, final String endCode) {
        Log.d(TAG, transportDetail.next + ", " + endCode);
        // The walk ends when no next code exists or the stop just added is the end stop.
        if (transportDetail.next != null && !transportDetail.routeCode.equals(endCode)) {
            Log.d(TAG, "PASS");
            // Reads the record once instead of keeping a live listener on it.
            ref.child("routes").child(transportDetail.next).addListenerForSingleValueEvent(new ValueEventListener() {
                // One new stop per fetch, so every list entry is a separate object.
                TransportDetail stop = new TransportDetail();

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    Route route = dataSnapshot.getValue(Route.class);
                    if (route != null) {
                        // The database key of the record becomes the stop's code, which is what
                        // the next endCode check compares.
                        stop.routeCode = dataSnapshot.getKey();

                        stop.name = route.name;
                        stop.company = transportDetail.company;
                        stop.transport = transportDetail.transport;
                        stop.transportCode = transportDetail.transportCode;
                        stop.direction = direction;
                        stop.location = route.l.toArray(stop.location);
                        stop.category = transportDetail.category;
                        Log.d(TAG, stop.name);
                        for (Transport transport : route.transport) {
                            Log.d(TAG, "Compare : " + transport.code + " , my/" + stop.transportCode);
                            // Only an entry for this transport, stored with a "my/" prefix (e.g.
                            // code "my/T1" for transportCode "T1"), and the same direction
                            // supplies the next link.
                            if (transport.code.equals("my/"+stop.transportCode) && transport.direction == direction) {
                                stop.next = transport.next;
                                // Tracked stops start at response 2000 and get a RealTime listener
                                // bound to this adapter and list; if attaching fails, the stack
                                // trace is printed and the stop is still added.
                                if (hasResponse){
                                    stop.respond = 2000;
                                    stop.yourLocation = yourLocation;
                                    try {
                                        new RealTime(ref, adapter, getUid(), false).addReponseListener(stop, routesArray[direction]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    stop.respond = 0;
                                }
                                // Adding before recursing keeps the list in chain order, and break
                                // stops after the first matching entry.
                                routesArray[direction].add(stop);
                                getRoute(stop, direction, endCode);
                                break;
                            } else
                                update();

                        }
                    } else
                        update();

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A failed read ends the walk, and the view shows whatever was collected.
                    update();
                }
            });
        } else if (routesArray[direction] == routes)
            update();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called many times during a walk, so it must handle being called repeatedly; each call
     * re-registers the map button's listener.
     */
    private void update() {
        progressLayout.setVisibility(View.GONE);
        Log.d(TAG, "UPDATE");
        // Tells the host through Common.sendResult each time the view is refreshed.
        Common.sendResult(getContext(), 1002, null);
        if (routes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();


            if (transportDetail.yourLocation != null) {
                mapFab.setVisibility(View.VISIBLE);
                mapFab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), MapsActivity.class);
                        // Passes the shown direction's list as the map data.
                        intent.putExtra(MapsActivity.EXTRA, routes);
                        intent.putExtra(MapsActivity.TITLE, title);
                        intent.putExtra(MapsActivity.CODE, 1);
                        getActivity().startActivity(intent);
                    }
                });
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            addNewLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity has to implement the listener; any other host fails as soon as it
        // attaches.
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
        // The adapter keeps the listener reference it was built with, so only adapters created
        // after this see null.
        mListener = null;
    }

    /**
     * Rebinds every current row without changing the list's structure; recyclerView is set only
     * once loadData has found a RecyclerView.
     */
    public void refresh() {
        recyclerView.getAdapter().notifyItemRangeChanged(0, recyclerView.getAdapter().getItemCount());

    }

    /**
     * Implemented by the host activity; the fragment passes it on to each adapter it creates.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TransportDetail item);
    }
}
