/*
 * Follows a route from the nearby list on the main screen to its map and on to a stop's station
 * list, building each next activity from the intent the previous one started. Under the map stub,
 * markers are Buttons inside the map fragment's view, so the test counts and taps them like
 * ordinary views.
 */
package com.app.infideap.putra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.app.infideap.putra.controller.access.ui.activity.MainActivity;
import com.app.infideap.putra.controller.access.ui.activity.MapsActivity;
import com.app.infideap.putra.controller.access.ui.activity.StationListActivity;
import com.app.infideap.putra.entity.Response;
import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.app.infideap.putra.Data.rows;
import static com.app.infideap.putra.Data.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map of a nearby row's route, and the station window of a stop.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void mapButtonShowsAMarkerPerStopAndAMarkerOpensTheStationWindow() throws Exception {
        DatabaseReference ref = Data.seed();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Data.idle();
        rows((RecyclerView) main.findViewById(R.id.fragment_nearby).findViewById(R.id.list)).get(2).performClick();
        Data.idle();
        // Robolectric only records started activities, so each next screen is built here from the
        // recorded intent.
        main.findViewById(R.id.fab_map).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), intent.getComponent().getClassName());

        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, intent).setup().get();
        assertEquals("T100 - Nadi Putra", maps.getTitle().toString());
        // Three children mean one marker for each stop of the route.
        ViewGroup markers = (ViewGroup) maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(3, markers.getChildCount());
        // Markers keep the order they were added in, so index 1 is the route's second stop.
        Button presint = (Button) markers.getChildAt(1);
        assertEquals("Presint 9", presint.getText().toString());

        presint.performClick();
        intent = shadowOf(maps).getNextStartedActivity();
        assertEquals(StationListActivity.class.getName(), intent.getComponent().getClassName());
        StationListActivity station = Robolectric.buildActivity(StationListActivity.class, intent).setup().get();
        // The response is written after the station screen is up, so its row can only come through
        // the screen's listener once Data.idle() runs; value 2002 is expected to read as Full.
        Response response = new Response();
        response.value = 2002;
        response.userId = "someone";
        response.datetime = System.currentTimeMillis();
        ref.child("responses/S2/T1/someone").setValue(response);
        Data.idle();
        List<View> rows = rows((RecyclerView) station.findViewById(R.id.list));
        assertEquals(1, rows.size());
        assertEquals("Presint 9", text(rows.get(0), R.id.textView_location));
        assertEquals("T100 - Nadi Putra", text(rows.get(0), R.id.textView_transport_name));
        assertEquals("Full", text(rows.get(0), R.id.textView_response));
    }
}
