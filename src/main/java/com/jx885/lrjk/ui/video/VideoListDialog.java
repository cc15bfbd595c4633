/*
 * Wraps a bottom-anchored, full-width dialog that lists live videos in a three-column grid, with a
 * car-type spinner and two video-type tabs. Callers construct it with a starting car type and
 * video type, call build to inflate and wire the views, and then call show; the methods that touch
 * views or the adapter need build to have run first. Spinner and tab changes update carType or
 * videoType and report both through onFilterChanged, so the caller can fetch a new list and pass
 * it back with setVideoList or appendVideos. Picking a video reports it through onVideoChosen and
 * dismisses the dialog.
 */
package com.jx885.lrjk.ui.video;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.lrjk.model.BeanLiveVideo;

import java.util.ArrayList;
import java.util.List;

import app.storage.LogUtil;

public class VideoListDialog implements View.OnClickListener {
    private final List<BeanLiveVideo> videos = new ArrayList<>();
    private final Context context;
    private Dialog dialog;
    /**
     * Only the values 1 and 4 have a tab; selectTab sets this field from tab clicks.
     */
    private int videoType;
    /**
     * A one-based car type; the spinner index is this value minus one.
     */
    private int carType;
    private OnVideoDialogListener listener;
    private VideoListAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView closeButton;
    private TextView tabK1;
    private TextView tabK4;
    private LinearLayout emptyLayout;
    private Spinner carSpinner;

    public VideoListDialog(Context context, int carType, int videoType) {
        this.context = context;
        this.carType = carType;
        this.videoType = videoType;
    }

    private void setupRecyclerView() {
        // Three columns scrolling vertically; GridLayoutManager extends LinearLayoutManager, so
        // the field type fits.
        LinearLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new VideoListAdapter(context);
        adapter.setOnVideoClickListener(this::onVideoSelected);
        recyclerView.setAdapter(adapter);
    }

    private void bindViews(View dialogView) {
        recyclerView = dialogView.findViewById(R.id.rv_video_list);
        closeButton = dialogView.findViewById(R.id.iv_close);
        emptyLayout = dialogView.findViewById(R.id.ll_empty);
        closeButton.setOnClickListener(this::onCloseClick);
        carSpinner = dialogView.findViewById(R.id.sp_cartype);
        carSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Tracker.onItemSelected(parent, view, position, id);
                if (listener != null) {
                    // Spinner positions are zero-based, so position 0 becomes car type 1. The
                    // field is updated only when a listener is set.
                    carType = position + 1;
                    listener.onFilterChanged(carType, videoType);
                }
                GravityEngineAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tabK1 = dialogView.findViewById(R.id.tv_video_k1);
        tabK4 = dialogView.findViewById(R.id.tv_video_k4);
        tabK1.setOnClickListener(this);
        tabK4.setOnClickListener(this);
        // Converts the one-based car type to a spinner index, for example carType 2 selects
        // position 1, and then the tabs are marked for the initial videoType.
        carSpinner.setSelection(carType - 1);
        updateTabs(videoType);
        // The adapter exists only after this call, so setVideoList and updateSelectedPosition must
        // not run before build.
        setupRecyclerView();
    }

    private static boolean isBackKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Used as the dialog's key listener. Returning true consumes the back event, so a back
        // press does not cancel the dialog, which closes only through the close button, a video
        // pick or dismiss.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    private void onVideoSelected(int position, BeanLiveVideo video) {
        if (listener != null) {
            listener.onVideoChosen(position, video);
        }
        // Choosing a video always closes the dialog, after the listener has run.
        dialog.dismiss();
    }

    private void onCloseClick(View view) {
        Tracker.onClick(view);
        dialog.dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(view);
    }

    private void selectTab(int type) {
        // Repaints the tabs and stores the type before reporting, so onFilterChanged receives the
        // new videoType.
        updateTabs(type);
        this.videoType = type;
        if (listener != null) {
            listener.onFilterChanged(carType, videoType);
        }
    }

    private void updateTabs(int type) {
        // Any type other than 1 or 4 leaves both tabs unselected.
        tabK1.setSelected(type == 1);
        tabK4.setSelected(type == 4);
    }

    public VideoListDialog build() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_live_list, null);
        dialog = new Dialog(context, R.style.CustomizeDialog);
        dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> isBackKey(dialogInterface, keyCode, keyEvent)
        );

        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each setSoftInputMode call sets the whole mode, so only ADJUST_RESIZE stays in effect.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        // Full width and anchored to the bottom of the screen.
        window.setAttributes(params);


        bindViews(dialogView);


        return this;
    }

    public void dismiss() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setEmptyState(boolean show) {
        if (show) {
            // The empty placeholder and the grid are exclusive: one is visible and the other is
            // gone.
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.tv_video_k1) {
            selectTab(1);
        } else if (v.getId() == R.id.tv_video_k4) {
            selectTab(4);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    public void appendVideos(List<BeanLiveVideo> newVideos) {
        // Null or empty input is ignored. Any other list replaces the contents rather than adding
        // to them, and before build the adapter is null, so only the dialog's own copy changes.
        if (newVideos != null && newVideos.size() > 0) {
            videos.clear();
            videos.addAll(newVideos);
            if (adapter != null)
                adapter.setVideos(videos);
        }
    }

    public interface OnVideoDialogListener {
        void onVideoChosen(int position, BeanLiveVideo video);

        void onFilterChanged(int carType, int videoType);
    }

    public VideoListDialog setListener(OnVideoDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void updateSelectedPosition(int position) {
        // Forwards to the adapter, which repaints the highlighted cell.
        adapter.setSelectedPosition(position);
    }

    public void setVideoList(List<BeanLiveVideo> videoList) {
        videos.clear();
        LogUtil.log("AllLiveVideoDialog", "setVideoList");
        // An empty non-null list clears this copy, but the adapter ignores empty lists and keeps
        // showing its previous videos. Null shows a toast instead and leaves the adapter as it
        // was.
        if (videoList != null) {
            videos.addAll(videoList);
            adapter.setVideos(videos);
        } else {
            Toast.makeText(context, "当前无更多直播间~", Toast.LENGTH_SHORT).show();
        }
    }

    public VideoListDialog show() {
        if (dialog == null) {
            try {
                throw new Exception("please init");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog.show();
        return this;
    }
}
