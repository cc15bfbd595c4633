/*
 * Caches the views of one skill question page: the question image and text, answer and skill
 * texts, page label, choice view and next button. Each view is looked up by id once in the
 * constructor; the adapter fills and wires them through the public fields.
 */
package com.jx885.lrjk.cg.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivik.widget.view.MadeButton;
import com.jx885.lrjk.R;
import com.jx885.module.learn.view.ViewLearnChoose;

public class SkillQuestionHolder extends RecyclerView.ViewHolder {
    public ImageView contentImage;
    public TextView questionText;
    public TextView answerText;
    public TextView skillText;
    public TextView pageText;
    public ViewLearnChoose chooseView;
    public MadeButton nextButton;

    public SkillQuestionHolder(@NonNull View itemView) {
        super(itemView);
        contentImage = itemView.findViewById(R.id.learn_iv_content);
        questionText = itemView.findViewById(R.id.learn_tv_question);
        answerText = itemView.findViewById(R.id.learn_tv_answer);
        skillText = itemView.findViewById(R.id.learn_tv_skill);
        pageText = itemView.findViewById(R.id.tv_page);
        chooseView = itemView.findViewById(R.id.mViewLearnChoose);
        nextButton = itemView.findViewById(R.id.btn_next);
    }
}
