/*
 * Binds a list of TransportDetail stops to RecyclerView rows, one row per stop. onCreateViewHolder
 * inflates a row and ViewHolder looks up its child views once; onBindViewHolder then fills them
 * from the stop at that position: its name, an optional response status with ETA, and a badge that
 * marks either the user's own stop or the stop's 1-based place in the list. The adapter keeps the
 * caller's list object itself, so stops the owner adds later show up once it calls a notify
 * method.
 */
package com.app.infideap.putra.controller.access.ui.fragment.routes.interest;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.util.Common;
import com.app.infideap.putra.util.Constants;
import com.app.infideap.stylishwidget.Log;
import com.app.infideap.stylishwidget.view.AEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RouteListAdapter extends RecyclerView.Adapter<RouteListAdapter.ViewHolder> {
    private static final String TAG = RouteListAdapter.class.getSimpleName();
    /**
     * The same list object the fragment keeps appending to, so getItemCount tracks its current
     * size.
     */
    private final List<TransportDetail> mValues;
    private final RouteListFragment.OnListFragmentInteractionListener mListener;


    public RouteListAdapter(ArrayList<TransportDetail> items, RouteListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_route, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Kept on the holder so the row's own fields always refer to the stop last bound to it.
        holder.mItem = mValues.get(position);
        holder.toTextView.setText(holder.mItem.name);
        Log.d(TAG, String.valueOf(holder.mItem.respond));
        // A respond of 0 means the stop has no response tracking; the else branch must hide the
        // layout again because recycled holders may still show a previous stop's status.
        if (holder.mItem.respond != 0) {
            holder.responseLayout.setVisibility(View.VISIBLE);
            // Response codes start at 2000 and index the response text/colour tables
            holder.responseTextView.setText(
                    Constants.RESPONSE_TEXT[holder.mItem.respond - 2000]);
            holder.responseTextView.setTextColor(holder.context.getResources()
                    .getColor(Constants.RESPONSE_COLOR[holder.mItem.respond - 2000]));
            // An eta of -1 means no estimate; any other value is epoch milliseconds.
            if (holder.mItem.eta != -1) {
                Log.d(TAG, "ETA : " + holder.mItem.eta);
                Calendar date = Calendar.getInstance();
                date.setTimeInMillis(holder.mItem.eta);

                // Only the day-of-month fields are compared, so an ETA on a different day shows a
                // date string and otherwise just the time.
                if (Calendar.getInstance().get(Calendar.DATE) != date.get(Calendar.DATE)) {
                    holder.etaTextView.setText("ETA : " + Common.getDateString(date));
                } else {
                    holder.etaTextView.setText("ETA : " + Common.getTimeString(date));
                }
                holder.etaTextView.setTextColor(holder.context.getResources().getColor(Constants.RESPONSE_COLOR[1]));
            } else {
                holder.etaTextView.setText("ETA : N/A");
                holder.etaTextView.setTextColor(holder.context.getResources().getColor(Constants.RESPONSE_COLOR[0]));
            }


        } else {
            holder.responseLayout.setVisibility(View.GONE);
        }
        Log.d(TAG, holder.mItem.routeCode + " = " + holder.mItem.yourLocation);
        // routeCode must not be null here; a stop equal to the user's location gets a "Y" badge in
        // the primary colour.
        if (holder.mItem.routeCode.equals(holder.mItem.yourLocation)) {
            // mutate() gives this view its own drawable state, so the colour filter does not tint
            // other rows that share the same background resource.
            Drawable background = holder.actionImageView.getBackground().mutate();
            background
                    .setColorFilter(holder.context.getResources().getColor(R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP);
            holder.actionImageView.setText("Y");
        } else {
            Drawable background = holder.actionImageView.getBackground().mutate();
            background
                    .setColorFilter(holder.context.getResources().getColor(R.color.colorAccent),
                            PorterDuff.Mode.SRC_ATOP);
            // Positions are 0-based, so the first row shows "1".
            holder.actionImageView.setText(String.valueOf(position + 1));
        }


        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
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
        public final TextView responseTextView;
        public final TextView toTextView;
        private final Context context;
        private final TextView etaTextView;
        private final View responseLayout;
        private final AEditText actionImageView;
        public TransportDetail mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            context = view.getContext();
            transportTextView = view.findViewById(R.id.textView_transport_name);
            responseTextView = view.findViewById(R.id.textView_response);
            etaTextView = view.findViewById(R.id.textView_eta);
            toTextView = view.findViewById(R.id.textView_to);

            actionImageView = view.findViewById(R.id.imageView_action);
            responseLayout = view.findViewById(R.id.layout_response);
        }

        /**
         * Appends the displayed stop name to the default description, which helps when logging
         * holders.
         */
        @Override
        public String toString() {
            return super.toString() + " '" + toTextView.getText() + "'";
        }
    }
}
