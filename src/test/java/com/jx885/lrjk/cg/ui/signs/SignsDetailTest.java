package com.jx885.lrjk.cg.ui.signs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager2.widget.ViewPager2;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.vo.BeanSigns;
import com.selvivik.widget.group.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** A sign of a bundled group opens on its own page: "n/total" in the title, its name and image. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignsDetailTest {

    @Test
    public void signDetailShowsTheChosenSignOfItsGroup() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        ArrayList<BeanSigns> list = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(app.getAssets().open("signs/txt/signs_jtbz_jg.txt")))) {
            for (String line; (line = r.readLine()) != null; ) list.add(new BeanSigns(line));
        }
        Intent intent = new Intent(app, SignsDetailActivity.class)
                .putExtra("extra_datas", list).putExtra("extra_asset_name", "signs_jtbz_jg").putExtra("extra_position", 1);
        ActivityController<SignsDetailActivity> c = Robolectric.buildActivity(SignsDetailActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        SignsDetailActivity activity = c.get();

        TitleBar title = activity.findViewById(R.id.title);
        assertEquals("2/3", ((TextView) title.findViewById(R.id.tv_titlebar_title)).getText().toString());
        ViewPager2 pager = activity.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        String name = list.get(1).getLine().split("\\|")[2];
        try (InputStream in = app.getAssets().open("signs/signs_jtbz/signs_jtbz_jg/" + name + ".webp")) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
