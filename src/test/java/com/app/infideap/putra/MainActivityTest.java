/*
 * Drives MainActivity in Robolectric against the seeded test database and checks what the nearby
 * list, the interest list and the route drawer show. Each test seeds afresh and builds the
 * activity through start, and rows are read only after Data.idle has let database answers in. A
 * device move is Data.locate followed by pause and resume, which makes the nearby list search
 * again.
 */
package com.app.infideap.putra;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.infideap.putra.controller.access.ui.activity.MainActivity;
import com.app.infideap.putra.controller.access.ui.activity.TransportListActivity;
import com.app.infideap.putra.entity.Response;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static com.app.infideap.putra.Data.rows;
import static com.app.infideap.putra.Data.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: the nearby list, reports on its rows, the interests and the route drawer of a
 * nearby row.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private DatabaseReference ref;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ref = Data.seed();
    }

    private void start() {
        // setup runs the activity through create, start and resume; the idle after it lets the
        // first database answers fill the lists.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Data.idle();
    }

    private RecyclerView list(int fragmentId) {
        // Both fragments contain a view with id list, so the search starts inside the wanted
        // fragment.
        return activity.findViewById(fragmentId).findViewById(R.id.list);
    }

    private List<View> nearby() {
        return rows(list(R.id.fragment_nearby));
    }

    /** The README's start: prints the nearby rows. */
    @Test
    public void startShowsNearbyRowsInterestsAndFab() {
        start();
        List<View> rows = nearby();
        for (View row : rows) {
            System.out.println(text(row, R.id.textView_transport_name) + " | " + text(row, R.id.textView_location)
                    + " | " + text(row, R.id.textView_to) + " | " + text(row, R.id.textView_response));
        }
        // Seven rows, ordered by distance: S1's two T1 rows at 0 m, S2's two T1 rows and its T2
        // row at 111 m, then S3's two T1 rows at 222 m. S4, 1.1 km away, is left out. So row 4 is
        // S2's T2 row, and row 6 is S3's direction-1 row back to Putra Sentral.
        assertEquals(7, rows.size());
        assertEquals("T100 - Nadi Putra", text(rows.get(0), R.id.textView_transport_name));
        assertEquals("Putra Sentral", text(rows.get(0), R.id.textView_location));
        assertEquals("To : Alamanda - 0 meter", text(rows.get(0), R.id.textView_to));
        assertEquals("Kajang Line - Rapid Rail", text(rows.get(4), R.id.textView_transport_name));
        assertEquals("To : Putra Sentral - 221 meter", text(rows.get(6), R.id.textView_to));
        // With no interests stored, the interest fragment shows its add-new layout.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_interest).findViewById(R.id.layout_add_new).getVisibility());

        assertEquals(MainActivity.class.getName(), activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName()).getComponent().getClassName());
        activity.findViewById(R.id.fab).performClick();
        assertEquals(TransportListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nearbyKeepsTheClosestFifteenAndShowsEmptyLayoutWithNoStopNear() {
        // S5, about 55 m away, carries ten T2 entries, giving 17 candidate rows: S1 has 2 at 0 m,
        // S5 has 10 at 55 m, S2 has 3 at 111 m and S3 has 2 at 222 m. Only the closest 15 stay, so
        // S3 drops out and the last row is S2's T2 row to Kajang.
        Object[] crowd = new Object[10];
        for (int i = 0; i < crowd.length; i++) {
            crowd[i] = Data.map("code", "my/T2", "direction", 0);
        }
        Data.stop(ref, "S5", "Crowded", 0.0005, crowd);
        start();
        List<View> rows = nearby();
        assertEquals(15, rows.size());
        assertEquals("To : Kajang - 111 meter", text(rows.get(14), R.id.textView_to));

        // One degree north is about 111 km from every stop, so the list is hidden and the empty
        // layout is shown instead.
        Data.locate(Data.LAT + 1, Data.LNG);
        controller.pause().resume();
        Data.idle();
        assertEquals(View.GONE, list(R.id.fragment_nearby).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_nearby).findViewById(R.id.layout_add_new).getVisibility());
    }

    @Test
    public void resumeAfterAMoveSearchesAgain() {
        start();
        // A move of 0.00005° (about 5.5 m) still leaves S1's first row at 0 meter.
        Data.locate(Data.LAT + 0.00005, Data.LNG);
        controller.pause().resume();
        Data.idle();
        assertEquals("To : Alamanda - 0 meter", text(nearby().get(0), R.id.textView_to));

        // At 0.0015° north the user is about 167 m from S1 and about 55 m from S2 and S3. The same
        // seven rows come back in a new order, with S1's rows last.
        Data.locate(Data.LAT + 0.0015, Data.LNG);
        controller.pause().resume();
        Data.idle();
        List<View> rows = nearby();
        assertEquals(7, rows.size());
        assertEquals("To : Alamanda - 55 meter", text(rows.get(0), R.id.textView_to));
        assertEquals("Putra Sentral", text(rows.get(6), R.id.textView_location));
    }

    @Test
    public void rowsShownAfterARowWithoutDestinationShowTheirDestinationAndActions() {
        // T4 has no destination (to is null), and its only stop, S9, lies a degree south, where
        // the user starts. So the single row hides its destination.
        Data.unit(ref, "T4", "Feeder", "Nadi Putra", "Putra Sentral", null, "S9", "S9");
        Data.stop(ref, "S9", "Depot", -1, Data.map("code", "my/T4", "direction", 0));
        Data.locate(Data.LAT - 1, Data.LNG);
        start();
        assertEquals(View.GONE, nearby().get(0).findViewById(R.id.textView_to).getVisibility());

        // Back at the start, the seeded rows are bound after that row, and each must show its
        // destination and actions again rather than keep the hidden state.
        Data.locate(Data.LAT, Data.LNG);
        controller.pause().resume();
        Data.idle();
        for (View row : nearby()) {
            assertEquals(View.VISIBLE, row.findViewById(R.id.textView_to).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.layout_action).getVisibility());
        }
    }

    /** A frame falls between the answers for the stop's two units, as it does on a device. */
    @Test
    public void stopAddedWhileTheListShowsTakesItsPlaceByDistance() {
        start();
        RecyclerView list = list(R.id.fragment_nearby);
        // Lays the list out first so it is showing when the stop is added.
        nearby();
        Data.stop(ref, "S0", "Depot", -0.0005, Data.map("code", "my/T2", "direction", 0),
                Data.map("code", "my/T1", "direction", 0));
        // Running one task at a time stops as soon as the first of S0's two rows lands. At that
        // point S1's two rows come first at 0 m, then Depot, about 55 m south, at index 2 ahead of
        // Presint 9 at 111 m.
        while (list.getAdapter().getItemCount() == 7) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        List<View> rows = nearby();
        assertEquals("Depot", text(rows.get(2), R.id.textView_location));
        assertEquals("Presint 9", text(rows.get(3), R.id.textView_location));
        Data.idle();
        // Once the remaining tasks run, both of S0's units are in, giving nine rows.
        assertEquals(9, nearby().size());
    }

    @Test
    public void closedScreenNoLongerFollowsTheInterests() {
        start();
        RecyclerView interests = list(R.id.fragment_interest);
        controller.pause().stop().destroy();
        // This write comes after destroy, and the adapter, kept from before, stays empty, showing
        // that no interest listener outlived the activity.
        ref.child("users/" + activity.getUniqueID() + "/interests/T1").setValue(new Interest("my/T1"));
        Data.idle();
        assertEquals(0, interests.getAdapter().getItemCount());
    }

    @Test
    public void locationOffShowsTheGpsMessageWhoseButtonOpensTheSettings() {
        LocationManager manager = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        ViewGroup message = activity.findViewById(R.id.messageBox_gps_turn_off);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The message's second child is its button, which starts the system location-source
        // settings.
        message.getChildAt(1).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void tappedReportIsStoredAndShownOnTheRowsOfThatStopAndUnit() {
        start();
        ((View) nearby().get(0).findViewById(R.id.imageView_arrive)).performClick();
        // The arrive tap on row 0, T1 at S1, lands under responses/S1/T1/<device id> with value
        // 2001 and the device id as userId.
        Response stored = Data.read(ref, "responses/S1/T1/" + activity.getUniqueID(), Response.class);
        assertEquals(2001, stored.value);
        assertEquals(activity.getUniqueID(), stored.userId);
        List<View> rows = nearby();
        int primary = activity.getResources().getColor(R.color.colorPrimary);
        // Rows 0 and 1 are T1's two directions at S1 and read the same node. Both show Arrived, a
        // time-only ETA, and the arrive icon tinted primary as the user's own report.
        for (int i = 0; i < 2; i++) {
            assertEquals("Arrived", text(rows.get(i), R.id.textView_response));
            assertTrue(text(rows.get(i), R.id.textView_eta).matches("ETA : \\d\\d:\\d\\d .+"));
            assertEquals(new PorterDuffColorFilter(primary, PorterDuff.Mode.SRC_ATOP),
                    ((ImageView) rows.get(i).findViewById(R.id.imageView_arrive)).getDrawable().getColorFilter());
        }
        // Row 2, T1 at S2, reads another node, so it keeps No report and the line-coloured icon.
        assertEquals("No report", text(rows.get(2), R.id.textView_response));
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.colorLine), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) rows.get(2).findViewById(R.id.imageView_arrive)).getDrawable().getColorFilter());
    }

    @Test
    public void reportsOlderThanFifteenMinutesDoNotCountButTheLastArrivalStillGivesTheEtaWithItsDate() {
        start();
        long now = System.currentTimeMillis();
        // The newest report, Full, is 16 minutes old, past the 15-minute window, so the row shows
        // No report. The user's own Arrived is a day old and leaves the icon line-coloured. As the
        // only arrival, it still gives the ETA, shown with its date.
        report("someone", 2002, now - 16 * 60 * 1000);
        report(activity.getUniqueID(), 2001, now - 24 * 60 * 60 * 1000);
        Data.idle();
        View row = nearby().get(0);
        assertEquals("No report", text(row, R.id.textView_response));
        assertTrue(text(row, R.id.textView_eta).matches("ETA : \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d .+"));
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.colorLine), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.imageView_arrive)).getDrawable().getColorFilter());

        // A Waiting report stamped now is the newest and inside the window, so it replaces No
        // report.
        report("someone", 2003, now);
        Data.idle();
        assertEquals("Waiting", text(nearby().get(0), R.id.textView_response));
    }

    private void report(String uid, int value, long datetime) {
        // Writes a report straight to S1/T1 under the given user id, with only value, userId and
        // datetime set.
        Response response = new Response();
        response.value = value;
        response.userId = uid;
        response.datetime = datetime;
        ref.child("responses/S1/T1/" + uid).setValue(response);
    }

    @Test
    public void interestsFollowTheDatabaseAndATapOpensTheRoute() {
        start();
        String interests = "users/" + activity.getUniqueID() + "/interests/";
        ref.child(interests + "T1").setValue(new Interest("my/T1"));
        ref.child(interests + "T2").setValue(new Interest("my/T2"));
        Data.idle();
        List<View> rows = rows(list(R.id.fragment_interest));
        assertEquals(2, rows.size());
        assertEquals("T100 - Nadi Putra", text(rows.get(0), R.id.textView_transport_name));
        // Interest rows show the unit's from and to stops rather than a nearby stop and a
        // distance.
        assertEquals("From : Putra Sentral", text(rows.get(0), R.id.textView_location));
        assertEquals("To : Alamanda", text(rows.get(0), R.id.textView_to));

        // The tap opens T1's route from its first stop. It shows three stops starting at Putra
        // Sentral, with the third labelled 3, and no report layout, since only a tapped nearby row
        // passes true.
        rows.get(0).performClick();
        Data.idle();
        assertTrue(Data.drawerOpen(activity));
        List<View> stops = rows((RecyclerView) activity.findViewById(R.id.layout_drawer_container).findViewById(R.id.list));
        assertEquals(3, stops.size());
        assertEquals("Putra Sentral", text(stops.get(0), R.id.textView_to));
        assertEquals("3", text(stops.get(2), R.id.imageView_action));
        assertEquals(View.GONE, stops.get(0).findViewById(R.id.layout_response).getVisibility());
        // Back closes the open drawer instead of leaving the activity.
        activity.onBackPressed();
        assertTrue(!Data.drawerOpen(activity));
        assertTrue(!activity.isFinishing());

        // Removing an interest takes its row away; removing the last one brings back the add-new
        // layout.
        ref.child(interests + "T1").setValue(null);
        Data.idle();
        rows = rows(list(R.id.fragment_interest));
        assertEquals(1, rows.size());
        assertEquals("Kajang Line - Rapid Rail", text(rows.get(0), R.id.textView_transport_name));
        ref.child(interests + "T2").setValue(null);
        Data.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_interest).findViewById(R.id.layout_add_new).getVisibility());
    }

    @Test
    public void tappedNearbyRowOpensItsRouteWithReportsFromTheFirstStopOfItsDirection() {
        start();
        // Row 3 is T1 in direction 1 at S2, so the route starts at endCode S3: Alamanda, Presint
        // 9, Putra Sentral. Presint 9, the row's stop, is marked Y and tinted primary.
        nearby().get(3).performClick();
        Data.idle();
        // This report is written after the drawer opened, and it still reaches Putra Sentral's
        // stop live. Presint 9 has no report and, with no arrival ever, an ETA of N/A.
        report("someone", 2002, System.currentTimeMillis());
        Data.idle();
        View drawer = activity.findViewById(R.id.layout_drawer_container);
        assertTrue(Data.drawerOpen(activity));
        List<View> stops = rows((RecyclerView) drawer.findViewById(R.id.list));
        assertEquals(3, stops.size());
        assertEquals("Alamanda", text(stops.get(0), R.id.textView_to));
        assertEquals("Y", text(stops.get(1), R.id.imageView_action));
        assertEquals(new PorterDuffColorFilter(activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP),
                stops.get(1).findViewById(R.id.imageView_action).getBackground().getColorFilter());
        assertEquals("Presint 9", text(stops.get(1), R.id.textView_to));
        assertEquals("Putra Sentral", text(stops.get(2), R.id.textView_to));
        assertEquals("Full", text(stops.get(2), R.id.textView_response));
        assertEquals("No report", text(stops.get(1), R.id.textView_response));
        assertEquals("ETA : N/A", text(stops.get(1), R.id.textView_eta));
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.fab_map).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.imageView_reverse).getVisibility());
    }
}
