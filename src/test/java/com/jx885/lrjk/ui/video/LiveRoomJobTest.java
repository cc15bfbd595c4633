/*
 * Drives the live room screen under Robolectric. With a logged-in user and subject 4 set, the room
 * is launched from a video source, and the test waits for socket messages, sends a chat line
 * through the input dialog, and then taps two rows of the room-switch dialog. A second test binds
 * two message types into one reused row of the message adapter. reset writes the saved subject
 * back and refreshes the login stores, so the next test starts from the same state.
 */
package com.jx885.lrjk.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.library.BaseApp;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.StandInLogin;
import com.jx885.lrjk.model.MessageItemInfo;
import com.jx885.lrjk.ui.video.newVideoPlay.NewVideoPlayActivity;
import com.jx885.module.learn.http.response.AliVideoSource;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import app.common.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room shows the room's chat from its socket, and a line the user sends comes back in it;
 * of the other rooms only the first opens without VIP, in the room player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class LiveRoomJobTest {
    /**
     * Starts at 1 because reset runs after every test, including the one that never reads the
     * stored subject, and must then write the default back.
     */
    private int subjectBefore = 1;

    @After
    public void reset() {
        Prefs.putInt("key_sp_car_subject", subjectBefore); // the store outlives the test
        StandInLogin.freshStores();
    }

    /**
     * RecyclerView creates child rows only once it is measured and laid out, so the list gets a
     * fixed 720 by 4000 frame first. Rows that don't fit in that height are not returned, so the
     * result is the laid-out lines, not every adapter item.
     */
    private static List<String> lines(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            out.add(String.valueOf(content.getText()));
        }
        return out;
    }

    @Test
    public void roomShowsItsMessagesAndTheUsersLine() {
        StandInLogin.loggedInUser("13800138041");
        // Read before the subject is overwritten on the next line, so reset can put the earlier
        // value back.
        subjectBefore = Prefs.getInt2("key_sp_car_subject", 1);
        Prefs.putInt("key_sp_car_subject", 4); // the room list of subject 4 holds both rooms
        AliVideoSource source = new AliVideoSource();
        source.setVideoUrl("rtmp://live.stand-in/room/1");
        source.setRoomId("1");
        Intent intent = new Intent().putExtra("videoSource", source);
        intent.setClassName("com.jx885.lrjk", AliVideoPlayActivity.class.getName());
        AliVideoPlayActivity room = Robolectric.buildActivity(AliVideoPlayActivity.class, intent).setup().get();
        RecyclerView list = room.findViewById(R.id.rv_message);
        // Messages and the room-switch view both arrive asynchronously. The test waits for four
        // items and for ll_live_change, which pickRoom clicks later.
        StandInLogin.await(() -> list.getAdapter().getItemCount() >= 4 && room.findViewById(R.id.ll_live_change) != null);
        List<String> shown = lines(list);
        assertTrue(shown.toString(), shown.contains("灯光题怎么记"));
        assertTrue(shown.toString(), shown.contains("来了"));
        assertEquals("1", ((TextView) room.findViewById(R.id.tv_people_count)).getText().toString());

        StandInLogin.pause(900); // past the 800 ms double-click guard, which a tap of the test before may have set
        room.findViewById(R.id.tv_send_msg).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // The input dialog's content view has one bar as its first child: the text field at index
        // 0 and the send button at index 1. The casts below depend on that layout.
        ViewGroup bar = (ViewGroup) ((ViewGroup) input.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) bar.getChildAt(0)).setText("老师，夜间灯光再讲一遍");
        bar.getChildAt(1).performClick();
        // The item count goes from at least 4 to at least 5 once the sent line is added to the
        // list.
        StandInLogin.await(() -> list.getAdapter().getItemCount() >= 5);
        assertTrue(lines(list).contains("老师，夜间灯光再讲一遍"));

        // another room is locked without VIP; the first one opens in the room player
        assertNull(pickRoom(room, 1));
        // The tap on room 1 started nothing. getNextStartedActivity removes each intent it
        // returns, so this one comes from the tap on room 0.
        Intent next = pickRoom(room, 0);
        assertEquals(NewVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        NewVideoPlayActivity player = Robolectric.buildActivity(NewVideoPlayActivity.class, next).setup().get();
        // The condition never holds, so this is a plain wait for as long as await allows. It gives
        // the player time to reach the playing state checked below.
        StandInLogin.await(() -> false);
        GSYVideoView video = player.findViewById(R.id.video_player);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    /**
     * Taps the room switcher and lays out the dialog's list at 720 by 2000 so its rows exist. It
     * then taps the chosen row's live card and returns the next started activity, which is null
     * when the tap started none.
     */
    private static Intent pickRoom(AliVideoPlayActivity room, int index) {
        StandInLogin.pause(900); // past the screen's 800 ms double-click guard
        room.findViewById(R.id.ll_live_change).performClick();
        RecyclerView rooms = ShadowDialog.getLatestDialog().findViewById(R.id.rv_video_list);
        rooms.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 720, 2000);
        rooms.getChildAt(index).findViewById(R.id.cons_live_video).performClick();
        return shadowOf(room).getNextStartedActivity();
    }

    @Test
    public void purchaseLineOnARowThatShowedACongratulationLooksLikeAPurchase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LiveMessageAdapter adapter = new LiveMessageAdapter(activity, () -> { });
        // One holder serves both binds. Anything the type-5 bind sets on the row must therefore be
        // undone by the type-3 bind.
        LiveMessageAdapter.messagaHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Type 5 with the VIP line is the congratulation row; type 3 with the course line is the
        // purchase row.
        adapter.addMessage(message(5, "小王", "开通了VIP"));
        adapter.onBindViewHolder(row, 0);
        adapter.addMessage(message(3, "小李", "购买了课程"));
        adapter.onBindViewHolder(row, 1); // the row is reused

        // After the rebind the row must look like a purchase: the buy image is visible, and the
        // congratulation word and the 0xff0094ff name colour from the type-5 bind are gone.
        assertEquals(View.VISIBLE, row.buyImage.getVisibility());
        assertNotEquals("恭喜", row.buyText.getText().toString());
        assertNotEquals(0xff0094ff, row.buyName.getCurrentTextColor());
    }

    /**
     * Only type, name and content are set; every other field keeps its default.
     */
    private static MessageItemInfo message(int type, String name, String content) {
        MessageItemInfo info = new MessageItemInfo();
        info.setType(type);
        info.setName(name);
        info.setContent(content);
        return info;
    }
}
