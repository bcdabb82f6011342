/*
 * Shows the transports the user has marked as interests, read live from Firebase under
 * users/<uid>/interests. A child listener reacts to each interest record, looks up its
 * transport-unit entry once and fills a TransportDetail, which is added to or refreshed in the
 * routes list behind InteresListAdapter. A value listener on the same node, and each finished
 * lookup, call update to hide the progress view and choose between the list and the add-new
 * layout. The inflated view is cached so the listeners are added once, and onDestroy removes both.
 * The host must implement OnListFragmentInteractionListener and contain a floating action button
 * with id fab.
 */
package com.app.infideap.putra.controller.access.ui.fragment.interest;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.infideap.putra.Interest;
import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.service.base.GPSTracker;
import com.app.infideap.putra.controller.access.ui.fragment.BaseFragment;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.entity.TransportUnit;
import com.app.infideap.stylishwidget.Log;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A fragment representing a list of Items.
 */
public class InterestListFragment extends BaseFragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    private static final String TAG = InterestListFragment.class.getSimpleName();

    /**
     * Column count: 1 or less gives a vertical list, more gives a grid, for example 2 gives two
     * columns.
     */
    private int mColumnCount = 1;

    private InterestListFragment.OnListFragmentInteractionListener mListener;
    private InteresListAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<TransportDetail> routes;
    private View progress;
    private View addNewLayout;
    private GPSTracker gps;
    private View view;
    /**
     * Kept, like the value listener below, so onDestroy can detach it from the interests node.
     */
    private ChildEventListener childEventListener;
    private ValueEventListener valueEventListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public InterestListFragment() {
    }

    @SuppressWarnings("unused")
    public static InterestListFragment newInstance(int columnCount) {
        InterestListFragment fragment = new InterestListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The count changes only when arguments were set, as newInstance does.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Returning the cached view keeps loadData from running again, so the Firebase listeners
        // are not added twice when the view is recreated.
        if (view != null) {
            return view;
        } else {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_interest_list, container, false);
            addNewLayout = view.findViewById(R.id.layout_add_new);
            progress = view.findViewById(R.id.progress);

            // loadData assigns the recyclerView field, so it must run before the next lines use
            // it. If R.id.list is not a RecyclerView the field stays null.
            loadData(view.findViewById(R.id.list));

            // The list and the add-new layout both start hidden, leaving the progress view showing
            // until the first update call.
            addNewLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);

            return view;
        }
    }

    private void loadData(View view) {
        // The adapter created at the end of this method shares this same list.
        routes = new ArrayList<>();
        // getUid must give the same id here and in onDestroy, which rebuilds this path to remove
        // the listeners.
        DatabaseReference firebase = ref.child(String.format(Locale.getDefault(), "users/%s/interests", getUid()));
        childEventListener = firebase.addChildEventListener(new ChildEventListener() {
            // Maps each interest record key to its TransportDetail, so change and removal events
            // act on the same object that sits in routes.
            HashMap<String, TransportDetail> map = new HashMap<>();

            // Reads transport-unit/<code> once and copies its fields into d; the result arrives in
            // a later callback, after this method has set the adapter.
            public void setValue(final TransportDetail d, String code) {
                DatabaseReference firebase = ref.child("transport-unit").child(code);
                firebase.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // When the unit is missing, d is neither added nor refreshed.
                        if (snapshot.getValue() != null) {
                            Log.d(TAG, snapshot.getValue().toString());
                            TransportUnit u = snapshot.getValue(TransportUnit.class);
                            Log.d(TAG, u.name);
                            d.name = u.from;
                            d.transport = u.name;
                            d.transportCode = snapshot.getKey();
                            d.startCode = u.startCode;
                            d.endCode = u.endCode;
                            d.company = u.transportName;
                            // A fresh distance array is needed because InteresListAdapter reads
                            // distance[0] on every bind.
                            d.distance = new float[3];
                            d.to = u.to;
                            d.from = u.from;
                            d.category = u.category;
                            // A detail already in the list is refreshed in place and a new one is
                            // appended; for example, with two routes listed, a new detail gets
                            // index 2 and notifyItemInserted(2).
                            int index = routes.indexOf(d);
                            if (index == -1) {
                                index = routes.size();
                                routes.add(index, d);
                                adapter.notifyItemInserted(index);
                            } else {
                                adapter.notifyItemChanged(index);
                            }
                            update();
                        }

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                Interest interest = dataSnapshot.getValue(Interest.class);
                TransportDetail d = new TransportDetail();
                setValue(d, interest.code);
                // The detail is mapped before its lookup returns, so a change event for this key
                // can already reach it.
                map.put(dataSnapshot.getKey(), d);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                Log.d(TAG, "Child Changed ");
                Log.d(TAG, dataSnapshot.getValue() + "");
                Interest interest = dataSnapshot.getValue(Interest.class);

                // Changes for keys that were never added are ignored; otherwise the same detail is
                // filled again from the new code.
                TransportDetail d = map.get(dataSnapshot.getKey());
                if (d != null) {
                    setValue(d, interest.code);
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                TransportDetail d = map.get(dataSnapshot.getKey());

                // The index is read before removal so the adapter can be told which row went away.
                int index = routes.indexOf(d);
                routes.remove(d);
                if (index > -1) {
                    adapter.notifyItemRemoved(index);
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Value events also fire when the node is empty, where no lookup ever calls update, so
        // this is what shows the add-new layout to a user with no interests. Errors also call
        // update, so the progress view does not stay up.
        valueEventListener = firebase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                update();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                update();
            }
        });


        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
            // mListener was set in onAttach, which runs before onCreateView, so the adapter
            // receives the host activity as its listener.
            adapter = new InteresListAdapter(routes, mListener);
            recyclerView.setAdapter(adapter);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "Resume");
        // Looked up in the host activity's layout; it must exist for the scroll listener below to
        // work.
        final FloatingActionButton fabAddNew = getBaseActivity().findViewById(R.id.fab);
        // The view is kept across resumes, so the listener of the last resume is dropped first.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.d(TAG, String.format("x = %d, y =%d", dx, dy));
                // Scrolling down (positive dy) hides the button and scrolling up shows it; the
                // isShown checks make each change of direction trigger only one hide or show.
                if (dy > 0 && fabAddNew.isShown()) {
                    fabAddNew.hide();
                } else if (dy < 0 && !fabAddNew.isShown()) {
                    fabAddNew.show();
                }
            }
        });

    }

    /**
     * Called from both Firebase listeners; whether routes is empty decides between the list and
     * the add-new layout.
     */
    private void update() {
        progress.setVisibility(View.GONE);
        if (routes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            addNewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Straight-line distance between two points; for example (0, 0) and (3, 4) give 5.
     */
    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface; otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof InterestListFragment.OnListFragmentInteractionListener) {
            mListener = (InterestListFragment.OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DatabaseReference firebase = ref.child(String.format(Locale.getDefault(), "users/%s/interests", getUid()));
        // The null checks cover a fragment destroyed before its view, and so loadData, was ever
        // created.
        if (childEventListener != null)
            firebase.removeEventListener(childEventListener);
        if (valueEventListener != null)
            firebase.removeEventListener(valueEventListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the field so the fragment no longer refers to the detached activity.
        mListener = null;
    }

    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TransportDetail item, int action);
    }
}
