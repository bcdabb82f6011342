/*
 * Lists transport units from the Firebase node transport-unit/my in a RecyclerView and narrows
 * them by a search box. onCreateView inflates the layout, hooks the text watcher and hands the
 * list view to the private loadData, which picks the layout manager, starts an unfiltered query
 * and attaches an adapter over the shared routes list. Each change of search text clears routes
 * and restarts the query. Each child that arrives becomes a TransportDetail, is appended, and is
 * looked up once under the user's interests to set its check flag. update switches between the
 * list and the add-new layout by whether routes is empty, and onDestroy detaches the listeners.
 */
package com.app.infideap.putra.controller.access.ui.fragment.transport;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.infideap.putra.Interest;
import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.ui.adapter.TransportListAdapter;
import com.app.infideap.putra.controller.access.ui.fragment.BaseFragment;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.entity.TransportUnit;
import com.app.infideap.stylishwidget.Log;
import com.app.infideap.stylishwidget.view.AEditText;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class TransportListActivityFragment extends BaseFragment {

    private static final String TAG = TransportListActivityFragment.class.getSimpleName();
    /**
     * Backing list of the adapter: cleared on each search, appended by onChildAdded, and its size
     * decides what update shows.
     */
    private ArrayList<TransportDetail> routes = new ArrayList<>();
    /**
     * Set in onAttach, cleared in onDetach, and handed to the adapter when it is built.
     */
    private OnListFragmentInteractionListener mListener;
    private TransportListAdapter adapter;
    /**
     * Child listener of the current query; each loadData call removes it before adding a new one.
     */
    private ChildEventListener listener;
    /**
     * The constructor sets 1, which selects a LinearLayoutManager; a value above 1 would select a
     * grid with that many columns.
     */
    private int mColumnCount;
    private RecyclerView recyclerView;
    private View addNewLayout;
    private AEditText searchEditText;
    /**
     * Passed by the text watcher to every search, so with 0 each query asks for at most 10
     * children.
     */
    int start = 0;
    /**
     * endChar is appended to the upper key of the query range.
     */
    char startChar = 0, endChar = 255;
    /**
     * Listener of the latest one-shot interest lookup; it is replaced for every added child.
     */
    private ValueEventListener valueEventListener;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TransportListActivityFragment() {
        mColumnCount = 1;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_transport_list, container, false);
        searchEditText = view.findViewById(R.id.editText_search);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Size is read before clear so the removal notice covers every row that was shown.
                int size = routes.size();
                routes.clear();
                adapter.notifyItemRangeRemoved(0, size);
                // The empty layout shows until a row of the new search arrives.
                update();
                // The query is trimmed here and upper-cased in loadData, so " kl " and "KL" give
                // the same range.
                loadData(start, String.valueOf(charSequence).trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        addNewLayout = view.findViewById(R.id.layout_add_new);
        // The list view goes to the private overload, which sets its layout manager and adapter.
        loadData(view.findViewById(R.id.list));

        return view;
    }

    /**
     * Only one child listener is kept. A new search detaches the previous one so its results stop
     * arriving in the list. For query "kl" the range is "active~KL" to "active~KL" followed by
     * endChar, the names that start with KL.
     */
    public void loadData(int start, String query) {

        final DatabaseReference firebase = ref.child("transport-unit").child("my");

        if (listener != null) {
            firebase.removeEventListener(listener);
        }
        listener = new ChildEventListener() {
            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, final String s) {

                final TransportDetail detail = new TransportDetail();
                final TransportUnit unit = dataSnapshot.getValue(TransportUnit.class);

                Log.d(TAG, "ADDED : " + dataSnapshot.getValue().toString());

                detail.from = unit.from;
                detail.to = unit.to;
                detail.transport = unit.name;
                detail.company = unit.transportName;
                // The child key becomes transportCode, which is the last segment of the interest
                // path looked up below.
                detail.transportCode = dataSnapshot.getKey();
                detail.routeCode = unit.startCode;
                detail.startCode = unit.startCode;
                detail.endCode = unit.endCode;

                // Rows are appended in arrival order.
                routes.add(detail);
                routes.trimToSize();

                // Only the newest interest listener is tracked; the previous one is removed from
                // ref before it is replaced.
                if (valueEventListener != null) {
                    ref.removeEventListener(valueEventListener);
                }
                valueEventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A non-null Interest means an entry exists at the interest path. The row
                        // is then marked checked, and index takes s, the key of the previous
                        // sibling in the query.
                        Interest interest = dataSnapshot.getValue(Interest.class);
                        if (interest != null) {
                            detail.check = true;
                            detail.index = s;
                            // TransportDetail keeps Object identity equality, so indexOf finds
                            // this exact row even after later rows were appended.
                            adapter.notifyItemChanged(routes.indexOf(detail));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                };

                // The path is users/<uid>/interests/<transportCode>. Any exception while building
                // or attaching it is dropped, so the row is still inserted below.
                try {
                    ref.child(String.format(Locale.getDefault(),
                            "users/%s/interests/%s",
                            getUid(), detail.transportCode)).addListenerForSingleValueEvent(valueEventListener);
                } catch (Exception e) {
                }

                // add put the row last, so that is the position announced.
                adapter.notifyItemInserted(routes.size() - 1);
                update();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Both bounds start with "active~", so only children whose index carries that prefix are
        // in range.
        String startIndex = "active~",
                endIndex = "active~";

        // An empty query gives the range "active~" to "active~" followed by endChar, which covers
        // every index with the prefix.
        if (query.length() > 0) {
            startIndex = startIndex + query.toUpperCase();
            endIndex = endIndex + query.toUpperCase() + endChar;
        } else {
            startIndex = startIndex + query;
            endIndex = endIndex + String.valueOf(endChar);
        }

        Log.d(TAG, startIndex);
        Log.d(TAG, endIndex);

        // limitToFirst(start + 10) caps the result, e.g. 10 children when start is 0, taken in
        // order of the index child.
        firebase.limitToFirst(start + 10).orderByChild("index").startAt(startIndex).endAt(endIndex).addChildEventListener(listener);

    }

    private void loadData(View view) {

        // The list view must be a RecyclerView, because recyclerView is used unconditionally at
        // setAdapter.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            recyclerView = (RecyclerView) view;
            if (mColumnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }
        }

        // The first query is unfiltered and starts at 0.
        loadData(0, "");
        // The adapter wraps the same routes list that the listener appends to, so its notify calls
        // match those appends.
        adapter = new TransportListAdapter(routes, mListener);
        recyclerView.setAdapter(adapter);

        update();

    }

    /**
     * After each call exactly one of the list and the add-new layout is visible.
     */
    private void update() {

        if (routes.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            addNewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the interface.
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
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed and cleared; the child listener is removed from the same
        // transport-unit/my node it was added on.
        if (valueEventListener != null)
            ref.removeEventListener(valueEventListener);
        if (listener != null)
            ref.child("transport-unit").child("my").removeEventListener(listener);
        valueEventListener = null;
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TransportDetail item);

        void onCheckButtonClickListener(TransportDetail item);
    }
}
