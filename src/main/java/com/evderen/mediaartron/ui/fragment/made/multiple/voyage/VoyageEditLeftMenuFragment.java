/*
 * Builds a vertical list of menu sections, each holding a two-column grid of module-type previews,
 * and lets a tapped preview be dragged onto a layout in the content fragment. initVariable loads
 * the section data and the two highlight drawables, onAttach creates the drag helper, and initView
 * wires an outer adapter whose bind step builds an inner grid adapter. Tapping a preview hands its
 * view and ModuleType to the drag helper and registers this fragment as the helper's callback.
 * Each callback method casts mContext to VoyageEditActivity, reads the target FrameLayouts from
 * its content fragment and compares their on-screen rectangles with the dragged rectangle.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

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
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.VoyageEditLeftMenuItemData;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.VoyageEditActivity;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * 旅程日记 编辑页面
 * 左侧菜单的Fragment
 */
public class VoyageEditLeftMenuFragment extends BaseStaticFragment implements VoyageEditDragHelper.OnMoveStartCallback {
    public static VoyageEditLeftMenuFragment newInstance() {
        return new VoyageEditLeftMenuFragment();
    }

    /**
     * Sections, each with a title and a list of ModuleType values; initView hands it to the outer
     * adapter, so it must be set before initView runs.
     */
    private List<VoyageEditLeftMenuItemData> mFragmentData;

    @Override
    protected void initVariable() {
        mFragmentData = CreateFrameData.makeVoyageEditMenuLeftData();
        // Kept as single instances so setMenuItemForegroundColor can compare a layout's current
        // foreground by reference and skip setting the same drawable again.
        mBlackDrawable = UIUtils.getDrawable(R.color.trans_black);
        mTransparentDrawable = UIUtils.getDrawable(R.color.transparent);

    }

    @BindView(R.id.GeneralRecycler_recycler)
    protected RecyclerView mRecyclerView;

    private VoyageEditDragHelper mVoyageEditDragHelper;

