package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jx885.library.BaseApp;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.lrjk.ui.city.CityPickerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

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
        // Waits for the adapter to exist and hold rows; a three-second timeout just falls through,
        // and the lookups below then fail.
        JobTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // A ListView creates row views only on layout, so without this getChildAt(0) would return
        // null.
        list.layout(0, 0, 720, 2000);

        TextView first = list.getChildAt(0).findViewById(R.id.tv_item_city_listview_name);
        String city = first.getText().toString();
        first.performClick();
        // The tapped name is stored unchanged under this MMKV key.
        assertEquals(city, MmkvProvider.getMmkv().decodeString("key_sp_user_city"));

        // A bare FragmentActivity hosts the home fragment alone, without the rest of the main
        // screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TabHomeFragment home = new TabHomeFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null by the wait below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        JobTestSupport.waitFor(() -> false);
        TextView tvCity = home.getView().findViewById(R.id.tv_city);
        // home shows the name without its "市" suffix
        assertEquals(city.replace("市", ""), tvCity.getText().toString());
    }

    @Test
    public void searchAfterAnUnreadableCityListKeepsThePickerOpen() throws Exception {
        JobTestSupport.startServer();
        // a server whose city list is no list
        AtomicBoolean served = new AtomicBoolean();
        // Port 0 lets the system pick a free port on the loopback address, which is read back
        // below with getAddress.
        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        odd.createContext("/", exchange -> {
            byte[] body = "{\"code\":200,\"msg\":\"success\",\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            served.set(true);
        });
        odd.start();
        try {
            BaseDefaultPreferences.setEditService("http://127.0.0.1:" + odd.getAddress().getPort() + "/");
            CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class).setup().get();
            // First waits until the request is served, then a full three seconds more so the
            // response is handled on the main looper.
            JobTestSupport.waitFor(served::get);
            JobTestSupport.waitFor(() -> false);

            EditText search = picker.findViewById(R.id.et_search_city);
            search.setText("北");
            // Fires the editor action as the keyboard's Next key would, with "北" in the field.
            search.onEditorAction(EditorInfo.IME_ACTION_NEXT);
            search.setText("");
            // With no cities parsed, clearing the search leaves the picker's list at zero rows.
            assertEquals(0, ((ListView) picker.findViewById(R.id.list_all_city)).getAdapter().getCount());
        } finally {
            // Runs even when an assertion fails; a delay of 0 stops the server at once.
            odd.stop(0);
        }
    }
}
