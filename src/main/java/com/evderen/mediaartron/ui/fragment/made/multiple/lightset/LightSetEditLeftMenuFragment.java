/*
 * Builds the light box editor's side menu as a vertical list of titled sections, each holding a
 * two-column grid of module previews. Tapping a preview gives its cell view and module type to
 * mVoyageEditDragHelper, created in onAttach, and registers this fragment as that helper's
 * callback. Through those callbacks the fragment closes the host drawer and reports where the
 * content fragment's target frames are on screen. It also tints the frame fully under the dragged
 * rectangle, and on drop applies the type to that frame and reopens the drawer.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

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
import com.evderen.mediaartron.data.entity.LightSetEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.LightSetEditActivity;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯箱编辑界面，菜单页面
 */

public class LightSetEditLeftMenuFragment extends BaseStaticFragment implements VoyageEditDragHelper.OnMoveStartCallback {

    /**
     * Never assigned in this class, so it must already be bound when initView runs.
     */
    protected RecyclerView mRecyclerView;
    /**
     * One entry per menu section, each with a title and its own list of module types.
     */
    private List<LightSetEditLeftMenuItemData> mFragmentData;

    /**
     * Cached once so setMenuItemForegroundColor can compare foregrounds by identity and skip
     * setting the same drawable again.
     */
    private Drawable mBlackDrawable;
    private Drawable mTransparentDrawable;

    /**
     * Created in onAttach, so it exists before any menu cell can be tapped.
     */
    private VoyageEditDragHelper mVoyageEditDragHelper;

    public static LightSetEditLeftMenuFragment newInstance(){
        return new LightSetEditLeftMenuFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler_voyage_left_menu;
    }

    @Override
    protected void initVariable() {

        // Built here because the outer adapter in initView wraps this list.
        mFragmentData = CreateFrameData.makeLightSetEditMenuLeftData();
        mBlackDrawable = UIUtils.getDrawable(R.color.trans_black);
        mTransparentDrawable = UIUtils.getDrawable(R.color.transparent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mVoyageEditDragHelper = new VoyageEditDragHelper(activity, 6667);
    }

    @Override
    protected void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);

