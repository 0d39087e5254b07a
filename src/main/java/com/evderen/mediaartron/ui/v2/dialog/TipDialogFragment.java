/*
 * Shows a short text tip in a dialog aligned to a given view. The static builder sets the base
 * class's alignment and stores the tip in the fragment arguments. initView later reads the tip
 * back into the layout's text view, so the arguments must be set before the view is created.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evderen.mediaartron.R;

public class TipDialogFragment extends BaseDialogFragment {
    public static final String EK_TIP = "tip";

    public static TipDialogFragment build(View alignView, String tip) {
        TipDialogFragment fragment = new TipDialogFragment();
        fragment.setAlignView(alignView);
        fragment.setAlignType(3);
        Bundle args = new Bundle();
        args.putString(EK_TIP, tip);
        fragment.setArguments(args);
        return fragment;
    }

    public TipDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.AnimationAlphaDialogNoDim);
        setMarginTop(0);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_tip_text);
    }

    @Override
    protected void initView() {
        ((TextView) findSubViewById(R.id.tv_tip)).setText(getArguments().getString(EK_TIP));
    }

    @Override
    protected void baseOnClickListener(View v) {
        super.baseOnClickListener(v);
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
