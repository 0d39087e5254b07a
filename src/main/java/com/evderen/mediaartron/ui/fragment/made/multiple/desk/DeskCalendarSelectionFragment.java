/*
 * Lets the user pick a desk calendar variant from a two-page ViewPager, name it, and go on to
 * picture selection. initView relies on mFrameList having been filled by initVariable, and pager
 * page i maps to mFrameList entry i. It preselects the page whose size matches the size passed in
 * the arguments and keeps the size and colour labels in step with page changes. On Next it checks
 * the title, registers an ImageEditData with SuitableSizeHelper and launches a multi-image picker
 * for a result. Arrow hints pulse until the pager is first touched.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;

import java.util.List;

/**
 * 桌面日历选图
 */
public class DeskCalendarSelectionFragment extends BaseStaticFragment {

    protected LinearLayout mContainer;
    protected TextView mTvDate;
    protected EditText mEtName;
    protected ViewPager mViewPager;
    protected TextView mTvSize;
    protected TextView mTvColor;
    protected ImageView mIvLeft;
    protected ImageView mIvRight;
    protected Button mBtnNext;

    private SelectParamEntity mEntity;
    /**
     * Calendar variants; the pager's current page index selects one.
     */
    private List<FrameData> mFrameList;

    private static final String TAG = "DeskCalendar";
    /**
     * The picker is launched for a result under this code, so it identifies that result when it
     * returns to the activity.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * The entity travels as a Parcelable in the arguments Bundle and is read back in initView.
     */
    public static DeskCalendarSelectionFragment newInstance(SelectParamEntity entity) {
        Bundle args = new Bundle();
        DeskCalendarSelectionFragment fragment = new DeskCalendarSelectionFragment();
        args.putParcelable("SELECT_PARAM", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_desk_calendar_selection;
    }

    @Override
    protected void initVariable() {
        mFrameList = CreateFrameData.makeArtDeskCalendar();
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            mEntity = getArguments().getParcelable("SELECT_PARAM");
        }

        int pixelsHeight = getResources().getDisplayMetrics().heightPixels;
        int pixelsWide = getResources().getDisplayMetrics().widthPixels;

        Log.d(TAG, "HeightDP: " + DensityUtils.px2dip(pixelsHeight));
        Log.d(TAG, "WidthDP: " + DensityUtils.px2dip(pixelsWide));

        // Any touch hides the keyboard; returning false leaves the event for other handlers.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hiddenKeyboard(getView());
                return false;
            }
        });

        Drawable drawable = UIUtils.tint(R.drawable.ic_pen, R.color.black);
        mEtName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        mEtName.requestFocus();
        mTvDate.setText("2020年1月");

        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Fixed at two pages, so only the first two variants can be reached by swiping.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Drawable resolved by name at runtime: position 0 uses
                // ic_desk_calendar_selection_image0 and position 1 uses
                // ic_desk_calendar_selection_image1.
                int identifier = UIUtils.getIdentifier("ic_desk_calendar_selection_image" + position, "drawable");
                imageView.setImageResource(identifier);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned; isViewFromObject matches by
                // identity.
                container.removeView((View) object);
            }

        };

        mViewPager.setAdapter(adapter);

        String size = "";
        if (mEntity != null) {
            size = mEntity.getSize();
        }

        for (int i = 0; i < mFrameList.size(); i++) {
            FrameData frameData = mFrameList.get(i);

            // The entity size has "mm" stripped and is compared with each variant's size, ignoring
            // case. With no entity the size is empty, no page matches, the pager stays on page 0
            // and the labels keep their layout text.
            if (size.replace("mm", "").equalsIgnoreCase(frameData.getSize())) {
                mViewPager.setCurrentItem(i);
                mTvSize.setText("外观尺寸 " + frameData.getSize() + "mm");
                mTvColor.setText(frameData.getShapeType());
                break;
            }
        }

        // Added after the preselection, so the setCurrentItem call above does not reach this
        // listener; the loop sets the labels itself.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FrameData frameData = mFrameList.get(position);
                mTvColor.setText(frameData.getShapeType());
                mTvSize.setText("外观尺寸 " + frameData.getSize() + "mm");
            }
        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The arrows are hidden on the first touch and never shown again; returning false
                // lets the pager still handle the swipe.
                setArrowVisibleGone();
                UIUtils.hiddenKeyboard(getView());
                return false;
            }
        });

        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen variant's FrameData is changed in place by setTitle.
                FrameData frameData = mFrameList.get(mViewPager.getCurrentItem());
                String title = mEtName.getText().toString().trim();

                //没有输入名称,使用默认名称,有输入就限制长度为10个字
                if (TextUtils.isEmpty(title)) {
                    title = "未命名";
                } else if (title.length() > 10) {
                    ToastUtil.show("请修改名称在10字以内");
                    return;
                }
                frameData.setTitle(title);

                ImageEditData imageEditData = new ImageEditData(frameData, true);
                // Registered before the picker starts, so the edit data is already in place when
                // the picker screen runs.
                SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);

                // The picker is set to multi-image mode with a camera entry and a limit of 13
                // images.
                Boxing boxing = Boxing
                        .of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(13))
                        .withIntent(mContext, PictureSelectionActivityNew.class);
                Intent intent = boxing.getIntent();
                // Extras on the picker intent give a tab flag, a new-activity flag, the desk
                // calendar product type and the price from the entity.
                intent.putExtra("IsHaveTabFragment", true);
                intent.putExtra("StartNewActivity", true);
                intent.putExtra("StartActivityType", Constants.TYPE_ART_DESK_CALENDAR);
                intent.putExtra("price", mEntity.getPrice());
                // mContext is cast to Activity, so the result returns to that activity with
                // REQUEST_CODE.
                boxing.start((Activity) mContext, REQUEST_CODE);
            }
        });

        startScaleAnimTogether(mIvLeft, mIvRight);
    }

    private void setArrowVisibleGone() {
        mIvLeft.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
    }

    private void startScaleAnimTogether(View... targets) {
        for (View target : targets) {
            startScaleAnim(target);
        }
    }

    private void startScaleAnim(View target) {
        // Grows from 0.75x to 1.9x in 500ms, then reverses; 10000 repeats keep it running about
        // 5000s. X and Y play in one set, so they stay in step.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.75f, 1.9f);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(10000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.75f, 1.9f);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(10000);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
