/*
 * Builds the drawer's list of draggable module-type items and serves as the drag helper's callback
 * for dropping a type onto the content pages. initVariable loads the item data and caches two
 * foreground drawables. onAttach creates the drag helper, which initView's item drag listeners
 * then use. getTargetRect closes the drawer and collects the screen bounds of each target frame
 * from the content fragment. setMenuItemForegroundColor darkens the frames that contain a given
 * rect. moveToTargetRect reopens the drawer, applies the dragged SeniorModuleType to each frame
 * that contains the rect, and clears every highlight. Each callback casts mContext to
 * SeniorEditActivity.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.SeniorEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.SeniorEditActivity;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.widget.SeniorEditLeftMenuItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class SeniorEditLeftMenuFragment extends BaseStaticFragment implements VoyageEditDragHelper.OnMoveStartCallback {

    /**
     * One entry per menu item, in display order.
     */
    private List<SeniorEditLeftMenuItemData> mFragmentData;
    protected LinearLayout menuContainerLl;
    /**
     * Cached once so setMenuItemForegroundColor can compare foregrounds by identity.
     */
    private Drawable mBlackDrawable;
    private Drawable mTransparentDrawable;
    private VoyageEditDragHelper mVoyageEditDragHelper;

    public SeniorEditLeftMenuFragment() {
    }

    public static SeniorEditLeftMenuFragment newInstance() {
        SeniorEditLeftMenuFragment fragment = new SeniorEditLeftMenuFragment();
        return fragment;
    }

    @Override
    protected void initVariable() {
        mFragmentData = CreateFrameData.makeSeniorEditMenuLeftData();
        mBlackDrawable = UIUtils.getDrawable(R.color.trans_black);
        mTransparentDrawable = UIUtils.getDrawable(R.color.transparent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The helper is created on attach, so it exists before initView adds items whose drag
        // listeners call it.
        mVoyageEditDragHelper = new VoyageEditDragHelper(activity, 6667);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.senior_left_menu_list_fragment;
    }

    @Override
    protected void initView() {
        for (int i = 0; i < mFragmentData.size(); i++) {
            SeniorEditLeftMenuItem item = new SeniorEditLeftMenuItem(getContext());
            item.setData(mFragmentData.get(i));
            item.setOnItemDragListener(new SeniorEditLeftMenuItem.ItemDragListener() {
                @Override
                public void drag(View view, SeniorModuleType sourceViewData) {
                    // Every drag start registers the copy view and points the shared helper's
                    // callback back at this fragment.
                    mVoyageEditDragHelper.addCopyView(view, sourceViewData);
                    mVoyageEditDragHelper.setOnMoveStartCallback(SeniorEditLeftMenuFragment.this);
                }
            });
            menuContainerLl.addView(item);
        }
    }


    @Override
    public List<Rect> getTargetRect() {
        SeniorEditActivity activity = (SeniorEditActivity) mContext;
        SeniorEditContentFragment contentFragment = activity.getContentFragment();
        // Closing the drawer here makes getting the targets also hide the menu over the pages.
        activity.closeDrawer();
        List<FrameLayout> layoutList = contentFragment.getMenuTargetFragmentLayout();
        List<Rect> list = new ArrayList<>();
        for (FrameLayout temp : layoutList) {
            Rect tempRect = new Rect();
            // getGlobalVisibleRect fills in screen coordinates, which lets frames from another
            // fragment be compared against the dragged rect.
            temp.getGlobalVisibleRect(tempRect);
            list.add(tempRect);
        }
        return list;
    }

    @Override
    public void moveToTargetRect(Rect rect) {
        SeniorEditActivity activity = (SeniorEditActivity) mContext;
        activity.openDrawer();
        SeniorModuleType sourceViewData =
                (SeniorModuleType) mVoyageEditDragHelper.getSourceViewData();
        SeniorEditContentFragment contentFragment = activity.getContentFragment();
        List<FrameLayout> layoutList = contentFragment.getMenuTargetFragmentLayout();
        for (FrameLayout temp : layoutList) {
            Rect tempRect = new Rect();
            temp.getGlobalVisibleRect(tempRect);
            // contains needs the whole dragged rect inside the frame. For example, frame
            // (0,0,100,100) contains (10,10,50,50) but not (80,10,120,50), so a drop across two
            // frames changes neither.
            if (tempRect.contains(rect)) {
                contentFragment.updateModuleType(sourceViewData, temp);
            }
            // Every frame's highlight is cleared after the drop, whether or not it matched.
            temp.setForeground(
                    UIUtils.getDrawable(R.color.transparent));
        }
    }


    @Override
    public void setMenuItemForegroundColor(Rect rect) {
        SeniorEditActivity activity = (SeniorEditActivity) mContext;
        SeniorEditContentFragment contentFragment = activity.getContentFragment();
        List<FrameLayout> layoutList = contentFragment.getMenuTargetFragmentLayout();
        for (FrameLayout temp : layoutList) {
            Rect tempRect = new Rect();
            temp.getGlobalVisibleRect(tempRect);
            Drawable drawable;
            // The same containment test as the drop, so the highlight marks exactly the frames a
            // drop would change.
            if (tempRect.contains(rect)) {
                drawable = mBlackDrawable;
            } else {
                drawable = mTransparentDrawable;
            }
            Drawable foreground = temp.getForeground();
            if (foreground == null) {
                temp.setForeground(drawable);
            } else {
                // The comparison is by identity against the cached drawables, so setForeground
                // runs only when the highlight changes. A drawable set by moveToTargetRect is a
                // different object, so the next call replaces it.
                if (foreground != drawable) {
                    temp.setForeground(drawable);
                }
            }

        }
    }
}
