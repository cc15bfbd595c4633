/*
 * Shows a bottom sheet that lays out skill videos in a six-column grid, with a completed-count
 * label and a close button. The constructor stores the list and subject and builds the view. It
 * then attaches a SkillIndexAdapter, which calls updateCount back to fill the label. Tapping an
 * item's child view passes its adapter position to OnSkillSelectListener and closes the sheet, so
 * setCallback must run before items can be tapped.
 */
package com.jx885.lrjk.cg.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.selvivik.widget.MaxHeightRecyclerView;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;
import com.jx885.lrjk.cg.ui.adapter.SkillIndexAdapter;

import java.util.List;

public class SkillIndexDialog extends Dialog {

    private View view;
    private ImageView iv_close;
    private MaxHeightRecyclerView rv_index;
    private TextView tv_count;
    private Context mContext;
    private List<SkillVideosDto> skillVideosDto;
    private String subject;
    /**
     * Null until setCallback is called; the item-child click handler uses it without a check.
     */
    OnSkillSelectListener callback;

    public SkillIndexDialog(Context context, List<SkillVideosDto> skillVideosDto, String subject) {
        super(context, R.style.dialog_tran);
        CrashSceneTag.setSceneTag(context, 244399);
        this.skillVideosDto = skillVideosDto;
        this.subject = subject;
        initView(context);
    }

    @SuppressLint("NonConstantResourceId")
    private void initList() {
        // updateCount is passed in as a method reference, so the adapter decides when the count
        // changes. tv_count must already be bound, which initView ensures by calling initList
        // last.
        BaseQuickAdapter<SkillVideosDto, BaseViewHolder> skillAdapter = new SkillIndexAdapter(skillVideosDto, subject, this::updateCount);
        rv_index.setAdapter(skillAdapter);
        // Six spans per row; e.g. 14 videos occupy positions 0–5, 6–11 and 12–13, giving three
        // rows.
        GridLayoutManager manager = new GridLayoutManager(mContext, 6);
        rv_index.setLayoutManager(manager);
        skillAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is the index into skillVideosDto and is passed on unchanged; the
                // sheet closes after the callback returns.
                callback.onSelected(position);
                dismiss();
            }
        });
    }

    private void updateCount(int count) {
        // The count is appended to the fixed prefix; e.g. a count of 3 shows "已完成：3".
        tv_count.setText("已完成：" + count);
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        dismiss();
        GravityEngineAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * initList runs at the end because it needs rv_index and tv_count, both bound just above.
     */
    private void initView(Context context) {
        mContext = context;
        view = View.inflate(context, R.layout.dialog_skill_index, null);
        iv_close = view.findViewById(R.id.iv_close);
        rv_index = view.findViewById(R.id.rv_index);
        tv_count = view.findViewById(R.id.tv_count);
        setContentView(view);

        iv_close.setOnClickListener(this::onCloseClick);

        initList();
    }

    public void setCallback(OnSkillSelectListener callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full display width plus bottom gravity, the same placement as the other bottom sheets;
        // e.g. a 1080 px display gives a 1080 px wide sheet.
        super.onCreate(savedInstanceState);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = display.getWidth();
        getWindow().setAttributes(p);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Receives the zero-based position of the tapped video in the list given to the constructor.
     */
    public interface OnSkillSelectListener {
        void onSelected(int index);
    }

}
