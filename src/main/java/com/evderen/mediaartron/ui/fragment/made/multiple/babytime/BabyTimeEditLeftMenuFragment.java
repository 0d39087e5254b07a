/*
 * Shows a vertical list of menu sections, each with a title and a two-column grid of module
 * layouts filled with gray placeholder images and hinted text boxes. Tapping a grid cell passes
 * that cell's view and its module type to a VoyageEditDragHelper and registers this fragment as
 * the helper's callback. getTargetRect closes the host drawer and returns the visible screen
 * rectangles of the content fragment's target frames. setMenuItemForegroundColor darkens each
 * frame that contains a given rectangle. moveToTargetRect reopens the drawer, applies the dragged
 * module type to the containing frames and clears every highlight. Each callback casts the context
 * to BabyTimeEditActivity.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LinearSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.BabyTimeEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.BabyTimeEditActivity;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;

import java.util.ArrayList;
import java.util.List;

public class BabyTimeEditLeftMenuFragment extends BaseStaticFragment implements VoyageEditDragHelper.OnMoveStartCallback {

    protected RecyclerView mRecyclerView;
    /**
     * One entry per menu section, built in initVariable; each entry supplies a title and the
     * module types for that section's grid.
     */
    private List<BabyTimeEditLeftMenuItemData> mFragmentData;
    /**
     * Rebuilt on each attach; the tap listener and moveToTargetRect both use it, so a fragment
     * must be attached before a cell is tapped.
     */
    private VoyageEditDragHelper mVoyageEditDragHelper;
    /**
     * Both highlight drawables are cached once so setMenuItemForegroundColor can compare a frame's
     * current foreground against them by reference.
     */
    private Drawable mBlackDrawable;
    private Drawable mTransparentDrawable;

    public static BabyTimeEditLeftMenuFragment newInstance() {
        return new BabyTimeEditLeftMenuFragment();
    }

    @Override
    protected void initVariable() {
        mFragmentData = CreateFrameData.makeBabyTimeEditMenuLeftData();
        mBlackDrawable = UIUtils.getDrawable(R.color.trans_black);
        mTransparentDrawable = UIUtils.getDrawable(R.color.transparent);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The helper takes the activity passed to onAttach as its context.
        mVoyageEditDragHelper = new VoyageEditDragHelper(context, 6667);
    }

    @Override
    protected void initView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(0f, DensityUtils.dip2px(12f), DensityUtils.dip2px(12f)));
        //设置背景颜色
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        CommonAdapter<BabyTimeEditLeftMenuItemData> adapter = new CommonAdapter<BabyTimeEditLeftMenuItemData>(mContext, R.layout.layout_voyage_edit_left_menu, mFragmentData) {
            @Override
            protected void convert(BaseViewHolder holder, BabyTimeEditLeftMenuItemData bean, int position) {

                holder.setText(R.id.ItemVoyageEditLeftMenu_tv_title, bean.getTitle());

                //初始化右侧 RecyclerView
                RecyclerView rightRecycler = holder.getView(R.id.ItemVoyageEditLeftMenu_recycler_content);
                rightRecycler.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false));
                float spacing = DensityUtils.dip2px(8f);
                // convert runs again whenever an outer holder is rebound, so without this check
                // each rebind would add one more decoration and the grid spacing would grow.
                if (rightRecycler.getItemDecorationCount() == 0) {
                    rightRecycler.addItemDecoration(new GridSpacingItemDecoration(2, spacing, spacing));
                }

                //init right CommonAdapter
                CommonAdapter<BabyTimeModuleType> rightRecyclerAdapter = new CommonAdapter<BabyTimeModuleType>(mContext, R.layout.item_babytime_edit_left_menu, bean.getTypeList()) {

                    @Override
                    protected void onViewHolderCreate(BaseViewHolder viewHolder) {

                        BabyTimeModuleView moduleView = viewHolder.getView(R.id.LayoutBabyTimeEditLeftMenu_module);

                        //重新设置 Holder 的布局参数
                        moduleView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                                moduleView.setLayoutParams(layoutParams);
                            }
                        });
                    }

                    @Override
                    protected void convert(BaseViewHolder holder, BabyTimeModuleType moduleType, int position) {

                        BabyTimeModuleView moduleView = holder.getView(R.id.LayoutBabyTimeEditLeftMenu_module);
                        moduleView.setModuleType(moduleType);
                        // Every content image in the module gets the same gray placeholder,
                        // whatever the module type.
                        for (ImageView child : moduleView.getContentImage()) {
                            child.setImageDrawable(UIUtils.getDrawable(R.color.gray_7b));
                        }
                        List<EditText> texts = moduleView.getContentText();
                        for (int i = 0; i < texts.size(); i++) {
                            EditText text = texts.get(i);
                            text.setHint("请输入文字");
                            ViewGroup.LayoutParams p = text.getLayoutParams();
                            // Only RelativeLayout parameters get the 1dp bottom margin; any other
                            // kind is set back unchanged.
                            if (p instanceof RelativeLayout.LayoutParams) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) p;
                                lp.bottomMargin = DensityUtils.dip2px(1f);
                            }
                            text.setLayoutParams(p);
                        }
                    }
                };

                rightRecyclerAdapter.setEnable(true);
                //设置点击事件 以触发拖拽
                rightRecyclerAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, BaseViewHolder viewHolder, int viewType) {

                        //获取对应的数据
                        BabyTimeModuleType moduleType = bean.getTypeList().get(viewType);

                        //将点击的 View 交给 VoyageEditDragHelper ，开始 Move
                        mVoyageEditDragHelper.addCopyView(viewHolder.getContentView(), moduleType);

                        //设置 拖拽的回调
                        mVoyageEditDragHelper.setOnMoveStartCallback(BabyTimeEditLeftMenuFragment.this);
                    }
                });
                rightRecycler.setAdapter(rightRecyclerAdapter);
            }
        };
        adapter.setEnable(false);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public List<Rect> getTargetRect() {

        //关闭DrawerLayout
        BabyTimeEditActivity activity = (BabyTimeEditActivity) mContext;
        BabyTimeEditContentFragment contentFragment = activity.getContentFragment();
        activity.closeDrawer();

        List<FrameLayout> viewTarget = contentFragment.getMenuTargetFragmentLayout();
        List<Rect> list = new ArrayList<>();

        // Returns one rectangle per target frame, in the order getMenuTargetFragmentLayout gives
        // them, in screen coordinates from getGlobalVisibleRect.
        for (FrameLayout f : viewTarget) {
            Rect rect = new Rect();
            f.getGlobalVisibleRect(rect);
            list.add(rect);
        }
        return list;
    }

    @Override
    public void moveToTargetRect(Rect rect) {

        //重新打开DrawerLayout
        BabyTimeEditActivity activity = (BabyTimeEditActivity) mContext;

        activity.openDrawer();

        //获取 ModuleType
        BabyTimeModuleType moduleType = (BabyTimeModuleType) mVoyageEditDragHelper.getSourceViewData();

        BabyTimeEditContentFragment contentFragment = activity.getContentFragment();

        List<FrameLayout> menuTargetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();

        for (FrameLayout fragmentLayout : menuTargetFragmentLayout) {

            Rect targetRect = new Rect();
            fragmentLayout.getGlobalVisibleRect(targetRect);

            //设置 fragmentLayout 的Module
            if (targetRect.contains(rect)) {
                contentFragment.updateModuleType(moduleType, fragmentLayout);
            }

            // Every frame's foreground is reset, matched or not, which clears the dark highlight
            // left by setMenuItemForegroundColor.
            fragmentLayout.setForeground(UIUtils.getDrawable(R.color.transparent));
        }
    }

    @Override
    public void setMenuItemForegroundColor(Rect rect) {

        BabyTimeEditActivity activity = (BabyTimeEditActivity) mContext;

        BabyTimeEditContentFragment contentFragment = activity.getContentFragment();

        List<FrameLayout> menuTargetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();

        for (FrameLayout fragmentLayout : menuTargetFragmentLayout) {
            Rect targetRect = new Rect();
            fragmentLayout.getGlobalVisibleRect(targetRect);

            Drawable d;

            // The frame that fully contains the dragged rectangle is darkened, and all other
            // frames are made transparent.
            if (targetRect.contains(rect)) {
                d = mBlackDrawable;
            } else {
                d = mTransparentDrawable;
            }
            // In effect this sets d whenever the current foreground is a different object. The
            // reference check skips redundant setForeground calls while the highlight is
            // unchanged. After moveToTargetRect installs a freshly fetched transparent drawable,
            // the first call replaces it once.
            Drawable foreground = fragmentLayout.getForeground();
            if (foreground == null) {
                fragmentLayout.setForeground(d);
            } else {
                if (foreground != d) {
                    fragmentLayout.setForeground(d);
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the outer list; mRecyclerView must already be bound from it before
        // initView runs.
        return R.layout.general_recycler_voyage_left_menu;
    }
}
