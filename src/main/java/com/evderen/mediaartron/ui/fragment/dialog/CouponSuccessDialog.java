/*
 * A plain dialog built from the layout_coupon_success layout. It exposes its top and bottom text
 * views so callers can fill them, and it sets a click listener on the close image. Instances come
 * only from newInstance, which uses the DialogTheme style.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.mediaartron.R;

public class CouponSuccessDialog extends Dialog {

    private TextView mTvTop, mTvBottom;

    private ImageView mBtnClose;

    private CouponSuccessDialog(Context context) {
        this(context, R.style.DialogTheme);
        init();
    }

    /**
     * themeResId picks the dialog style. The one-argument constructor passes R.style.DialogTheme.
     */
    private CouponSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    private void init() {
        // setContentView must come first, because findViewById searches only the content just set.
        setContentView(R.layout.layout_coupon_success);
        mTvTop = findViewById(R.id.tv_top);
        mTvBottom = findViewById(R.id.tv_bottom);
        mBtnClose = findViewById(R.id.iv_close);
    }

    public static CouponSuccessDialog newInstance(Context context) {
        return new CouponSuccessDialog(context);
    }

    public TextView getTopView() {
        return mTvTop;
    }

    public TextView getBottomView() {
        return mTvBottom;
    }

    /**
     * Returns this so the call can be chained after newInstance. The listener is not given the
     * dialog, so closing it is up to the caller.
     */
    public CouponSuccessDialog setButtonClickListener(View.OnClickListener listener) {
        mBtnClose.setOnClickListener(listener);
        return this;
    }
}