    private Drawable mBlackDrawable;
    private Drawable mTransparentDrawable;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The preview click listener calls this helper, so previews only work after the fragment
        // is attached.
        mVoyageEditDragHelper = new VoyageEditDragHelper(activity, 6667);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler_voyage_left_menu;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Adds 12dp spacing between the section rows.
        mRecyclerView.addItemDecoration(new LinearSpacingItemDecoration(0, DensityUtils.dip2px(12), DensityUtils.dip2px(12)));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        CommonAdapter<VoyageEditLeftMenuItemData> commonAdapter = new CommonAdapter<VoyageEditLeftMenuItemData>(
                mContext, R.layout.layout_voyage_edit_left_menu, mFragmentData) {
            @Override
            protected void convert(BaseViewHolder holder, VoyageEditLeftMenuItemData itemData, int position) {
                holder.setText(R.id.ItemVoyageEditLeftMenu_tv_title, itemData.getTitle());
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.ItemVoyageEditLeftMenu_recycler_content);
                // The nested grid gets a fresh two-column manager each time a section row is
                // bound.
                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
                final int spacing = DensityUtils.dip2px(8);
                // Bound holders are reused, so this check stops a second 8dp decoration from
                // stacking onto a grid that already has one.
                if (recyclerView.getItemDecorationCount() == 0) {
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacing, spacing));
                }
                // A new inner adapter is created on every bind, over the list of the section being
                // shown.
                CommonAdapter<ModuleType> typeAdapter = new CommonAdapter<ModuleType>(
                        mContext, R.layout.item_voyage_edit_left_menu, itemData.getTypeList()) {
                    @Override
                    protected void convert(BaseViewHolder holder, ModuleType moduleType, int position) {
                        final VoyageModuleView moduleView = (VoyageModuleView) holder.getView(R.id.LayoutVoyageEditLeftMenu_module);
                        moduleView.setModuleType(moduleType);
                        List<ImageView> contentImage = moduleView.getContentImage();
                        // Every image slot shows a flat gray fill instead of real content.
                        for (ImageView imageView : contentImage) {
                            imageView.setImageDrawable(UIUtils.getDrawable(R.color.gray_7b));
                        }
                        List<EditText> contentText = moduleView.getContentText();
                        EditText editText;
                        // Each text field is shrunk to preview size with a placeholder hint. For
                        // OnlyText, the first field is taller with top and right margins, the rest
                        // are 100 high, and all are 25dp wide.
                        for (int i = 0; i < contentText.size(); i++) {
                            editText = contentText.get(i);
                            editText.setHint("请输入文字");
                            ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                            layoutParams.height = 10;
                            if (layoutParams instanceof RelativeLayout.LayoutParams)
                                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dip2px(3);
                            if (moduleType == ModuleType.OnlyText) {
                                if (i == 0) {
                                    layoutParams.height = 15;
                                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                                        ((RelativeLayout.LayoutParams) layoutParams).topMargin = 20;
                                        ((RelativeLayout.LayoutParams) layoutParams).rightMargin = 15;
                                    }
                                } else {
                                    layoutParams.height = 100;
                                }
                                layoutParams.width = DensityUtils.dip2px(25);
                            }
                            // Re-applies the edited params so the new height, width and margins
                            // take effect.
                            editText.setLayoutParams(layoutParams);
                        }
                    }

                    @Override
                    protected void onViewHolderCreate(BaseViewHolder holder) {
                        final VoyageModuleView moduleView = (VoyageModuleView) holder.getView(R.id.LayoutVoyageEditLeftMenu_module);
                        // Posting delays the width fix until the queued message runs, after the
                        // holder has normally been bound. It runs only once per created holder, so
                        // a reused holder depends on convert also setting the 25dp width for
                        // OnlyText.
                        moduleView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                                moduleView.setLayoutParams(layoutParams);
                                List<EditText> contentText = moduleView.getContentText();
                                ModuleType currentModuleType = moduleView.getCurrentModuleType();
                                // Only OnlyText modules get the fixed field width here; other
                                // types keep the widths that convert left them.
                                if (currentModuleType == ModuleType.OnlyText) {
                                    ViewGroup.LayoutParams textLayoutParams;
                                    for (int i = 0; i < contentText.size(); i++) {
                                        EditText editText = contentText.get(i);
                                        textLayoutParams = editText.getLayoutParams();
                                        textLayoutParams.width = DensityUtils.dip2px(25);
                                        editText.setLayoutParams(textLayoutParams);
                                    }
                                }
                            }
                        });
                    }
                };
                typeAdapter.setEnable(true);
                typeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, BaseViewHolder holder, int position) {
                        // The position indexes the list of the section this grid was bound to,
                        // which the listener captures when the row is bound.
                        ModuleType type = (ModuleType) itemData.getTypeList().get(position);
                        mVoyageEditDragHelper.addCopyView(holder.getContentView(), type);
                        // Registered on every tap, so the fragment stays the helper's callback for
                        // the drag that has just started.
                        mVoyageEditDragHelper.setOnMoveStartCallback(VoyageEditLeftMenuFragment.this);
                    }
                });
                recyclerView.setAdapter(typeAdapter);
            }
        };
        commonAdapter.setEnable(false);
        mRecyclerView.setAdapter(commonAdapter);
    }

    @Override
    public List<Rect> getTargetRect() {
        VoyageEditActivity voyageEditActivity = (VoyageEditActivity) mContext;
        VoyageEditContentFragment contentFragment = voyageEditActivity.getContentFragment();
        voyageEditActivity.closeDrawer();
        List<FrameLayout> menuTargetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();
        Rect rect;
        List<Rect> targetRect = new ArrayList<>();
        for (FrameLayout targetLayout : menuTargetFragmentLayout) {
            rect = new Rect();
            targetLayout.getGlobalVisibleRect(rect);
            targetRect.add(rect);
        }
        return targetRect;
    }

    @Override
    public void moveToTargetRect(Rect currentRect) {
        VoyageEditActivity voyageEditActivity = (VoyageEditActivity) mContext;
        voyageEditActivity.openDrawer();

        ModuleType sourceViewData = (ModuleType) mVoyageEditDragHelper.getSourceViewData();
        VoyageEditContentFragment contentFragment = voyageEditActivity.getContentFragment();
        List<FrameLayout> menuTargetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();
        Rect itemRect;
        for (FrameLayout targetFragmentLayout : menuTargetFragmentLayout) {
            itemRect = new Rect();
            // For example, a target at (0,100,500,400) contains a drop at (50,150,200,300), but
            // not one at (450,150,600,300), because 600 is past the right edge at 500.
            targetFragmentLayout.getGlobalVisibleRect(itemRect);
            // 拖动区域完全落在目标布局内时，更新该布局的模板类型
            if (itemRect.contains(currentRect)) {
                contentFragment.updateModuleType(sourceViewData,targetFragmentLayout);
            }
            // Runs for every target, so no highlight from setMenuItemForegroundColor remains after
            // the drop.
            targetFragmentLayout.setForeground(UIUtils.getDrawable(R.color.transparent));
        }
    }

    @Override
    public void setMenuItemForegroundColor(Rect currentRect) {
        VoyageEditActivity voyageEditActivity = (VoyageEditActivity) mContext;
        VoyageEditContentFragment contentFragment = voyageEditActivity.getContentFragment();
        List<FrameLayout> menuTargetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();
        Rect itemRect;
        Drawable foreground,targetDrawable;
        for (FrameLayout targetFragmentLayout : menuTargetFragmentLayout) {
            itemRect = new Rect();
            targetFragmentLayout.getGlobalVisibleRect(itemRect);
            if (itemRect.contains(currentRect)) {
                targetDrawable = mBlackDrawable;
            }else{
                targetDrawable = mTransparentDrawable;
            }
            foreground = targetFragmentLayout.getForeground();
            // A layout with no foreground always gets one. Otherwise it is replaced only when it
            // is not already the chosen cached drawable.
            if (foreground == null) {
                targetFragmentLayout.setForeground(targetDrawable);
            } else {
                if (foreground != targetDrawable) {
                    targetFragmentLayout.setForeground(targetDrawable);
                }
            }
        }
    }
}
