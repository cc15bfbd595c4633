/*
 * Bottom sheet that lists five playback speeds in a RecyclerView and reports the tapped one to a
 * SpeedSelectListener before closing. The list runs from fastest to slowest and starts with 1x
 * marked as selected; the cancel button closes without reporting.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.ui.adapter.VideoPlaySpeedAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoSpeedDialog extends Dialog {

    private Context context;
    /**
     * Optional; with a null listener, taps only update the selection and close.
     */
    SpeedSelectListener listener;
    /**
     * Holds the speed values; getItem returns the Float at the tapped position, which is unboxed
     * into the listener's float.
     */
    VideoPlaySpeedAdapter speedAdapter = new VideoPlaySpeedAdapter();

    public VideoSpeedDialog(@NonNull Context context) {
        super(context, R.style.dialog_tran);
        initContent(context);
    }

    private void initContent(Context context) {
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_videoplay_speed, null);
        RecyclerView rv = rootView.findViewById(R.id.rv);
        TextView cancel = rootView.findViewById(R.id.tv_cancel);
        // Order matters: position 3 is 1F, which setSelectedPosition(3) marks as the default.
        List<Float> data = new ArrayList<>();
        data.add(2F);
        data.add(1.5F);
        data.add(1.25F);
        data.add(1F);
        data.add(0.75F);
        speedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row, reports its value and then dismisses; position 1 reports
                // 1.5.
                speedAdapter.setSelectedPosition(position);
                if (listener != null) {
                    listener.onSpeedSelected(speedAdapter.getItem(position));
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        rv.setAdapter(speedAdapter);
        speedAdapter.setNewData(data);
        speedAdapter.setSelectedPosition(3);
        setContentView(rootView);
    }

    public void setSpeedSelectListener(SpeedSelectListener listener) {
        this.listener = listener;
    }

    public interface SpeedSelectListener {
        void onSpeedSelected(float speed);
    }

    /**
     * Reshapes the window into an edge-to-edge bottom sheet. The decor view's padding is zeroed so
     * the MATCH_PARENT width spans the screen, the height wraps the list, and gravity pins it to
     * the bottom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
