package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.SkillVideosDto;

import java.util.List;

import app.storage.MmkvProvider;
import callback.AbCallback;

/**
 * The numbers of the skill videos in the index dialog: the one playing (its id is currentId) is
 * selected, a watched one (its "mmkv_skill_index_" + id flag is 1) is marked; the number watched
 * goes to the count callback.
 */
public class SkillIndexAdapter extends BaseQuickAdapter<SkillVideosDto, BaseViewHolder> {

    private final String currentId;

    /**
     * The data list must not be null: it is walked here before any binding.
     */
    public SkillIndexAdapter(List<SkillVideosDto> data, String currentId, AbCallback countCallback) {
        super(R.layout.item_skill_index, data);
        this.currentId = currentId;
        // The watched count is taken once, at construction. Later flag changes are not counted
        // again.
        int watched = 0;
        for (SkillVideosDto video : data) {
            if (isWatched(video)) {
                watched++;
            }
        }
        // The callback runs inside the constructor, before the adapter is attached to any list.
        countCallback.onSuccess(watched);
    }

    private static boolean isWatched(SkillVideosDto video) {
        // A missing key decodes to 0, so a video never flagged counts as unwatched.
        return MmkvProvider.getMmkv().decodeInt("mmkv_skill_index_" + video.getId(), 0) == 1;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SkillVideosDto item) {
        // Numbers are 1-based: the cell at position 0 shows "1".
        helper.setText(R.id.tv_index, String.valueOf(helper.getAdapterPosition() + 1));
        // An item with a null id is never selected.
        helper.getView(R.id.tv_index).setSelected(item.getId() != null && item.getId().equals(currentId));
        helper.getView(R.id.tv_index).setActivated(isWatched(item));
        helper.addOnClickListener(R.id.tv_index);
    }
}
