/*
 * Short-lived tip bubble placed relative to a view and dismissed after three seconds. The
 * constructor chooses the background and text by type and measures the content once to learn its
 * size. showTop uses that size to position the bubble in screen coordinates.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mediaartron.R;

public class TipsCommonPopupWindow extends PopupWindow {

    public final static int TYPE_RIGHT = 0;
    public final static int TYPE_CENTER = 1;

    private int mType;
    private int popupHeight;
    private int popupWidth;

    public TipsCommonPopupWindow(Context context, int type) {
        super(context);
        this.mType = type;
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.tips_popwindow, null);
        setContentView(contentView);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvInfo = (TextView) contentView.findViewById(R.id.tv_info);
        RelativeLayout rlTipsBg = (RelativeLayout) contentView.findViewById(R.id.rl_tips_bg);

        // Any type other than TYPE_CENTER gets the right-style background and text.
        if (type == TYPE_CENTER) {
            rlTipsBg.setBackgroundResource(R.drawable.ic_tips_bg_center);
            tvInfo.setText("点击图片进行更多操作");
        } else {
            rlTipsBg.setBackgroundResource(R.drawable.ic_tips_bg_right);
            tvInfo.setText("点击这里更换模板");
        }

        update();

        // Measuring without a size limit gives the content's natural size, which showTop needs for
        // placement.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = contentView.getMeasuredHeight();
        popupWidth = contentView.getMeasuredWidth();
    }

    public void showTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        if (mType == TYPE_CENTER) {
            // x is the view's width minus 5/4 of the popup width in integer math, with no offset
            // for the view's left edge. For example, a 1080 px view and a 200 px popup give 830. y
            // is the view's top.
            showAtLocation(view, Gravity.NO_GRAVITY,  (view.getWidth() - popupWidth* 5/4), location[1]);
        } else if (mType == TYPE_RIGHT) {
            // Centres the bubble horizontally over the view and raises it by its own height plus
            // 30 px.
            showAtLocation(view,
                    Gravity.NO_GRAVITY,
                    location[0]+(view.getWidth()/2)-popupWidth/2,
                    location[1]-popupHeight-30);
        }

        // Dismissal is posted on the content view for 3000 ms later, whichever branch ran.
        getContentView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
