/*
 * Edits a senior-year album as a pager of two-page spreads above a bottom sheet that lists the
 * picked pictures, each with a use count. Tapping a sheet picture hands a floating copy to
 * VoyageEditDragHelper, which asks getTargetRect for the slot rectangles of the current spread and
 * reports the drop through moveToTargetRect. That call fills the slot and moves the counts from
 * the old picture to the new one. updateModuleType swaps a page's layout and trims or extends its
 * image and text lists to the new slot counts. The spread list comes from SeniorDataManager, and
 * the sheet list goes back to the activity on back press.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.senior;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorModuleType;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.helper.VoyageEditDragHelper;
import com.evderen.mediaartron.ui.widget.SeniorModuleView;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;


/**
 * Senior-year album editor in the drawer screen: a pager of spreads above a bottom sheet of the
 * picked pictures. A picture dragged from the sheet onto a slot fills it, and each picture's use
 * count follows; a module dragged from the left menu changes a page's layout.
 */

public class SeniorEditContentFragment extends BaseStaticFragment implements View.OnClickListener, VoyageEditDragHelper.OnMoveStartCallback, ViewPager.OnPageChangeListener {

	/**
	 * Request code of the picture picker; the result arrives at the host activity, because the
	 * picker is started on the activity rather than on this fragment.
	 */
	public static final int REQUEST_CODE = 1000;

	private BaseFragmentPagerAdapter mPagerAdapter;
	private BottomSheetBehavior<NestedScrollView> mBehavior;
	private List<SeniorEditContentBottomData> mBottomImageList;
	private CommonAdapter<SeniorEditContentBottomData> mBottomAdapter;
	/**
	 * The spread shown first. It is set once by init and not updated on paging.
	 */
	private int mCurrentPosition;
	private LinearLayoutManager mBottomManager;
	private VoyageEditDragHelper mVoyageEditDragHelper;
	/**
	 * One entry per pager page; the pager adapter and every slot edit index it by the pager's
	 * current item.
	 */
	private List<SeniorDoublePageData> mSeniorDoublePageData;

	protected CoordinatorLayout mContainer;
	protected ViewPager mViewPager;
	protected RecyclerView mBottomRecycler;
	protected ImageView mIvSwitch;
	protected NestedScrollView mScrollView;
	protected ImageView mTvAddPic;

	/**
	 * 创建实例(传递底部图片列表，当前页)
	 *
	 * @param bottomImageList 底部图片列表
	 * @param position        当前在第几页
	 */
	public static SeniorEditContentFragment newInstance(List<SeniorEditContentBottomData> bottomImageList, int position) {
		// bottomImageList must really be an ArrayList, since it is cast to one for the Bundle.
		SeniorEditContentFragment fragment = new SeniorEditContentFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("BottomImageList", (ArrayList<? extends Parcelable>) bottomImageList);
		args.putInt("Position", position);
		fragment.setArguments(args);
		// Filling the fields directly spares a round trip through the Bundle; the arguments are
		// only read back in onAttach when the fields are empty, as after the system recreates the
		// fragment.
		fragment.init(bottomImageList, position);
		return fragment;
	}

	private void init(List<SeniorEditContentBottomData> bottomImageList, int position) {
		// The page data is captured from SeniorDataManager when the instance is created, and the
		// pager reads it by index.
		mSeniorDoublePageData = SeniorDataManager.getInstance().getPageData();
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
		if (mBottomImageList == null && getArguments() != null) {
			List<SeniorEditContentBottomData> bottomImageList = getArguments().getParcelableArrayList("BottomImageList");
			init(bottomImageList, getArguments().getInt("Position"));
		}
		// A new helper is made on every attach; 6666 is passed through as it stands.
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
		mPagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mSeniorDoublePageData.size();
			}

