/*
 * Builds styled text for a TextView from a chain of segments. create starts a builder with a first
 * segment, and append adds more. The color, size, click and icon calls style only the segment
 * added last. applyTo (or into) then writes all segments to the view in order, replacing its old
 * text, and turns on link handling when any segment was made clickable. URLType holds URI scheme
 * prefixes keyed by kind.
 */
package com.jx885.library.util;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.jx885.library.AppContext;

import java.util.ArrayList;
import java.util.List;

public class SpannableWrap {

    /**
     * The given text becomes the first segment and the first target for style calls.
     */
    public static SpannableBuilder create(String content) {
        return new SpannableBuilder(content);
    }

    public static SpannableBuilder setText(String content) {
        return create(content);
    }

    public enum URLType {

        TELEPHONE("tel:"),
        EMAIL("mailto:"),
        WEB(""),
        SMS("sms:"),
        MMS("mms:"),
        MAP("geo:");

        private String method;

        URLType(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }
    }

    public static class SpannableBuilder {

        /**
         * Segments in display order; currentSpan is always the last entry, so style calls never
         * reach earlier segments.
         */
        private List<SpannableString> spans;
        private SpannableString currentSpan;
        private boolean clickable = false;

        private SpannableBuilder(String text) {
            if (spans == null) {
                spans = new ArrayList<>();
            }
            currentSpan = new SpannableString(text);
            spans.add(currentSpan);
        }

        /**
         * Earlier segments keep the styles they already have; later style calls act on this new
         * segment only.
         */
        public SpannableBuilder append(String text) {
            currentSpan = new SpannableString(text);
            spans.add(currentSpan);
            return this;
        }


        /**
         * No new segment is added; the icon span covers the whole text of the current segment.
         */
        public SpannableBuilder appendIcon(@DrawableRes int drawableRes) {
            addDrawableSpan(AppContext.getContext().getResources().getDrawable(drawableRes), drawableRes);
            return this;
        }

        public SpannableBuilder addDrawableSpan(Drawable drawable, @DrawableRes int drawableRes) {
            // Only the passed drawable gets its bounds set to its intrinsic size; the span itself
            // is built from the resource id.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            IconSpan span = new IconSpan(AppContext.getContext(), drawableRes);
            currentSpan.setSpan(span, 0, currentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Clearing first means repeated calls replace the view's text rather than add to it.
         */
        public void applyTo(TextView textView) {
            textView.setText("");
            for (SpannableString span : spans) {
                textView.append(span);
            }
            // clickable is set by onclick.
            if (clickable) { // link clicks must set MovementMethod.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        public SpannableBuilder textColor(@ColorInt int color) {
            return setColor(color);
        }

        /** Text size of the current segment, in pixels, or in dp when dip is true. */
        public SpannableBuilder size(int size, boolean dip) {
            currentSpan.setSpan(new AbsoluteSizeSpan(size, dip), 0, currentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /** Makes the current segment a link that runs the listener; underline as asked. */
        public SpannableBuilder onclick(final View.OnClickListener listener, final boolean underline) {
            // updateDrawState is overridden without calling super, so the link gets no link color
            // and only the underline flag is applied; the listener receives the clicked view.
            currentSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(underline);
                }
            }, 0, currentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Recorded on the builder, not the segment, so applyTo enables link handling once for
            // the whole view.
            clickable = true;
            return this;
        }

        public void into(TextView textView) {
            applyTo(textView);
        }

        public SpannableBuilder setColor(@ColorInt int color) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            currentSpan.setSpan(span, 0, currentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
