/*
 * Builds the app's database layout for tests and drives Robolectric around it. seed starts a fresh
 * database, writes two units with unit and four stops with stop, then places the device with
 * locate. The other helpers lay out a RecyclerView to reach its rows, read a value back, and run
 * the main looper so that posted callbacks, database answers included, take effect.
 */
package com.app.infideap.putra;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.firebase.geofire.GeoLocation;
import com.firebase.geofire.core.GeoHash;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test data in the shape of the app's database: unit T1 runs S1 - S2 - S3 (and back), unit T2 runs
 * S2 - S4; S1, S2 and S3 lie 0, 111 and 222 m north of the user, S4 1.1 km.
 */
public class Data {
    public static final double LAT = 2.9264, LNG = 101.6964;

    /** A new, empty database with the stops and units in it, and the user at S1. */
    public static DatabaseReference seed() throws Exception {
        // Clearing the static instance before getInstance gives each test its own database instead
        // of data left behind by an earlier test.
        Field instance = FirebaseDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        unit(ref, "T1", "T100", "Nadi Putra", "Putra Sentral", "Alamanda", "S1", "S3");
        unit(ref, "T2", "Kajang Line", "Rapid Rail", "Presint 9", "Kajang", "S2", "S4");
        stop(ref, "S1", "Putra Sentral", 0, map("code", "my/T1", "direction", 0, "next", "my/S2"),
                map("code", "my/T1", "direction", 1));
        stop(ref, "S2", "Presint 9", 0.001, map("code", "my/T1", "direction", 0, "next", "my/S3"),
                map("code", "my/T1", "direction", 1, "next", "my/S1"),
                map("code", "my/T2", "direction", 0, "next", "my/S4"));
        stop(ref, "S3", "Alamanda", 0.002, map("code", "my/T1", "direction", 0),
                map("code", "my/T1", "direction", 1, "next", "my/S2"));
        stop(ref, "S4", "Kajang", 0.01, map("code", "my/T2", "direction", 0));
        locate(LAT, LNG);
        return ref;
    }

    static void unit(DatabaseReference ref, String code, String name, String company, String from, String to,
                     String start, String end) {
        // start and end are bare stop codes and get the "my/" prefix here. index is "active~"
        // followed by the upper-cased name, e.g. "active~T100" for T1.
        ref.child("transport-unit/my/" + code).setValue(map("name", name, "transportName", company,
                "from", from, "to", to, "category", "bus", "status", "active", "startCode", "my/" + start,
                "endCode", "my/" + end, "index", "active~" + name.toUpperCase()));
    }

    static void stop(DatabaseReference ref, String code, String name, double north, Object... transport) {
        // north is in degrees of latitude, and 0.001° is about 111 m. So S2 at 0.001 lies about
        // 111 m from the user and S4 at 0.01 about 1.1 km.
        double lat = LAT + north;
        // g is the stop's geohash, stored beside l = [lat, lng]. A transport map without "next"
        // marks the last stop of its direction.
        ref.child("routes/my/" + code).setValue(map("name", name, "l", Arrays.asList(lat, LNG),
                "g", new GeoHash(new GeoLocation(lat, LNG)).getGeoHashString(), "transport", Arrays.asList(transport)));
    }

    public static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        // Arguments alternate key and value. A repeated key keeps its last value, and an odd count
        // throws when the missing value is read.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The device's last known location, from an enabled GPS provider. */
    public static void locate(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        // The provider is enabled before the location is simulated, so GPSTracker finds it enabled
        // and reads this as its last known location.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** Lays the list out tall enough for every row, and gives its rows. */
    public static List<View> rows(RecyclerView list) {
        // An exact 1080 × 20000 px space is tall enough for every row these tests make, so each
        // row gets a bound view holder. A row left out of the layout would give null below and
        // throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            rows.add(list.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The value at path, read back from the database. */
    public static <T> T read(DatabaseReference ref, String path, final Class<T> type) {
        final List<T> value = new ArrayList<>();
        ref.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The callback runs only once the looper is idled below; get(0) throws if it has
                // not arrived by then.
                value.add(snapshot.getValue(type));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value.get(0);
    }

    /** Whether the right-hand drawer is open once its slide has run (no frame is drawn here). */
    public static boolean drawerOpen(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Ten rounds of computeScroll, each followed by a second of looper time, carry the
        // drawer's slide to its end without drawing a frame.
        for (int i = 0; i < 10; i++) {
            drawer.computeScroll();
            idle();
        }
        return drawer.isDrawerOpen(Gravity.RIGHT);
    }

    public static void idle() {
        // Runs every main-looper task due within the next second, which lets database answers and
        // short delays take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
