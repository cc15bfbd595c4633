/*
 * Builds its layout in code: title, message and a row of up to three equal-width buttons (left,
 * extra, right). Left and right clicks dismiss the dialog, then call the one stored
 * ConfirmListener, whose defaults chain onCancel to onLeftClick to onLeft and onConfirm to
 * onRightClick to onRight, so a caller may override any single name in each chain. The extra
 * button has its own ClickListener; the alias setters and interfaces only forward to these.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with a left (cancel / go on) and a right (confirm) button, and an optional extra
 * button. Screens name the listener methods differently; each default passes on to the next.
 */
public class ConfirmDialog extends Dialog {

    /** Button callbacks: left = cancel, right = confirm. */
    public interface ConfirmListener {
        /**
         * Overriding onCancel cuts the chain, so onLeftClick and onLeft then do not run for that
         * click.
         */
        default void onCancel() {
            onLeftClick();
        }

        default void onLeftClick() {
            onLeft();
        }

        /**
         * End of the left chain: empty, so a listener overriding only the right side ignores
         * cancel.
         */
        default void onLeft() {
        }

        default void onConfirm() {
            onRightClick();
        }

        default void onRightClick() {
            onRight();
        }

        default void onRight() {
        }
    }

    public interface Listener extends ConfirmListener {
    }

    /** A single button's click. */
    public interface ClickListener {
        void onClick();
    }

    public interface ButtonListener extends ClickListener {
    }

    public interface ConfirmClickListener extends ClickListener {
    }

    public interface ActionListener extends ClickListener {
    }

    public interface OnConfirmClickListener extends ClickListener {
    }

    public interface RetryClickListener extends ClickListener {
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;
    private final TextView extraButton;
    /**
     * Null until setListener; both handlers check it, so the buttons still close the dialog
     * without one.
     */
    private ConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        titleView = text(context, 17, Color.BLACK);
        contentView = text(context, 15, Color.DKGRAY);
        root.addView(titleView);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = text(context, 15, Color.GRAY);
        extraButton = text(context, 15, Color.GRAY);
        rightButton = text(context, 15, Color.parseColor("#237DED"));
        // Starts hidden; only setExtraButton and its aliases show it.
        extraButton.setVisibility(TextView.GONE);
        for (TextView b : new TextView[]{leftButton, extraButton, rightButton}) {
            // Zero width with weight 1 splits the row evenly among visible buttons; a GONE button
            // takes no share, so two shown buttons get half each.
            buttons.addView(b, new LinearLayout.LayoutParams(0, dp(44), 1));
        }
        root.addView(buttons);
        setContentView(root);

        leftButton.setOnClickListener(v -> {
            // Dismissal comes before the callback, so anything the listener opens appears after
            // this dialog is closed.
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        rightButton.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        // Defaults so a dialog built from only a Context still shows a title and both buttons.
        setContent("提示", "", "取消", "确定");
    }

    /** A question with 取消 / 确定; confirming runs onConfirm. */
    public ConfirmDialog(Context context, String content, final ClickListener onConfirm) {
        this(context);
        setContent("提示", content, "取消", "确定");
        // Only onConfirm is overridden, so cancel falls through to the empty onLeft; a null
        // onConfirm just closes.
        setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                if (onConfirm != null) {
                    onConfirm.onClick();
                }
            }
        });
    }

    private TextView text(Context context, int sp, int color) {
        TextView t = new TextView(context);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, dp(8), 0, dp(8));
        return t;
    }

    private int dp(int dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /** An empty left text hides the left button. */
    public void setContent(String title, String content, String left, String right) {
        titleView.setText(title);
        contentView.setText(content);
        leftButton.setText(left);
        // Null and "" both hide the left button; a later non-empty text shows it again.
        leftButton.setVisibility(TextUtils.isEmpty(left) ? TextView.GONE : TextView.VISIBLE);
        rightButton.setText(right);
    }

    public void setTexts(String title, String content, String left, String right) {
        setContent(title, content, left, right);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /** A third button (e.g. 重考) that closes the dialog and runs its own action. */
    public void setExtraButton(String text, final ClickListener click) {
        extraButton.setText(text);
        extraButton.setVisibility(TextView.VISIBLE);
        // Each call replaces the previous handler; a null click only closes the dialog.
        extraButton.setOnClickListener(v -> {
            dismiss();
            if (click != null) {
                click.onClick();
            }
        });
    }

    public void setSecondaryButton(String text, ClickListener click) {
        setExtraButton(text, click);
    }

    public void setRetryButton(String text, ClickListener click) {
        setExtraButton(text, click);
    }

    public void setRightButton(String text, ClickListener click) {
        setExtraButton(text, click);
    }
}
