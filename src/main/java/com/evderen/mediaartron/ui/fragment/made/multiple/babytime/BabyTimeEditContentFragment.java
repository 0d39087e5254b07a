/*
 * Lets the user fill the pages of a baby time book: a scaling ViewPager shows one double page at a
 * time, each drawn by a BabyTimeContentItemFragment, over a bottom sheet listing the picked
 * pictures with how many slots use each. Page data comes from BabyTimeDataManager and the bottom
 * list from the caller. Drags through VoyageEditDragHelper, module changes, new pictures and page
 * clears edit the page objects, adjust the bottom counts through updateBottomIndex and then redraw
 * the affected view. Back returns the bottom list as the activity result, and the host must be a
 * BabyTimeEditActivity implementing TitleChangeCallback.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.babytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.BabyTimeModuleType;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.ui.activity.BabyTimeEditActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.linkpage.BabyTimeContentLinkPage;
import com.evderen.mediaartron.ui.linkpage.VoyageContentBottomLinkPage;
import com.evderen.mediaartron.ui.widget.BabyTimeModuleView;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * Baby time editor: a pager of double pages over a bottom sheet of the picked pictures. A picture
 * dragged from the sheet onto a slot replaces it, and each picture's use count follows.
 */
public class BabyTimeEditContentFragment extends BaseStaticFragment implements View.OnClickListener, VoyageEditDragHelper.OnMoveStartCallback, ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request code for the picture picker opened by the add button; the result returns to the host
     * activity, because boxing.start is given mContext rather than this fragment.
     */
    public static final int REQUEST_CODE = 1000;

    protected CoordinatorLayout mContainer;
    protected NestedScrollView mScrollView;
    protected ViewPager mViewPager;
    protected ImageView mIvSwitch, mTvAddPic;
    protected RecyclerView mBottomRecycler;

    private BottomSheetBehavior<NestedScrollView> mBehavior;
    /**
     * Page list as returned by BabyTimeDataManager; every edit below changes the page objects
     * reached through it, and the pager count follows its size.
     */
    private List<BabyTimeDoublePageData> mBabyTimeDoublePageData;
    /**
     * Bottom entries whose count is the number of slots showing that picture. The list is handed
     * to mBottomAdapter and also edited directly, so both are changed together.
     */
    private List<BabyTimeEditContentBottomData> mBottomImageList;
    /**
     * Double page shown first, then kept at the one last selected.
     */
    private int mCurrentPosition;
    private BaseFragmentPagerAdapter mPagerAdapter;
    private VoyageEditDragHelper mVoyageEditDragHelper;
    private CommonAdapter<BabyTimeEditContentBottomData> mBottomAdapter;
    private LinearLayoutManager mBottomManager;
    /**
     * Lets onGlobalLayout show the first start guide at most once for this fragment instance.
     */
    private boolean mIsFirstStart = true;

    /**
     * The list and position go both into the arguments, for a fragment the system rebuilds, and
     * into fields through init. The cast needs the caller's list to be an ArrayList at run time.
     */
    public static BabyTimeEditContentFragment newInstance(List<BabyTimeEditContentBottomData> bottomList, int currentPosition) {
        BabyTimeEditContentFragment fragment = new BabyTimeEditContentFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("BottomList", (ArrayList<? extends Parcelable>) bottomList);
        args.putInt("CurrentPosition", currentPosition);
        fragment.setArguments(args);
        fragment.init(bottomList, currentPosition);
        return fragment;
    }

    private void init(List<BabyTimeEditContentBottomData> bottomList, int currentPosition) {
        // The page list is fetched each time init runs, so a rebuilt fragment gets it again from
        // the manager in onAttach.
        mBabyTimeDoublePageData = BabyTimeDataManager.getInstance().getPageData();
        mCurrentPosition = currentPosition;
        mBottomImageList = bottomList;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a fragment with empty fields, as one rebuilt by the system, reads its arguments;
        // one from newInstance already has its bottom list.
        if (mBottomImageList == null && getArguments() != null) {
            List<BabyTimeEditContentBottomData> bottomList = getArguments().getParcelableArrayList("BottomList");
            init(bottomList, getArguments().getInt("CurrentPosition"));
        }
        // A new drag helper for every attach, tied to the activity attached now.
        mVoyageEditDragHelper = new VoyageEditDragHelper(getActivity(), 6666);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voyage_edit_content;
    }

    @Override
    protected void initView() {
        initCenterPager();
        initBottomSheetBehavior();
    }

    private void initCenterPager() {
        // The colour sku chosen on the parameters page is kept in the preferences.
        final String sku = SharePreferenceUtils.getInstance().getString("babyTimeSku", "YC0001");
        // sku is read once above, so a colour change shows only in a rebuilt pager. Code below
        // reaches the live page through getFragment and checks its type before use, except
        // showBottomLinkPage and the clear action.
        mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mBabyTimeDoublePageData.size();
            }

            @Override
            public Fragment getItem(int position) {
                return BabyTimeContentItemFragment.newInstance(mBabyTimeDoublePageData.get(position), position, sku);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        // The listener is added only in initPageStyle, so the first title is set here.
        onPageSelected(mCurrentPosition);
        // Example: with a 72 px status bar, a 168 px toolbar and 20dp as 60 px, the header is 300
        // px; a 2160 px tall screen leaves 1860 px, so changePagerConfig makes the pager 1488 px
        // high and 2976 px wide, with a 60 px bottom margin.
        int headerHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight() + DensityUtils.dip2px(20);
        int pagerHeight = UIUtils.getResources().getDisplayMetrics().heightPixels - headerHeight;
        changePagerConfig(pagerHeight, DensityUtils.dip2px(20));
        initPageStyle();
    }

    /**
     * The pager is 80% of the given height and twice as wide, to fit a double page.
     */
    private void changePagerConfig(int height, int margin) {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mViewPager.getLayoutParams();
        // The cast drops the fraction: a height of 1001 gives 800 (800.8 truncated) and a width of
        // 1600.
        layoutParams.height = (int) (height * 0.8f);
        layoutParams.width = layoutParams.height * 2;
        layoutParams.bottomMargin = margin;
        mViewPager.setLayoutParams(layoutParams);
    }

    private void initPageStyle() {
        // Two pages are kept alive on each side. Clipping is turned off in both the pager and its
        // parent, but only when the parent is a ViewGroup, so scaled pages may draw outside the
        // pager's bounds.
        mViewPager.setOffscreenPageLimit(2);
        if (mViewPager.getParent() instanceof ViewGroup) {
            ((ViewGroup) mViewPager.getParent()).setClipChildren(false);
            mViewPager.setClipChildren(false);
        }
        // 0.9 for the centred page down to 0.8 for a neighbour.
        mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The clamp gives every page further than one away the neighbour scale: at 0.5 off
                // centre the scale is 0.85, at 2 it is 0.8.
                position = Math.max(-1, Math.min(1, position));
                float scale = 0.8f + (1 - Math.abs(position)) * 0.1f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        // Removing first keeps a single registration if initPageStyle runs more than once.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
    }

    private void initBottomSheetBehavior() {
        mBehavior = BottomSheetBehavior.from(mScrollView);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Every expand asks for the bottom list guide; updateBottomRect stops
                        // asking once it has been shown.
                        updateBottomRect();
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // A hide is turned straight back into a collapse, so the sheet stays
                        // reachable by its toggle.
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // Offset 0, collapsed, turns the arrow 180 degrees; offset 1, expanded, turns it
                // back to 0.
                ViewCompat.setRotation(mIvSwitch, 180 - slideOffset * 180);
                // Example: with a 600 px sheet at offset 0.5 and 20dp as 60 px, margin is 360; a
                // 240 px header on a 2160 px screen leaves 1920, so the pager gets 1560 * 0.8 =
                // 1248 px above a 360 px margin. At offset 0 this equals the size initCenterPager
                // sets, because the 20dp moves from the header into the margin.
                int margin = (int) (slideOffset * mScrollView.getHeight()) + DensityUtils.dip2px(20);
                int headerHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
                int pagerHeight = UIUtils.getResources().getDisplayMetrics().heightPixels - headerHeight;
                changePagerConfig(pagerHeight - margin, margin);
            }
        });
        mBottomManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mBottomRecycler.setLayoutManager(mBottomManager);
        mBottomRecycler.addItemDecoration(new LinearSpacingItemDecoration(DensityUtils.dip2px(9f), 0, DensityUtils.dip2px(10f)));
        mBottomAdapter = new CommonAdapter<BabyTimeEditContentBottomData>(mContext, R.layout.item_voyage_edit_content_bottom, mBottomImageList) {
            @Override
            protected void convert(BaseViewHolder holder, BabyTimeEditContentBottomData data, int position) {
                // Each entry must carry a frame with an image here, or binding fails.
                String imageUrl = data.getMemoryFrame().getMemoryImage().getContentScaleImage();
                holder.setText(R.id.ItemVoyageEditContentBottom_tv_number, data.getCount() + "")
                        .setImageUrl(R.id.ItemVoyageEditContentBottom_iv_image, imageUrl, R.drawable.ic_default_image);
                // Count 0, a picture in no slot, hides the badge; INVISIBLE keeps the badge's
                // space in the row.
                holder.setVisible(R.id.ItemVoyageEditContentBottom_tv_number, data.getCount() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        };
        mBottomRecycler.setAdapter(mBottomAdapter);
        mBottomAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // A tap starts dragging a copy of the picture; the helper calls back
                // getTargetRect and moveToTargetRect.
                View sourceView = holder.getView(R.id.ItemVoyageEditContentBottom_iv_image);
                mVoyageEditDragHelper.addCopyView(sourceView, mBottomImageList.get(position));
                mVoyageEditDragHelper.setOnMoveStartCallback(BabyTimeEditContentFragment.this);
            }
        });
        // This listener runs on every layout of the bottom list until onGlobalLayout finds the
        // activity's link page and removes it.
        mBottomRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mTvAddPic.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.VoyageEditContentFragment_iv_add_pic: {
                // Multi-picture picking with a camera entry, at most 60 pictures per run.
                BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                        .needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60);
                Boxing boxing = Boxing.of(config).withIntent(mContext, PictureSelectionActivity.class);
                boxing.getIntent().putExtra("IsHaveTabFragment", true);
                boxing.start((Activity) mContext, REQUEST_CODE);
                break;
            }
            case R.id.VoyageEditContentFragment_iv_switch:
                // Any state but expanded, a collapsed or a settling sheet alike, leads to
                // expanding.
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                break;
        }
    }

    public void expandedBottom() {
        // The state is checked first so an expanded sheet gets no setState call.
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    @Override
    public List<Rect> getTargetRect() {
        // Rects come left module first, then right, in slot order; the list is empty when the
        // current page is not a BabyTimeContentItemFragment.
        List<Rect> rects = new ArrayList<>();
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof BabyTimeContentItemFragment) {
            BabyTimeContentItemFragment fragment = (BabyTimeContentItemFragment) f;
            addTargetRect(fragment.getLeftModuleView(), rects);
            addTargetRect(fragment.getRightModuleView(), rects);
        }
        return rects;
    }

    private void addTargetRect(BabyTimeModuleView moduleView, List<Rect> rects) {
        for (ImageView imageView : moduleView.getContentImage()) {
            Rect imageRect = new Rect();
            // Screen coordinates, the same kind getTargetModuleView compares when the drop
            // arrives.
            imageView.getGlobalVisibleRect(imageRect);
            rects.add(imageRect);
        }
    }

    @Override
    public void moveToTargetRect(Rect rect) {
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof BabyTimeContentItemFragment) {
            BabyTimeContentItemFragment fragment = (BabyTimeContentItemFragment) f;
            // The left page is tried first, the right one only when no left slot takes the drop.
            if (!isHasTargetImageView(fragment.getLeftModuleView(), rect, true)) {
                isHasTargetImageView(fragment.getRightModuleView(), rect, false);
            }
        }
    }

    /**
     * On a hit the dragged picture's count goes up by one and the replaced picture's count down
     * by one.
     */
    private boolean isHasTargetImageView(BabyTimeModuleView moduleView, Rect rect, boolean isLeft) {
        int target = getTargetModuleView(moduleView, rect);
        if (target == -1) {
            return false;
        }
        // The source is the bottom entry handed to addCopyView when the drag began.
        BabyTimeEditContentBottomData sourceData = (BabyTimeEditContentBottomData) mVoyageEditDragHelper.getSourceViewData();
        FrameData sourceFrameData = sourceData.getMemoryFrame();
        BabyTimeDoublePageData doublePageData = mBabyTimeDoublePageData.get(mViewPager.getCurrentItem());
        BabyTimeDoublePageData.BabyTimePage page = isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage();
        // target indexes the module's slot images and the page's edit data alike, so both lists
        // must be in the same order.
        ImageEditData oldEditData = page.getMemoryEditData().get(target);
        oldEditData.release();
        FrameData targetFrameData = oldEditData.getFrameData();
        // The bottom entry is found by comparing frames, so this must run before setFrame.
        updateBottomIndex(targetFrameData, -1);
        targetFrameData.setFrame(sourceFrameData);
        // Example: dropping entry A with count 0 onto a slot that showed B with count 2 leaves A
        // at 1 and B at 1.
        sourceData.setCount(sourceData.getCount() + 1);
        mBottomAdapter.notifyItemChanged(mBottomImageList.indexOf(sourceData));
        // Only the hit slot's image is reloaded; the rest of the page is not redrawn.
        ImageUtils.setUrl(moduleView.getContentImage().get(target), sourceFrameData.getMemoryImage().getContentScaleImage(), R.drawable.ic_default_image);
        return true;
    }

    /**
     * Adds updateCount to the count of the first bottom entry showing this frame.
     */
    private void updateBottomIndex(FrameData targetFrameData, int updateCount) {
        // Only the first matching entry changes; with no match no count changes and no row is
        // refreshed.
        for (int i = 0; i < mBottomImageList.size(); i++) {
            BabyTimeEditContentBottomData data = mBottomImageList.get(i);
            if (data.getMemoryFrame().equals(targetFrameData)) {
                data.setCount(data.getCount() + updateCount);
                mBottomAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Index of the first slot whose on-screen rect holds the whole drop rect, or -1.
     */
    private int getTargetModuleView(BabyTimeModuleView moduleView, Rect sourceRect) {
        // A null drop rect counts as a miss.
        if (sourceRect == null) {
            return -1;
        }
        List<ImageView> images = moduleView.getContentImage();
        for (int i = 0; i < images.size(); i++) {
            Rect rect = new Rect();
            images.get(i).getGlobalVisibleRect(rect);
            // The whole drop rect must lie inside: a 100 x 100 copy reaching 10 px past the edge
            // of a 300 x 300 slot misses it, even though most of it overlaps.
            if (rect.contains(sourceRect)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The pages of the current double page whose module may be replaced: not an empty page, and
     * not the first (1) or last (24) page.
     */
    public List<FrameLayout> getMenuTargetFragmentLayout() {
        List<FrameLayout> layouts = new ArrayList<>();
        Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (f instanceof BabyTimeContentItemFragment) {
            BabyTimeContentItemFragment fragment = (BabyTimeContentItemFragment) f;
            BabyTimeDoublePageData pageData = mBabyTimeDoublePageData.get(mViewPager.getCurrentItem());
            FrameLayout left = fragment.getLeftFrameLayout();
            FrameLayout right = fragment.getRightFrameLayout();
            if (left != null && pageData.getLeftPageNum() != 24) {
                layouts.add(left);
            } else {
                // Each side left out, for a missing layout or its page number, shows the toast, so
                // both out means two toasts and an empty list.
                Toast.makeText(mContext, "首末页不允许换模板！", Toast.LENGTH_SHORT).show();
            }
            if (right != null && pageData.getRightPageNum() != 1) {
                layouts.add(right);
            } else {
                Toast.makeText(mContext, "首末页不允许换模板！", Toast.LENGTH_SHORT).show();
            }
        }
        return layouts;
    }

    /**
     * Gives the chosen page the new module: picture slots and texts are cut from the end or added
     * after the old ones, and every slot takes the size the new module gives it.
     */
    public void updateModuleType(BabyTimeModuleType type, FrameLayout targetLayout) {
        Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (!(fragment instanceof BabyTimeContentItemFragment)) {
            return;
        }
        BabyTimeContentItemFragment itemFragment = (BabyTimeContentItemFragment) fragment;
        BabyTimeDoublePageData doublePageData = mBabyTimeDoublePageData.get(mViewPager.getCurrentItem());
        // Any layout other than the left one is taken as the right page.
        boolean isLeft = targetLayout.equals(itemFragment.getLeftFrameLayout());
        BabyTimeModuleView moduleView = isLeft ? itemFragment.getLeftModuleView() : itemFragment.getRightModuleView();
        BabyTimeDoublePageData.BabyTimePage page = isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage();

        // The old type comes from the view and is read before the page is given the new one; the
        // counts below need both.
        BabyTimeModuleType oldType = moduleView.getCurrentModuleType();
        page.setType(type);

        List<ImageEditData> imageEditData = page.getMemoryEditData();
        for (ImageEditData item : imageEditData) {
            item.getMaterialEditBean().setTemplateNumber(type.getTemplateNumber());
        }
        // Example: from a 4-slot module to a 2-slot one, diff is 2 and slots 3 then 2 are removed,
        // each giving back one use of its picture; from 2 slots to 4, diff is -2 and slots 2 and 3
        // are added with material numbers 3 and 4.
        int diff = oldType.getPicCount() - type.getPicCount();
        for (int i = 0; i < diff; i++) {
            // Removing from the end keeps earlier indexes valid; it assumes the list holds exactly
            // the old module's count of slots.
            ImageEditData removed = imageEditData.remove(oldType.getPicCount() - 1 - i);
            updateBottomIndex(removed.getFrameData(), -1);
        }
        for (int i = 0; i < -diff; i++) {
            int index = oldType.getPicCount() + i;
            // A new slot gets a fresh frame and an image with only its size set, and adds no
            // bottom count, as it shows no picked picture.
            FrameData frame = CreateFrameData.makeBabyTimeFrame();
            ImageData data = new ImageData();
            frame.setWidth(type.getWidth(index));
            frame.setHeight(type.getHeight(index));
            data.setWidth(frame.getWidth());
            data.setHeight(frame.getHeight());
            frame.setMemoryImage(data);
            ImageEditData newEditData = new ImageEditData(frame);
            newEditData.setMaterialEditBean(new MaterialEditBean(index + 1, type.getTemplateNumber()));
            imageEditData.add(newEditData);
        }

        List<TextEditBean> texts = page.getTextData();
        for (TextEditBean item : texts) {
            item.setTemplateNumber(type.getTemplateNumber());
        }
        diff = oldType.getTextCount() - type.getTextCount();
        for (int i = 0; i < diff; i++) {
            texts.remove(oldType.getTextCount() - 1 - i);
        }
        for (int i = 0; i < -diff; i++) {
            // Text numbers are 1-based too: going from 1 text to 3 adds numbers 2 and 3.
            texts.add(new TextEditBean(type.getTemplateNumber(), oldType.getTextCount() + i + 1));
        }

        // Kept slots are resized as well, since position i may have another size in the new
        // module; all slots and texts are then released before setPageAllImage redraws that side.
        for (int i = 0; i < imageEditData.size(); i++) {
            ImageEditData item = imageEditData.get(i);
            FrameData frameData = item.getFrameData();
            frameData.setWidth(type.getWidth(i));
            frameData.setHeight(type.getHeight(i));
            ImageData data = frameData.getMemoryImage();
            data.setWidth(type.getWidth(i));
            data.setHeight(type.getHeight(i));
            item.release();
        }
        for (TextEditBean text : texts) {
            text.release();
        }
        itemFragment.setPageAllImage(isLeft);
    }

    /**
     * With index -1 the pictures join the bottom list unused; otherwise the first one replaces the
     * picture at that slot of the current double page (the picture editor's answer). Files under
     * 500KB are skipped.
     */
    public void updateBottomImageList(List<BaseMedia> medias, boolean isLeft, int index) {
        for (BaseMedia item : medias) {
            // Bytes to KB: 409600 bytes is 400 KB, below 500, so the picture is skipped with a
            // toast; a size of 0 passes the filter.
            float size = (float) item.getSize() / 1024;
            if (size < 500 && size != 0) {
                ToastUtil.show("过滤了不符合标准的图片");
                continue;
            }
            BabyTimeEditContentBottomData data;
            if (index == -1) {
                // Each picture becomes a new unused entry with count 0 and its own frame.
                FrameData frameData = CreateFrameData.makeBabyTimeFrame();
                addImageToFrame(item, frameData);
                data = new BabyTimeEditContentBottomData(0, frameData);
            } else {
                BabyTimeDoublePageData doublePageData = mBabyTimeDoublePageData.get(mViewPager.getCurrentItem());
                BabyTimeDoublePageData.BabyTimePage page = isLeft ? doublePageData.getLeftPage() : doublePageData.getRightPage();
                ImageEditData imageEditData = page.getMemoryEditData().get(index);
                FrameData frameData = imageEditData.getFrameData();
                // Given back while the frame still shows the old picture, before addImageToFrame
                // replaces it, because entries are matched by comparing frames.
                updateBottomIndex(frameData, -1);
                addImageToFrame(item, frameData);
                ImageData imageData = frameData.getMemoryImage();
                // The image takes the slot's size from the page's module type, not the picked
                // file's size.
                imageData.setWidth(page.getType().getWidth(index));
                imageData.setHeight(page.getType().getHeight(index));
                Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
                if (fragment instanceof BabyTimeContentItemFragment) {
                    ((BabyTimeContentItemFragment) fragment).setImage(isLeft, index, imageEditData);
                }
                // The entry starts at count 1 as the slot now shows it; when an equal entry is
                // already listed, that one's count is raised instead and nothing is added.
                data = new BabyTimeEditContentBottomData(1, frameData.copy());
                if (mBottomImageList.contains(data)) {
                    updateBottomIndex(frameData, 1);
                }
            }
            if (!mBottomImageList.contains(data)) {
                mBottomImageList.add(0, data);
                mBottomAdapter.addItem(0, data);
            }
            // Scrolls to the front even when no entry was added.
            mBottomRecycler.smoothScrollToPosition(0);
        }
    }

    private void addImageToFrame(BaseMedia item, FrameData frameData) {
        ImageData imageData = new ImageData();
        imageData.setDataFromMedia(item);
        frameData.setMemoryImage(imageData);
    }

    @Override
    public boolean onBackPressed() {
        // The bottom list with its counts goes back to the preview under "BabyTimePageList".
        Intent intent = new Intent();
        // The cast needs mBottomImageList to be an ArrayList at run time.
        intent.putParcelableArrayListExtra("BabyTimePageList", (ArrayList<? extends Parcelable>) mBottomImageList);
        getActivity().setResult(Activity.RESULT_OK, intent);
        UIUtils.hiddenKeyboard(getView());
        return super.onBackPressed();
    }

    @Override
    public void onPageSelected(int i) {
        // Example: double page 3 gives 编辑页4/5, and 0 gives the cover title; the host activity must
        // implement TitleChangeCallback.
        mCurrentPosition = i;
        // Double page i > 0 holds pages (i-1)*2 and i*2-1.
        String title = i == 0 ? "底面/封面" : String.format("编辑页%d/%d", (i - 1) * 2, i * 2 - 1);
        ((TitleChangeCallback) getActivity()).setTitle(title);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onGlobalLayout() {
        // The guide is set up once, on the first layout after the activity has a link page.
        BabyTimeEditActivity activity = (BabyTimeEditActivity) mContext;
        // mContext must be a BabyTimeEditActivity; while it has no link page, each layout pass
        // checks again.
        BaseLinkPage page = activity.getLinkPage();
        if (mIsFirstStart && page != null) {
            mIsFirstStart = false;
            showLinkPage(activity, page);
            mBottomRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void showLinkPage(BabyTimeEditActivity activity, BaseLinkPage page) {
        View openButton = activity.getOpenModuleButton();
        Rect rect = new Rect();
        // The button's screen rect is stored on it under tag1 before page.update runs.
        openButton.getGlobalVisibleRect(rect);
        openButton.setTag(R.id.VoyageContentLinkPage_tag1, rect);
        page.update();
    }

    /**
     * Shows the bottom list guide the first time the sheet is expanded.
     */
    public void updateBottomRect() {
        // The flag is cleared only when the guide was shown; if the first bottom row is not laid
        // out, the next expand tries again. A missing key counts as not yet shown.
        if (SharePreferenceUtils.getInstance().getBoolean("BabyTimeEditBottom", true) && showBottomLinkPage()) {
            SharePreferenceUtils.getInstance().putBoolean("BabyTimeEditBottom", false);
        }
    }

    private boolean showBottomLinkPage() {
        // The guide points at the first bottom row, which must have a view; otherwise nothing is
        // shown.
        View bottomItemView = mBottomManager.findViewByPosition(0);
        if (bottomItemView == null) {
            return false;
        }
        View bottomTargetView = bottomItemView.findViewById(R.id.ItemVoyageEditContentBottom_iv_image);
        if (bottomTargetView == null) {
            return false;
        }
        setRectTag(bottomTargetView, R.id.VoyageContentLinkPage_tag3);
        Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
        // This cast has no type check, so the current page must be a BabyTimeContentItemFragment.
        setRectTag(((BabyTimeContentItemFragment) fragment).getLeftModuleView(), R.id.VoyageContentLinkPage_tag4);
        setRectTag(mTvAddPic, R.id.VoyageContentLinkPage_tag5);
        ViewGroup decorView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
        VoyageContentBottomLinkPage linkPage = new VoyageContentBottomLinkPage(decorView);
        linkPage.update();
        // The guide is laid over the whole window through the decor view.
        decorView.addView(linkPage.getContentView());
        return true;
    }

    private void setRectTag(View view, int tag) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        view.setTag(tag, rect);
    }

    @Override
    public void setMenuItemForegroundColor(Rect rect) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                // Unlike updateBottomRect, help ignores the preference flag, so the bottom guide
                // shows again on every request while the sheet is expanded; otherwise the page
                // guide is shown.
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    showBottomLinkPage();
                } else {
                    BabyTimeEditActivity activity = (BabyTimeEditActivity) mContext;
                    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                    BabyTimeContentLinkPage contentLinkPage = new BabyTimeContentLinkPage(decorView);
                    showLinkPage(activity, contentLinkPage);
                    decorView.addView(contentLinkPage.getContentView());
                }
                break;
            case R.id.menu_clear:
                NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance("提示", "该操作会清除当前页中全部数据", "确定", "取消");
                dialogFragment.setOnPositiveClickListener(new Action0() {
                    @Override
                    public void call() {
                        // The position is read on confirm, so the double page shown at that moment
                        // is cleared.
                        int position = mViewPager.getCurrentItem();
                        BabyTimeDoublePageData doublePageData = mBabyTimeDoublePageData.get(position);
                        clearPageData(doublePageData.getLeftPage());
                        clearPageData(doublePageData.getRightPage());
                        ((BabyTimeContentItemFragment) mPagerAdapter.getFragment(position)).clearData();
                    }

                    private void clearPageData(BabyTimeDoublePageData.BabyTimePage page) {
                        // Each slot gives back one use of its bottom entry before its picture goes.
                        for (ImageEditData editData : page.getMemoryEditData()) {
                            editData.release();
                            FrameData frameData = editData.getFrameData();
                            updateBottomIndex(frameData, -1);
                            frameData.getMemoryImage().release();
                        }
                        for (TextEditBean textData : page.getTextData()) {
                            textData.release();
                        }
                    }
                });
                dialogFragment.show(getChildFragmentManager(), dialogFragment.getOurTag());
                break;
        }
        // Both handled items still go to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }
}
