/*
 * Hosts the double-page editor: a ViewPager of VoyageEditContentItemFragment pages built from
 * VoyageDataManager's page list, plus a bottom sheet holding a horizontal list of source images,
 * each with a usage count. Tapping a bottom image hands a copy view to VoyageEditDragHelper, and
 * this fragment, registered as its callback, supplies slot rectangles through getTargetRect and
 * places the image through moveToTargetRect. Counts are kept in step with page slots through
 * updateBottomIndex: placing an image adds one use, while replacing, trimming or clearing a slot
 * removes one. Sliding the bottom sheet resizes the pager, and the guide overlays read screen
 * rectangles stored in view tags before they are shown.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.voyage;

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

import androidx.annotation.NonNull;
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
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.ModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.VoyageEditActivity;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.linkpage.VoyageContentBottomLinkPage;
import com.evderen.mediaartron.ui.linkpage.VoyageContentLinkPage;
import com.evderen.mediaartron.ui.widget.VoyageModuleView;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

/**
 * 远征多宫格编辑Fragment
 */

public class VoyageEditContentFragment extends BaseStaticFragment implements View.OnClickListener, VoyageEditDragHelper.OnMoveStartCallback, ViewPager.OnPageChangeListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Request code passed to the picture picker, which is started from the host activity rather
	 * than from this fragment.
	 */
	public static final int REQUEST_CODE = 1000;
	/**
	 * Argument keys used to rebuild the bottom list and the starting page when the fragment is
	 * recreated from its arguments.
	 */
	private static final String KEY_BOTTOM_LIST = "BottomImageList";
	private static final String KEY_POSITION = "Position";

	private BaseFragmentPagerAdapter mPagerAdapter;
	private BottomSheetBehavior<NestedScrollView> mBehavior;
	/**
	 * Bottom items; each count says how many page slots use that item's frame, and new items are
	 * inserted here and in mBottomAdapter, both at index 0.
	 */
	private List<VoyageEditContentBottomData> mBottomImageList;
	private CommonAdapter<VoyageEditContentBottomData> mBottomAdapter;
	/**
	 * Starting pager page, read only while the pager is being set up.
	 */
	private int mCurrentPosition;
	/**
	 * Lets onGlobalLayout show the first guide only once.
	 */
	private boolean mIsFirstStart = true;
	private LinearLayoutManager mBottomManager;
	/**
	 * Created in onAttach, so it already exists when initView wires bottom-item taps to it.
	 */
	private VoyageEditDragHelper mVoyageEditDragHelper;
	/**
	 * Shared page list from the VoyageDataManager singleton; index n is pager page n, and the
	 * methods below edit its entries in place.
	 */
	private List<VoyageDoublePageData> mVoyageDoublePageData;

	protected CoordinatorLayout mContainer;
	protected ViewPager mViewPager;
	protected RecyclerView mBottomRecycler;
	protected ImageView mIvSwitch;
	protected NestedScrollView mScrollView;
	protected ImageView mTvAddPic;

	/**
	 * 创建实例(传递底部图片列表，当前远征)
	 *
	 * @param bottomImageList 底部图片列表
	 * @param position        当前在第几页
	 */
	public static VoyageEditContentFragment newInstance(List<VoyageEditContentBottomData> bottomImageList, int position) {
		VoyageEditContentFragment fragment = new VoyageEditContentFragment();
		// Fields are set straight away; the arguments also carry an ArrayList copy of the list so
		// the fragment can be rebuilt from its Bundle.
		fragment.init(bottomImageList, position);
		Bundle args = new Bundle();
		args.putParcelableArrayList(KEY_BOTTOM_LIST, new ArrayList<VoyageEditContentBottomData>(bottomImageList));
		args.putInt(KEY_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only runs when init was not called on this instance, as after recreation from arguments;
		// the list then comes from the Parcelable copy, not from the caller's list.
		if (mBottomImageList == null && getArguments() != null) {
			ArrayList<VoyageEditContentBottomData> list = getArguments().getParcelableArrayList(KEY_BOTTOM_LIST);
			init(list, getArguments().getInt(KEY_POSITION));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needed for onOptionsItemSelected to receive the clear and help menu items.
		setHasOptionsMenu(true);
	}

	private void init(List<VoyageEditContentBottomData> bottomImageList, int position) {
		// The page list is read from the singleton at the time of this call.
		mVoyageDoublePageData = VoyageDataManager.getInstance().getPageData();
		mCurrentPosition = position;
		mBottomImageList = bottomImageList;
	}

	@Override
	public void setMenuItemForegroundColor(Rect rect) {
		// 什么也不做
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mVoyageEditDragHelper = new VoyageEditDragHelper(getActivity(), 6666);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_voyage_edit_content;
	}

	@Override
	protected void initView() {
		// The pager is built first because the bottom-sheet callbacks set up next resize it and
		// look up its current page fragment.
		initCenterPager();
		initBottomSheetBehavior();
	}

	private void initCenterPager() {
		mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				// The count is read from the shared list each time, so it follows changes to that
				// list.
				return mVoyageDoublePageData.size();
			}

			@Override
			public Fragment getItem(int position) {
				VoyageDoublePageData doublePageData = mVoyageDoublePageData.get(position);
				return VoyageEditContentItemFragment.newInstance(doublePageData, position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setCurrentItem(mCurrentPosition);
		// setCurrentItem runs before initPageStyle registers this fragment as a page listener, so
		// onPageSelected is called by hand to set the title of the starting page.
		onPageSelected(mCurrentPosition);
		int statusBarHeight = UIUtils.getStatusBarHeight();
		int defaultToolbarHeight = UIUtils.getDefaultToolbarHeight();
		// Space above the pager: status bar plus toolbar plus 20dp. For example, on a 1920px
		// screen with a 72px status bar, a 168px toolbar and 20dp = 60px, top is 300 and
		// showHeight is 1620.
		int top = statusBarHeight + defaultToolbarHeight + DensityUtils.dip2px(20);   // top值
		int heightPixels = UIUtils.getResources().getDisplayMetrics().heightPixels;
		int bottom = DensityUtils.dip2px(20);   // bottom的值
		int showHeight = heightPixels - top; //显示的高度
		// The first size matches a collapsed sheet, with only the 20dp bottom margin.
		changePagerConfig(showHeight, bottom);

		initPageStyle();
	}

	/**
	 * 改变ViewPager配置，需要根据当前BottomSheet的显示状态来设置ViewPager显示的大小
	 *
	 * @param parentHeight 父容器高度
	 * @param bottom       底部的外边距
	 */
	private void changePagerConfig(int parentHeight, int bottom) {
		Log.d(TAG, "parentHeight: " + parentHeight + "\t margin：" + bottom);
		// 设置ViewPager的宽高margin
		CoordinatorLayout.LayoutParams p1 = (CoordinatorLayout.LayoutParams) mViewPager.getLayoutParams();
		// Height is 80% of the given height and width is twice that, so one page pair fits side by
		// side; for example, parentHeight 1620 gives 1296 high and 2592 wide.
		p1.height = (int) (parentHeight * 0.8f);
		p1.width = 2 * p1.height;
		p1.bottomMargin = bottom;
		mViewPager.setLayoutParams(p1);
	}

	/**
	 * 设置页面样式，添加动画效果
	 */
	private void initPageStyle() {
		// 当显示中间的页面时，前后各预加载两个页面
		mViewPager.setOffscreenPageLimit(2);

		// 关闭父布局与ViewPager对子View的裁剪，使两侧页面可见
		if (mViewPager.getParent() instanceof ViewGroup) {
			((ViewGroup) mViewPager.getParent()).setClipChildren(false);
			// Turning off clipping on both the parent and the pager lets the scaled neighbouring
			// pages show at the sides.
			mViewPager.setClipChildren(false);
		}
		mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(@NonNull View page, float position) {
				// Pages more than one step away are treated as exactly one step away, so their
				// scale never goes below 0.8.
				if (position < -1)
					position = -1;
				if (position > 1)
					position = 1;
				// tempScale is 1 minus the distance from centre: 1 for the centred page and 0 for
				// a neighbour at ±1.
				float tempScale = position < 0 ? 1 + position : 1 - position;

				float slope = 0.9f - 0.8f;

				// 线性变换(0.8-0.9)
				float final_y = 0.8f;
				float x = tempScale;

				// The scale runs linearly from 0.8 at the edges to 0.9 in the centre; for example,
				// position -0.5 gives tempScale 0.5 and a scale of 0.85.
				float scaleFactor = slope * x + final_y; // y == 0.8 + 0.1 * x
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				// 低版本上需要手动请求父布局重新布局
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					page.getParent().requestLayout();
				}
			}
		});
		// Removing before adding keeps this fragment from being registered twice if the setup runs
		// again.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	/**
	 * 设置底部菜单栏的Behavior以及底图的选择
	 */
	private void initBottomSheetBehavior() {
		// BottomSheetBehavior.from requires mScrollView to sit in a CoordinatorLayout with a
		// bottom-sheet behaviour.
		mBehavior = BottomSheetBehavior.from(mScrollView);
		mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_HIDDEN: {
						// 不可见
						break;
					}
					case BottomSheetBehavior.STATE_EXPANDED: {
						// 完全展开
						updateBottomRect();
						break;
					}
					case BottomSheetBehavior.STATE_COLLAPSED: {
						// 折叠状态
						break;
					}
					case BottomSheetBehavior.STATE_DRAGGING: {
						// 拖曳中
						break;
					}
					case BottomSheetBehavior.STATE_SETTLING: {
						// 松手后自动滑行状态
						break;
					}
					case BottomSheetBehavior.STATE_HALF_EXPANDED: {
						break;
					}
					default:
						break;
				}
				// A hidden sheet is set back to collapsed, so the sheet never stays hidden.
				if (newState == BottomSheetBehavior.STATE_HIDDEN) {
					//设置为折叠方式
					mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
				// 初始状态返回0，完全展开返回1
				// 应用动画并且随着滑动过程
				float y = BigDecimal
						.valueOf(Double.valueOf(slideOffset))
						.multiply(BigDecimal.valueOf(180))
						.floatValue();
				// The switch arrow turns from 180° when collapsed to 0° when expanded; for
				// example, an offset of 0.25 gives 135°.
				ViewCompat.setRotation(mIvSwitch, 180 - y);

				// 根据BottomSheet的移动距离，
				int bottom = BigDecimal
						.valueOf(Double.valueOf(slideOffset))
						.multiply(BigDecimal.valueOf(mScrollView.getHeight()))
						.intValue();
				// 高度减去bottom + bottom;
				bottom = bottom + DensityUtils.dip2px(20);
				Log.d(TAG, "onSlide: " + bottom);
				int defaultToolbarHeight = UIUtils.getStatusBarHeight() + UIUtils.getDefaultToolbarHeight();
				int heightPixels = UIUtils.getResources().getDisplayMetrics().heightPixels;
				// The pager is resized on every slide callback, so it shrinks and grows together
				// with the sheet.
				changePagerConfig(heightPixels - defaultToolbarHeight - bottom, bottom);
			}
		});

		// 设置底部Recycler的Adapter
		mBottomManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		mBottomRecycler.setLayoutManager(mBottomManager);
		// Spacing of 9dp and 10dp is passed to the decoration for the horizontal strip.
		mBottomRecycler.addItemDecoration(new LinearSpacingItemDecoration(DensityUtils.dip2px(9), 0, DensityUtils.dip2px(10)));
		mBottomAdapter = new CommonAdapter<VoyageEditContentBottomData>(mContext, R.layout.item_voyage_edit_content_bottom, mBottomImageList) {
			@Override
			protected void convert(BaseViewHolder holder, VoyageEditContentBottomData data, int position) {
				// 关于底图最为Bitmap的显示
				String url = data.getMemoryFrame().getMemoryImage().getContentScaleImage();
				holder
						.setText(R.id.ItemVoyageEditContentBottom_tv_number, "" + data.getCount())
						.setImageUrl(R.id.ItemVoyageEditContentBottom_iv_image, url, R.drawable.ic_default_image);

				// INVISIBLE hides an unused item's count (0) while keeping its space, so the
				// layout does not shift when the count changes.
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
				// 底部图片被点击(拖拽)
				View iv = holder.getView(R.id.ItemVoyageEditContentBottom_iv_image); //iv
				// The helper receives the tapped image view and its bottom data;
				// isHasTargetImageView later reads that data back through getSourceViewData.
				mVoyageEditDragHelper.addCopyView(iv, mBottomImageList.get(position)); // 点击Item图片进行添加
				// Registering this fragment as OnMoveStartCallback lets the helper use
				// getTargetRect and moveToTargetRect for this drag.
				mVoyageEditDragHelper.setOnMoveStartCallback(VoyageEditContentFragment.this);
			}
		});

		// 添加新的图片
		mBottomRecycler.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mTvAddPic.setOnClickListener(this);
		mIvSwitch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.VoyageEditContentFragment_iv_add_pic: {
				// 点击添加新的图片
				BoxingConfig singleImgConfig =
						new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
								.needCamera(R.drawable.ic_selection_picture_camera)
								.withMaxCount(60);
				Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
				boxing.getIntent().putExtra("IsHaveTabFragment", true);
				// Started through the host activity with REQUEST_CODE.
				boxing.start((Activity) mContext, REQUEST_CODE);
				break;
			}
			case R.id.VoyageEditContentFragment_iv_switch: {
				// 悬浮按钮被点击
				if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
				} else {
					mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 展开底部
	 */
	public void expandedBottom() {
		// Does nothing when the sheet is already expanded.
		if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
			mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	@Override
	public List<Rect> getTargetRect() {
		// Collects the screen rectangles of every content image on the current page pair, left
		// page first; the list is empty when the current page has no item fragment.
		List<Rect> targetRect = new ArrayList<>();

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof VoyageEditContentItemFragment) {
			VoyageEditContentItemFragment f = (VoyageEditContentItemFragment) fragment;
			VoyageModuleView leftModuleView = f.getLeftModuleView();
			VoyageModuleView rightModuleView = f.getRightModuleView();

			addTargetRect(leftModuleView, targetRect);
			addTargetRect(rightModuleView, targetRect);
		}

		return targetRect;
	}

	private void addTargetRect(VoyageModuleView moduleView, List<Rect> targetRect) {
		List<ImageView> imageViews = moduleView.getContentImage();
		for (ImageView image : imageViews) {
			Rect rect = new Rect();
			// Rectangles are in window coordinates, the same space as the drop rectangle checked
			// in getTargetModuleView.
			image.getGlobalVisibleRect(rect);
			targetRect.add(rect);
		}
	}

	@Override
	public void moveToTargetRect(Rect targetRect) {
		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
		if (fragment instanceof VoyageEditContentItemFragment) {
			// 左页更换图片
			VoyageEditContentItemFragment f = (VoyageEditContentItemFragment) fragment;
			VoyageModuleView leftModuleView = f.getLeftModuleView();
			VoyageModuleView rightModuleView = f.getRightModuleView();

			// The left page is tried first and the right page only when no left slot matched, so
			// one drop fills at most one slot.
			boolean targetImageView = isHasTargetImageView(leftModuleView, targetRect, true);
			if (!targetImageView) {
				// 右页更换图片
				isHasTargetImageView(rightModuleView, targetRect, false);
			}
		}
	}

	private boolean isHasTargetImageView(VoyageModuleView moduleView, Rect targetRect, boolean isLeft) {
		int temp = getTargetModuleView(moduleView, targetRect);
		if (temp != -1) {
			// The helper's source data must be the VoyageEditContentBottomData given to it in
			// onItemClick.
			VoyageEditContentBottomData data = (VoyageEditContentBottomData) mVoyageEditDragHelper.getSourceViewData();
			FrameData frame = data.getMemoryFrame();
			VoyageDoublePageData pageData = mVoyageDoublePageData.get(mViewPager.getCurrentItem());

			// 释放上一个图片的编辑数据
			ImageEditData memoryImageData = isLeft ?
					pageData.getLeftPage().getMemoryEditData().get(temp) :
					pageData.getRightPage().getMemoryEditData().get(temp);
			// The slot's old edit state is released before the slot takes the new image.
			memoryImageData.release();

			FrameData memoryFrame = memoryImageData.getFrameData();
			// The slot's previous bottom item loses one use; this runs before setFrame, so the
			// lookup uses the frame as it was before the drop.
			updateBottomIndex(memoryFrame, -1);

			// The slot keeps its own FrameData object and takes the dragged frame's content
			// through setFrame.
			memoryFrame.setFrame(frame);

			// 更新底部数据(对应出现的数字)
			data.setCount(data.getCount() + 1);
			// Found by equals, then only that row is redrawn.
			int index = mBottomImageList.indexOf(data);
			mBottomAdapter.notifyItemChanged(index);

			// 更新编辑页面的图片显示
			ImageView iv = moduleView.getContentImage().get(temp);
			String url = frame.getMemoryImage().getContentScaleImage();
			ImageUtils.setUrl(iv, url, R.drawable.ic_default_image);
			return true;
		}
		return false;
	}

	/**
	 * 更新底部内存控制
	 *
	 * @param frame   内存扣除内存的帧数据
	 * @param operate 底部数字在操作数
	 */
	private void updateBottomIndex(FrameData frame, int operate) {
		// Scans for the first bottom item whose frame equals frame and adds operate to its count;
		// for example, count 2 with operate -1 becomes 1 and that row is redrawn. With no match,
		// nothing changes.
		int index = -1;
		int start = 0;
		for (VoyageEditContentBottomData d : mBottomImageList) {
			if (d.getMemoryFrame().equals(frame)) {
				index = start;
				int count = d.getCount();
				d.setCount(count + operate);
				break;
			}
			start++;
		}

		if (index != -1) {
			mBottomRecycler.getAdapter().notifyItemChanged(index);
		}
	}

	/**
	 * Returns the index of the first content image whose visible screen rectangle fully contains
	 * targetRect, so a drop that overlaps two slots or an edge matches none. A null rectangle also
	 * gives -1.
	 */
	private int getTargetModuleView(VoyageModuleView moduleView, Rect targetRect) {
		if (targetRect == null) {
			return -1;
		}

		List<ImageView> imageViews = moduleView.getContentImage();
		int i = 0;
		for (ImageView iv : imageViews) {
			Rect rect = new Rect();
			iv.getGlobalVisibleRect(rect);
			if (rect.contains(targetRect)) {
				return i;
			}
			i++;
		}

		return -1;
	}

	/**
	 * Returns the left and right FrameLayouts of the current page pair, skipping nulls; the list
	 * is empty when the current page has no item fragment.
	 */
	public List<FrameLayout> getMenuTargetFragmentLayout() {
		List<FrameLayout> menuFrameLayout = new ArrayList<>();

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof VoyageEditContentItemFragment) {
			VoyageEditContentItemFragment f = ((VoyageEditContentItemFragment) fragment);
			FrameLayout left = f.getLeftFrameLayout();
			FrameLayout right = f.getRightFrameLayout();

			if (left != null) {
				menuFrameLayout.add(left);
			}

			if (right != null) {
				menuFrameLayout.add(right);
			}
		}

		return menuFrameLayout;
	}

	/**
	 * Switches the left or right page of the current pair to the template type and reshapes that
	 * page's data to fit: template numbers are set, image and text slots are trimmed from the end
	 * or appended, every frame is resized to its new slot, and the item fragment redraws the page.
	 */
	public void updateModuleType(ModuleType type, FrameLayout targetFrameLayout) {

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof VoyageEditContentItemFragment) {
			VoyageEditContentItemFragment f = (VoyageEditContentItemFragment) fragment;
			FrameLayout leftFrameLayout = f.getLeftFrameLayout();
			VoyageDoublePageData doublePageData = mVoyageDoublePageData.get(mViewPager.getCurrentItem());

			// Matching the left layout selects the left page; any other layout is treated as the
			// right page.
			boolean isLeft = targetFrameLayout.equals(leftFrameLayout);
			VoyageDoublePageData.VoyagePage voyagePage;
			VoyageModuleView currentModuleView;
			if (isLeft) {
				currentModuleView = f.getLeftModuleView();
				voyagePage = doublePageData.getLeftPage();
			} else {
				currentModuleView = f.getRightModuleView();
				voyagePage = doublePageData.getRightPage();
			}

			// The old type is read from the view before the page data is switched, so the slot
			// differences can be counted.
			ModuleType currentModuleType = currentModuleView.getCurrentModuleType();
			voyagePage.setType(type);

			// 更新编辑数据,添加或移除多余数据
			List<ImageEditData> memoryEditData = voyagePage.getMemoryEditData();
			// A positive size means fewer image slots; for example, going from 4 to 2 gives 2.
			int size = currentModuleType.getPicCount() - type.getPicCount();

			int dex = 0;
			int templateNumber = type.getTemplateNumber();

			// Existing edit beans get the new template number before slots are trimmed or
			// appended.
			if (memoryEditData.size() > 0) {
				for (ImageEditData data : memoryEditData) {
					MaterialEditBean editBean = data.getMaterialEditBean();
					editBean.setTemplateNumber(templateNumber);
				}
			}

			if (size > 0) {
				// 当前的模板占位比新的多（需要移除多的占位框徐）
				while ((dex = dex + 1) - 1 < size) {
					// 移除内存，并且底部内存减少
					FrameData frameData = memoryEditData.remove(currentModuleType.getPicCount() - dex).getFrameData();
					updateBottomIndex(frameData, -1);
				}
			} else if (size < 0) {
				// 添加内存
				while ((dex = dex + 1) - 1 < -size) {
					FrameData frameData = CreateFrameData.makeVoyageFrame();
					ImageData imageData = new ImageData();
					int i = currentModuleType.getPicCount() + dex - 1;
					frameData.setWidth(type.getWidth(i));
					frameData.setHeight(type.getHeight(i));
					imageData.setWidth(frameData.getWidth());
					imageData.setHeight(frameData.getHeight());
					frameData.setMemoryImage(imageData);
					ImageEditData editData = new ImageEditData(frameData);
					editData.setMaterialEditBean(new MaterialEditBean(i + 1, type.getTemplateNumber()));
					memoryEditData.add(editData);
				}
			}

			// 处理文字数据
			List<TextEditBean> textData = voyagePage.getTextData();

			if (textData.size() > 0) {
				for (TextEditBean bean : textData) {
					bean.setTemplateNumber(type.getTemplateNumber());
				}
			}

			// Text slots follow the same pattern: 3 to 1 removes index 2 and then index 1, and 1
			// to 3 appends beans numbered 2 and 3.
			int sizeText = currentModuleType.getTextCount() - type.getTextCount();
			if (sizeText > 0) {
				int de = 0;
				while ((de = de + 1) - 1 < sizeText) {
					textData.remove(currentModuleType.getTextCount() - de);
				}
			} else if (sizeText < 0) {
				int de = 0;
				while ((de = de + 1) - 1 < -sizeText) {
					textData.add(new TextEditBean(type.getTemplateNumber(), currentModuleType.getTextCount() + de - 1 + 1));
				}
			}

			// 更新图片映射大小
			for (int i = 0; i < memoryEditData.size(); i++) {
				ImageEditData data = memoryEditData.get(i);
				FrameData frameData = data.getFrameData();
				frameData.setWidth(type.getWidth(i));
				frameData.setHeight(type.getHeight(i));
				ImageData memoryImage = frameData.getMemoryImage();

				memoryImage.setWidth(type.getWidth(i));
				memoryImage.setHeight(type.getHeight(i));

				data.release();
			}

			for (int i = 0; i < textData.size(); i++) {
				TextEditBean data = textData.get(i);
				data.release();
			}

			// Redraws only the page that was changed.
			f.setPageAllImage(targetFrameLayout.equals(leftFrameLayout));
		}
	}

	/**
	 * Handles picked media. With position -1, each image is added to the bottom list as a new
	 * unused item; otherwise each image replaces the picture in that slot of the current page's
	 * left or right half.
	 */
	public void updateBottomImageList(List<BaseMedia> medias, boolean isLeft, int position) {
		for (BaseMedia addMedia : medias) {

			// Size in KB: images under 500 KB are skipped with a toast. For example, 300 KB is
			// skipped, while 800 KB and a reported size of 0 are both kept.
			float temp = (addMedia.getSize() / 1024F);
			if (temp < 500F && temp != 0.0F) {
				// 尺寸小于500KB提示不进行处理
				ToastUtil.show("过滤了不符合标准的图片");
				continue;
			}

			VoyageEditContentBottomData addData;
			// 判断是否有Position
			if (position == -1) {
				// 底部添加图片、添加新的图片
				FrameData frameData = CreateFrameData.makeVoyageFrame();
				addImageToFrame(addMedia, frameData);

				// 新创建的图片无需申请内存(底部列表已经申请)
				addData = new VoyageEditContentBottomData(0, frameData);
			} else {
				// 编辑页面重新选择图片
				VoyageDoublePageData pageData = mVoyageDoublePageData.get(mViewPager.getCurrentItem());
				VoyageDoublePageData.VoyagePage voyagePage = isLeft ? pageData.getLeftPage() : pageData.getRightPage();
				ImageEditData editData = voyagePage.getMemoryEditData().get(position);
				// 重置内存、添加数据(这里的没有底部数据添加)
				FrameData frameData = editData.getFrameData();
				// The old image's bottom item loses one use; this runs before the frame takes the
				// new image.
				updateBottomIndex(frameData, -1);
				addImageToFrame(addMedia, frameData);
				// 更新大小(更换图片需要用編輯的宽高)
				initImageSize(position, voyagePage, frameData);

				Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (f instanceof VoyageEditContentItemFragment) {
					((VoyageEditContentItemFragment) f).setImage(isLeft,position, editData);
				}

				// Count 1 because the slot now uses this image.
				addData = new VoyageEditContentBottomData(1, frameData.copy());
				// If an equal item already exists, that item's count goes up instead, and the
				// contains check below skips the insert.
				if (mBottomImageList.contains(addData)) {
					// 底部无法添加当前新的图片
					updateBottomIndex(frameData, 1);
				}
			}

			if (!mBottomImageList.contains(addData)) {
				// New items go to the front of both the list and the adapter, and the strip
				// scrolls there so they can be seen.
				mBottomImageList.add(0, addData);
				mBottomAdapter.addItem(0, addData);
			}
			mBottomRecycler.smoothScrollToPosition(0);
		}
	}

	private void initImageSize(int position, VoyageDoublePageData.VoyagePage voyagePage, FrameData frameData) {
		// Sets the image to slot position's size in the page's current template.
		ImageData imageData = frameData.getMemoryImage();
		ModuleType type = voyagePage.getType();
		imageData.setWidth(type.getWidth(position));
		imageData.setHeight(type.getHeight(position));
	}

	private void addImageToFrame(BaseMedia addMedia, FrameData frameData) {
		ImageData imageData = new ImageData();
		// A fresh ImageData built from the media replaces the frame's image.
		imageData.setDataFromMedia(addMedia);
		frameData.setMemoryImage(imageData);
	}

	@Override
	public boolean onBackPressed() {
		Intent intent = new Intent();
		// The bottom list, with its counts, is returned to the activity; the cast needs the list
		// to be an ArrayList at runtime.
		intent.putParcelableArrayListExtra("VoyagePageList", (ArrayList<? extends Parcelable>) mBottomImageList);
		getActivity().setResult(Activity.RESULT_OK, intent);
		UIUtils.hiddenKeyboard(getView());
		return super.onBackPressed();
	}

	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	@Override
	public void onPageSelected(int position) {
		String title;
		// Page 0 is the cover; page n shows sides 2n-2 and 2n-1. For example, page 1 gives 编辑页0/1
		// and page 3 gives 编辑页4/5. The host activity must implement TitleChangeCallback.
		if (position == 0) {
			title = "底面/封面";
		} else {
			int doublePageIndex = position * 2;
			int leftIndex = doublePageIndex - 2;
			int rightIndex = doublePageIndex - 1;
			title = String.format("编辑页%d/%d", leftIndex, rightIndex);
		}
		((TitleChangeCallback) getActivity()).setTitle(title);
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onGlobalLayout() {
		// The host must be a VoyageEditActivity.
		VoyageEditActivity activity = (VoyageEditActivity) mContext;
		BaseLinkPage linkPage = activity.getLinkPage();
		// While the activity has no link page, the listener stays registered and checks again on
		// each layout pass.
		if (mIsFirstStart && linkPage != null) {
			mIsFirstStart = false;
			showLinkPage(activity, linkPage);
			// 布局状态发生改变时，移除监听器
			mBottomRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}

	private void showLinkPage(VoyageEditActivity activity, BaseLinkPage baseLinkPage) {
		// 初始化菜单的位置信息(tag 1 :设置多宫格样式)
		initLinkRect(1, activity.getOpenModuleButton());
		baseLinkPage.update();
	}

	/**
	 * 给指定View初始化指定tag
	 *
	 * @param position 类型
	 * @param openFont 需要记录位置信息的View
	 */
	private void initLinkRect(int position, View openFont) {
		Rect rect = new Rect();
		openFont.getGlobalVisibleRect(rect);
		// Position 1 stores the rectangle under tag1; any other value stores it under tag2.
		openFont.setTag(position == 1 ? R.id.VoyageContentLinkPage_tag1 : R.id.VoyageContentLinkPage_tag2, rect);
	}

	/**
	 * 底部添加图片指引逻辑
	 */
	public void updateBottomRect() {
		// 判断是否存在该指引
		boolean isHasBottom = SharePreferenceUtils.getInstance().getBoolean("VoyageEditBottom", true);
		if (isHasBottom) {
			View itemView = mBottomManager.findViewByPosition(0); // 底部列表View数据
			if (itemView == null) {
				return;
			}
			View imageView = itemView.findViewById(R.id.ItemVoyageEditContentBottom_iv_image); // imageView
			if (imageView == null) {
				return;
			}

			// 展示底部指引提示(tag 3 :展示底部图片列表指引提示)
			SharePreferenceUtils.getInstance().putBoolean("VoyageEditBottom", false);
			Rect rect = new Rect();
			imageView.getGlobalVisibleRect(rect);
			imageView.setTag(R.id.VoyageContentLinkPage_tag3, rect);

			// Assumes the current pager page is an item fragment.
			VoyageModuleView moduleView = ((VoyageEditContentItemFragment) mPagerAdapter.getFragment(mViewPager.getCurrentItem())).getLeftModuleView();
			// 第一步 展示copy
			Rect moduleViewRect = new Rect();
			moduleView.getGlobalVisibleRect(moduleViewRect);
			// 展示底部指引提示(tag 4 :展示copy图片到中间项指引项)
			moduleView.setTag(R.id.VoyageContentLinkPage_tag4, moduleViewRect);

			// 第二步 提示滑动
			Rect atRect = new Rect();
			mTvAddPic.getGlobalVisibleRect(atRect);
			// 展示底部指引提示(tag 5 :添加新的图片指引项)
			mTvAddPic.setTag(R.id.VoyageContentLinkPage_tag5, atRect);

			ViewGroup viewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
			VoyageContentBottomLinkPage linkPage = new VoyageContentBottomLinkPage(viewGroup);
			linkPage.update();
			// The overlay is added to the window's decor view so it covers the whole screen.
			viewGroup.addView(linkPage.getContentView());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_clear: {
				// The current page pair is cleared only after the user confirms.
				NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "该操作会清除当前页中全部数据", "确定", "取消");
				fragment.setOnPositiveClickListener(new Action0() {
					@Override
					public void call() {
						int currentItem = mViewPager.getCurrentItem();
						VoyageDoublePageData pageData = mVoyageDoublePageData.get(currentItem);
						VoyageEditContentItemFragment f = (VoyageEditContentItemFragment) mPagerAdapter.getFragment(currentItem);
						// 清空绘制数据
						clearPageData(pageData);
						f.clearData();
					}

					private void clearPageData(VoyageDoublePageData pageData) {
						clearPageData(pageData.getLeftPage());
						clearPageData(pageData.getRightPage());
					}

					private void clearPageData(VoyageDoublePageData.VoyagePage voyagePage) {
						// 清空编辑内存、底部内存
						for (ImageEditData data : voyagePage.getMemoryEditData()) {
							data.release();
							FrameData fr = data.getFrameData();
							updateBottomIndex(fr, -1);
							// 清空图片数据(垃圾数据，需要进行清空处理)
							fr.getMemoryImage().release();
						}

						for (TextEditBean data : voyagePage.getTextData()) {
							data.release();
						}
					}
				});

				fragment.show(getChildFragmentManager(), fragment.getOurTag());
				break;
			}
			case R.id.menu_help: {
				// When the sheet is expanded, the bottom guide is shown without checking the
				// preference flag; otherwise the content guide is built again.
				if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
					View itemView = mBottomManager.findViewByPosition(0); // 底部列表View数据
					if (itemView == null) {
						// Gives up when the first bottom item is not laid out.
						return super.onOptionsItemSelected(item);
					}
					View imageView = itemView.findViewById(R.id.ItemVoyageEditContentBottom_iv_image); // imageView
					if (imageView == null) {
						return super.onOptionsItemSelected(item);
					}

					Rect rect = new Rect();
					imageView.getGlobalVisibleRect(rect);
					// 底部指引提示(tag 3 :底部图片列表指引提示)
					imageView.setTag(R.id.VoyageContentLinkPage_tag3, rect);

					VoyageModuleView moduleView = ((VoyageEditContentItemFragment) mPagerAdapter.getFragment(mViewPager.getCurrentItem())).getLeftModuleView();
					// 第一步 展示copy
					Rect moduleViewRect = new Rect();
					moduleView.getGlobalVisibleRect(moduleViewRect);
					// 展示底部指引提示(tag 4 :展示copy图片到中间项指引项)
					moduleView.setTag(R.id.VoyageContentLinkPage_tag4, moduleViewRect);

					// 第二步 提示滑动
					Rect atRect = new Rect();
					mTvAddPic.getGlobalVisibleRect(atRect);
					// 展示底部指引提示(tag 5 :添加新的图片指引项)
					mTvAddPic.setTag(R.id.VoyageContentLinkPage_tag5, atRect);

					ViewGroup viewGroup = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
					VoyageContentBottomLinkPage linkPage = new VoyageContentBottomLinkPage(viewGroup);
					linkPage.update();
					viewGroup.addView(linkPage.getContentView());
				} else {
					// 开启菜单指引界面，故需要再次初始化位置信息
					VoyageEditActivity activity = (VoyageEditActivity) mContext;
					ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
					VoyageContentLinkPage mContentLinkPage = new VoyageContentLinkPage(viewGroup);
					// The button's rectangle is recorded again because the view may have moved
					// since it was first stored.
					showLinkPage(activity, mContentLinkPage);
					viewGroup.addView(mContentLinkPage.getContentView());
				}
				break;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
}
