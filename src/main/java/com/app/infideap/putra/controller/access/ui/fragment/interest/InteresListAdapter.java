/*
 * Binds the user's interest entries, held as TransportDetail records, to rows that show transport
 * and company, destination and origin. A row tap reports the bound item to the
 * InterestListFragment listener together with action code 10002. The list passed in is kept by
 * reference, and the owning fragment adds to it and sends the notify calls.
 */
package com.app.infideap.putra.controller.access.ui.fragment.interest;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.app.infideap.putra.entity.TransportDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InteresListAdapter extends RecyclerView.Adapter<InteresListAdapter.ViewHolder> {
    private final List<TransportDetail> mValues;
    private final InterestListFragment.OnListFragmentInteractionListener mListener;

    public InteresListAdapter(ArrayList<TransportDetail> items, InterestListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_interest, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Stored on the holder so the click handler reports the item bound now, not the one first
        // shown in this recycled row.
        holder.mItem = mValues.get(position);
        holder.transportTextView.setText(String.format(Locale.getDefault(), "%s - %s",
                mValues.get(position).transport, mValues.get(position).company));
        // The pattern has two placeholders, so distance[0] is not shown, but it is still
        // evaluated; each item therefore needs a non-null distance array, which the fragment
        // assigns when it fills the entry.
        holder.toTextView.setText(String.format(Locale.getDefault(), "%s : %s",
                holder.context.getResources().getString(R.string.to), mValues.get(position).to,
                holder.mItem.distance[0]));

        holder.locationTextView.setText(String.format(Locale.getDefault(), "%s : %s",
                holder.context.getResources().getString(R.string.from), mValues.get(position).from,
                holder.mItem.distance[0]));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener was supplied.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem, 10002);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView transportTextView;
        public final TextView locationTextView;
        public final TextView toTextView;
        private final Context context;
        public TransportDetail mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // Kept to look up the to and from label strings while binding.
            context = view.getContext();
            transportTextView = view.findViewById(R.id.textView_transport_name);
            locationTextView = view.findViewById(R.id.textView_location);
            toTextView = view.findViewById(R.id.textView_to);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + toTextView.getText() + "'";
        }
    }
}
