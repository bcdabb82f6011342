/*
 * Stand-in for Google Maps (not served; a renderer is not rebuilt): each marker shows as a button
 * with its title, and a tap on it calls the marker-click listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final ViewGroup markers;
    private OnMarkerClickListener listener;

    GoogleMap(ViewGroup markers) {
        this.markers = markers;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getTitle());
        Button button = new Button(markers.getContext());
        button.setText(marker.getTitle());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMarkerClick(marker);
                }
            }
        });
        markers.addView(button);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.listener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
