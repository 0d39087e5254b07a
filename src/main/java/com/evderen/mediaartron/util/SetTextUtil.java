package com.evderen.mediaartron.util;

import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;

public class SetTextUtil {
    /**
     * Sets the text of a TextView, or an empty string when the value is null or empty.
     *
     * @param tv TextView
     * @param str String
     */
    public static void setText(TextView tv, Object str) {
        if (str == null) {
            tv.setText("");
            return;
        }
        String text = String.valueOf(str);
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }
        tv.setText(text);
    }

    /**
     * Sets spanned text, or an empty string when it is null.
     */
    public static void setText(TextView tv, Spanned str) {
        if (str == null) {
            tv.setText("");
            return;
        }
        tv.setText(str);
    }

    /**
     * Sets the text of a TextView, or an empty string when the value is null or empty.
     *
     * @param tv TextView
     * @param str String
     */
    public static void setHintText(TextView tv, Object str) {
        if (str == null) {
            tv.setText("");
            return;
        }
        String text = String.valueOf(str);
        if (TextUtils.isEmpty(text)) {
            tv.setText("");
            return;
        }
        tv.setText(text);
    }

    public static void setDoubleText(TextView tv, Double num) {
        // stripTrailingZeros with toPlainString drops zeros without scientific notation: 12.50
        // shows "12.5" and 100.0 shows "100".
        setHintText(tv, num != null ? BigDecimal.valueOf(num).stripTrailingZeros().toPlainString() : "");
    }

    /**
     * 设置带后缀的TextView
     *
     * @param tv TextView
     * @param str String
     * @param suffix 后缀String
     */
    public static void setText(TextView tv, Object str, String suffix) {
        if (str == null) {
            // Null shows the bare suffix, but empty text puts "--" before it. With suffix " kg",
            // null gives " kg", "" gives "-- kg" and 5 gives "5 kg".
            tv.setText("" + suffix);
            return;
        }
        String text = String.valueOf(str);
        if (TextUtils.isEmpty(text)) {
            tv.setText("--" + suffix);
            return;
        }
        tv.setText(text + suffix);
    }

    /**
     * 设置TextView 如果为空 就直接隐藏相关的TextView
     *
     * @param textView 相关的TextView
     * @param text 内容
     */
    public static void setTextWithGone(TextView textView, Object text) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            textView.setVisibility(View.GONE);
            return;
        }
        String content = String.valueOf(text);
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(content);
    }
}
