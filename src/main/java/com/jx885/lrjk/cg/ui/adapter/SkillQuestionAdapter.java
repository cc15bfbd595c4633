/*
 * Renders each question page of the banner from a QuestionDto. onBindView builds the page counter,
 * the question text with lettered options, an answer text decoded from stored digits, and the
 * skill line. Only the last page shows the next button; its tap calls close and then listener,
 * both with the video position given at construction.
 */
package com.jx885.lrjk.cg.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.QuestionDto;
import com.jx885.lrjk.cg.ui.adapter.holder.SkillQuestionHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import callback.AbCallback;

/**
 * The questions of one skill video in the banner of SkillShortVideoDialog, a page each: the
 * question with its options, the right answer and the skill. The last page's button goes on to
 * the next video: it closes the dialog (close) and reports the video's position (listener).
 */
public class SkillQuestionAdapter extends BannerAdapter<QuestionDto, SkillQuestionHolder> {

    private final int videoPosition;
    private final AbCallback listener;
    private final AbCallback close;

    public SkillQuestionAdapter(String videoId, List<QuestionDto> questions, int videoPosition,
                                AbCallback listener, AbCallback close) {
        super(questions);
        this.videoPosition = videoPosition;
        this.listener = listener;
        this.close = close;
    }

    @Override
    public SkillQuestionHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skill_question, parent, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new SkillQuestionHolder(view);
    }

    @Override
    public void onBindView(SkillQuestionHolder holder, QuestionDto data, int position, int size) {
        // The counter is 1-based; e.g. position 0 of 3 pages reads "1/3".
        holder.pageText.setText((position + 1) + "/" + size);
        StringBuilder question = new StringBuilder(data.getTitle() == null ? "" : data.getTitle());
        List<String> options = data.getOptions();
        // Options are lettered from A in list order, each on its own line; getOptions must not
        // return null.
        for (int i = 0; i < options.size(); i++) {
            question.append('\n').append((char) ('A' + i)).append(". ").append(options.get(i));
        }
        holder.questionText.setText(question);
        StringBuilder answer = new StringBuilder();
        String right = data.getAnswer() == null ? "" : data.getAnswer();
        // Each answer digit is a 1-based option number. With exactly two options the option text
        // itself is shown, otherwise its letter; e.g. "13" over four options gives "AC".
        // Characters outside the option range are skipped.
        for (char c : right.toCharArray()) {
            int index = c - '1';
            if (index >= 0 && index < options.size()) {
                answer.append(options.size() == 2 ? options.get(index) : String.valueOf((char) ('A' + index)));
            }
        }
        holder.answerText.setText("答案：" + answer);
        // Without a skill text the line is left empty rather than showing the label alone.
        holder.skillText.setText(data.getSkillText() == null ? "" : "技巧：" + data.getSkillText());
        boolean last = position == size - 1;
        holder.nextButton.setVisibility(last ? View.VISIBLE : View.GONE);
        // The listener is set on every page, but the button is visible only on the last one. close
        // runs before listener.
        holder.nextButton.setOnClickListener(v -> {
            close.onSuccess(videoPosition);
            listener.onSuccess(videoPosition);
        });
    }
}
