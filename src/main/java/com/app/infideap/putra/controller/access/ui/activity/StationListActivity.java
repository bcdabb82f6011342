/*
 * Shows a list of TransportDetail entries, passed in the starting intent under EXTRA, as a panel
 * placed near the bottom of the screen. onCreate styles the window, binds the list to a
 * NearbyListAdapter and starts one RealTime per entry, each given the shared adapter and the whole
 * list. onResume waits for a layout pass and caps the list's height at a third of the screen
 * height.
 */
package com.app.infideap.putra.controller.access.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.app.infideap.putra.R;
import com.app.infideap.putra.controller.access.process.RealTime;
import com.app.infideap.putra.controller.access.ui.fragment.nearest.NearbyListAdapter;
import com.app.infideap.putra.entity.TransportDetail;
import com.app.infideap.putra.event.OnStationListInterationListener;
import com.app.infideap.putra.util.Common;
import com.app.infideap.stylishwidget.Log;

import java.util.ArrayList;

public class StationListActivity extends OnStationListInterationListener {
    private static final String TAG = StationListActivity.class.getSimpleName();
    public static final String EXTRA = "extra";
    private RecyclerView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes and features are set before super.onCreate and setContentView, because
        // Android rejects window feature requests once content has been added.
        Window window = getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Lifts the panel off the bottom edge by the dp24 dimension, converted to pixels.
        param.y = getResources().getDimensionPixelSize(R.dimen.dp24);
        window.setAttributes(param);
        // Clearing the dim flag leaves the screen behind this window undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_station_list);



        // The caller must put a serializable ArrayList under EXTRA; the size log below reads it
        // straight away.
        ArrayList<TransportDetail> details = (ArrayList<TransportDetail>) getIntent().getSerializableExtra(EXTRA);

        Log.d(TAG, "Size : " + details.size());

        view = findViewById(R.id.list);
        NearbyListAdapter adapter = new NearbyListAdapter(details, StationListActivity.this);


        assert view != null;
        view.setLayoutManager(new LinearLayoutManager(this));

        view.setAdapter(adapter);

        // Each entry gets its own RealTime, built with the activity's ref, getUniqueID() and the
        // adapter shared by all of them.
        for (TransportDetail d : details) {
            new RealTime(ref, adapter, getUniqueID(), false).addReponseListener(d, details);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewTreeObserver vto = view.getViewTreeObserver();
        if (vto.isAlive()) {
            // A view's height is only known after layout, so the cap is applied from a global
            // layout callback.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removal is limited to API 16 and up, where removeOnGlobalLayoutListener
                    // exists; on older versions the listener stays and checks again on later
                    // layouts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // Example: with a screen height of 1800 px the cap is 600 px, so a list laid
                    // out at 900 px is resized to 600 px, while one at 400 px keeps its height.
                    int height = view.getHeight();
                    int[] dimens = Common.getScreenDimension(StationListActivity.this);
                    // Limit the list to a third of the screen height
                    if (height > dimens[1] / 3) {
                        height = dimens[1] / 3;
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = height;
                        view.setLayoutParams(params);
                    }
                }
            });
        }
    }

    /**
     * Item actions and scroll events from this list are ignored here.
     */
    @Override
    public void onListFragmentInteraction(TransportDetail item, int action) {

    }

    @Override
    public void onScrollInteration(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

    }
}
