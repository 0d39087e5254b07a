/*
 * Shows a full-width tip dialog anchored to the bottom of the screen. Callers chain the setters to
 * supply the title, message, button labels and click handlers, then initView binds the layout and
 * applies those values once. A button is hidden when its label is empty, and a click with no
 * handler simply dismisses the dialog. getOurTag hands out a new tag on each call from a static
 * counter shared by all instances.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.databinding.DialogTipsBinding;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;

/**
 * 底部提示 Dialog
 */

public class BottomTipsDialogFragment extends BaseDialogFragment {

    private String title;
    private String message;

    private String negativeText;
    private IOnDialogKeyClickListener<BottomTipsDialogFragment> negativeClickListener;

    /**
     * The positive label is non-empty by default, so the positive button shows unless set to null
     * or empty; the negative label starts null, so that button stays hidden until given text.
     */
    private String positiveText = "我知道了";
    private IOnDialogKeyClickListener<BottomTipsDialogFragment> positiveClickListener;

    /**
     * 记录当前对象的标记
     */
    private static int position = 1;
    /**
     * 视图绑定对象
     */
    private DialogTipsBinding binding;

    /**
     * The window look is fixed here for every instance: no title bar, the bottom-sliding style,
     * bottom gravity and full width.
     */
    public BottomTipsDialogFragment() {
        // 设置样式
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnimationTranBottomDialog);
        // 设置窗口起始点
        setWindowGravity(Gravity.BOTTOM);
        // 设置 dialog 的宽度，可以使用 ViewGroup.LayoutParams.WRAP_CONTENT、ViewGroup.LayoutParams.MATCH_PARENT 以及具体的像素值
        setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_tips);
    }

    @Override
    protected void initView() {
        // Fields are read only at this point, so setter calls made after initView change nothing
        // on screen.
        binding = DataBindingUtil.bind(mParentView);

        binding.btNegative.setVisibility(TextUtils.isEmpty(negativeText)? View.GONE : View.VISIBLE);
        binding.btNegative.setText(negativeText);
        binding.btNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When a handler is set, dismiss is not called, so the handler must close the
                // dialog itself if it should close.
                if(negativeClickListener == null){
                    dismiss();
                } else {
                    negativeClickListener.onClick(BottomTipsDialogFragment.this);
                }
            }
        });

        binding.btPositive.setVisibility(TextUtils.isEmpty(positiveText)? View.GONE : View.VISIBLE);
        binding.btPositive.setText(positiveText);
        binding.btPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(positiveClickListener == null){
                    dismiss();
                } else {
                    positiveClickListener.onClick(BottomTipsDialogFragment.this);
                }
            }
        });

        binding.tvTitle.setText(title);
        // The title hides when empty, but the message view keeps its visibility even when the
        // message is null.
        binding.tvTitle.setVisibility(!TextUtils.isEmpty(title)? View.VISIBLE : View.GONE);
        binding.tvMsg.setText(message);
    }

    public BottomTipsDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public BottomTipsDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public BottomTipsDialogFragment setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public BottomTipsDialogFragment setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public BottomTipsDialogFragment setNegativeClickListener(IOnDialogKeyClickListener<BottomTipsDialogFragment> negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public BottomTipsDialogFragment setPositiveClickListener(IOnDialogKeyClickListener<BottomTipsDialogFragment> positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    /**
     * Because the counter is static and post-incremented, successive calls return NormalDialog1,
     * then NormalDialog2, and so on across all instances.
     */
    public String getOurTag() {
        return "NormalDialog" + position++;
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
