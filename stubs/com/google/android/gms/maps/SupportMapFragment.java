/*
 * Stand-in for Google Maps (play-services-maps, not served; a renderer is not rebuilt): a fragment
 * that draws no map, only a list of its markers' titles.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private OnMapReadyCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout markers = new LinearLayout(inflater.getContext());
        markers.setOrientation(LinearLayout.VERTICAL);
        map = new GoogleMap(markers);
        if (callback != null) {
            callback.onMapReady(map);
        }
        return markers;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        if (map != null) {
            callback.onMapReady(map);
        }
    }
}
