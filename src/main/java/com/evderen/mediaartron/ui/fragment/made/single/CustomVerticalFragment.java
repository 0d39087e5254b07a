/*
 * Shows a list of FrameData in a vertical pager and reports page changes and touches to a
 * CustomMadeFragment parent, doing nothing when the parent is of another type. init, run by
 * newInstance with a SameSizeFrame, must come before initView, which builds the adapter from
 * mData. Selecting a new page sends that item's price, shape and size to the parent and asks it to
 * refresh its drawable. Touches hide the parent's shimmer while dragging and show it again one
 * second after release.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.SameSizeFrame;
import com.evderen.mediaartron.ui.adapter.SelectionVerticalPagerAdapter;

import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class CustomVerticalFragment extends BaseStaticFragment {

    private SelectionVerticalPagerAdapter mAdapter;
    private int mCurrentPosition;//当前位置
    private List<FrameData> mData;
    protected VerticalViewPager mVerticalViewPager;

    /**
     * Tied to the Looper of the thread that constructs the fragment; it posts the delayed runnable
     * below that shows the parent's shimmer again.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            setShimmerVisibility(true);
        }
    };


    public static CustomVerticalFragment newInstance(SameSizeFrame pa) {
        CustomVerticalFragment fragment = new CustomVerticalFragment();
        fragment.init(pa);
        return fragment;
    }

    public static CustomVerticalFragment newInstance() {
        return new CustomVerticalFragment();
    }

    /**
     * Besides keeping the list, the loop gives every item the frame's height as its pager height.
     */
    public void init(SameSizeFrame pa) {
        mData = pa.getData();
        for (FrameData data : mData) {
            data.setPagerHeight(pa.getHeight());
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_selection_vertical;
    }

    @Override
    protected void initView() {
        if (isSecondLoad) {
            return;
        }
        mAdapter = new SelectionVerticalPagerAdapter(getChildFragmentManager(), mData);
        mVerticalViewPager.setAdapter(mAdapter);
        mVerticalViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Skips a page already recorded in mCurrentPosition, so selecting the same
                // position again does not resend the text or redraw the parent.
                if (position == mCurrentPosition) {
                    return;
                }
                mCurrentPosition = position;
                FrameData data = mData.get(position);
                Fragment parentFragment = getParentFragment();
                if (parentFragment instanceof CustomMadeFragment) {
                    CustomMadeFragment fragment = (CustomMadeFragment) parentFragment;
                    fragment.setText(data.getPrice(), data.getShapeType(), data.getShowSize());
                    fragment.updateDrawable();
                }
            }
        });
        // Moves to mCurrentPosition, which setCurrentPosition may have stored before the view
        // existed.
        mVerticalViewPager.setCurrentItem(mCurrentPosition);

        mVerticalViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down shows the shimmer at once and cancels any pending show; move hides it; up
                // hides the keyboard and schedules the show 1000 ms later, replacing an earlier
                // pending one.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        handler.removeCallbacks(runnable);
                        setShimmerVisibility(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        UIUtils.hiddenKeyboard(getView());
                        handler.removeCallbacks(runnable);
                        handler.postDelayed(runnable,1000);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setShimmerVisibility(false);
                        break;
                }
                // Returning false leaves the event to the pager, so paging still works.
                return false;
            }
        });
    }


    @Override
    public void onDestroyView() {
        // Cancels a pending show so the runnable does not reach the parent after the view is gone.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    private void setShimmerVisibility(boolean visibility){
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof CustomMadeFragment) {
            CustomMadeFragment fragment = (CustomMadeFragment) parentFragment;
            fragment.setShimmerVisibility(visibility);
        }
    }

    /**
     * Works before or after initView: with no pager yet, only mCurrentPosition is stored, and
     * initView applies it later.
     */
    public void setCurrentPosition(int position) {
        if (mVerticalViewPager != null) {
            mVerticalViewPager.setCurrentItem(position);
        }
        mCurrentPosition = position;
    }


    /**
     * Passes content to every SelectionFragment child of this fragment; any exception from the
     * lookup or the calls is swallowed.
     */
    public void updateChildImageViewContent(String content) {
        try {
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof SelectionFragment) {
                    ((SelectionFragment) fragment).updateImageViewContent(content);
                }
            }
        } catch (Exception e) {
        }
    }

    public VerticalViewPager getVerticalViewPager() {
        return mVerticalViewPager;
    }

}
