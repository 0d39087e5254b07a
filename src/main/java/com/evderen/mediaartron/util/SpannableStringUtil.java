/*
 * Builds SpannableString values that color, bold or make clickable part of a text for display in a
 * TextView. The keyword overloads find the first occurrence of the keyword in the content and
 * color it with a color resource read through the given Context. The range overloads color an
 * explicit start..end range, and the whole-string overloads pass 0..length to them. Click handling
 * wraps an OnSpanClickListener in a ClickableSpan over the same range, and the fixed-color helpers
 * pass R.color.order_purple into these overloads.
 */
package com.evderen.mediaartron.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.evderen.mediaartron.R;

public class SpannableStringUtil {

    /**
     * Get the highlighted SpannableString
     *
     * @param context context
     * @param str content string
     * @param keyword highlighted keywords
     * @param resId WordHighlight color resource id
     * @return SpannableString
     */
    public static SpannableString getSpannable(Context context, CharSequence str, CharSequence keyword
            , int resId) {
        // Null or empty content returns a new empty SpannableString, so the keyword, Context and
        // color are never read in that case.
        if (str == null || TextUtils.isEmpty(str.toString())) {
            return new SpannableString("");
        }
        String fix = str.toString();
        String key = keyword.toString();
        SpannableString builder = new SpannableString(str.toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
        // Only the first occurrence is colored: for content "a*b*" and keyword "*" the span covers
        // 1..2. An empty keyword gives index 0 and an empty span, and a keyword that is not found
        // leaves the text uncolored.
        int index = fix.indexOf(key);
        if(index>=0){
            // EXCLUSIVE_INCLUSIVE lets text inserted later right after the keyword take the same
            // color, while text inserted before it does not.
            builder.setSpan(redSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    /**
     * Get the highlighted SpannableString
     *
     * @param context context
     * @param str content string
     * @param keyword highlighted keywords
     * @param resId WordHighlight color resource id
     * @param listener WordClick Listener
     * @return SpannableString
     */
    public static SpannableString getSpannable(Context context, CharSequence str, CharSequence keyword
            , int resId,OnSpanClickListener listener) {
        if (str == null || TextUtils.isEmpty(str.toString())) {
            return new SpannableString("");
        }
        String fix = str.toString();
        String key = keyword.toString();
        SpannableString builder = new SpannableString(str.toString());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
        int index = fix.indexOf(key);
        if(index>=0){
            builder.setSpan(redSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The click span covers the same range as the color span and is skipped when no
            // listener is given.
            if(listener!=null){
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                         listener.onClick();
                    }

                    // The empty override keeps ClickableSpan from applying its default link color
                    // and underline, so the ForegroundColorSpan's color shows instead.
                    @Override
                    public void updateDrawState(TextPaint ds) {

                    }
                },index,index+key.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Get the highlighted SpannableString
     *
     * @param context context
     * @param result SpannableString to add the highlight to, or null to create one
     * @param str content string
     * @param keyword highlighted keywords
     * @param resId WordHighlight color resource id
     * @return SpannableString
     */
    public static SpannableString getSpannable(Context context,SpannableString result, CharSequence str, CharSequence keyword
            , int resId) {
        if (str == null || TextUtils.isEmpty(str.toString())) {
            return new SpannableString("");
        }
        String fix = str.toString();
        String key = keyword.toString();
        // When result is given, it is changed in place and returned. The index is computed from
        // str, so result must hold the same text at the same positions as str for the span to land
        // on the keyword.
        SpannableString builder = result==null ? new SpannableString(str.toString()) : result;
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
        int index = fix.indexOf(key);
        if(index>=0){
            builder.setSpan(redSpan, index, index + key.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return builder;
    }

    public static SpannableString getSpannable(Context context, CharSequence string, int start, int end
            , int resId) {
        return getSpannable(context, string, start, end, resId, null);
    }

    public static SpannableString getSpannable(Context context, CharSequence string, int start, int end
            , int resId, OnSpanClickListener listener) {
        SpannableString builder = new SpannableString(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(resId));
        // start and end are offsets into string with 0 <= start <= end <= length, and setSpan
        // throws for a range outside the text.
        builder.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(listener != null){
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    listener.onClick();
                }

                @Override
                public void updateDrawState(TextPaint ds) {

                }
            },start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Colors the whole text by passing the range 0..length to the range overload.
     */
    public static SpannableString getSpannable(Context context, CharSequence string, int resId){
        return getSpannable(context,string,0,string==null?0:string.length(),resId);
    }
    public static SpannableString getSpannable(Context context, CharSequence string, int resId,OnSpanClickListener listener){
        return getSpannable(context,string,0,string==null?0:string.length(),resId,listener);
    }

    /**
     * Get SpannableString with highlighted keyword
     * @param content content string
     * @param start  Highlight start
     * @param end Highlight end
     * @return SpannableString
     */
    public static SpannableString getYellowSpannable(Context context, CharSequence content, int start, int end) {
        return getSpannable(context, content, start, end, R.color.order_purple);
    }

    /**
     * Get SpannableString with highlighted keyword
     * @param content content string
     * @param start  Highlight start
     * @param end Highlight end
     * @return SpannableString
     */
    public static SpannableString getGreenSpannable(Context context, CharSequence content, int start, int end) {
        return getSpannable(context, content, start, end, R.color.order_purple);
    }

    public static SpannableString getBoldSpannable(CharSequence content, int start, int end){
        SpannableString stringRes = new SpannableString(content);
        StyleSpan span = new StyleSpan(Typeface.BOLD);
        // For content "Total: 12" with start 7 and end 9, only "12" is drawn bold.
        stringRes.setSpan(span, start, end,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringRes;
    }

    public static SpannableString getBoldSpannable(CharSequence content){
        // Bolds the entire content by delegating with the range 0..length.
        return getBoldSpannable(content,0,content==null?0:content.length());
    }

    public static SpannableString getStarEnd(Context context,CharSequence content){
        // Appends " *" and colors that asterisk: for content "Name" the text becomes "Name *" and
        // the span covers 5..6. If content already contains an asterisk, that earlier one is
        // colored instead, because only the first occurrence is matched.
        return getSpannable(context,content + " *","*",R.color.order_purple);
    }

    public static SpannableString getStarText(Context context,CharSequence content){
        // Colors the first asterisk already in content and leaves the text uncolored when there is
        // none.
        return getSpannable(context,content,"*",R.color.order_purple);
    }

    /**
     * The click handlers drop the clicked View and call this with no arguments.
     */
    public interface OnSpanClickListener {
        public void onClick();
    }
}
