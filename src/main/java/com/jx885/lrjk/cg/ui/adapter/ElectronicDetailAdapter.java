/*
 * Binds one question per row of a study list: the numbered title with its type label, options A to
 * D, an optional official explanation, the answer letters and an optional picture. convert calls
 * the two public static helpers, which other code can also call to get the same title and answer
 * text. formatAnswer reads the numeric answer as a bit set (A=1, B=2, C=4, D=8) and checks it
 * against the values the question type allows.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.LearnDto;

import app.storage.ImageLoader;

public class ElectronicDetailAdapter extends BaseQuickAdapter<LearnDto.RecordsDTO, BaseViewHolder> {


    public ElectronicDetailAdapter() {
        super(R.layout.item_electronic_detail, null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LearnDto.RecordsDTO item) {
        // The number prefix is the holder's layout position as it stands, followed by the type
        // label and the cleaned title from getDisplayTitle.
        holder.setText(R.id.tv_content, holder.getLayoutPosition() + "." + getDisplayTitle(item));
        holder.setText(R.id.item_a_title, "A：" + item.getOption1());
        holder.setText(R.id.item_b_title, "B：" + item.getOption2());
        holder.setText(R.id.item_c_title, "C：" + item.getOption3());
        holder.setText(R.id.item_d_title, "D：" + item.getOption4());
        // A null explanation is treated as empty, so the explanation row is hidden instead of
        // showing the label alone.
        String explanation = item.getOfficialExpl() != null ? item.getOfficialExpl().trim() : "";
        // In this adapter library setGone takes a visibility flag: true shows the view and false
        // sets it to GONE.
        holder.setGone(R.id.item_explain, !TextUtils.isEmpty(explanation));
        holder.setText(R.id.item_explain, "官方讲解：" + Html.fromHtml(explanation));
        holder.setText(R.id.item_answer, "答案：" + formatAnswer(item));
        // Only the C and D rows are hidden when their text is empty; the A and B rows are always
        // shown.
        holder.setGone(R.id.item_c_title, !TextUtils.isEmpty(item.getOption3()));
        holder.setGone(R.id.item_d_title, !TextUtils.isEmpty(item.getOption4()));
        ImageView imageView = holder.getView(R.id.learn_iv_content);
        // The view is hidden when the URL is empty, but the load call runs either way.
        holder.setGone(R.id.learn_iv_content, !TextUtils.isEmpty(item.getHdPictureUrl()));
        ImageLoader.loadImage(imageView, item.getHdPictureUrl(), R.mipmap.default_loadimage);
    }


    /**
     * 题型前缀加上去掉【 多选题 】标签的标题
     */
    public static String getDisplayTitle(LearnDto.RecordsDTO item) {
        // The title must not be null, because replace is called on it directly. For example, type
        // 2 with the title "【 多选题 】Which signs" becomes "(多选题)Which signs".
        return typeLabel(item.getQuestionType()) + item.getTitle().replace("【 多选题 】", "");
    }

    /**
     * Maps 1, 2 and 0 to their labels; any other value falls back to the same label as 0.
     */
    private static String typeLabel(int questionType) {
        switch (questionType) {
            case 1:
                return "(单选题)";
            case 2:
                return "(多选题)";
            case 0:
                return "(判断题)";
        }
        return "(判断题)";
    }

    /**
     * 格式化答案，答案按位表示选项：1=A，2=B，4=C，8=D
     */
    public static String formatAnswer(LearnDto.RecordsDTO item) {

        int type = item.getQuestionType();
        // The answer must be a decimal integer string; null or non-numeric text makes parseInt
        // throw NumberFormatException, which convert does not catch.
        int anwer = Integer.parseInt(item.getAnswer());
        switch (type) {
            // Type 0 accepts only 1 (A) and 2 (B).
            case 0:
                switch (anwer) {
                    case 1:
                        return "A";
                    case 2:
                        return "B";
                }
                break;
            // Type 1 expects exactly one bit set: 1, 2, 4 or 8.
            case 1:
                switch (anwer) {
                    case 1:
                        return "A";
                    case 2:
                        return "B";
                    case 4:
                        return "C";
                    case 8:
                        return "D";
                }
                break;
            // Type 2 expects two or more bits, and each set bit adds its letter in A to D order;
            // for example, 13 = 1 + 4 + 8 gives "ACD".
            case 2:
                switch (anwer) {
                    case 3:
                        return "AB";
                    case 5:
                        return "AC";
                    case 6:
                        return "BC";
                    case 7:
                        return "ABC";
                    case 9:
                        return "AD";
                    case 10:
                        return "BD";
                    case 11:
                        return "ABD";
                    case 12:
                        return "CD";
                    case 13:
                        return "ACD";
                    case 14:
                        return "BCD";
                    case 15:
                        return "ABCD";
                }
                break;
        }
        // An unknown type, or a value not listed for its type (such as 3 for type 1), falls
        // through to an empty string.
        return "";
    }
}
