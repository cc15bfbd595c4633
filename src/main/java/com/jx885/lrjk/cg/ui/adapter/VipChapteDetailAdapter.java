/*
 * Sectioned list of VIP course chapters. Header rows (convertHead) represent a subject sort and
 * child rows (convert) represent chapters, both built from VideoVipDto2. Three values drive the
 * highlighting. selectedSort chooses which headers' play buttons reflect playStatus.
 * selectedPosition marks the selected header title. playingPosition marks the child row being
 * played. The setters compare old and new values and refresh only the affected rows with
 * notifyItemChanged. setPlayButtonState turns a status code into the button's text, colour and top
 * drawable.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.VideoVipDto2;

import java.util.List;

public class VipChapteDetailAdapter extends BaseSectionQuickAdapter<VideoVipDto2, BaseViewHolder> {

    public static int requestCode = 1092;

    private int selectedSort;
    private int selectedPosition = 0;
    /**
     * -1 means no child row is marked playing, since it never equals a bound adapter position.
     */
    private int playingPosition = -1;

    /**
     * Starts at -1, which isPlayingState treats as not playing and setPlayButtonState draws as the
     * plain black play button.
     */
    private int playStatus = -1;
    private boolean locked;

    public VipChapteDetailAdapter() {
        super(R.layout.item_vip_chapter_detail, R.layout.item_vip_chapter_head, null);
    }

    /**
     * True only for 1, 2, 3 and 5. For -1 or 4, for example, no child title or time is drawn as
     * selected.
     */
    private boolean isPlayingState() {
        return playStatus == 5 || playStatus == 2
                || playStatus == 1 || playStatus == 3;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, VideoVipDto2 item) {
        helper.setText(R.id.tv_title, item.t.getSortChapterName());
        helper.setText(R.id.tv_time, item.getChildChapterDuration());
        TextView titleTextView = helper.getView(R.id.tv_title);
        TextView timeTextView = helper.getView(R.id.tv_time);
        // Example: with playStatus 2 and playingPosition 5, row 5 gets selected title and time and
        // row 6 does not.
        titleTextView.setSelected(isPlayingState() && playingPosition == helper.getBindingAdapterPosition());
        timeTextView.setSelected(isPlayingState() && playingPosition == helper.getBindingAdapterPosition());
        // Child buttons are matched by position, while header buttons below are matched by subject
        // sort.
        setPlayButtonState(helper.getView(R.id.tv_play), playStatus, playingPosition == helper.getBindingAdapterPosition());
    }

    @Override
    protected void convertHead(BaseViewHolder helper, VideoVipDto2 item) {
        helper.addOnClickListener(R.id.tv_topic);
        // sl_locked is visible only when locked is false and the header's subject sort is
        // non-zero, so sort-0 headers never show it.
        helper.setVisible(R.id.sl_locked, !locked && item.getSubjectSort() != 0);
        helper.setText(R.id.tv_time, item.getDuration());
        TextView titleTextView = helper.getView(R.id.tv_title);
        titleTextView.setSelected(helper.getBindingAdapterPosition() == selectedPosition);
        helper.setText(R.id.tv_title, item.header);
        // Every header whose subject sort equals selectedSort shows the current play status. All
        // other headers get the unselected button.
        setPlayButtonState(helper.getView(R.id.tv_play), playStatus, item.getSubjectSort() == selectedSort);
    }

    /**
     * Position 0 always counts as a new section. Otherwise the header text is compared with the
     * previous row: if rows 3 and 4 both carry the same header, position 4 returns false. The
     * previous row's header must be non-null.
     */
    public boolean isHeaderChanged(int position) {
        if (position == 0) {
            return true;
        }
        return !mData.get(position - 1).header.equals(mData.get(position).header);
    }

    public String getHeaderAt(int position) {
        return mData.get(position).header;
    }

    public int getPlayStatus() {
        return this.playStatus;
    }

    public int getSelectedSort() {
        return selectedSort;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Unlike updateSelectedSort, this triggers no refresh, so headers change only on their next
     * bind.
     */
    public void setSelectedSort(int selectedSort) {
        this.selectedSort = selectedSort;
    }

    /**
     * Only headers matching selectedSort and the row at playingPosition read playStatus in a way
     * that changes their look. They are therefore the only rows refreshed. Setting the same status
     * again does nothing.
     */
    public void setPlayStatus(int playStatus) {
        if (this.playStatus == playStatus) {
            return;
        }
        this.playStatus = playStatus;
        List<VideoVipDto2> data = getData();
        if (data != null) {
            for (int i = 0, size = data.size(); i < size; i++) {
                VideoVipDto2 dto = data.get(i);
                if (dto.isHeader) {
                    if (dto.getSubjectSort() == selectedSort) {
                        notifyItemChanged(i);
                    }
                }
            }
            notifyItemChanged(playingPosition);
        }
    }

    /**
     * No refresh here either, so the lock badge changes on the next bind.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Both the old and the new row are rebound so the previous highlight is cleared. For example,
     * going from 3 to 7 rebinds rows 3 and 7.
     */
    public void setPlayingPosition(int playingPosition) {
        if (this.playingPosition == playingPosition) {
            return;
        }
        int oldPlayingPosition = this.playingPosition;
        this.playingPosition = playingPosition;
        notifyItemChanged(oldPlayingPosition);
        notifyItemChanged(this.playingPosition);
    }

    /**
     * Same old-and-new refresh pattern as for the playing row, applied to the header title's
     * selected state.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition == selectedPosition) {
            return;
        }
        int oldPlayingPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        notifyItemChanged(oldPlayingPosition);
        notifyItemChanged(this.selectedPosition);
    }

    public void updateSelectedSort(int subjectSort) {
        // An unchanged sort is skipped unless it is 0, so passing 0 always refreshes headers.
        if (this.selectedSort == subjectSort && subjectSort != 0) {
            return;
        }
        int oldSelectedSort = this.selectedSort;
        this.selectedSort = subjectSort;
        List<VideoVipDto2> data = getData();
        if (data != null) {
            for (int i = 0, size = data.size(); i < size; i++) {
                VideoVipDto2 item = data.get(i);
                // Only headers with a non-null video url are refreshed, for both the new and the
                // old sort. Going from sort 2 to 4, for example, rebinds such headers of sorts 4
                // and 2.
                if (item.isHeader && item.getVideoUrl() != null) {
                    if (item.getSubjectSort() == selectedSort) {
                        notifyItemChanged(i);
                    }
                    if (item.getSubjectSort() == oldSelectedSort) {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Unselected buttons are black "播放". Status 2 gives a blue "暂停" with the pause drawable.
     * Statuses 1, 3 and 5 give a blue "播放" with the sel drawable. Any other status falls back to
     * black "播放". The early returns skip the shared unsel drawable at the end.
     */
    public static void setPlayButtonState(TextView playButton, int playStatus, boolean selected) {
        if (!selected) {
            playButton.setText("播放");
            playButton.setTextColor(ColorUtils.getColor(R.color.black));
        } else if (playStatus == 2) {
            playButton.setText("暂停");
            playButton.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.vip_chapter_play_pause);
            // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
            // first or nothing would be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playButton.setCompoundDrawables(null, drawable, null, null);
            return;
        } else if (playStatus == 1 || playStatus == 3) {
            playButton.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
            playButton.setText("播放");
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.vip_chapter_play_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playButton.setCompoundDrawables(null, drawable, null, null);
            return;
        } else if (playStatus == 5) {
            playButton.setTextColor(ColorUtils.getColor(R.color.color_05A5FE));
            playButton.setText("播放");
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.vip_chapter_play_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            playButton.setCompoundDrawables(null, drawable, null, null);
            return;
        } else {
            playButton.setText("播放");
            playButton.setTextColor(ColorUtils.getColor(R.color.black));
        }
        // Reached only by the unselected branch and the fallback branch.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.vip_chapter_play_unsel);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        playButton.setCompoundDrawables(null, drawable, null, null);
    }
}
