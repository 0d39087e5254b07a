/*
 * Drives the editing screen for one light set: a ViewPager of two-page spreads built from the page
 * list returned by LightSetDataManager, above a bottom sheet that holds a horizontal strip of
 * picked pictures with use counts. Tapping a strip item hands a copy view to VoyageEditDragHelper,
 * with this fragment as the callback for getTargetRect and moveToTargetRect. A drop that lands
 * inside one of a page's image slots writes the picture into that slot's FrameData and moves the
 * strip counts. The host activity feeds picker results into updateBottomImageList and template
 * choices into getMenuTargetFragmentLayout and updateModuleType. Guide overlays are placed from
 * on-screen rects stored in view tags.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.lightset;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.LinearSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.LightSetModuleType;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.ui.activity.LightSetEditActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.linkpage.LightSetContentLinkPage;
import com.evderen.mediaartron.ui.linkpage.VoyageContentBottomLinkPage;
import com.evderen.mediaartron.ui.widget.LightSetModuleView;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class LightSetEditContentFragment extends BaseStaticFragment implements View.OnClickListener, VoyageEditDragHelper.OnMoveStartCallback, ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request code used when onClick launches the picture picker from the host activity.
     */
    public static final int REQUEST_CODE = 1000;

    protected CoordinatorLayout mContainer;
    protected NestedScrollView mScrollView;
    protected ViewPager mViewPager;
    protected ImageView mIvSwitch, mTvAddPic;
    protected RecyclerView mBottomRecycler;

    private BottomSheetBehavior<NestedScrollView> mBehavior;
    /**
     * Spreads of the current set, one per pager page; index i here matches pager position i, which
     * getItem, onPageSelected and every edit method rely on.
     */
    private List<LightSetDoublePageData> mLightSetDoublePageData;
    /**
     * Strip entries, each a FrameData plus a count of page slots showing it; handed to the bottom
     * adapter and written back to the caller in onBackPressed.
     */
    private List<LightSetEditContentBottomData> mBottomImageList;
    /**
     * Last selected pager position, set by init and onPageSelected; getMenuTargetFragmentLayout
     * reads it instead of asking the pager.
     */
    private int mCurrentPosition;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private VoyageEditDragHelper mVoyageEditDragHelper;
    private CommonAdapter<LightSetEditContentBottomData> mBottomAdapter;
    private LinearLayoutManager mBottomManager;
    /**
     * Product code passed to every page fragment; init reads it from the first spread's right page
     * and uses a fixed default when that lookup throws.
     */
    private String sku;

    /**
     * Stores the list and position in the arguments so onAttach can rebuild state when the
     * framework recreates the fragment, and also calls init directly so a fresh instance is ready
     * before attach. The cast means callers must pass an ArrayList of Parcelable entries.
     */
    public static LightSetEditContentFragment newInstance(List<LightSetEditContentBottomData> pageList, int currentPosition) {
        LightSetEditContentFragment fragment = new LightSetEditContentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("LightSetPageList", (ArrayList<? extends Parcelable>) pageList);
        args.putInt("CurrentPosition", currentPosition);
        fragment.setArguments(args);
        fragment.init(pageList, currentPosition);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so the help and clear menu items reach onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Loads the spread list from LightSetDataManager and derives sku from the first image of the
     * first spread's right page.
     */
    private void init(List<LightSetEditContentBottomData> pageList, int mCurrentPosition) {
        mLightSetDoublePageData = LightSetDataManager.getInstance().getPageData();
        this.mCurrentPosition = mCurrentPosition;
        mBottomImageList = pageList;
        try {
            ImageEditData data = (ImageEditData) mLightSetDoublePageData.get(0).getRightPage().getMemoryEditData().get(0);
            sku = data.getFrameData().getSku();
        } catch (Exception e) {
            // Reached when the spread list or the right page's image list is empty or a link in
            // the chain is null; any such exception falls back to this code.
            sku = "D20W18";
        }
        
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mBottomImageList is still null only when newInstance's direct init did not run on this
        // instance, e.g. after a framework restore, so the arguments are read back; otherwise init
        // is not repeated.
        if (mBottomImageList == null && getArguments() != null) {
            List<LightSetEditContentBottomData> pageList = getArguments().getParcelableArrayList("LightSetPageList");
            init(pageList, getArguments().getInt("CurrentPosition"));
        }
        // A new drag helper is built on each attach, bound to the current activity.
        mVoyageEditDragHelper = new VoyageEditDragHelper(getActivity(), 6666);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voyage_edit_content;
    }

    @Override
    protected void initView() {
        // The pager is set up first because the sheet callback added in initBottomSheetBehavior
        // resizes it in onSlide.
        initCenterPager();
        initBottomSheetBehavior();
    }

    /**
     * Builds one LightSetEditContentItemFragment per spread, each given its spread, position and
     * sku, then sizes the pager and applies the page styling.
     */
    private void initCenterPager() {
        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mLightSetDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return LightSetEditContentItemFragment.newInstance(mLightSetDoublePageData.get(position), position, sku);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        // setCurrentItem does not reach this fragment's listener yet, since initPageStyle
        // registers it afterwards, so the title is set by calling onPageSelected directly.
        onPageSelected(mCurrentPosition);
        // Space above the pager: status bar, toolbar and 20dp; e.g. a 1920px screen with 72px
        // status bar, 168px toolbar and 60px for 20dp gives header 300 and pagerHeight 1620.
        int headerHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(20);
        int pagerMargin = DensityUtils.dip2px(20);
        int pagerHeight = UIUtils.getResources().getDisplayMetrics().heightPixels - headerHeight;
        // With the sheet collapsed this matches what onSlide computes at offset 0, where its
        // header leaves out the 20dp but its margin adds it back.
        changePagerConfig(pagerHeight, pagerMargin);
        initPageStyle();
    }

    /**
     * 调整viewPage的大小和margin
     *
     * @param height 父容器高度
     * @param margin 边距
     */
    private void changePagerConfig(int height, int margin) {
        Log.d(TAG, "parentHeight: " + height + "\t margin：" + margin);
        // The pager takes 80% of the given height and twice that as width; e.g. height 1620 gives
        // 1296 high and 2592 wide, lifted by the bottom margin.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewPager.getLayoutParams();
        layoutParams.height = (int) (height * 0.8f);
        layoutParams.width = layoutParams.height * 2;
        layoutParams.bottomMargin = margin;
        mViewPager.setLayoutParams(layoutParams);
    }

    private void initPageStyle() {
        // Keeps two spreads on each side alive so the neighbours beside the current spread stay
        // built.
        mViewPager.setOffscreenPageLimit(2);
        //取消父容器的裁剪
        if (mViewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) mViewPager.getParent()).setClipChildren(false);
            // With clipping off on the pager and its parent, scaled neighbouring pages can draw
            // outside the pager's bounds.
            mViewPager.setClipChildren(false);
        }
        //设置缩放动画
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // position is the page's offset from centre in page widths, clamped to -1..1;
                // tempScale is 1 - |position|, so scale runs from 0.8 one page away to 0.9 at
                // centre, e.g. position -0.5 gives 0.85.
                if (position < -1) {
                    position = -1;
                } else if (position > 1) {
                    position = 1;
                }
                float scale = 0.8f;
                float tempScale = position < 0 ? 1 + position : 1 - position;
                float slope = (0.9f - scale) / 1;
                scale = scale + tempScale * slope;
                page.setScaleX(scale);
                page.setScaleY(scale);

                // On releases before KitKat the parent is asked to lay out again so the new scale
                // is drawn.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    page.getParent().requestLayout();
                }
            }
        });
        // Removing first keeps a repeat call of initPageStyle from registering this listener
        // twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }


    private void initBottomSheetBehavior() {
        // The sheet is the scroll view; its state drives the arrow rotation, the pager size and
        // the first-time strip guide.
        mBehavior = BottomSheetBehavior.from(mScrollView);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        //展开后显示底部引导
                        updateBottomRect();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN: /*隐藏*/
                        // A hidden sheet is turned straight back into a collapsed one, so the
                        // strip can never be swiped away.
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                //旋转箭头
                float value = BigDecimal.valueOf(slideOffset).multiply(BigDecimal.valueOf(180)).floatValue();
                // slideOffset 0 (collapsed) gives 180 degrees and 1 (expanded) gives 0, so the
                // arrow flips as the sheet opens.
                ViewCompat.setRotation(mIvSwitch, 180 - value);
                //设置高度
                int margin = BigDecimal.valueOf(slideOffset).multiply(BigDecimal.valueOf(mScrollView.getHeight())).intValue() + DensityUtils.dip2px(20);
                // margin is the visible part of the sheet plus 20dp; e.g. offset 0.5 on a 600px
                // sheet with 60px for 20dp gives 360.
                Log.d(TAG, "onSlide: " + margin);
                //重新设置 ViewPager 的大小和margin值
                int headerHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
                int pagerHeight = UIUtils.getResources().getDisplayMetrics().heightPixels - headerHeight;
                // The available height shrinks by the same margin the pager is lifted by, so the
                // spread stays above the sheet while it slides.
                changePagerConfig(pagerHeight - margin, margin);

            }
        });
        //初始化底部的 adapter
        mBottomManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        // Horizontal strip; position 0 holds the newest picture because updateBottomImageList
        // inserts there.
        mBottomRecycler.setLayoutManager(mBottomManager);
        // Item spacing is given in dp and converted to pixels here.
        mBottomRecycler.addItemDecoration(new LinearSpacingItemDecoration(DensityUtils.dip2px(9f), 0, DensityUtils.dip2px(10f)));
        //创建Adapter
        mBottomAdapter = new CommonAdapter<LightSetEditContentBottomData>(mContext, R.layout.item_voyage_edit_content_bottom, mBottomImageList) {
            @Override
            protected void convert(BaseViewHolder holder, LightSetEditContentBottomData data, int position) {
                // Each row shows the frame's scaled image and its use count; at zero the count
                // view is made INVISIBLE rather than GONE, so it keeps its space in the row.
                String imageUrl = data.getMemoryFrame().getMemoryImage().getContentScaleImage();
                holder.setText(R.id.ItemVoyageEditContentBottom_tv_number, data.getCount() + "")
                        .setImageUrl(R.id.ItemVoyageEditContentBottom_iv_image, imageUrl, R.drawable.ic_default_image);
                //数量为 0 时隐藏数量
                if (data.getCount() == 0) {
                    holder.setVisible(R.id.ItemVoyageEditContentBottom_tv_number, View.INVISIBLE);
                } else {
                    holder.setVisible(R.id.ItemVoyageEditContentBottom_tv_number, View.VISIBLE);
                }
            }
        };
        mBottomRecycler.setAdapter(mBottomAdapter);
        mBottomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // A tap starts a drag: the helper gets the tapped image view and the entry, which
                // later comes back through getSourceViewData in isHasTargetImageView, and this
                // fragment as callback for drop targets.
                View sourceView = holder.getView(R.id.ItemVoyageEditContentBottom_iv_image);
                mVoyageEditDragHelper.addCopyView(sourceView, mBottomImageList.get(position));
                mVoyageEditDragHelper.setOnMoveStartCallback(LightSetEditContentFragment.this);
            }
        });
        //监听底部 Adapter 绘制完成记录下相应范围
        mBottomRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Both the add-picture view and the sheet arrow are handled in onClick.
        mTvAddPic.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The add button opens the multi-image picker with a camera tile and at most 60 picks; the
        // arrow collapses an expanded sheet and expands it from any other state.
        switch (view.getId()) {
            case R.id.VoyageEditContentFragment_iv_add_pic: {
                //添加图片
                BoxingConfig multiMPIConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                        .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
                Boxing boxing = Boxing.of(multiMPIConfig).withIntent(mContext, PictureSelectionActivity.class);
                // Extra put on the picker intent before start() so it is carried along.
                boxing.getIntent().putExtra("IsHaveTabFragment", true);
                // Launched from the host activity rather than from this fragment, using
                // REQUEST_CODE.
                boxing.start((Activity) mContext, REQUEST_CODE);
                break;
            }
            case R.id.VoyageEditContentFragment_iv_switch:
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    public void expandedBottom() {
        // Changes state only when the sheet is not already expanded.
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public List<Rect> getTargetRect() {
        // Drop targets are every content image on the current spread, left page first, as rects in
        // root-view coordinates; the list stays empty when the current page fragment is not a
        // LightSetEditContentItemFragment.
        List<Rect> rects = new ArrayList<>();
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof LightSetEditContentItemFragment) {
            LightSetEditContentItemFragment fragment = (LightSetEditContentItemFragment) f;
            LightSetModuleView moduleLeftView = fragment.getLeftModuleView();
            LightSetModuleView moduleRightView = fragment.getRightModuleView();
            addTargetRect(moduleLeftView, rects);
            addTargetRect(moduleRightView, rects);
        }
        return rects;
    }

    private void addTargetRect(LightSetModuleView moduleView, List<Rect> rects) {
        // getGlobalVisibleRect gives only the visible part of each image, in the same coordinate
        // space the drop rect is later tested in.
        for (ImageView imageView : moduleView.getContentImage()) {
            Rect imageRect = new Rect();
            imageView.getGlobalVisibleRect(imageRect);
            rects.add(imageRect);
        }
    }

    @Override
    public void moveToTargetRect(Rect rect) {
        // A drop is tried on the left page first and on the right page only when no left image
        // contains it, so at most one slot changes per drop.
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof LightSetEditContentItemFragment) {
            LightSetEditContentItemFragment fragment = (LightSetEditContentItemFragment) f;
            LightSetModuleView moduleLeftView = fragment.getLeftModuleView();
            LightSetModuleView moduleRightView = fragment.getRightModuleView();
            //先在左页查找相对应的 imageView，找不到再查找右页，找到就更新 adapter 中 count 的值
            if (!isHasTargetImageView(moduleLeftView, rect, true)) {
                isHasTargetImageView(moduleRightView, rect, false);
            }
        }
    }

    private boolean isHasTargetImageView(LightSetModuleView moduleView, Rect rect, boolean isLeft) {
        // target is the slot index within this page, or -1 when the dropped rect lies inside none
        // of its images.
        int target = getTargetModuleView(moduleView, rect);
        if (target != -1) {
            //更新底部的数量
            LightSetEditContentBottomData oldData = (LightSetEditContentBottomData) mVoyageEditDragHelper.getSourceViewData();
            // The entry that started the drag; its FrameData is the picture being dropped.
            FrameData sourceFrameData = oldData.getMemoryFrame();
            LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(mViewPager.getCurrentItem());
            LightSetDoublePageData.LightSetPage page = isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage();
            List<ImageEditData> editDataList = page.getMemoryEditData();
            //拿到对应的 ImageEditData 对象
            ImageEditData oldEditData = editDataList.get(target);
            // The slot's edit state is released before its picture is swapped.
            oldEditData.release();
            //更新图片信息
            FrameData targetFrameData = oldEditData.getFrameData();
            // The decrement comes before setFrame so it is matched against the picture being
            // replaced; e.g. a slot showing A receives B: A's count drops by one, then B's rises
            // by one.
            updateBottomIndex(targetFrameData, -1);
            targetFrameData.setFrame(sourceFrameData);
            //更新底部的数量和对应的 view
            oldData.setCount(oldData.getCount() + 1);
            // Only the row of the dragged entry is refreshed after its count was raised.
            int position = mBottomImageList.indexOf(oldData);
            mBottomAdapter.notifyItemChanged(position);
            //更新 view，重新显示
            ImageUtils.setUrl(moduleView.getContentImage().get(target), sourceFrameData.getMemoryImage().getContentScaleImage(), R.drawable.ic_default_image);
            // Returning true stops moveToTargetRect from also trying the right page.
            return true;
        }
        return false;
    }

    /**
     * 更新底部 list 和 adapter
     *
     * @param targetFrameData 目标 FrameData
     * @param updateCount     更新的值
     */
    private void updateBottomIndex(FrameData targetFrameData, int updateCount) {
        // Adds updateCount to the count of the first strip entry whose frame equals
        // targetFrameData, e.g. count 2 with -1 becomes 1; with no match nothing changes and no
        // row is refreshed.
        int index = -1, pos = 0;
        for (LightSetEditContentBottomData data : mBottomImageList) {
            // The break means only the first equal entry is changed even if several match.
            if (data.getMemoryFrame().equals(targetFrameData)) {
                index = pos;
                data.setCount(data.getCount() + updateCount);
                break;
            }
            pos++;
        }
        if (index != -1) {
            mBottomRecycler.getAdapter().notifyItemChanged(index);
        }
    }


    /**
     * 判断是否有合适的 Target
     *
     * @param moduleView 当前界面中的 ModuleView
     * @param sourceRect 拖拽图片源的 Rect
     * @return 返回正确目标的索引值
     */
    private int getTargetModuleView(LightSetModuleView moduleView, Rect sourceRect) {
        // A null drop rect yields -1 at once.
        if (sourceRect == null) {
            return -1;
        }
        int index = 0;
        //遍历所有的 ImageView
        List<ImageView> target = moduleView.getContentImage();
        for (ImageView view : target) {
            Rect targetRect = new Rect();
            view.getGlobalVisibleRect(targetRect);
            // The whole drop rect must lie inside an image; partial overlap does not count, and
            // the first image containing it wins.
            if (targetRect.contains(sourceRect)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * 返回当前页中可以替换模板的 FrameLayout
     *
     * @return 可以替换模板的 FrameLayout 列表
     */
    public List<FrameLayout> getMenuTargetFragmentLayout() {
        // Lists the frames of the current spread that may take a new template: the left frame is
        // left out when null or when the left page number is 24, the right frame when null or when
        // the right page number is 1, and each exclusion shows the same toast, so two toasts can
        // appear.
        List<FrameLayout> rects = new ArrayList<>();
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof LightSetEditContentItemFragment) {
            LightSetEditContentItemFragment fragment = (LightSetEditContentItemFragment) f;
            FrameLayout left = fragment.getLeftFrameLayout();
            FrameLayout right = fragment.getRightFrameLayout();
            Log.i(TAG, "getMenuTargetFragmentLayout: mCurrentPosition= " + mCurrentPosition + ", " + "getLeftPageNum()" + mLightSetDoublePageData.get(mCurrentPosition).getLeftPageNum());
            // mCurrentPosition is read here instead of the pager's item; onPageSelected keeps the
            // two equal.
            if (left != null && mLightSetDoublePageData.get(mCurrentPosition).getLeftPageNum() != 24) {
                rects.add(left);
            } else{
                Toast.makeText(mContext, "首末页不允许换模板！", Toast.LENGTH_SHORT).show();
            }
            if (right != null && mLightSetDoublePageData.get(mCurrentPosition).getRightPageNum() != 1) {
                rects.add(right);
            } else{
                Toast.makeText(mContext, "首末页不允许换模板！", Toast.LENGTH_SHORT).show();
            }
        }
        return rects;
    }

    /**
     * 替换模板
     *
     * @param type            需要替换的类型
     * @param targetFragment1 需要替换的目标
     */
    public void updateModuleType(LightSetModuleType type, FrameLayout targetFragment1) {
        //更新
        Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        // Switches one page of the current spread to a new template: the target frame is compared
        // with the left frame to pick the page and module view, then image and text slots are
        // grown or shrunk to the new counts, every frame is resized, and the page fragment
        // redraws.
        if (fragment instanceof LightSetEditContentItemFragment) {
            LightSetEditContentItemFragment contentItemFragment = (LightSetEditContentItemFragment) fragment;
            FrameLayout leftFrameLayout = contentItemFragment.getLeftFrameLayout();
            LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(mViewPager.getCurrentItem());
            LightSetDoublePageData.LightSetPage page;
            LightSetModuleView moduleView;
            if (targetFragment1.equals(leftFrameLayout)) {
                moduleView = contentItemFragment.getLeftModuleView();
                page = doublePageData.getLeftPage();
            } else {
                moduleView = contentItemFragment.getRightModuleView();
                page = doublePageData.getRightPage();
            }
            //记录旧的模板类型
            LightSetModuleType oldType = moduleView.getCurrentModuleType();
            // oldType, taken from the module view just above, is kept so the old and new counts
            // can be compared after the page takes the new type.
            page.setType(type);
            //更新LightSetPage的 ImageEditData 的数量,如果需要减少，那么减少之前需要更新底部的数据 list，如果增加，不需要更新底部list
            List<ImageEditData> imageEditData = page.getMemoryEditData();
            // Positive means slots to drop, negative means slots to add; existing items get the
            // new template number first, added ones through their constructors.
            int whIndex = oldType.getPicCount() - type.getPicCount();
            //更新MaterialEditBean中的模板编号
            if (imageEditData.size() > 0)
                for (ImageEditData item : imageEditData) {
                    item.getMaterialEditBean().setTemplateNumber(type.getTemplateNumber());
                }
            if (whIndex > 0) {
                // Removes from the end: old count 4 and new count 2 remove index 3, then index 2,
                // each removed frame lowering its strip count. This assumes the list holds exactly
                // oldType.getPicCount() items.
                for (int i = 0; i < whIndex; i++) {
                    //删除数据，同时减少底部 list
                    ImageEditData editData = imageEditData.remove(oldType.getPicCount() - 1 - i);
                    updateBottomIndex(editData.getFrameData(), -1);
                }
            } else if (whIndex < 0) {
                whIndex = -whIndex;
                //增加base 数据
                for (int i = 0; i < whIndex; i++) {
                    // Adds blank frames sized for the new slots; e.g. old count 2 and new count 4
                    // add arrayIndex 2 and 3, with slot numbers 3 and 4 in their MaterialEditBean.
                    FrameData frame = CreateFrameData.makeLightSetFrame();
                    ImageData data = new ImageData();
                    int arrayIndex = i + oldType.getPicCount();
                    frame.setWidth(type.getWidth(arrayIndex));
                    frame.setHeight(type.getHeight(arrayIndex));
                    data.setWidth(frame.getWidth());
                    data.setHeight(frame.getHeight());
                    frame.setMemoryImage(data);
                    ImageEditData newEditData = new ImageEditData(frame);
                    newEditData.setMaterialEditBean(new MaterialEditBean(arrayIndex + 1, type.getTemplateNumber()));
                    imageEditData.add(newEditData);
                }
            }
            //更新 TextEditBean 的数量
            List<TextEditBean> bean = page.getTextData();
            // Text slots follow the same rule: existing ones get the new template number, then
            // surplus ones are removed from the end or new ones appended.
            if (bean.size() > 0)
                for (TextEditBean item : bean) {
                    item.setTemplateNumber(type.getTemplateNumber());
                }
            whIndex = oldType.getTextCount() - type.getTextCount();
            if (whIndex > 0) {
                for (int i = 0; i < whIndex; i++) {
                    //删除数据
                    bean.remove(oldType.getTextCount() - 1 - i);
                }
            } else if (whIndex < 0) {
                whIndex = -whIndex;
                //增加base 数据
                for (int i = 0; i < whIndex; i++) {
                    // New text entries are numbered from 1 after the old count; e.g. old count 1
                    // and new count 3 add numbers 2 and 3.
                    bean.add(new TextEditBean(type.getTemplateNumber(), oldType.getTextCount() + i + 1));
                }
            }
            //更新所有的 ImageEditData 中的重要信息
            for (int i = 0; i < imageEditData.size(); i++) {
                // Every remaining frame and its image take the new type's size for their index,
                // and the item's edit state is released.
                ImageEditData item = imageEditData.get(i);
                FrameData frameData = item.getFrameData();
                frameData.setWidth(type.getWidth(i));
                frameData.setHeight(type.getHeight(i));
                ImageData data = frameData.getMemoryImage();
                data.setWidth(type.getWidth(i));
                data.setHeight(type.getHeight(i));
                item.release();
            }
            //同时重置 Text
            for (int i = 0; i < bean.size(); i++) {
                // Each text entry is released as well before the page fragment redraws the chosen
                // side.
                bean.get(i).release();
            }
            //最后更新
            contentItemFragment.setPageAllImage(targetFragment1.equals(leftFrameLayout));
        }
    }

    /**
     * Handles pictures returned by the picker. With index -1 each becomes a new strip entry with
     * count 0; otherwise each is written into slot index of the left or right page of the current
     * spread, and with several pictures each overwrites that same slot in turn, so the last one
     * stays shown.
     */
    public void updateBottomImageList(List<BaseMedia> bottomImageList, boolean isLeft, int index) {
        for (BaseMedia item : bottomImageList) {
            // getSize() is divided by 1024 and anything under 500 but not 0 is skipped with a
            // toast; e.g. 409600 gives 400 and is dropped, while a size of 0 passes.
            float size = (float) item.getSize() / 1024;
            if (size < 500 && size != 0) {
                ToastUtil.show("过滤了不符合标准的图片");
                continue;
            }
            LightSetEditContentBottomData data;
            if (index == -1) {
                //添加
                FrameData frameData = CreateFrameData.makeLightSetFrame();
                addImageToFrame(item, frameData);
                // Count 0 because the new picture sits in no slot yet.
                data = new LightSetEditContentBottomData(0, frameData);
            } else {
                //获取当前数据
                LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(mViewPager.getCurrentItem());
                LightSetDoublePageData.LightSetPage page = isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage();
                //获取当前的 ImageEditData 数据
                ImageEditData imageEditData = (ImageEditData) page.getMemoryEditData().get(index);
                // The slot's FrameData is changed in place: the old picture's strip count is
                // lowered while the frame still holds it, then the new image is set and sized from
                // the page type's dimensions for this index.
                FrameData frameData = imageEditData.getFrameData();
                //更新底部 list
                updateBottomIndex(frameData, -1);
                //更新frameData
                addImageToFrame(item, frameData);
                //更新宽高
                initImageSize(index, page, frameData);
                //更新正确的信息
                Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
                // The page view is updated only when the current pager page is a
                // LightSetEditContentItemFragment.
                if (fragment instanceof LightSetEditContentItemFragment) {
                    LightSetEditContentItemFragment contentItemFragment = (LightSetEditContentItemFragment) fragment;
                    contentItemFragment.setImage(isLeft, index, imageEditData);
                }
                //更新底部 List
                data = new LightSetEditContentBottomData(1, frameData.copy());
                //判断新的数据是否在source 中存在
                if (mBottomImageList.contains(data)) {
                    // The new entry wraps a copy of the frame at count 1; if an equal entry
                    // already exists its count is raised instead, and the copy is not inserted
                    // below.
                    updateBottomIndex(frameData, 1);
                }
            }
            // New entries go to the front of both the list and the adapter, and the strip scrolls
            // back to position 0 after each picture.
            if (!mBottomImageList.contains(data)) {
                mBottomImageList.add(0, data);
                mBottomAdapter.addItem(0, data);

            }
            mBottomRecycler.smoothScrollToPosition(0);
        }
    }

    /**
     * Sizes a frame's image from the page's current template for slot i.
     */
    private void initImageSize(int i, LightSetDoublePageData.LightSetPage page, FrameData frameData) {
        ImageData imageData = frameData.getMemoryImage();
        LightSetModuleType type = page.getType();
        imageData.setWidth(type.getWidth(i));
        imageData.setHeight(type.getHeight(i));
    }

    private void addImageToFrame(BaseMedia item, FrameData frameData) {
        // The frame gets a new ImageData built from the picked media, replacing its previous
        // image.
        ImageData imageData = new ImageData();
        imageData.setDataFromMedia(item);
        frameData.setMemoryImage(imageData);
    }

    /**
     * Logs and returns the pager's current spread index.
     */
    public int getCurrentItem() {
        Log.i(TAG, "getCurrentItem: "+mViewPager.getCurrentItem());
        return mViewPager.getCurrentItem();
    }

    @Override
    public boolean onBackPressed() {
        //返回添加过的数据
        Intent intent = new Intent();
        // The strip list goes back under the same key newInstance uses, with RESULT_OK, so the
        // caller receives the counts and any added pictures.
        intent.putParcelableArrayListExtra("LightSetPageList", (ArrayList<? extends Parcelable>) mBottomImageList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // 隐藏虚拟键盘
        UIUtils.hiddenKeyboard(getView());
        return super.onBackPressed();
    }

    @Override
    public void onPageSelected(int i) {
        // Updates mCurrentPosition and the activity title; the activity must implement
        // TitleChangeCallback. Position 0 is the base/cover spread, and spread i shows pages
        // (i-1)*2 and i*2-1, e.g. i=1 gives 0/1 and i=3 gives 4/5.
        Log.i(TAG, "onPageSelected: selectedPosition= "+i);
        mCurrentPosition = i;
        String pageSign;
        if (i == 0) {
            pageSign = "底面/封面";
        } else {
            pageSign = String.format("编辑页%d/%d", (i - 1) * 2, i * 2 - 1);
        }
        ((TitleChangeCallback) getActivity()).setTitle(pageSign);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Lets the activity's guide page show only once per fragment instance.
     */
    private boolean mIsFirstStart = true;

    @Override
    public void onGlobalLayout() {
        // Runs on each layout of the strip until the activity has a guide page; the first time it
        // does, the guide is shown and the listener removed. The context must be a
        // LightSetEditActivity.
        LightSetEditActivity contentFragment = (LightSetEditActivity) mContext;
        BaseLinkPage page = contentFragment.getLinkPage();
        //判断这个是否是第一次启动
        if (mIsFirstStart && page != null) {
            mIsFirstStart = false;
            showLinkPage(contentFragment, page);
            //移除监听
            mBottomRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void showLinkPage(LightSetEditActivity contentFragment, BaseLinkPage page) {
        // The open-module button's on-screen rect is stored as a tag before page.update() is
        // called.
        View openButton = contentFragment.getOpenModuleButton();
        initLinkRect(1, openButton);
        page.update();
    }

    private void initLinkRect(int flag, View openButton) {
        // flag 1 stores under tag1 and any other value under tag2; this fragment only passes 1.
        Rect button = new Rect();
        openButton.getGlobalVisibleRect(button);
        openButton.setTag(flag == 1 ? R.id.VoyageContentLinkPage_tag1 : R.id.VoyageContentLinkPage_tag2, button);
    }


    /**
     * Shows the strip guide the first time the sheet expands: the preference starts true and is
     * cleared only once the first strip item and its image exist, so an empty strip leaves the
     * guide for a later expansion.
     */
    public void updateBottomRect() {
        if (SharePreferenceUtils.getInstance().getBoolean("LightEditBottom", true)) {
            View bottomItemView = mBottomManager.findViewByPosition(0);
            if (bottomItemView == null) {
                return;
            }
            View bottomTargetView = bottomItemView.findViewById(R.id.ItemVoyageEditContentBottom_iv_image);
            if (bottomTargetView == null) {
                return;
            }
            SharePreferenceUtils.getInstance().putBoolean("LightEditBottom", false);
            //记录 bottom 的 item
            Rect bottomItemRect = new Rect();
            bottomTargetView.getGlobalVisibleRect(bottomItemRect);
            // The rects of the first strip image, the left module view and the add-picture button
            // are stored as tags 3, 4 and 5 before the guide is built.
            bottomTargetView.setTag(R.id.VoyageContentLinkPage_tag3, bottomItemRect);
            //记录 左边page
            Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
            // The current page fragment is cast without a type check, so it must already be a
            // built LightSetEditContentItemFragment.
            LightSetModuleView leftView = ((LightSetEditContentItemFragment) fragment).getLeftModuleView();
            Rect leftRect = new Rect();
            leftView.getGlobalVisibleRect(leftRect);
            leftView.setTag(R.id.VoyageContentLinkPage_tag4, leftRect);
            //添加照片
            Rect addPictureRect = new Rect();
            mTvAddPic.getGlobalVisibleRect(addPictureRect);
            mTvAddPic.setTag(R.id.VoyageContentLinkPage_tag5, addPictureRect);
            //添加
            ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
            VoyageContentBottomLinkPage linkPage = new VoyageContentBottomLinkPage(decorView);
            linkPage.update();
            // The guide's view is added on top of the activity's decor view.
            decorView.addView(linkPage.getContentView());
        }
    }

    @Override
    public void setMenuItemForegroundColor(Rect rect) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help shows the strip guide when the sheet is expanded, repeating updateBottomRect's
        // steps without the preference check, and the content guide otherwise; clear asks for
        // confirmation first. Either way super's result is returned.
        switch (item.getItemId()) {
            case R.id.menu_help:
                //判断是否是展开的
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    // With no first strip item or image on screen the help request does nothing.
                    View bottomItemView = mBottomManager.findViewByPosition(0);
                    if (bottomItemView == null) {
                        break;
                    }
                    View bottomTargetView = bottomItemView.findViewById(R.id.ItemVoyageEditContentBottom_iv_image);
                    if (bottomTargetView == null) {
                        break;
                    }
                    //记录 bottom 的 item
                    Rect bottomItemRect = new Rect();
                    bottomTargetView.getGlobalVisibleRect(bottomItemRect);
                    bottomTargetView.setTag(R.id.VoyageContentLinkPage_tag3, bottomItemRect);
                    //记录 左边page
                    Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
                    LightSetModuleView leftView = ((LightSetEditContentItemFragment) fragment).getLeftModuleView();
                    Rect leftRect = new Rect();
                    leftView.getGlobalVisibleRect(leftRect);
                    leftView.setTag(R.id.VoyageContentLinkPage_tag4, leftRect);
                    //添加照片
                    Rect addPictureRect = new Rect();
                    mTvAddPic.getGlobalVisibleRect(addPictureRect);
                    mTvAddPic.setTag(R.id.VoyageContentLinkPage_tag5, addPictureRect);
                    //添加
                    ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
                    VoyageContentBottomLinkPage linkPage = new VoyageContentBottomLinkPage(decorView);
                    linkPage.update();
                    decorView.addView(linkPage.getContentView());
                } else {
                    LightSetEditActivity contentFragment = (LightSetEditActivity) mContext;
                    ViewGroup decorView = (ViewGroup) contentFragment.getWindow().getDecorView();
                    // The content guide gets the open-module button rect through showLinkPage
                    // before its view is added.
                    LightSetContentLinkPage contentLinkPage = new LightSetContentLinkPage(decorView);
                    showLinkPage(contentFragment, contentLinkPage);
                    decorView.addView(contentLinkPage.getContentView());
                }
                break;
            case R.id.menu_clear:
                //弹窗确认
                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示", "该操作会清除当前页中全部数据", "确定", "取消");
                // On confirm every image and text entry on both pages of the current spread is
                // released and each image's strip count lowered, then the page fragment clears its
                // views.
                dialogFragment.setOnPositiveClickListener(new Action0() {
                    @Override
                    public void call() {
                        //执行清空操作
                        int position = mViewPager.getCurrentItem();
                        LightSetDoublePageData doublePageData = mLightSetDoublePageData.get(position);
                        LightSetEditContentItemFragment fragment = (LightSetEditContentItemFragment) mPagerAdapter.getFragment(position);
                        clearPageData(doublePageData);
                        fragment.clearData();
                    }

                    private void clearPageData(LightSetDoublePageData data) {
                        clearPageData(data.getLeftPage());
                        clearPageData(data.getRightPage());
                    }

                    private void clearPageData(LightSetDoublePageData.LightSetPage page) {
                        for (ImageEditData editData : page.getMemoryEditData()) {
                            editData.release();
                            FrameData frameData = editData.getFrameData();
                            // The strip count is lowered while the frame still holds its image;
                            // the image is released after.
                            updateBottomIndex(frameData, -1);
                            frameData.getMemoryImage().release();
                        }
                        for (TextEditBean textData : page.getTextData()) {
                            textData.release();
                        }
                    }
                });
                // Shown with the child fragment manager, so the dialog belongs to this fragment.
                dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());
                break;
        }
        return super.onOptionsItemSelected(item);

    }

}
