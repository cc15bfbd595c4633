/*
 * Robolectric tests that log a user in through StandInLogin, build MainActivity and then tap the
 * home tab's controls, its dialogs, another activity or the mine tab. Each test checks that the
 * choice reaches the stores (Prefs or LearnPreferences) and the visible labels and lists. The
 * preference and key-value stores live across tests in this runner, so the @After method puts back
 * the "mypage" value, the remote switch, the installed car type and subject, and fresh stores.
 * Only the last test turns the "mypage" switch on; every other test runs with it off.
 */
package com.jx885.lrjk.cg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoListDto;
import com.jx885.lrjk.cg.ui.activity.ReadyLearn41Activity;
import com.jx885.lrjk.cg.ui.fragment.TabHomeFragment3;
import com.jx885.lrjk.cg.ui.fragment.TabMine3Fragment;
import com.jx885.lrjk.stubserver.StandInServer;
import com.jx885.module.learn.common.EnumCarType;
import com.jx885.module.learn.storage.LearnPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.common.Prefs;
import app.track.RemoteSwitches;

/** Home tab: the subject and car type picked there are kept and shown; the "mypage" switch picks the tab variants. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    /** The server stays up for the whole run (the app takes its hosts once); what a test set is undone. */
    @After
    public void undo() {
        StandInServer.setAbTest("mypage", 0);
        RemoteSwitches.mypageHomeTabOn = false;
        asInstalled();
        StandInLogin.freshStores();
    }

    /** Small car, subject 1, in both stores the screens read (the preference stores outlive a test in this runner). */
    private static void asInstalled() {
        // Every test here starts from car type 1 and subject 1, so a later read of 2 or 4 can only
        // come from the tap under test.
        Prefs.putInt("key_sp_car_type", 1);
        Prefs.putInt("key_sp_car_subject", 1);
        // LearnPreferences keeps the same choice as an enum and a subject number; the
        // switch-dialog test reads the subject back from here, not from Prefs.
        LearnPreferences.setLearnCarType(EnumCarType.car);
        LearnPreferences.setLearnKMType(1);
    }

    /**
     * Returns the last fragment in the manager's list that is not hidden; null when there are
     * none; when several are visible, the later one wins.
     */
    private static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) shown = f;
        }
        return shown;
    }

    /**
     * Casts the view to TextView; an id that is missing or names another widget fails here and not
     * at the assert.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static MainActivity mainOfUser() {
        // Logging in runs StandInLogin.freshStores, which empties the key-value stores, so
        // asInstalled has to come after it or its values would be wiped.
        StandInLogin.loggedInUser("13800000011");
        asInstalled();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInLogin.pause(500);
        return main;
    }

    @Test
    public void subjectFourIsKeptShownAndReloadsTheTab() {
        MainActivity main = mainOfUser();
        View km4 = main.findViewById(R.id.rb_km4);
        // The button is marked pressed before the click, the state a real touch would leave it in.
        km4.setPressed(true);
        km4.performClick();
        StandInLogin.pause(500);

        // getInt2 falls back to 1, the installed subject, so reading 4 proves the tap wrote the
        // value.
        assertEquals(4, Prefs.getInt2("key_sp_car_subject", 1));
        assertEquals("科四考试系统", text(main, R.id.tv_subject_ks));
        // the tab reloads its skill videos for the new subject
        RecyclerView videos = main.findViewById(R.id.rv_home);
        // Takes the first row of the quick adapter's data list and casts it to VideoListDto. The
        // title check shows the list was reloaded for subject four.
        VideoListDto first = (VideoListDto) ((BaseQuickAdapter) videos.getAdapter()).getData().get(0);
        assertEquals("科目四安全文明", first.getTitle());
    }

    @Test
    public void subjectPickedInTheSwitchDialogShowsOnHome() {
        MainActivity main = mainOfUser();
        ReadyLearn41Activity newRules = Robolectric.buildActivity(ReadyLearn41Activity.class).setup().get();
        StandInLogin.pause(900); // a tap within 800 ms of an earlier one is taken as a double tap
        newRules.findViewById(R.id.ready_before_tv4).performClick();
        // The latest dialog is the subject switcher opened by the tap above; its subject-four
        // option is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_switchKm_Km4).performClick();
        StandInLogin.pause(500);

        // The choice must show in three places: on the button that opened the dialog, in
        // LearnPreferences, and on the radio group of the MainActivity built earlier.
        assertEquals("科目四", ((TextView) newRules.findViewById(R.id.ready_before_tv4)).getText().toString());
        assertEquals(4, LearnPreferences.getLearnKMType());
        assertEquals(R.id.rb_km4, ((RadioGroup) main.findViewById(R.id.rg_km)).getCheckedRadioButtonId());
    }

    @Test
    public void busIsKeptShownAndTheBankCountsFollow() {
        MainActivity main = mainOfUser();
        main.findViewById(R.id.ll_car_type).performClick();
        Dialog carTypes = ShadowDialog.getLatestDialog();
        // Picks the bus in the car-type dialog that the tap on ll_car_type opened.
        carTypes.findViewById(R.id.ll_bus).performClick();
        StandInLogin.pause(500);

        // Car type 2 is the bus here; the installed value was 1.
        assertEquals(2, Prefs.getInt2("key_sp_car_type", 1));
        assertEquals("客车", text(main, R.id.tv_carType));
        // The question-bank tab label changes with the car type.
        assertEquals("速成700题", text(main, R.id.tv_tab_600));

        // the bank check reloads the counts and shows them for the new car type
        main.findViewById(R.id.km_databases_check).performClick();
        StandInLogin.pause(500);
        // Moves the main looper's clock on by two seconds so delayed posts run before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("客车", ((TextView) update.findViewById(R.id.tv_car)).getText().toString());
        // "0题" would mean the counts were not reloaded for the bus.
        assertNotEquals("0题", ((TextView) update.findViewById(R.id.tv_km1)).getText().toString());
    }

    @Test
    public void carTypePickedOnTheMineTabShowsOnHome() {
        MainActivity main = mainOfUser();
        main.findViewById(R.id.tab_main_mine).performClick();
        StandInLogin.pause(300);
        // On the mine tab, the change-bank row opens a car-type dialog, and the truck is picked in
        // it.
        main.findViewById(R.id.rl_change_bank).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_trunk).performClick();
        // Going back to the home tab must show the type chosen on the mine tab.
        main.findViewById(R.id.tab_main_home).performClick();
        StandInLogin.pause(300);

        assertEquals("货车", text(main, R.id.tv_carType));
    }

    @Test
    public void mypageSwitchOnBuildsTheThirdHomeAndMineTabs() {
        StandInServer.start();
        StandInServer.setAbTest("mypage", 1);
        MainActivity main = mainOfUser();
        // With "mypage" at 1 the home tab shown is TabHomeFragment3; the @After method sets the
        // value back to 0.
        assertTrue(shownTab(main) instanceof TabHomeFragment3);
        // its own list shows the subject's videos; subject 2 (videos only) is kept and shows its list
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_home)).getChildCount() > 0);
        View km2 = main.findViewById(R.id.rb_km2);
        km2.setPressed(true);
        km2.performClick();
        StandInLogin.pause(500);
        assertEquals(2, Prefs.getInt2("key_sp_car_subject", 1));
        // Subject 2 shows its list in rv_home23, not rv_home.
        assertTrue(((RecyclerView) main.findViewById(R.id.rv_home23)).getChildCount() > 0);

        main.findViewById(R.id.tab_main_mine).performClick();
        StandInLogin.pause(300);
        // The same switch also selects TabMine3Fragment for the mine tab.
        assertTrue(shownTab(main) instanceof TabMine3Fragment);
    }
}
