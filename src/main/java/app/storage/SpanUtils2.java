/*
 * Builds styled text for a TextView from a sequence of pieces. Each append starts a new
 * SpannableString that becomes the current piece. setColor and the drawable methods put a span
 * over the whole current piece, so styling always applies to the most recent append. applyTo
 * clears the TextView and appends every piece in order.
 */
package app.storage;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.ConvertUtils;
import com.jx885.library.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class SpanUtils2 {
    public static SpanBuilder create(String text) {
        return new SpanBuilder(text);
    }

    public static class SpanBuilder {
        /**
         * Pieces in append order; the first one is the constructor's text.
         */
        private List<SpannableString> pieces;
        /**
         * Target of every styling call; each append replaces it.
         */
        private SpannableString current;
        /**
         * Read by applyTo; when true, LinkMovementMethod is installed so clickable spans respond
         * to taps.
         */
        private boolean linkMovementEnabled = false;

        private SpanBuilder(String text) {
            if (pieces == null) pieces = new ArrayList<>();
            current = new SpannableString(text);
            pieces.add(current);
        }

        /**
         * Starts a new piece from the given spanned text and keeps its spans.
         */
        public SpanBuilder append(SpannableStringBuilder spannableStringBuilder) {
            current = new SpannableString(spannableStringBuilder);
            pieces.add(current);
            return this;
        }

        public SpanBuilder append(String text) {
            current = new SpannableString(text);
            pieces.add(current);
            return this;
        }

        /**
         * Loads the drawable through the app-wide context and passes it, with its ID, to
         * appendDrawable.
         */
        public SpanBuilder appendDrawableRes(@DrawableRes int res) {
            Drawable d = BaseApp.getContext().getResources().getDrawable(res);
            appendDrawable(d, res);
            return this;
        }

        /**
         * Sizes the drawable explicitly, e.g. 16 by 16 dp on a density-2 screen gives 32 by 32 px
         * bounds; the span then covers the current piece and no new piece is started.
         */
        public SpanBuilder appendSizedDrawable(@DrawableRes int res, float dpW, float dpH) {
            Drawable d = BaseApp.getContext().getResources().getDrawable(res);
            // Bounds are given in dp and converted with ConvertUtils.dp2px before the span is made.
            d.setBounds(0, 0, ConvertUtils.dp2px(dpW), ConvertUtils.dp2px(dpH));
            DrawableSpan span = new DrawableSpan(d);
            current.setSpan(span, 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Sets d to its intrinsic bounds and covers the whole current piece with a span built from
         * the app context and res.
         */
        public SpanBuilder appendDrawable(Drawable d, @DrawableRes int res) {
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            DrawableSpan span = new DrawableSpan(BaseApp.getContext(), res);
            current.setSpan(span, 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public void applyTo(TextView textView) {
            // Clearing first makes repeated applyTo calls replace the text instead of adding to
            // it.
            textView.setText("");
            for (SpannableString piece : pieces) {
                textView.append(piece);
            }
            if (linkMovementEnabled) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        /**
         * Colors only the current piece, e.g. create("a").setColor(red).append("b") leaves "b"
         * uncolored.
         */
        public SpanBuilder setColor(@ColorInt int color) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            current.setSpan(span, 0, current.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