			@Override
			public Fragment getItem(int position) {
				SeniorDoublePageData doublePageData = mSeniorDoublePageData.get(position);
				return SeniorEditContentItemFragment.newInstance(doublePageData, position);
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		// onPageSelected is called by hand because the page listener is only registered later in
		// initPageStyle, so this first selection would not set the title.
		mViewPager.setCurrentItem(mCurrentPosition);
		onPageSelected(mCurrentPosition);
		int statusBarHeight = UIUtils.getStatusBarHeight();
		int defaultToolbarHeight = UIUtils.getDefaultToolbarHeight();
		// Room above the pager: status bar, toolbar and a 20dp gap. The pager gets the rest of the
		// screen height, with a 20dp bottom margin.
		int top = statusBarHeight + defaultToolbarHeight + DensityUtils.dip2px(20);   // top值
		int heightPixels = UIUtils.getResources().getDisplayMetrics().heightPixels;
		int bottom = DensityUtils.dip2px(20);   // bottom的值
		int showHeight = heightPixels - top; //显示的高度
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
		// The pager takes 80% of the given height and is twice as wide as it is tall, to fit a
		// spread of two pages; for example, a parentHeight of 1500 gives a height of 1200 and a
		// width of 2400.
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
			// Without turning off clipping in both the pager and its parent, the scaled
			// neighbouring pages kept in memory by the offscreen limit would be cut off at the
			// pager's edges.
			mViewPager.setClipChildren(false);
		}
		mViewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(@NonNull View page, float position) {
				// The offset is clamped to [-1, 1], so tempScale = 1 - |position| runs from 0 at a
				// neighbour slot to 1 at the centre.
				if (position < -1)
					position = -1;
				if (position > 1)
					position = 1;
				float tempScale = position < 0 ? 1 + position : 1 - position;

				float slope = 0.9f - 0.8f;

				// 线性变换(0.8-0.9)
				float final_y = 0.8f;
				float x = tempScale;

				// The centred page is drawn at 0.9, a neighbour at 0.8, and a page halfway there
				// (position 0.5) at 0.85.
				float scaleFactor = slope * x + final_y; // y == 0.8 + 0.1 * x
				page.setScaleX(scaleFactor);
				page.setScaleY(scaleFactor);
				// 低版本上需要手动请求父布局重新布局
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					page.getParent().requestLayout();
				}
			}
		});
		// Removing first keeps the listener from being registered twice if this setup runs again.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	/**
	 * 设置底部菜单栏的Behavior以及底图的选择
	 */
	private void initBottomSheetBehavior() {
		mBehavior = BottomSheetBehavior.from(mScrollView);
		mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_HIDDEN: {
						// 不可见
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
				// The sheet is never left hidden; a swipe that hides it snaps back to collapsed,
				// so the switch button can always bring it back.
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
				// The switch icon turns with the sheet: 180 degrees when collapsed (offset 0), 0
				// when fully expanded (offset 1).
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
				// The pager shrinks as the sheet rises. For example, an offset of 0.5 with a 600px
				// sheet and 20dp equal to 60px gives bottom 360, so the pager's parent height
				// becomes screen height minus status bar, toolbar and 360.
				changePagerConfig(heightPixels - defaultToolbarHeight - bottom, bottom);
			}
		});

		// 设置底部Recycler的Adapter
		mBottomManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		mBottomRecycler.setLayoutManager(mBottomManager);
		mBottomRecycler.addItemDecoration(new LinearSpacingItemDecoration(DensityUtils.dip2px(9), 0, DensityUtils.dip2px(10)));
		mBottomAdapter = new CommonAdapter<SeniorEditContentBottomData>(mContext, R.layout.item_voyage_edit_content_bottom, mBottomImageList) {
			@Override
			protected void convert(BaseViewHolder holder, SeniorEditContentBottomData data, int position) {
				// 关于底图最为Bitmap的显示
				String url = data.getMemoryFrame().getMemoryImage().getContentScaleImage();
				holder
						.setText(R.id.ItemVoyageEditContentBottom_tv_number, "" + data.getCount())
						.setImageUrl(R.id.ItemVoyageEditContentBottom_iv_image, url, R.drawable.ic_default_image);

				// INVISIBLE rather than GONE keeps the item's layout steady while the count is
				// zero.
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
				// A tap starts the drag: the helper gets the tapped image view and its bottom
				// item, and this fragment becomes the callback that supplies drop targets and
				// receives the drop.
				mVoyageEditDragHelper.addCopyView(iv, mBottomImageList.get(position)); // 点击Item图片进行添加
				mVoyageEditDragHelper.setOnMoveStartCallback(SeniorEditContentFragment.this);
			}
		});

		// 添加新的图片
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
				// Multi-select of up to 60 pictures with a camera tile. The extra is read by
				// PictureSelectionActivity, and the chosen media come back to the activity as the
				// result of REQUEST_CODE.
				Boxing boxing = Boxing.of(singleImgConfig).withIntent(mContext, PictureSelectionActivity.class);
				boxing.getIntent().putExtra("IsHaveTabFragment", true);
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
		if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
			mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}
	}

	@Override
	public List<Rect> getTargetRect() {
		// Left-page slots come first, then right-page ones. The list is empty when the current
		// pager page is not a SeniorEditContentItemFragment.
		List<Rect> targetRect = new ArrayList<>();

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof SeniorEditContentItemFragment) {
			SeniorEditContentItemFragment f = (SeniorEditContentItemFragment) fragment;
			SeniorModuleView leftModuleView = f.getLeftModuleView();
			SeniorModuleView rightModuleView = f.getRightModuleView();

			addTargetRect(leftModuleView, targetRect);
			addTargetRect(rightModuleView, targetRect);
		}

		return targetRect;
	}

	private void addTargetRect(SeniorModuleView moduleView, List<Rect> targetRect) {
		List<ImageView> imageViews = moduleView.getContentImage();
		for (ImageView image : imageViews) {
			Rect rect = new Rect();
			// Global rectangles are used because the dragged copy lives in the activity's
			// coordinates, not the pager's.
			image.getGlobalVisibleRect(rect);
			targetRect.add(rect);
		}
	}

	@Override
	public void moveToTargetRect(Rect targetRect) {
		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
		if (fragment instanceof SeniorEditContentItemFragment) {
			// 左页更换图片
			SeniorEditContentItemFragment f = (SeniorEditContentItemFragment) fragment;
			SeniorModuleView leftModuleView = f.getLeftModuleView();
			SeniorModuleView rightModuleView = f.getRightModuleView();

			// The left page is searched first; the right page is only tried when no left slot
			// holds the whole drop rectangle.
			boolean targetImageView = isHasTargetImageView(leftModuleView, targetRect, true);
			if (!targetImageView) {
				// 右页更换图片
				isHasTargetImageView(rightModuleView, targetRect, false);
			}
		}
	}

	private boolean isHasTargetImageView(SeniorModuleView moduleView, Rect targetRect, boolean isLeft) {
		int temp = getTargetModuleView(moduleView, targetRect);
		if (temp != -1) {
			// The drag source is always a bottom-sheet item here, since only sheet taps start a
			// drag.
			SeniorEditContentBottomData data = (SeniorEditContentBottomData) mVoyageEditDragHelper.getSourceViewData();
			FrameData frame = data.getMemoryFrame();
			SeniorDoublePageData pageData = mSeniorDoublePageData.get(mViewPager.getCurrentItem());

			// 释放上一个图片的编辑数据
			ImageEditData memoryImageData = isLeft ?
					pageData.getLeftPage().getMemoryEditData().get(temp) :
					pageData.getRightPage().getMemoryEditData().get(temp);
			// The slot's previous edit state is released before its picture changes. Its frame
			// stays in place but is refilled from the dragged one, so the old picture's count
			// drops by one first.
			memoryImageData.release();

			FrameData memoryFrame = memoryImageData.getFrameData();
			updateBottomIndex(memoryFrame, -1);

			memoryFrame.setFrame(frame);

			// 更新底部数据(对应出现的数字)
			data.setCount(data.getCount() + 1);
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
		// Only the first sheet item whose frame equals the given one is changed; with no match,
		// nothing happens and no row is redrawn. operate is -1 when a slot lets go of a picture
		// and +1 when it takes one.
		int index = -1;
		int start = 0;
		for (SeniorEditContentBottomData d : mBottomImageList) {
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

	private int getTargetModuleView(SeniorModuleView moduleView, Rect targetRect) {
		if (targetRect == null) {
			return -1;
		}

		List<ImageView> imageViews = moduleView.getContentImage();
		int i = 0;
		for (ImageView iv : imageViews) {
			Rect rect = new Rect();
			iv.getGlobalVisibleRect(rect);
			// The whole drop rectangle must lie inside a slot's visible rectangle; one that
			// straddles two slots matches neither, and the drop is ignored.
			if (rect.contains(targetRect)) {
				return i;
			}
			i++;
		}

		return -1;
	}

	public List<FrameLayout> getMenuTargetFragmentLayout() {
		List<FrameLayout> menuFrameLayout = new ArrayList<>();

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof SeniorEditContentItemFragment) {
			SeniorEditContentItemFragment f = ((SeniorEditContentItemFragment) fragment);
			FrameLayout left = f.getLeftFrameLayout();
			FrameLayout right = f.getRightFrameLayout();

			// Either page frame may be missing, so the list can hold zero, one or two frames, left
			// before right.
			if (left != null) {
				menuFrameLayout.add(left);
			}

			if (right != null) {
				menuFrameLayout.add(right);
			}
		}

		return menuFrameLayout;
	}

	public void updateModuleType(SeniorModuleType type, FrameLayout targetFrameLayout) {

		Fragment fragment = mPagerAdapter.getFragment(mViewPager.getCurrentItem());

		if (fragment instanceof SeniorEditContentItemFragment) {
			SeniorEditContentItemFragment f = (SeniorEditContentItemFragment) fragment;
			FrameLayout leftFrameLayout = f.getLeftFrameLayout();
			SeniorDoublePageData doublePageData = mSeniorDoublePageData.get(mViewPager.getCurrentItem());

			boolean isLeft = targetFrameLayout.equals(leftFrameLayout);
			SeniorDoublePageData.SeniorPage seniorPage;
			SeniorModuleView currentModuleView;
			if (isLeft) {
				currentModuleView = f.getLeftModuleView();
				seniorPage = doublePageData.getLeftPage();
			} else {
				currentModuleView = f.getRightModuleView();
				seniorPage = doublePageData.getRightPage();
			}

			// The old layout is read from the view, not from the page, so the counts compared
			// below are still the old ones after setType.
			SeniorModuleType currentModuleType = currentModuleView.getCurrentModuleType();
			seniorPage.setType(type);

			// 更新编辑数据,添加或移除多余数据
			List<ImageEditData> memoryEditData = seniorPage.getMemoryEditData();
			// Positive means slots are lost and negative means slots are gained. The lists are
			// assumed to be as long as the old type's picture and text counts.
			int size = currentModuleType.getPicCount() - type.getPicCount();

			int dex = 0;
			int templateNumber = type.getTemplateNumber();

			if (memoryEditData.size() > 0) {
				for (ImageEditData data : memoryEditData) {
					MaterialEditBean editBean = data.getMaterialEditBean();
					editBean.setTemplateNumber(templateNumber);
				}
			}

			// For example, going from 4 slots to 2: dex becomes 1 and then 2, removing index 3 and
			// then index 2, so the last slots go first and each removed picture's count drops.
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
					FrameData frameData = CreateFrameData.makeSeniorFrame();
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
			List<TextEditBean> textData = seniorPage.getTextData();

			if (textData.size() > 0) {
				for (TextEditBean bean : textData) {
					bean.setTemplateNumber(type.getTemplateNumber());
				}
			}

			int sizeText = currentModuleType.getTextCount() - type.getTextCount();
			if (sizeText > 0) {
				int de = 0;
				while ((de = de + 1) - 1 < sizeText) {
					// Text entries are removed from the end, just as image slots are; added ones
					// get 1-based numbers after the old text count.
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

			// The item fragment redraws the changed page: the left one if the target frame is the
			// left frame, otherwise the right one.
			f.setPageAllImage(targetFrameLayout.equals(leftFrameLayout));
		}
	}

	public void updateBottomImageList(List<BaseMedia> medias, boolean isLeft, int position) {
		for (BaseMedia addMedia : medias) {

			float temp = (addMedia.getSize() / 1024F);
			// Pictures under 500 KB are skipped with a toast; for example, 300,000 bytes gives
			// about 293 KB. A size of 0 is let through.
			if (temp < 500F && temp != 0.0F) {
				// 尺寸小于500KB提示不进行处理
				ToastUtil.show("过滤了不符合标准的图片");
				continue;
			}

			SeniorEditContentBottomData addData;
			// 判断是否有Position
			if (position == -1) {
				// 底部添加图片、添加新的图片
				FrameData frameData = CreateFrameData.makeSeniorFrame();
				addImageToFrame(addMedia, frameData);

				// 新创建的图片无需申请内存(底部列表已经申请)
				addData = new SeniorEditContentBottomData(0, frameData);
			} else {
				// 编辑页面重新选择图片
				SeniorDoublePageData pageData = mSeniorDoublePageData.get(mViewPager.getCurrentItem());
				SeniorDoublePageData.SeniorPage seniorPage = isLeft ? pageData.getLeftPage() : pageData.getRightPage();
				ImageEditData editData = seniorPage.getMemoryEditData().get(position);
				// 重置内存、添加数据(这里的没有底部数据添加)
				FrameData frameData = editData.getFrameData();
				// Replacing the picture of a slot: the old picture's count drops, and the slot's
				// own frame takes the new image, sized to the slot rather than to the picture.
				updateBottomIndex(frameData, -1);
				addImageToFrame(addMedia, frameData);
				// 更新大小(更换图片需要用編輯的宽高)
				initImageSize(position, seniorPage, frameData);

				Fragment f = mPagerAdapter.getFragment(mViewPager.getCurrentItem());
				if (f instanceof SeniorEditContentItemFragment) {
					((SeniorEditContentItemFragment) f).setImage(isLeft,position, editData);
				}

				// The sheet entry holds a copy of the frame with a count of 1. If an equal entry
				// is already listed, that entry's count is raised instead, and no new one is added
				// below. With several pictures, each replaces the same slot in turn, so the last
				// one stays.
				addData = new SeniorEditContentBottomData(1, frameData.copy());
				if (mBottomImageList.contains(addData)) {
					// 底部无法添加当前新的图片
					updateBottomIndex(frameData, 1);
				}
			}

			if (!mBottomImageList.contains(addData)) {
				// New entries go to the front of the sheet, and it scrolls there so the user sees
				// them.
				mBottomImageList.add(0, addData);
				mBottomAdapter.addItem(0, addData);
			}
			mBottomRecycler.smoothScrollToPosition(0);
		}
	}

	private void initImageSize(int position, SeniorDoublePageData.SeniorPage seniorPage, FrameData frameData) {
		ImageData imageData = frameData.getMemoryImage();
		SeniorModuleType type = seniorPage.getType();
		// The image takes the slot size for this position from the page's current layout.
		imageData.setWidth(type.getWidth(position));
		imageData.setHeight(type.getHeight(position));
	}

	private void addImageToFrame(BaseMedia addMedia, FrameData frameData) {
		ImageData imageData = new ImageData();
		imageData.setDataFromMedia(addMedia);
		frameData.setMemoryImage(imageData);
	}

	@Override
	public boolean onBackPressed() {
		Intent intent = new Intent();
		// The sheet list, with its counts, is handed back to the activity as its result before the
		// usual back handling.
		intent.putParcelableArrayListExtra("SeniorPageList", (ArrayList<? extends Parcelable>) mBottomImageList);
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
		// Pager page 0 is the back and front cover. Page p shows inner pages 2p-2 and 2p-1; for
		// example, page 3 shows 4/5.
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
}
