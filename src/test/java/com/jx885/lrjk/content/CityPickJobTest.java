package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.ui.city.CityPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.storage.MmkvProvider;

/** A city picked from the server's list is kept and shown at the top of the home tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class CityPickJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    @Test
    public void pickedCityShowsOnHome() {
        JobTestSupport.startServer();
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
        ListView list = picker.findViewById(R.id.list_all_city);
        JobTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.layout(0, 0, 720, 2000);

        TextView first = list.getChildAt(0).findViewById(R.id.tv_item_city_listview_name);
        String city = first.getText().toString();
        first.performClick();
        assertEquals(city, MmkvProvider.getMmkv().decodeString("key_sp_user_city"));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeFragment home = new TabHomeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JobTestSupport.waitFor(() -> false);
        TextView tvCity = home.getView().findViewById(R.id.tv_city);
        // home shows the name without its "市" suffix
        assertEquals(city.replace("市", ""), tvCity.getText().toString());
    }
}
