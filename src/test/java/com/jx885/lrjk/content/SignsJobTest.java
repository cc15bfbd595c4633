/*
 * Walks through the traffic-sign screens: the group list, then one group's signs, then one sign's
 * detail. Each screen is built from the intent the previous tap started. The lists are laid out by
 * hand so their rows exist before they are tapped.
 */
package com.jx885.lrjk.content;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.signs.SignsDetailActivity;
import com.jx885.lrjk.cg.ui.signs.SignsListAvtivity;
import com.jx885.lrjk.cg.ui.signs.SignsListSubActivity;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Traffic signs: a group of the bundled list opens its signs, and a sign opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SignsJobTest {

    @After
    public void stop() {
        StandInServer.stop();
    }

    /**
     * Measuring at exact 720 by 2000 and laying out makes the list bind enough rows for child
     * indexes 1 and 2.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
    }

    @Test
    public void groupOpensItsSignsAndASignItsDetail() {
        JobTestSupport.startServer();
        SignsListAvtivity groups = Robolectric.buildActivity(SignsListAvtivity.class).setup().get();
        RecyclerView groupList = groups.findViewById(R.id.recycler);
        layOut(groupList);
        groupList.getChildAt(1).findViewById(R.id.layout).performClick(); // 交警手势
        // The intent is recorded on the groups activity's shadow rather than launched.
        Intent toSub = shadowOf(groups).getNextStartedActivity();
        assertEquals(SignsListSubActivity.class.getName(), toSub.getComponent().getClassName());

        SignsListSubActivity signs = Robolectric.buildActivity(SignsListSubActivity.class, toSub).setup().get();
        RecyclerView signList = signs.findViewById(R.id.recycler);
        layOut(signList);
        // Index 2 is the third row of the group's sign list.
        signList.getChildAt(2).findViewById(R.id.layout).performClick();
        Intent toDetail = shadowOf(signs).getNextStartedActivity();

        SignsDetailActivity detail = Robolectric.buildActivity(SignsDetailActivity.class, toDetail).setup().get();
        // The title pairs the tapped row's 1-based place, 2 + 1 = 3, with a total of 3 for this
        // group.
        assertEquals("3/3", ((TextView) detail.findViewById(R.id.tv_titlebar_title)).getText().toString());
    }
}
