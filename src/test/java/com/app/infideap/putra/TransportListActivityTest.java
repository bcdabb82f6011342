/*
 * Exercises the transport list screen under Robolectric against the in-memory database stub: setUp
 * adds one unit to the seeded data, start() builds the activity, and tests read rows from the list
 * inside fragment_transport. Listener updates arrive through posted main-thread work, so tests
 * call Data.idle() after writes, text changes and broadcasts before checking the screen.
 */
package com.app.infideap.putra;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.app.infideap.putra.controller.access.ui.activity.TransportListActivity;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static com.app.infideap.putra.Data.rows;
import static com.app.infideap.putra.Data.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transport list: its search, adding and removing interests, the route drawer and the
 * connection message.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportListActivityTest {
    /**
     * Kept from Data.seed() so tests can write units and interests while a screen is shown.
     */
    private DatabaseReference ref;
    private ActivityController<TransportListActivity> controller;
    private TransportListActivity activity;

    @Before
    public void setUp() throws Exception {
        ref = Data.seed();
        // T3, from Titiwangsa, joins the seeded units; the first test expects three rows, the
        // second being this one.
        Data.unit(ref, "T3", "KL Monorail", "Rapid Rail", "Titiwangsa", "KL Sentral", "S2", "S3");
    }

    private void start() {
        // setup() runs the activity up to resume; Data.idle() then lets the posted first refresh
        // of its listeners arrive.
        controller = Robolectric.buildActivity(TransportListActivity.class).setup();
        // Each call replaces controller and activity, so after a second start() every helper and
        // assertion uses the newest screen.
        activity = controller.get();
        Data.idle();
    }

    private List<View> units() {
        // Looked up inside fragment_transport because the drawer holds another list with the same
        // id.
        return rows((RecyclerView) activity.findViewById(R.id.fragment_transport).findViewById(R.id.list));
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.editText_search)).setText(text);
        Data.idle();
    }

    @Test
    public void listsActiveUnitsAndSearchesByNameStart() {
        start();
        List<View> units = units();
        assertEquals(3, units.size());
        assertEquals("Kajang Line - Rapid Rail", text(units.get(0), R.id.textView_transport_name));
        assertEquals("From : Titiwangsa", text(units.get(1), R.id.textView_location));
        assertEquals("To : Alamanda", text(units.get(2), R.id.textView_to));

        // Matching ignores case and checks the name's start: "ka" keeps only Kajang Line, while
        // "k" also keeps KL Monorail, giving two.
        search("ka");
        units = units();
        assertEquals(1, units.size());
        assertEquals("Kajang Line - Rapid Rail", text(units.get(0), R.id.textView_transport_name));
        search("k");
        assertEquals(2, units().size());
        search("x");
        assertEquals(0, units().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_add_new).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_transport).findViewById(R.id.list).getVisibility());
    }

    @Test
    public void unitAddedWhileShownIsListedAndNotOnceTheScreenIsClosed() {
        start();
        // Held before the screen is destroyed so its adapter can still be counted afterwards.
        RecyclerView list = activity.findViewById(R.id.fragment_transport).findViewById(R.id.list);
        units();
        Data.unit(ref, "T4", "Feeder", "Nadi Putra", "Putra Sentral", "Alamanda", "S1", "S3");
        Data.idle();
        assertEquals("Feeder - Nadi Putra", text(units().get(3), R.id.textView_transport_name));

        // After the screen closes, the T5 write must not reach the adapter, which stays at four
        // items.
        controller.pause().stop().destroy();
        Data.unit(ref, "T5", "Shuttle", "Nadi Putra", "Putra Sentral", "Alamanda", "S1", "S3");
        Data.idle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void listsTheFirstTenUnitsByIndex() {
        // Nine more units make twelve with the three already there; only ten rows show and the
        // tenth is U6, so U7 and U8 are left out.
        for (int i = 0; i < 9; i++) {
            Data.unit(ref, "U" + i, "U" + i, "Nadi Putra", "Putra Sentral", "Alamanda", "S1", "S3");
        }
        start();
        List<View> units = units();
        assertEquals(10, units.size());
        assertEquals("U6 - Nadi Putra", text(units.get(9), R.id.textView_transport_name));
    }

    @Test
    public void roundButtonAddsAndRemovesTheInterest() {
        start();
        String interests = "users/" + activity.getUniqueID() + "/interests/";
        // The first start() only yields this device's ID for the path; the second builds a screen
        // that finds the T2 interest when it loads.
        ref.child(interests + "T2").setValue(new Interest("my/T2"));
        start();
        int success = activity.getResources().getColor(R.color.buttonSuccess);
        int line = activity.getResources().getColor(R.color.colorLine);
        FloatingActionButton kajang = units().get(0).findViewById(R.id.imageView_action);
        assertEquals(ColorStateList.valueOf(success).getDefaultColor(), kajang.getBackgroundTintList().getDefaultColor());

        FloatingActionButton t100 = units().get(2).findViewById(R.id.imageView_action);
        assertEquals(line, t100.getBackgroundTintList().getDefaultColor());
        // No Data.idle() is needed before reading: the stub stores the write at once, here the
        // interest with code "my/T1".
        t100.performClick();
        assertEquals("my/T1", Data.read(ref, interests + "T1", Interest.class).code);
        assertEquals(success, t100.getBackgroundTintList().getDefaultColor());
        // A second click removes the node, so the read gives null and the tint returns to
        // colorLine.
        t100.performClick();
        assertNull(Data.read(ref, interests + "T1", Interest.class));
        assertEquals(line, t100.getBackgroundTintList().getDefaultColor());
    }

    @Test
    public void tappedUnitOpensItsRouteWhichReversesAndBackClosesTheDrawerFirst() {
        start();
        // The drawer lists one row per stop, numbered from 1; its description shows the last stop,
        // Alamanda, and its map button stays hidden.
        units().get(2).performClick();
        assertTrue(Data.drawerOpen(activity));
        View drawer = activity.findViewById(R.id.layout_drawer_container);
        List<View> stops = rows((RecyclerView) drawer.findViewById(R.id.list));
        assertEquals(3, stops.size());
        assertEquals("1", text(stops.get(0), R.id.imageView_action));
        assertEquals("Putra Sentral", text(stops.get(0), R.id.textView_to));
        assertEquals("Alamanda", text(stops.get(2), R.id.textView_to));
        assertEquals("Alamanda", text(drawer, R.id.textView_description));
        assertEquals(View.GONE, drawer.findViewById(R.id.fab_map).getVisibility());

        // Reversing flips the stop order and the description follows the new last stop.
        drawer.findViewById(R.id.imageView_reverse).performClick();
        Data.idle();
        stops = rows((RecyclerView) drawer.findViewById(R.id.list));
        assertEquals(3, stops.size());
        assertEquals("Alamanda", text(stops.get(0), R.id.textView_to));
        assertEquals("Putra Sentral", text(stops.get(2), R.id.textView_to));
        assertEquals("Putra Sentral", text(drawer, R.id.textView_description));

        // The first up press only closes the drawer; the second finishes the activity with the
        // slide-right animations.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        activity.onOptionsItemSelected(up);
        assertFalse(Data.drawerOpen(activity));
        assertFalse(activity.isFinishing());
        activity.onOptionsItemSelected(up);
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slid_right_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slid_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void connectionMessageFollowsTheNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        start();
        View message = activity.findViewById(R.id.messageBox_connection);
        assertEquals(View.VISIBLE, message.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Each CONNECTIVITY_ACTION broadcast makes the screen recheck the network: connected Wi-Fi
        // hides the message, and no network shows it again.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Data.idle();
        assertEquals(View.GONE, message.getVisibility());

        shadowOf(manager).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Data.idle();
        assertEquals(View.VISIBLE, message.getVisibility());
    }
}
