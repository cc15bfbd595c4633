/*
 * A one-line input dialog whose confirm button trims the text and passes it to both listeners, the
 * PromptListener first, then dismisses. The short constructor hides the icon, uses no hint and has
 * no input listener, so only a PromptListener set later receives the answer. Cancel notifies only
 * the PromptListener. Both buttons close the dialog after their callbacks.
 */
package prompt;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jx885.lrjk.R;

/**
 * A small dialog with one input line: the web page's prompt() (message, confirm, cancel) and the
 * account screen's name input (icon, title, hint, confirm).
 */
public class PromptDialog extends Dialog {

    /** Answer of a page prompt. */
    public interface PromptListener {
        void onCancel();

        void onConfirm(String result);
    }

    /** Text typed into the input dialog, given on confirm. */
    public interface InputListener {
        void onInput(String content);
    }

    private PromptListener listener;
    private InputListener inputListener;
    private final EditText inputEdit;

    public PromptDialog(Context context, String message, String confirmText) {
        // Icon resource 0 hides the icon, and the message is shown as the title.
        this(context, 0, message, "", confirmText, null);
    }

    public PromptDialog(Context context, int iconRes, String title, String hint, String confirmText,
                        InputListener inputListener) {
        super(context, R.style.dialog_tran);
        setContentView(R.layout.dialog_prompt);
        this.inputListener = inputListener;
        ImageView iconView = findViewById(R.id.iv_prompt_icon);
        // 0 is taken as "no icon", so the view is hidden rather than left empty.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.tv_prompt_title)).setText(title);
        inputEdit = findViewById(R.id.et_prompt_input);
        inputEdit.setHint(hint);
        TextView confirmView = findViewById(R.id.tv_prompt_confirm);
        // An empty or null confirm text keeps the label from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.setText(confirmText);
        }
        confirmView.setOnClickListener(v -> {
            // Surrounding spaces are dropped, so input of "  Amy " is delivered as "Amy".
            String content = inputEdit.getText().toString().trim();
            if (listener != null) {
                listener.onConfirm(content);
            }
            // Both listeners can be set at once, and each one receives the same trimmed text.
            if (this.inputListener != null) {
                this.inputListener.onInput(content);
            }
            dismiss();
        });
        // Cancel calls no InputListener, so an input dialog learns of cancel only through a
        // PromptListener set with setListener.
        findViewById(R.id.tv_prompt_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * Can be set after construction; it is read when a button is clicked.
     */
    public void setListener(PromptListener listener) {
        this.listener = listener;
    }
}
