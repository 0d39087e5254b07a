/*
 * Concatenates pieces of text into one SpannableStringBuilder and attaches each piece's own span
 * object over exactly the characters that piece contributed. TextSpan.holder pairs a string with a
 * span, and setTextWithSpan puts the combined result on a TextView.
 */
package com.evderen.mediaartron.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

public class TextSpanUtils {
    public static CharSequence getTextSpan(TextSpan... textSpans){
        SpannableStringBuilder result = new SpannableStringBuilder();
        int index = 0;
        for(TextSpan textSpan: textSpans){
            String text = textSpan.getText();
            // index is the running length before this piece, so pieces "ab" and "cde" get spans
            // 0..2 and 2..5.
            int valueStart = index;
            int vauleEnd = valueStart + text.length();
            result.append(text);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of a piece out of its span.
            result.setSpan(textSpan.getSpan(), valueStart, vauleEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index += text.length();
        }
        return result;
    }

    public static void setTextWithSpan(TextView textView,TextSpan... textSpans){
        textView.setText(getTextSpan(textSpans));
    }

    public static class TextSpan {
        private String text;
        private Object span;

        private TextSpan(String text, Object span) {
            this.text = text;
            this.span = span;
        }

        public static TextSpan holder(String text, Object span) {
            return new TextSpan(text,span);
        }

        private String getText() {
            return text;
        }

        private Object getSpan() {
            return span;
        }
    }
}
