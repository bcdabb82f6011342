/*
 * Binds a shared list of TransportDetail rows to a RecyclerView. A row whose adView is set becomes
 * an ad row inside a bare FrameLayout, and any other row becomes a fragment_item row showing
 * transport, stop, destination, ETA and response. NearbyListFragment owns the list: it inserts,
 * removes and orders rows and sends the notify calls, while the adapter only reads the list. For
 * transport rows, setMainView fills the text and installs click listeners, and update recolours
 * the three response icons and records the chosen response on the item. Row clicks reach the
 * listener with flag 10003, and icon clicks with their response code after the icons are redrawn.
 */
package com.app.infideap.putra.controller.access.ui.fragment.nearest;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.infideap.putra.R;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.util.Common;
import com.app.infideap.putra.util.Constants;
import com.app.infideap.stylishwidget.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NearbyListAdapter extends RecyclerView.Adapter<NearbyListAdapter.ViewHolder> {
    private static final String TAG = NearbyListAdapter.class.getSimpleName();
    /**
     * Kept by reference, so rows the fragment adds to or removes from this same list appear after
     * its notify calls.
     */
    private final List<TransportDetail> mValues;
    private final NearbyListFragment.OnListFragmentInteractionListener mListener;
    private ViewHolder mainView;

    public NearbyListAdapter(ArrayList<TransportDetail> items, NearbyListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a transport row and 1 an ad row; onCreateViewHolder picks the layout by these
        // same codes.
        return (mValues.get(position).adView == null) ? 0 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_item, parent, false);

        } else {
            // Ad rows get an empty full-width, content-height container, and the ad itself is
            // attached at bind time because a recycled holder may show a different ad.
            view = new FrameLayout(parent.getContext());
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }


        // The holder looks up the transport row's child views; in the empty FrameLayout none are
        // found, so ad holders use only mView.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Set before either branch, since setMainView and the click listeners read the item
        // through the holder.
        holder.mItem = mValues.get(position);
        if (holder.mItem.adView == null) {
            setMainView(holder);
        } else {
            FrameLayout frameLayout = (FrameLayout) holder.mView;
            // The holder may be recycled from another ad row, and the ad may still sit in the
            // container of the holder that showed it before, so both are emptied first and the
            // container only ever shows the current item's ad.
            frameLayout.removeAllViews();
            if (holder.mItem.adView.getParent() != null) {
                ((ViewGroup) holder.mItem.adView.getParent()).removeView(holder.mItem.adView);
            }
            frameLayout.addView(holder.mItem.adView);
        }
    }

    /**
     * Each icon is a mutated drawable, so its tint stays off other users of the same resource. All
     * three start in the line colour and at most one switches to primary: 2001 the bus icon, 2003
     * the schedule icon, 2002 the people icon. Any other code leaves all three in the line colour.
     */
    private void update(ViewHolder holder, int respond) {
        Log.d(TAG, "RESPOND2 : " + respond);
        Context context = holder.context;
        int colorLine = context.getResources().getColor(R.color.colorLine);
        int colorPrimary = context.getResources().getColor(R.color.colorPrimary);
        Drawable drawableArrive = context.getResources().getDrawable(R.drawable.ic_directions_bus_black_24dp1).mutate();
        drawableArrive.setColorFilter(colorLine, PorterDuff.Mode.SRC_ATOP);

        if (respond == 2001) {
            drawableArrive.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable drawableWaiting = context.getResources().getDrawable(R.drawable.ic_schedule_black_24dp).mutate();
        drawableWaiting.setColorFilter(colorLine, PorterDuff.Mode.SRC_ATOP);

        if (respond == 2003) {
            drawableWaiting.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        }

        Drawable drawableFull = context.getResources().getDrawable(R.drawable.ic_people_outline_black_24dp).mutate();
        drawableFull.setColorFilter(colorLine, PorterDuff.Mode.SRC_ATOP);

        if (respond == 2002) {
            drawableFull.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        }

        // Stored on the item so a later bind of the same item, through setMainView's final update
        // call, shows the same choice.
        holder.mItem.yourResponse = respond;
        holder.fullImageView.setImageDrawable(drawableFull);
        holder.waitingImageView.setImageDrawable(drawableWaiting);
        holder.arriveImageView.setImageDrawable(drawableArrive);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void setMainView(final ViewHolder holder) {
        // Reads as "transport - company", built from the unit name and its transportName.
        holder.transportTextView.setText(String.format(Locale.getDefault(), "%s - %s", holder.mItem.transport, holder.mItem.company));
        // Without a destination, the destination line and the response actions are hidden; a
        // recycled holder shows them again for a row that has one.
        if (holder.mItem.to != null) {
            holder.toTextView.setVisibility(View.VISIBLE);
            holder.mView.findViewById(R.id.layout_action).setVisibility(View.VISIBLE);
            // distance[0] holds the distance in metres and is printed with no decimals, so 152.7
            // shows as "153 meter".
            holder.toTextView.setText(
                    String.format(Locale.getDefault(), "%s : %s - %.0f meter",
                            holder.context.getResources().getString(R.string.to), holder.mItem.to,
                            holder.mItem.distance[0]));
        } else {
            holder.toTextView.setVisibility(View.GONE);
            holder.mView.findViewById(R.id.layout_action).setVisibility(View.GONE);
        }
        holder.locationTextView.setText(holder.mItem.name);
        // Response codes start at 2000, so subtracting 2000 gives the index: 2002 reads
        // RESPONSE_TEXT[2] and RESPONSE_COLOR[2].
        holder.responseTextView.setText(Constants.RESPONSE_TEXT[holder.mItem.respond - 2000]);
        holder.responseTextView.setTextColor(holder.context.getResources().getColor(Constants.RESPONSE_COLOR[holder.mItem.respond - 2000]));

        // Listeners are replaced on every bind and capture the holder, not the item, so a recycled
        // holder reports whichever item it shows when clicked.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem, 10003);
                }
            }
        });

        // An eta of -1 means no estimate. Any other value is epoch milliseconds: when its day of
        // month differs from today's, the date is shown, otherwise only the time.
        if (holder.mItem.eta != -1) {
            Log.d(TAG, "ETA : " + holder.mItem.eta);
            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(holder.mItem.eta);
            if (Calendar.getInstance().get(Calendar.DATE) != lastCal.get(Calendar.DATE)) {
                holder.etaTextView.setText("ETA : " + Common.getDateString(lastCal));
            } else {
                holder.etaTextView.setText("ETA : " + Common.getTimeString(lastCal));
            }
            // A known ETA uses RESPONSE_COLOR[1], and "N/A" uses RESPONSE_COLOR[0].
            holder.etaTextView.setTextColor(holder.context.getResources().getColor(Constants.RESPONSE_COLOR[1]));
        } else {
            holder.etaTextView.setText("ETA : N/A");
            holder.etaTextView.setTextColor(holder.context.getResources().getColor(Constants.RESPONSE_COLOR[0]));
        }
        // Each icon redraws locally before reporting, so the row changes without waiting for the
        // listener's work.
        holder.arriveImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(holder, 2001);
                mListener.onResponseClickListener(holder.mItem, 2001);
            }
        });
        holder.fullImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(holder, 2002);
                mListener.onResponseClickListener(holder.mItem, 2002);
            }
        });
        holder.waitingImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(holder, 2003);
                mListener.onResponseClickListener(holder.mItem, 2003);
            }
        });

        // Applied last so a recycled holder drops the icon colours of the row it showed before.
        update(holder, holder.mItem.yourResponse);


    }

    /**
     * Child views are looked up once when the holder is created; mItem changes on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView transportTextView;
        public final TextView locationTextView;
        public final TextView toTextView;
        private final Context context;
        private final TextView responseTextView;
        private final TextView etaTextView;
        private final ImageView waitingImageView;
        private final ImageView fullImageView;
        private final ImageView arriveImageView;
        public TransportDetail mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            context = view.getContext();

            transportTextView = view.findViewById(R.id.textView_transport_name);
            locationTextView = view.findViewById(R.id.textView_location);
            toTextView = view.findViewById(R.id.textView_to);
            responseTextView = view.findViewById(R.id.textView_response);
            etaTextView = view.findViewById(R.id.textView_eta);
            waitingImageView = view.findViewById(R.id.imageView_waiting);
            fullImageView = view.findViewById(R.id.imageView_full);
            arriveImageView = view.findViewById(R.id.imageView_arrive);
        }
    }
}
