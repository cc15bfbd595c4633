/*
 * Reads a serialized VipCourse and a price string from its arguments and builds the chapter list
 * in initViews. Taps are reported to a VipIntroListener set by the host. The bought state comes
 * from the course or the user's VIP level and decides whether the price button and the chapter
 * purchase marks show; refreshVipState forces it to bought. Both update methods do nothing until
 * initViews has created the adapter.
 */
package com.jx885.lrjk.cg.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VipCourse;
import com.jx885.lrjk.cg.ui.adapter.VipIntroChapterAdapter;
import com.selvivik.BaseFragment;

import app.helper.VipLoginHelper;

/**
 * 课程简介：课程介绍、章节目录和单独购买入口。点击章节交给页面去播放并切到小节页。
 */
public class VipCourseIntroFragment extends BaseFragment {

    private TextView synopsisText;
    private TextView detailsText;
    private TextView buyText;
    private RecyclerView chapterRecycler;
    private VipIntroChapterAdapter chapterAdapter;
    /**
     * Optional: while it is null, buy and all-chapters taps do nothing and a chapter tap only
     * moves the highlight.
     */
    private VipIntroListener introListener;

    public static VipCourseIntroFragment newInstance(VipCourse course, String price) {
        VipCourseIntroFragment fragment = new VipCourseIntroFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", course);
        args.putString("price", price);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vip_course_intro;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        synopsisText = findViewById2(R.id.tv_synopsis);
        detailsText = findViewById2(R.id.tv_course_details);
        buyText = findViewById2(R.id.tv_buy);
        chapterRecycler = findViewById2(R.id.rv_chapter);
        buyText.setOnClickListener(this);
        findViewById2(R.id.tv_all_chapters).setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        chapterAdapter = new VipIntroChapterAdapter();
        chapterRecycler.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row is highlighted before the listener runs, even when no listener is
                // set.
                chapterAdapter.setSelectedPosition(position);
                if (introListener != null) {
                    introListener.onDirectoryClick(chapterAdapter.getItem(position), position);
                }
            }
        });
        // getArguments() is used unchecked, so the fragment must be created through newInstance.
        String price = getArguments().getString("price");
        // An empty or null price shows no text; "19.9" shows ¥19.9.
        buyText.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        // Runs after chapterAdapter exists, so the guard in updateCourse passes here.
        updateCourse((VipCourse) getArguments().getSerializable("data"));
    }

    /**
     * 已购买（课程开通或VIP等级1）时不再显示购买入口和章节上的购买标记。
     */
    public void updateCourse(VipCourse course) {
        if (chapterAdapter == null || course == null) {
            return;
        }
        synopsisText.setText(course.getSynopsis());
        detailsText.setText(course.getCourseDetails());
        // Either enable 1 or VIP level 1 counts as bought. With enable 0 and no such level, the
        // buy button stays if a price was given.
        boolean bought = course.getEnable() == 1 || VipLoginHelper.hasVipLevel(1);
        chapterAdapter.setBought(bought);
        // Hidden when bought, or when there is no price to show.
        buyText.setVisibility(bought || TextUtils.isEmpty(getArguments().getString("price")) ? View.GONE : View.VISIBLE);
        // setBought runs first, so the new rows bind with the current mark state.
        chapterAdapter.setNewData(course.getDirectoryList());
    }

    /**
     * 购买成功后调用：去掉购买入口和购买标记。
     */
    public void refreshVipState() {
        if (chapterAdapter == null) {
            return;
        }
        chapterAdapter.setBought(true);
        // Rebinds the visible rows so their purchase marks follow the new bought flag.
        chapterAdapter.notifyDataSetChanged();
        buyText.setVisibility(View.GONE);
    }

    public void setIntroListener(VipIntroListener introListener) {
        this.introListener = introListener;
    }

    @Override
    public void handleClick(View v) {
        if (introListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_buy) {
            introListener.onBuyClick();
        } else if (v.getId() == R.id.tv_all_chapters) {
            introListener.onShowChapters();
        }
    }

    public interface VipIntroListener {
        void onBuyClick();

        void onDirectoryClick(VipCourse.DirectoryListBean directoryListBean, int pos);

        void onShowChapters();
    }
}
