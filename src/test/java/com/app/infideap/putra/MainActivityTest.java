package com.app.infideap.putra;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.infideap.putra.controller.access.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Data.seed();
    }

    @Test
    public void startShowsNearbyRows() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Data.idle();
        RecyclerView list = activity.findViewById(R.id.fragment_nearby).findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.textView_transport_name)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textView_location)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textView_to)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.textView_response)).getText());
        }
    }
}