        int spacing = DensityUtils.dip2px(12);
        // Puts 12dp of spacing around each menu section.
        LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(0,spacing,spacing);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));

        // The outer adapter has one row per section, and each row gets its own nested grid adapter
        // every time it binds.
        CommonAdapter<LightSetEditLeftMenuItemData> mFragmentAdapter = new CommonAdapter<LightSetEditLeftMenuItemData>(mContext, R.layout.layout_voyage_edit_left_menu, mFragmentData) {

            @Override
            protected void convert(BaseViewHolder holder, LightSetEditLeftMenuItemData bean, int position) {
                holder.setText(R.id.ItemVoyageEditLeftMenu_tv_title,bean.getTitle());

                RecyclerView moduleRecycler = (RecyclerView) holder.getView(R.id.ItemVoyageEditLeftMenu_recycler_content);
                moduleRecycler.setLayoutManager(new GridLayoutManager(mContext,2,GridLayoutManager.VERTICAL, false));
                int spacing = DensityUtils.dip2px(8);
                GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, spacing, spacing);
                // Row holders are recycled, so without this guard each rebind would add another
                // decoration and widen the gaps.
                if (moduleRecycler.getItemDecorationCount() == 0) {
                    moduleRecycler.addItemDecoration(itemDecoration);
                }

                CommonAdapter<LightSetModuleType> contentAdapter = new CommonAdapter<LightSetModuleType>(mContext, R.layout.item_lightset_edit_left_menu, bean.getTypeList()){
                    @Override
                    protected void onViewHolderCreate(BaseViewHolder viewHolder) {
                        final LightSetModuleView moduleView = viewHolder.getView(R.id.LayoutLightSetEditLeftMenu_module);
                        // Posted so it runs after the cell has been laid out. For text-only
                        // modules it narrows every text field to 25dp and reapplies the params to
                        // request a new layout.
                        moduleView.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                                moduleView.setLayoutParams(layoutParams);

                                List<EditText> contentText = moduleView.getContentText();
                                if (moduleView.getCurrentModuleType() == LightSetModuleType.LightSetOnlyText) {
                                    for (int i = 0; i < contentText.size(); i++) {
                                        EditText editText = contentText.get(i);
                                        ViewGroup.LayoutParams lp = editText.getLayoutParams();
                                        lp.width = DensityUtils.dip2px(25);
                                        editText.setLayoutParams(lp);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    protected void convert(BaseViewHolder holder, LightSetModuleType bean, int position) {
                        final LightSetModuleView moduleView = holder.getView(R.id.LayoutLightSetEditLeftMenu_module);

                        // The type is set first so the image and text lists below match the module
                        // just assigned.
                        moduleView.setModuleType(bean);
                        List<ImageView> contentImages = moduleView.getContentImage();
                        for (ImageView imageView : contentImages) {
                            // Every image slot shows a plain gray fill in place of real content.
                            imageView.setImageDrawable(UIUtils.getDrawable(R.color.gray_7b));
                        }

                        List<EditText> contentText = moduleView.getContentText();
                        for (int i = 0; i < contentText.size(); i++) {
                            EditText editText = contentText.get(i);

                            ViewGroup.LayoutParams lp = editText.getLayoutParams();
                            // Margins are only changed when the field sits in a RelativeLayout.
                            if (lp instanceof RelativeLayout.LayoutParams) {
                                ((RelativeLayout.LayoutParams) lp).bottomMargin = DensityUtils.dip2px(1);
                            }

                            // In text-only previews the first field uses 3sp text and the others
                            // use 2sp. The 20 and 15 margins are raw pixels, not dp, and every
                            // field is widened to 300dp.
                            if (bean == LightSetModuleType.LightSetOnlyText) {
                                if (i == 0) {
                                    editText.setTextSize(3);
                                    if (lp instanceof RelativeLayout.LayoutParams) {
                                        ((RelativeLayout.LayoutParams) lp).topMargin = 20;
                                        ((RelativeLayout.LayoutParams) lp).rightMargin = 15;
                                    }
                                } else {
                                    editText.setTextSize(2);
                                }
                                lp.width = DensityUtils.dip2px(300);
                            }
                            // Reapplying the params makes the margin and width changes take
                            // effect.
                            editText.setLayoutParams(lp);
                        }
                    }
                };
                contentAdapter.setEnable(true);
                contentAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, BaseViewHolder holder, int position) {
                        // The type is read from this section's list using the tapped cell's
                        // position.
                        LightSetModuleType type = bean.getTypeList().get(position);

                        // The callback is registered again on every tap so the helper always
                        // reports back to this fragment.
                        mVoyageEditDragHelper.addCopyView(holder.getContentView(), type);
                        mVoyageEditDragHelper.setOnMoveStartCallback(LightSetEditLeftMenuFragment.this);
                    }
                });
                moduleRecycler.setAdapter(contentAdapter);
            }
        };
        mFragmentAdapter.setEnable(false);
        mRecyclerView.setAdapter(mFragmentAdapter);
    }

    @Override
    public List<Rect> getTargetRect() {
        // Casts the host, so this only works inside LightSetEditActivity.
        LightSetEditActivity mActivity = (LightSetEditActivity) mContext;
        LightSetEditContentFragment contentFragment = mActivity.getContentFragment();
        // The drawer is closed, then one screen rectangle is returned per target frame, in the
        // content fragment's list order.
        mActivity.closeDrawer();
        // 获取目标区域的坐标
        List<FrameLayout> targetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();
        List<Rect> rectList = new ArrayList<>();
        for (FrameLayout targetLayout : targetFragmentLayout) {
            Rect targetRect = new Rect();
            targetLayout.getGlobalVisibleRect(targetRect);
            rectList.add(targetRect);
        }
        return rectList;
    }

    @Override
    public void moveToTargetRect(Rect endRect) {
        LightSetEditActivity mActivity = (LightSetEditActivity) mContext;
        mActivity.openDrawer();
        LightSetModuleType type = (LightSetModuleType) mVoyageEditDragHelper.getSourceViewData();
        LightSetEditContentFragment contentFragment = mActivity.getContentFragment();
        List<FrameLayout> targetFragmentLayout = contentFragment.getMenuTargetFragmentLayout();
        for (FrameLayout target: targetFragmentLayout) {
            Rect targetRect = new Rect();
            target.getGlobalVisibleRect(targetRect);
            // 判断最终落点是否在目标区域内
            if (targetRect.contains(endRect)) {
                contentFragment.updateModuleType(type, target);
            }
            // Clears the tint left by setMenuItemForegroundColor on every frame, whether or not it
            // received the drop.
            target.setForeground(UIUtils.getDrawable(R.color.transparent));
        }

    }

    @Override
    public void setMenuItemForegroundColor(Rect toRect) {
        List<FrameLayout> targetFragmentLayout = ((LightSetEditActivity) mContext).getContentFragment().getMenuTargetFragmentLayout();
        for (FrameLayout target : targetFragmentLayout) {
            Rect targetRect = new Rect();
            target.getGlobalVisibleRect(targetRect);

            Drawable drawable;
            if (targetRect.contains(toRect)) {
                drawable = mBlackDrawable;
            } else {
                drawable = mTransparentDrawable;
            }
            // A new drawable is set only when the current one is a different object.
            Drawable fg = target.getForeground();
            if (fg == null) {
                target.setForeground(drawable);
            } else {
                if (fg != drawable)
                    target.setForeground(drawable);
            }
        }
    }
}
