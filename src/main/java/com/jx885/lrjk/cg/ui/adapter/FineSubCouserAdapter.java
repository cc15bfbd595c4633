/*
 * Lists the lessons of a course and marks the selected one. In an active state the selected row's
 * title and time are put in the selected state, its play button shows play or pause, and in state
 * 2 its border turns blue. The screen drives the list through setSelectedIndex and setPlayState.
 * Every row reads both values, but only the row at selectedIndex changes with playState, so each
 * setter redraws only the rows it affects.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvivik.widget.shadowlayout.ShadowLayout;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.FineSubCourseDto;

import java.util.List;

public class FineSubCouserAdapter extends BaseQuickAdapter<FineSubCourseDto, BaseViewHolder> {

    //选择
    private int selectedIndex = -1;
    private int mode = 0;

    /**
     * Starts at -1. States 1, 2, 3 and 5 count as active, and 2 is the only state that shows 暂停
     * and the blue border.
     */
    private int playState = -1;

    public FineSubCouserAdapter() {
        super(R.layout.item_fine_course_sub, null);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, FineSubCourseDto item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_time, item.getSubTitle());

        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvTime = holder.getView(R.id.tv_time);

        // Both texts are selected only on the selected row and only in an active state, so while
        // the state is -1 no row looks selected.
        tvTitle.setSelected(isActiveState() && selectedIndex == holder.getBindingAdapterPosition());
        tvTime.setSelected(isActiveState() && selectedIndex == holder.getBindingAdapterPosition());

        //播放按钮更新
        TextView tvPlay = holder.getView(R.id.tv_play);
        updatePlayButton(tvPlay, playState, selectedIndex == holder.getBindingAdapterPosition());

        ShadowLayout shadowLayout = holder.getView(R.id.sl_wrap);

        // The blue stroke needs both state 2 and the selected row. Every other row is set back to
        // grey, which matters because holders are reused.
        if (playState == 2 && selectedIndex == holder.getBindingAdapterPosition()) {
            shadowLayout.setStrokeColor(ColorUtils.getColor(R.color.color_05A5FE));
        } else {
            shadowLayout.setStrokeColor(ColorUtils.getColor(R.color.c_E3E3E4));
        }

    }

    /**
     * An unselected button is always a black 播放 with the unselected icon, whatever the state.
     */
    public static void updatePlayButton(TextView tv, int playState, boolean sel) {

        int drawableRes = R.drawable.vip_chapter_play_unsel;
        if (!sel) {
            tv.setText("播放");
            tv.setTextColor(ColorUtils.getColor(R.color.black));
        } else {
            // States 1, 3 and 5 give a blue 播放 with the selected icon, and 2 gives a blue 暂停 with
            // the pause icon. Any other state, such as -1, keeps the black unselected look.
            switch (playState) {
                case 1:
                case 3:
                    tv.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
                    tv.setText("播放");
                    drawableRes = R.drawable.vip_chapter_play_sel;
                    break;
                case 2:
                    tv.setText("暂停");
                    tv.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
                    drawableRes = R.drawable.vip_chapter_play_pause;
                    break;
                case 5:
                    tv.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
                    tv.setText("播放");
                    drawableRes = R.drawable.vip_chapter_play_sel;
                    break;
                default:
                    tv.setText("播放");
                    tv.setTextColor(ColorUtils.getColor(R.color.black));
                    break;
            }
        }

        // setCompoundDrawables uses the drawable's own bounds, so the drawable is sized to its
        // minimum width and height before it is placed above the text.
        Drawable placesDrawable = ResourceUtils.getDrawable(drawableRes);
        placesDrawable.setBounds(0, 0, placesDrawable.getMinimumWidth(), placesDrawable.getMinimumHeight());
        tv.setCompoundDrawables(null, placesDrawable, null, null);
    }

    /**
     * Used only for the text selection; the button and the border check the state themselves.
     */
    private boolean isActiveState() {
        return playState == 5
                || playState == 2
                || playState == 1
                || playState == 3;
    }

    /**
     * Redraws only the old and the new selected rows, and the same index returns early with no
     * redraw. On the first call the old index is -1.
     */
    public void setSelectedIndex(final int index) {
        if (selectedIndex == index) return;
        final int oldIndex = selectedIndex;
        this.selectedIndex = index;
        notifyItemChanged(oldIndex);//取消选中的
        notifyItemChanged(this.selectedIndex);//刷新选中的
    }


    /**
     * Only the selected row depends on playState, so a change redraws just that row. An unchanged
     * state returns without any redraw.
     */
    public void setPlayState(int state) {
        if (playState == state) return;
        playState = state;
        List<FineSubCourseDto> data = getData();
        if (data != null) {
            for (int i = 0, l = data.size(); i < l; i++) {
                FineSubCourseDto item = data.get(i);
            }
            notifyItemChanged(selectedIndex);
        }
    }

}
