/*
 * Binds a list of TransportDetail records to rows that show transport and company, destination and
 * origin, plus a round check button. Row taps and check toggles are forwarded to the fragment's
 * OnListFragmentInteractionListener. A toggle flips the item's check flag in place, restyles the
 * button through update and then notifies the listener.
 */
package com.app.infideap.putra.controller.access.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.ui.fragment.transport.TransportListActivityFragment;
import com.app.infideap.putra.entity.TransportDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TransportListAdapter extends RecyclerView.Adapter<TransportListAdapter.ViewHolder> {

    private static final String TAG = TransportListAdapter.class.getSimpleName();
    private final List<TransportDetail> mValues;
    private final TransportListActivityFragment.OnListFragmentInteractionListener mListener;

    public TransportListAdapter(ArrayList<TransportDetail> items, TransportListActivityFragment.OnListFragmentInteractionListener listener) {
        // The adapter keeps the caller's list object, so whoever changes that list must also send
        // the matching notify call.
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_transport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Holders are recycled, so the item is stored on the holder and the click handlers read
        // holder.mItem, not the position.
        holder.mItem = mValues.get(position);
        // Example: transport "Bus 12" run by "Line A" is shown as "Bus 12 - Line A".
        holder.transportTextView.setText(String.format(Locale.getDefault(), "%s - %s",
                mValues.get(position).transport, mValues.get(position).company));
        holder.toTextView.setText(String.format(Locale.getDefault(), "%s : %s",
                holder.context.getResources().getString(R.string.to), mValues.get(position).to));
        holder.locationTextView.setText(String.format(Locale.getDefault(), "%s : %s",
                holder.context.getResources().getString(R.string.from), mValues.get(position).from));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });

        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the TransportDetail itself, so the new state survives
                // rebinding and is what the listener receives.
                holder.mItem.check = !holder.mItem.check;
                update(holder);
                mListener.onCheckButtonClickListener(holder.mItem);


            }
        });
        // Restyles the button from the current flag on every bind, because a recycled holder may
        // still show the previous item's state.
        update(holder);
    }

    /**
     * Checked items get a check icon on the buttonSuccess tint; unchecked items get an add icon on
     * the colorLine tint.
     */
    private void update(ViewHolder holder) {
        if (holder.mItem.check) {
            holder.actionView.setImageResource(R.drawable.ic_check_black_24dp);
            holder.actionView.setBackgroundTintList(ColorStateList.valueOf(holder.
                    context.getResources().
                    getColor(R.color.buttonSuccess)));

        } else {
            holder.actionView.setImageResource(R.drawable.ic_add_black_24dp);
            holder.actionView.setBackgroundTintList(ColorStateList.valueOf(holder.
                    context.getResources().
                    getColor(R.color.colorLine)));
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final Context context;
        public final TextView transportTextView;
        public final TextView locationTextView;
        public final TextView toTextView;
        public final FloatingActionButton actionView;
        public TransportDetail mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The context is kept to look up the label strings and tint colors while binding.
            context = view.getContext();
            transportTextView = view.findViewById(R.id.textView_transport_name);
            locationTextView = view.findViewById(R.id.textView_location);
            toTextView = view.findViewById(R.id.textView_to);
            actionView = view.findViewById(R.id.imageView_action);
        }

        @Override
        public String toString() {
            // Debug text: the default holder text followed by the destination line in quotes.
            return super.toString() + " '" + toTextView.getText() + "'";
        }
    }
}
