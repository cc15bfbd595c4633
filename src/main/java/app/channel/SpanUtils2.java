/*
 * Builds styled text for a TextView from a chain of string pieces. create starts a builder and
 * append adds the next piece. Each style call applies to the whole of the most recently added
 * piece, so a style must be chained right after the piece it targets. into writes the pieces in
 * order and turns on link movement if any piece was made clickable.
 */
package app.channel;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 富文本工具
 */
public class SpanUtils2 {

    public static SpanBuilder create(String input) {
        return new SpanBuilder(input);
    }

    public static class SpanBuilder {

        private SpannableString current;
        private boolean hasClickSpan = false;

        private List<SpannableString> parts;

        private SpanBuilder(String input) {
            if (parts == null) {
                parts = new ArrayList<>();
            }

            current = new SpannableString(input);
            parts.add(current);
        }

        public SpanBuilder append(String input) {
            this.current = new SpannableString(input);
            parts.add(current);
            return this;
        }

        public void into(TextView textView) {
            // Clearing first means a second call to into replaces the text instead of adding to
            // it.
            textView.setText("");
            for (SpannableString content : parts) {
                textView.append(content);
            }
            if (hasClickSpan) {
                // A ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        public SpanBuilder setClickable(final View.OnClickListener callback, final boolean underLineState) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The caller's listener runs before the tap is reported to the tracking
                    // helper.
                    callback.onClick(widget);
                    GravityEngineAutoTrackHelper.trackViewOnClick(widget,"");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Clickable text is drawn in the paint's link color, underlined only if
                    // requested.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(underLineState);
                }
            };
            // The span covers the whole current piece, and the exclusive flags keep it from
            // spreading to text inserted at either edge.
            current.setSpan(clickableSpan, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hasClickSpan = true;
            return this;
        }

        public SpanBuilder setAbsoluteSize(int textSizeFont, boolean dip) {
            // With dip true the size is read as density-independent pixels; with dip false it is
            // read as raw pixels.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSizeFont, dip);
            current.setSpan(absoluteSizeSpan, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpanBuilder setColor(int color) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
            this.current.setSpan(foregroundColorSpan, 0, current.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
