/*
 * Shows each TransportDetail passed in the intent as a map marker and opens the station screen for
 * a tapped marker. onCreate reads the title and the serialized list, then requests the map.
 * onMapReady runs once the map is ready and places the markers from that list.
 */
package com.app.infideap.putra.controller.access.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.app.infideap.putra.R;
import com.app.infideap.putra.entity.TransportDetail;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

/**
 * The stops of a route on a map, a marker each; tapping a marker opens that stop's station window.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    public static final String EXTRA = "extra";
    public static final String TITLE = "title";
    public static final String CODE = "code";
    private ArrayList<TransportDetail> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        setTitle(getIntent().getStringExtra(TITLE));
        details = (ArrayList<TransportDetail>) getIntent().getSerializableExtra(EXTRA);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (TransportDetail detail : details) {
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(detail.location[0], detail.location[1])).title(detail.name));
            // The detail is stored as the marker's tag, so a click can recover it without a
            // lookup.
            marker.setTag(detail);
        }
        googleMap.setOnMarkerClickListener(this);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // StationListActivity takes a list, so the one stop is wrapped in a one-element list.
        ArrayList<TransportDetail> station = new ArrayList<>();
        station.add((TransportDetail) marker.getTag());
        Intent intent = new Intent(this, StationListActivity.class);
        intent.putExtra(StationListActivity.EXTRA, station);
        startActivity(intent);
        // Returning true consumes the click, so the map's default behaviour of centring on the
        // marker and opening its info window doesn't run.
        return true;
    }
}
