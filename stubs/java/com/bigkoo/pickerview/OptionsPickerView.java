// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.OptionsPickerView), which no registry
// serves: a dialog at the bottom of the screen with up to three linked wheels. The second wheel
// lists the options under the first wheel's choice and the third those under the second's;
// confirming hands the three chosen indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {

        /** options2 and options3 are 0 where that wheel has no options. */
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {

        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private String mTitle = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setTitleText(String title) {
            mTitle = title;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitle;
    private List<?> mOptions1 = Collections.emptyList();
    private List<? extends List<?>> mOptions2;
    private List<? extends List<? extends List<?>>> mOptions3;
    private Dialog mDialog;
    private NumberPicker mWheel1;
    private NumberPicker mWheel2;
    private NumberPicker mWheel3;

    private OptionsPickerView(Builder builder) {
        mContext = builder.mContext;
        mListener = builder.mListener;
        mTitle = builder.mTitle;
    }

    /**
     * options2.get(i) lists the options under options1.get(i), and options3.get(i).get(j) those
     * under options2.get(i).get(j). Either of the last two may be null.
     */
    public void setPicker(List<?> options1, List<? extends List<?>> options2,
            List<? extends List<? extends List<?>>> options3) {
        mOptions1 = options1 == null ? Collections.emptyList() : options1;
        mOptions2 = options2;
        mOptions3 = options3;
        if (mDialog != null) {
            fill(mWheel1, mOptions1);
            onWheel1Changed();
        }
    }

    public void show() {
        if (mDialog == null) {
            createDialog();
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void createDialog() {
        // The wheels are framework NumberPickers in a plain Dialog at the bottom of the window,
        // while the library draws its own WheelView widgets.
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(12);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", padding);
        TextView title = barText(mTitle, padding);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", padding);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);

        LinearLayout wheels = new LinearLayout(mContext);
        mWheel1 = addWheel(wheels);
        mWheel2 = addWheel(wheels);
        mWheel3 = addWheel(wheels);
        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheel1Changed();
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onWheel2Changed();
            }
        });
        fill(mWheel1, mOptions1);
        onWheel1Changed();

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheels);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mOptions1.isEmpty()) {
                    mListener.onOptionsSelect(selected(mWheel1), selected(mWheel2),
                            selected(mWheel3), v);
                }
                dismiss();
            }
        });
    }

    private void onWheel1Changed() {
        int i = selected(mWheel1);
        fill(mWheel2, mOptions2 != null && i < mOptions2.size() ? mOptions2.get(i) : null);
        onWheel2Changed();
    }

    private void onWheel2Changed() {
        int i = selected(mWheel1);
        int j = selected(mWheel2);
        List<? extends List<?>> under = mOptions3 != null && i < mOptions3.size()
                ? mOptions3.get(i) : null;
        fill(mWheel3, under != null && j < under.size() ? under.get(j) : null);
    }

    /** Shows options on wheel from the first; a wheel without options is hidden. */
    private void fill(NumberPicker wheel, List<?> options) {
        if (options == null || options.isEmpty()) {
            wheel.setVisibility(View.GONE);
            return;
        }
        String[] labels = new String[options.size()];
        for (int k = 0; k < labels.length; k++) {
            Object option = options.get(k);
            labels[k] = option instanceof IPickerViewData
                    ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option);
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
        wheel.setVisibility(View.VISIBLE);
    }

    private static int selected(NumberPicker wheel) {
        return wheel.getVisibility() == View.VISIBLE ? wheel.getValue() : 0;
    }

    private NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private TextView barText(String text, int padding) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
