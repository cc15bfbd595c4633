/*
 * Bridges a ViewLearnChoose3 answer click to LearnAdapter.forwardUpperAnswer. The adapter, two
 * flags, the question bean, the view holder and the row position are held as final fields, so
 * every click from this listener refers to the row it was created for.
 */
package learn;

import com.jx885.lrjk.cg.learn.adapter.LearnAdapter;
import com.jx885.lrjk.cg.learn.adapter.LearnViewHolder;
import com.jx885.module.learn.db.BeanLearn;
import com.jx885.module.learn.view.ViewLearnChoose3;

public final class AnswerClick3Listener implements ViewLearnChoose3.OnAnswerClickListener {
    public final LearnAdapter adapter;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final BeanLearn learnBean;
    public final LearnViewHolder holder;
    public final int position;

    public AnswerClick3Listener(LearnAdapter adapter, boolean flagOne, boolean flagTwo, BeanLearn learnBean, LearnViewHolder holder, int position) {
        this.adapter = adapter;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.learnBean = learnBean;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(int answer, float optionY) {
        // The click's answer and optionY follow the stored fields, which are passed in the same
        // order the constructor takes them.
        LearnAdapter.forwardUpperAnswer(this.adapter, this.flagOne, this.flagTwo, this.learnBean, this.holder, this.position, answer, optionY);
    }
}
