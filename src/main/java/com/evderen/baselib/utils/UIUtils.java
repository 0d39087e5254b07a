package com.evderen.baselib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Resource, view and thread helpers over the application context, which the Application sets once
 * through {@link #init(Context)}.
 */
public class UIUtils {

    private static Context sContext;
    private static Handler sMainHandler;

    private UIUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sMainHandler = new Handler(Looper.getMainLooper());
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(sContext, resId);
    }

    /**
     * Id of the resource of this package with the given name and type, or 0 if there is none.
     */
    public static int getIdentifier(String name, String defType) {
        return getResources().getIdentifier(name, defType, sContext.getPackageName());
    }

    public static View inflate(int layoutId) {
        return LayoutInflater.from(sContext).inflate(layoutId, null);
    }

    /**
     * Inflates with the layout params of the parent, without attaching: the caller adds the view.
     */
    public static View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(sContext).inflate(layoutId, parent, false);
    }

    /**
     * Runs the task at once on the main thread, or posts it there from any other thread.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sMainHandler.post(task);
        }
    }

    public static int getStatusBarHeight() {
        return getSystemDimension(sContext, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height in pixels of an action bar in the application's theme.
     */
    public static int getDefaultToolbarHeight() {
        TypedArray array = sContext.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = array.getDimensionPixelSize(0, 0);
        array.recycle();
        return height;
    }

    public static void hiddenKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) sContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows the parts one after another in the text view, each in its own colour.
     */
    public static void setTextWithColor(TextView textView, ColorText... parts) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ColorText part : parts) {
            int start = builder.length();
            builder.append(part.text);
            builder.setSpan(new ForegroundColorSpan(part.color), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    public static void showSnackbar(View view, CharSequence text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A copy of the drawable tinted with the colour, leaving the shared drawable untouched.
     */
    public static Drawable tint(int drawableId, int colorId) {
        Drawable drawable = DrawableCompat.wrap(getDrawable(drawableId).mutate());
        DrawableCompat.setTint(drawable, getColor(colorId));
        return drawable;
    }

    /**
     * How many times the source is larger than its decoded copy: the larger of the two side
     * ratios, rounded, and at least 1. For example 3000x2000 decoded to 300x200 gives 10.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        float ratio = Math.max((float) srcWidth / dstWidth, (float) srcHeight / dstHeight);
        return Math.max(1, Math.round(ratio));
    }

    /**
     * A piece of text with its colour, for {@link #setTextWithColor}.
     */
    public static class ColorText {
        private final int color;
        private final CharSequence text;

        private ColorText(int color, CharSequence text) {
            this.color = color;
            this.text = text;
        }

        public static ColorText holder(int color, CharSequence text) {
            return new ColorText(color, text);
        }
    }
}
