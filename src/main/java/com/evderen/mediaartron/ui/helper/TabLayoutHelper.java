/*
 * After the TabLayout's next layout pass, shrinks each tab view to about the width of its text and
 * gives it a fixed left and right margin. The one static method posts a Runnable so that the tab
 * strip's children already have real widths. Inside it, each tab's TextView is read through
 * reflection on a field named mTextView, and its width is compared with the text width measured by
 * a fresh Paint. The tab's LinearLayout.LayoutParams are then rewritten.
 */
package com.evderen.mediaartron.ui.helper;

import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.baselib.utils.DensityUtils;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutHelper {

    private static final String TAG = "TabLayoutHelper";

    /**
     * 修改TabLayout各个TabView的Margin，并将TabView宽度收缩为文字宽度
     * 在 {@link TabLayout#post(Runnable)} 中执行，确保Tab已完成布局。
     * */
    public static void setTabViewMargin(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 通过反射获取TabView中的TextView，再设置宽度及Margin
                    LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Computed once per run and used as both the left and right margin of every
                    // tab.
                    int TAB_SPACING = DensityUtils.dip2px(20.0F);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        // 通过反射获取TabView的mTextView字段
                        Field textViewField = tabView.getClass().getDeclaredField("mTextView");
                        textViewField.setAccessible(true);
                        TextView mTextView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);    //去除TabView的padding
                        int tabWidth = mTextView.getWidth();  //以TextView的宽度作为Tab宽度
                        //计算字符串宽度，获取实际宽度再进行比较
                        Paint textPaint = new Paint();
                        textPaint.setTextSize(mTextView.getTextSize());
                        if (tabWidth == 0) {
                            // A zero width means the TextView has not been laid out yet; a 0 spec
                            // is UNSPECIFIED with size 0, so it measures to its natural width.
                            mTextView.measure(0, 0);
                            tabWidth = mTextView.getMeasuredWidth();
                        }
                        // The Paint copies only the text size from the TextView, so this width
                        // ignores its typeface.
                        float textWidth = textPaint.measureText(mTextView.getText().toString());
                        // Example: tabWidth 120 and text 80.4 px give (int) 90.4 = 90; if the text
                        // is as wide as the TextView or wider, the TextView width is kept.
                        if (textWidth != 0 && textWidth < tabWidth) {
                            tabWidth = (int) (textWidth + 10);
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = tabWidth;
                        params.leftMargin = TAB_SPACING;
                        params.rightMargin = TAB_SPACING;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
