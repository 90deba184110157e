package com.melmera.reward.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melmera.reward.R;
import com.melmera.reward.StandIn;
import com.melmera.reward.utils.SharedPrefsUtil;
import com.melmera.reward.view.CityIndexItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older generation of tab screens (an activity per tab): tab bar, banners and lists, city picker, personal center. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

    @Before
    public void startServer() throws Exception {
        StandIn.server();
        StandIn.resetTabs();
    }

    @Test
    public void cityPickerReturnsTheTappedCity() throws Exception {
        LocationCityActivity picker = Robolectric.buildActivity(LocationCityActivity.class, new Intent()).setup().get();
        ListView list = picker.findViewById(R.id.listview);
        StandIn.idleUntil(() -> StandIn.shows(list, "深圳"), 10_000);
        // the server's cities come sorted by initial letter under the header row
        assertTrue(StandIn.shows(list, "北京"));
        int position = -1;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (((CityIndexItem) list.getAdapter().getItem(i)).name.equals("深圳")) {
                position = i;
                break;
            }
        }
        list.performItemClick(null, position, position);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
        assertEquals("深圳", SharedPrefsUtil.getConfigString(RuntimeEnvironment.getApplication(), "locationCity", ""));
    }
}
