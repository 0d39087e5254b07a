/*
 * Builds a row that pairs a label with an editable text field, configured from layout attributes.
 * The constructor reads the label and a flag from XML and passes them to init, which inflates the
 * row into this layout and wires up its views. The remaining methods read or change the field.
 * When the flag is set, the field stops handling its own touches and an arrow icon is shown, so
 * the row behaves like a tappable entry rather than an input.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.mediaartron.R;

/**
 * 地址内容实体文本框.
 */
public class AddAddressItem extends LinearLayout implements View.OnClickListener {
    private TextView mTvName;
    private EditText mEtText;

    public AddAddressItem(Context context) {
        this(context, null);
    }

    public AddAddressItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddAddressItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 0 is the label text and index 1 the flag, which defaults to false when absent; the
        // array is recycled once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AddAddressItem);
        init( //
                array.getString(0), //
                array.getBoolean(1, false)//
        );
        array.recycle();
    }

    protected void init(String name, boolean customer) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_add_address_item, this, true);
        mTvName = view.findViewById(R.id.LayoutAddAddress_tv_name);
        mEtText = view.findViewById(R.id.LayoutAddAddress_et_text);

        // The layout is inflated with attachToRoot, so the returned view is this row and a tap
        // anywhere on it moves focus to the field.
        view.setOnClickListener(this);
        setName(name);

        if (customer) {
            setNaNClick();
            view.findViewById(R.id.LayoutAddAddress_iv_go).setVisibility(VISIBLE);
        }
    }

    public void setName(String name) {
        this.mTvName.setText(name);
    }

    public void setText(String text) {
        mEtText.setText(text);
    }

    // 文本框不可点击，触摸事件转交给父容器处理
    public void setNaNClick() {
        mEtText.setClickable(false);
        mEtText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((ViewGroup) mEtText.getParent()).onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mEtText != null) {
            mEtText.requestFocus();
        }
    }

    public String getText() {
        if (mTvName != null) {
            return mEtText.getText().toString();
        }
        return "";
    }

    public void setInputType(int type) {
        mEtText.setInputType(type);
    }
}
