/*
 * Lists the user's reports on questions, each with the question title, creation time, a label for
 * the report type and a badge for whether it was handled. typeLabel gives the same code-to-label
 * mapping as convert, for use outside the list.
 */
package com.jx885.lrjk.cg.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.MyCorrectBean;

public class MyCorrectionAdapter extends BaseQuickAdapter<MyCorrectBean.ResultDTO.MyCorrectionDTO, BaseViewHolder> {

    public MyCorrectionAdapter() {
        super(R.layout.item_my_correction, null);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyCorrectBean.ResultDTO.MyCorrectionDTO item) {

        holder.setText(R.id.tv_content, item.getTitle());
        holder.setText(R.id.tv_date, item.getCreateTime());


        String type = "";
        // Codes 1 to 4 and 99 have labels; any other code shows an empty title.
        switch (item.getType()) {
            case 1:
                type = "题干有误";
                break;
            case 2:
                type = "答案有误";
                break;
            case 3:
                type = "技巧不好用";
                break;
            case 4:
                type = "图片不清晰";
                break;
            case 99:
                type = "其他";
                break;
        }


        holder.setText(R.id.tv_title, type);
        // With this library's setGone, true shows a view. A result of 0 shows only the unhandled
        // badge, 1 shows only the handled one, and any other value hides both.
        holder.setGone(R.id.sl_un_handle, item.getOperationResults() == 0);
        holder.setGone(R.id.sl_handled, item.getOperationResults() == 1);
    }

    /**
     * Returns an empty string for an unknown code, as convert does.
     */
    public static String typeLabel(int type) {
        String label = "";
        switch (type) {
            case 1:
                label = "题干有误";
                break;
            case 2:
                label = "答案有误";
                break;
            case 3:
                label = "技巧不好用";
                break;
            case 4:
                label = "图片不清晰";
                break;
            case 99:
                label = "其他";
                break;
        }
        return label;
    }
}
