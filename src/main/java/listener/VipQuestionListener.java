package listener;

import android.app.Activity;

import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionAdapter;
import com.jx885.lrjk.cg.ui.adapter.OpenVipQuestionNewAdapter;

/**
 * The callback the VIP screens hand to their FAQ lists (new VipQuestionListener(this)); it keeps
 * the screen the list belongs to.
 */
public class VipQuestionListener implements OpenVipQuestionAdapter.QuestionCallback,
        OpenVipQuestionNewAdapter.QuestionCallback {

    private final Activity activity;

    /**
     * The screen is strongly referenced for as long as the list keeps this callback.
     */
    public VipQuestionListener(Activity activity) {
        this.activity = activity;
    }
}
