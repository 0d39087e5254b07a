/*
 * Shows one chosen photo as a framed picture or a poster and lets the user pick a shape and size
 * with the matching price. It warns when the image has too few pixels for the frame, then uploads
 * the image, fills the shared order entry and offers add-to-cart or buy in a bottom sheet. A
 * horizontal pager shows one page per group in mData, and each page fragment from the shared
 * factory has a vertical pager of sizes, so the current frame is the pair (horizontal page,
 * vertical page). The SuitableSizeHelper singleton carries the crop edit data and the Works entry
 * from image pick to order. The expected order is newInstance, then initView, then
 * updateChildImageViewContent when an image is picked, then the next button, upload, confirmation
 * and the purchase sheet.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SameSizeFrame;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.PreviewActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.adapter.SelectionHorizontalPagerAdapter;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.CustomFragmentFactory;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.shoppingcart.ShoppingCartFragment;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.CustomHorizontalViewPager;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kaelaela.verticalviewpager.VerticalViewPager;

import rx.functions.Action0;
import rx.functions.Action1;

public class CustomMadeFragment extends BaseStaticFragment implements View.OnClickListener {
  
  private static final String TAG = "HomeCustomFragment";
  protected ImageView mIvLeft;
  protected ImageView mIvRight;
  protected ImageView mIvTop;
  protected ImageView mIvBottom;
  protected TextView mTvTips;
  protected TextView mTvContent;
  protected EditText mEtName;
  protected Button mBtnNext;
  protected LinearLayout mLlContainer;
  protected TextView mTvPrice;
  protected TextView mTvSize;
  protected CustomHorizontalViewPager mViewPager;
  /**
   * Hint text with a shimmer effect. It shows on touch down, hides while dragging and comes back
   * one second after release.
   */
  ShimmerTextView sT;
  private Shimmer shimmer;
  private BottomSheetDialog mDialogBuy;
  
  private SelectionHorizontalPagerAdapter mPagerAdapter;
  
  /**
   * Either TYPE_CUSTOM_MADE or TYPE_POSTER. It picks the frame data set, the hint text, how pages
   * react to swipes and the type code sent with the order.
   */
  private int mType;
  
  /**
   * One SameSizeFrame per horizontal page, each holding the FrameData for its sizes. Poster code
   * reads only index 0 of each group, and framed-picture code indexes the group by the vertical
   * pager position.
   */
  private List<SameSizeFrame> mData = new ArrayList<>();
  
  /**
   * Controls the preview menu item. It becomes true once an image is chosen and nothing here sets
   * it back.
   */
  private boolean mIsShowPerView = false;
  
  /**
   * Optional preselection. Its size, with "mm" removed, and for framed pictures its frame type,
   * choose the page shown first. When it is null the first frame is shown.
   */
  private SelectParamEntity mEntity;
  
  /**
   * Vertical size index that onPageSelected reads for the newly shown page. Only
   * setCurrentItem(position, index) changes it.
   */
  private int mCurrentSizeIndex;
  private MaterialLibraryTask mUpLoadTask;
  private ProgressDialogFragment mProgressDialogFragment;
  private boolean isStartShoppingCart = true;
  /**
   * Size position recorded when the image was picked; -1 until then. On the next button it is
   * compared with the current position to decide whether the crop must be rescaled, and
   * getPreviousFragmentData uses it as an index.
   */
  private int mCurrentSizeType = -1;
  /**
   * Container height measured once after the first layout. It is the reference for keyboard-hidden
   * in the layout listener.
   */
  private int mContainerHeight;
  /**
   * Category label sent with every tracking event on this screen.
   */
  private String typeName = "";
  /**
   * Shared source of the page fragments. It is destroyed with this fragment in onDestroy.
   */
  private CustomFragmentFactory mFactory;
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Needed so that onPrepareOptionsMenu runs and can show or hide the preview item.
    setHasOptionsMenu(true);
  }

  /**
   * The type goes both into fields and into the arguments, but the entity only into a field. If
   * the system recreates the fragment, initView rebuilds mData from the saved type and mEntity
   * stays null, so the first frame is selected.
   */
  public static CustomMadeFragment newInstance(int type, SelectParamEntity entity) {
    CustomMadeFragment homeCustomFragment = new CustomMadeFragment();
    homeCustomFragment.init(type, entity);
    Bundle args = new Bundle();
    args.putInt("type", type);
    homeCustomFragment.setArguments(args);
    return homeCustomFragment;
  }
  
  /**
   * Any other type leaves mData as the empty list from the field initializer.
   */
  private void init(int type, SelectParamEntity entity) {
    mType = type;
    mEntity = entity;
    if (type == Constants.TYPE_CUSTOM_MADE) {
      mData = CreateFrameData.makeFrameAllData();
    } else if (type == Constants.TYPE_POSTER) {
      mData = CreateFrameData.makePosterAllData();
    }
  }
  
  private void initDetail() {
    // Any type other than framed picture sends the poster code.
    String type = mType == Constants.TYPE_CUSTOM_MADE ? "kuanghua" : "haibao";
    // Only posters take the sizes and prices of the server SKU list, and the adapter is told to
    // refresh.
    RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryAllSku(type, "evderen", "android"), new Action1<Response<List<AllSkuData>>>() {
      @Override
      public void call(Response<List<AllSkuData>> listResponse) {
        // On a null response, a false status or an empty list, the locally built sizes and prices
        // stay as they are.
        if (listResponse != null && listResponse.isStatus()) {
          if (listResponse.getData() != null && listResponse.getData().size() > 0) {
            if (mType == Constants.TYPE_POSTER) {
              // The pages hold the frames of mData, so the server's sizes and prices go into those
              // frames: the page, the editor and this screen then work on the same frame.
              List<SameSizeFrame> skuData = CreateFrameData.makePosterAllData(listResponse.getData());
              // Matches groups by position, so the server list must give the groups in the same
              // order as makePosterAllData() and at least as many of them.
              for (int i = 0; i < mData.size(); i++) {
                FrameData frame = mData.get(i).getData().get(0);
                FrameData skuFrame = skuData.get(i).getData().get(0);
                frame.setSize(skuFrame.getSize());
                frame.setPrice(skuFrame.getPrice());
                frame.getMemoryImage().setWidth(skuFrame.getMemoryImage().getWidth());
                frame.getMemoryImage().setHeight(skuFrame.getMemoryImage().getHeight());
              }
              // Rebinds the pages so that they pick up the new sizes. The price and size labels
              // only follow on the next page change.
              mPagerAdapter.notifyDataSetChanged();
            } else if (mType == Constants.TYPE_CUSTOM_MADE) {

            }
          }
        }
      }
    });
  }

  @Override
  protected void initView() {
    // Happens when mData was never filled here, as on recreation: the type is taken from the
    // arguments, with mType as fallback.
    if (mData.isEmpty() && getArguments() != null) {
      init(getArguments().getInt("type", mType), mEntity);
    }
    if (mType == Constants.TYPE_CUSTOM_MADE) {
      sT.setText("竖向、横向可切换规格");
      typeName = "框画";
    }
    if (mType == Constants.TYPE_POSTER) {
      sT.setText("横向滑动可切换规格");
      typeName = "照片";
    }
    shimmer = new Shimmer();
    shimmer.start(sT);
    if (mData == null) {
      init(mType, null);
    }
    // Starts the pulsing swipe arrows; the first touch on the pager hides them.
    startArrowAnim();
    
    // The container shrinks when the soft keyboard opens. oldBottom != 0 skips the first layout,
    // and mContainerHeight stays 0 until the post below runs. Example: with a height of 1800, a
    // layout going from bottom 1800 to 1100 shows the cursor and clears the hint, and going back
    // to 1800 hides the cursor and restores the hint.
    mLlContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && mContainerHeight != 0) {
          // 软键盘消失
          if (bottom == mContainerHeight) {
            mEtName.setCursorVisible(false);
            mEtName.setHint("未命名");
          }
          // 软键盘出现
          if (bottom < mContainerHeight && oldBottom == mContainerHeight) {
            mEtName.setCursorVisible(true);
            mEtName.setHint("");
          }
        }
      }
    });
    // Posting delays the read until after layout, so getHeight() returns the measured size, taken
    // while the keyboard is assumed hidden.
    mLlContainer.post(new Runnable() {
      @Override
      public void run() {
        mContainerHeight = mLlContainer.getHeight();
      }
    });
    // The adapter is only attached in the post below, once the pager height is known.
    mPagerAdapter = new SelectionHorizontalPagerAdapter(getChildFragmentManager(), mData);
    mFactory = CustomFragmentFactory.getInstance();
    // A limit equal to the fragment count keeps every page alive, which getFragment(position) and
    // its vertical pager rely on later.
    mViewPager.setOffscreenPageLimit(mFactory.getFragments().size());

    mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        // Reads the new page's frame at the last vertical index set. The first setText passes
        // price 0 and a null size, so only the shape text changes. Posters then also get price and
        // size and a new resolution check.
        FrameData frameData = mData.get(position).getData().get(mCurrentSizeIndex);
        setText(0, frameData.getShapeType(), null);
        if (mType == Constants.TYPE_POSTER) {
          setText(frameData.getPrice(), frameData.getShapeType(), frameData.getShowSize());
          updateDrawable();
        } else if (mType == Constants.TYPE_CUSTOM_MADE) {
          CustomVerticalFragment fragment = mFactory.getFragment(position);
          VerticalViewPager pager = fragment.getVerticalViewPager();
        }
      }
    });

    // Returning false lets the pager still handle the swipe. The keyboard closes on touch down,
    // and the arrows are hidden on the first touch and never shown again.
    mViewPager.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction()==MotionEvent.ACTION_DOWN){
          UIUtils.hiddenKeyboard(getView());
        }
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            sT.setVisibility(View.VISIBLE);
            break;
          case MotionEvent.ACTION_MOVE:
            sT.setVisibility(View.INVISIBLE);
            break;
          case MotionEvent.ACTION_UP:
            // Restores the hint one second after the finger lifts.
            handler.postDelayed(runnable, 1000);
            break;
        }
        setArrowVisibleGone();
        return false;
      }
    });

    // Runs after layout, so the pager height is real. Every group gets that height before the
    // adapter is attached, and then the preselection is applied.
    mViewPager.post(new Runnable() {
      @Override
      public void run() {
        float height = mViewPager.getHeight();
        initHeightInChild(height);
        mViewPager.setAdapter(mPagerAdapter);
        setCurrentViewPager();
      }
    });

    // Clicks on the container only close the keyboard; the next button starts the upload.
    mLlContainer.setOnClickListener(this);
    mBtnNext.setOnClickListener(this);
    mViewPager.setOnClickListener(this);

    // One progress dialog is reused for every upload. A back press cancels the task, and the
    // upload callback checks isCancel() so that it does nothing afterwards.
    mProgressDialogFragment = ProgressDialogFragment.newInstance("上传图片中，请稍等");
    mProgressDialogFragment.setOnBackPressListener(new Action0() {
      @Override
      public void call() {
        if (mUpLoadTask != null) mUpLoadTask.cancel();
      }
    });

    // Called last because its callback uses mPagerAdapter, which must exist by then.
    initDetail();
  }

  private Handler handler = new Handler();
  /**
   * Shared with the touch listener, which posts it on each finger lift.
   */
  private Runnable runnable = new Runnable() {
    @Override
    public void run() {
      sT.setVisibility(View.VISIBLE);
    }
  };

  /**
   * Strips "mm" from the entity size and compares without case, so "500X500mm" matches "500X500".
   * Posters check the first frame of each group. Framed pictures first match the group's shape
   * type and then search its sizes. The matched frame moves the pagers and fills the price, shape
   * and size labels.
   */
  private void setCurrentViewPager() {
    FrameData frameData = null;
    if (mType == Constants.TYPE_POSTER) {
      if (mEntity != null) {
        for (int i = 0; i < mData.size(); i++) {
          SameSizeFrame sameSizeFrame = mData.get(i);
          if (mEntity.getSize().replace("mm", "").equalsIgnoreCase(sameSizeFrame.getData().get(0).getSize())) {
            frameData = sameSizeFrame.getData().get(0);
            setCurrentItem(i);
            break;
          }
        }
      } else {
        frameData = mData.get(0).getData().get(0);
      }
    } else if (mType == Constants.TYPE_CUSTOM_MADE) {
      if (mEntity != null) {
        for (int i = 0; i < mData.size(); i++) {
          SameSizeFrame sameSizeFrame = mData.get(i);
          if (mEntity.getFrameType().equals(sameSizeFrame.getData().get(0).getShapeType())) {
            for (int j = 0; j < sameSizeFrame.getData().size(); j++) {
              if (mEntity.getSize().replace("mm", "").equalsIgnoreCase(sameSizeFrame.getData().get(j).getSize())) {
                frameData = sameSizeFrame.getData().get(j);
                setCurrentItem(i, j);
                break;
              }
            }
          }
        }
      } else {
        frameData = mData.get(0).getData().get(0);
      }
    } else {
      // Any other type shows the first frame.
      frameData = mData.get(0).getData().get(0);
    }
    setText(frameData.getPrice(), frameData.getShapeType(), frameData.getShowSize());
  }

  /**
   * Posters have no vertical choice, so the size index is 0.
   */
  private void setCurrentItem(int position) {
    setCurrentItem(position, 0);
  }

  /**
   * For framed pictures the index is stored before the horizontal move, because that move fires
   * onPageSelected, which reads mCurrentSizeIndex. The page actually shown is then read back, and
   * its vertical pager is moved if its view already exists.
   */
  private void setCurrentItem(int position, int index) {
    if (mType == Constants.TYPE_POSTER) {
      mViewPager.setCurrentItem(position);
    } else if (mType == Constants.TYPE_CUSTOM_MADE) {
      mCurrentSizeIndex = index;
      mViewPager.setCurrentItem(position);
      int currentItem = mViewPager.getCurrentItem();
      CustomVerticalFragment fragment = mFactory.getFragment(currentItem);
      VerticalViewPager pager = fragment.getVerticalViewPager();
      if (pager!=null) pager.setCurrentItem(index);
    }
  }

  /**
   * Hides all four arrows. It runs on every pager touch and nothing shows them again.
   */
  private void setArrowVisibleGone() {
    mIvBottom.setVisibility(View.GONE);
    mIvLeft.setVisibility(View.GONE);
    mIvRight.setVisibility(View.GONE);
    mIvTop.setVisibility(View.GONE);
  }

  /**
   * Poster pages only slide sideways, so the up and down arrows are hidden. The animation still
   * runs on them.
   */
  private void startArrowAnim() {
    if (mType == Constants.TYPE_POSTER) {
      mIvTop.setVisibility(View.GONE);
      mIvBottom.setVisibility(View.GONE);
    }
    startScaleAnimTogether(mIvLeft, mIvTop, mIvRight, mIvBottom);
  }
  
  private void startScaleAnimTogether(View... view) {
    for (View view1 : view) {
      startScaleAnim(view1);
    }
  }
  
  /**
   * Pulses between 0.75 and 1.9 times size, 500 ms per pass. 10000 repeats in reverse mode give
   * 10001 passes, about 83 minutes in total.
   */
  private void startScaleAnim(View view) {
    final ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.75f, 1.9f);
    animator1.setRepeatMode(ObjectAnimator.REVERSE);
    animator1.setRepeatCount(10000);
    final ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.75f, 1.9f);
    animator2.setRepeatMode(ObjectAnimator.REVERSE);
    animator2.setRepeatCount(10000);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animator1, animator2);
    animatorSet.setDuration(500);
    animatorSet.start();
  }
  
  /**
   * Every group gets the same pager height, which the pages use to size their content.
   */
  private void initHeightInChild(float height) {
    for (SameSizeFrame sameSizeFrame : mData) {
      sameSizeFrame.setHeight(height);
    }
  }
  
  /**
   * A price of 0 keeps the previous price and an empty size keeps the previous size. Example:
   * price 99.0 shows "￥99.0", and size "500X500" becomes "500X500 mm", while a size already
   * containing "mm" is shown unchanged.
   */
  public void setText(float price, String content, String size) {
    mTvContent.setText(content);
    if (price != 0) {
      mTvPrice.setText("￥" + String.valueOf(price));
    }
    if (!TextUtils.isEmpty(size)) {
      String s = size;
      if (!size.contains("mm")) s += " mm";
      mTvSize.setText(s);
    }
  }

  /**
   * INVISIBLE rather than GONE, so the layout does not shift when the hint toggles.
   */
  public void setShimmerVisibility(boolean hasImg) {
    if (hasImg) {
      sT.setVisibility(View.VISIBLE);
    } else {
      sT.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * The picked media goes into every frame of every group, so any shape and size already shows the
   * same image. After that the pages refresh, the preview item appears and the resolution warning
   * is recomputed.
   */
  public void updateChildImageViewContent(BaseMedia baseMedia) {
    final String path = baseMedia.getPath();
    for (SameSizeFrame sameSizeFrame : mData) {
      List<FrameData> frameData = sameSizeFrame.getData();
      for (FrameData frameData1 : frameData) {
        ImageData memoryImage = frameData1.getMemoryImage();
        memoryImage.setDataFromMedia(baseMedia);
      }
    }
    updateImageContent(path);
    updatePreviewMenu();
    updateDrawable();
  }

  public void updateImageContent(String path) {
    // Framed pictures record the vertical size position only when cropped edit data exists;
    // otherwise the previous value stays. Posters record the horizontal page. Every page fragment
    // then gets the new path.
    if (mType == Constants.TYPE_CUSTOM_MADE) {
      // 记录选图时所在的尺寸位置
      int currentItem = mViewPager.getCurrentItem();
      CustomVerticalFragment fragment = mFactory.getFragment(currentItem);
      VerticalViewPager pager = fragment.getVerticalViewPager();
      ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
      if (pager!=null && imageEditData!=null && imageEditData.getClipBitmap()!=null ){
        mCurrentSizeType = pager.getCurrentItem();
      }
    }else {
      mCurrentSizeType = mViewPager.getCurrentItem();
    }

    List<CustomVerticalFragment> fragments = mFactory.getFragments();
    for (CustomVerticalFragment fragment : fragments) {
      fragment.updateChildImageViewContent(path);
    }
  }
  
  private void updatePreviewMenu() {
    mIsShowPerView = true;
    // Causes onPrepareOptionsMenu to run again and apply mIsShowPerView.
    getActivity().invalidateOptionsMenu();
  }
  
  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Expects the menu set up by the host to contain menu_preview.
    MenuItem menu_preview = menu.findItem(R.id.menu_preview);
    menu_preview.setVisible(mIsShowPerView);
    super.onPrepareOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Preview uses the same default-name rule as the next button. It stores the current frame as
    // the single-picture edit data, sends a tracking event and opens the preview with the frame
    // resource, the image, the frame size, the type and the material id.
    if (item.getItemId() == R.id.menu_preview) {
      FrameData frameData = getCurrentFrameData();
      String name = mEtName.getText().toString();
      if (TextUtils.isEmpty(name)) {
        name = "未命名";
      }
      frameData.setTitle(name);
      ImageData imageData = frameData.getMemoryImage();
      SuitableSizeHelper.getHelper().addEditDataSinglePic(frameData);
      Map map = new HashMap<>();
      map.put("定制类型", typeName);
      ZhugeSdkUtils.tracksWithContent(getActivity(), typeName + "预览", map);
      PreviewActivity.start(
        mContext,
        imageData.getFrameNot9ResourceId(),
        imageData.getContentImage(), frameData.getWidth(), frameData.getHeight(), mType,imageData.getMaterialId()
      );
    }
    return super.onOptionsItemSelected(item);
  }
  
  private void updateTips(boolean isVisible) {
    mTvTips.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
  }
  
  /**
   * Estimates the pixel size of the image area that will fill the frame, then shows the tips label
   * when isSuitableSize rejects it. With cropped edit data the crop size is used: a scale below 1
   * divides it (width 800 at scale 0.5 gives 1600), otherwise it is multiplied by the remote scale
   * size.
   */
  public void updateDrawable() {
    FrameData frameData = getCurrentFrameData();
    ImageData imageData = frameData.getMemoryImage();
    float realWidth = 0;
    float realHeight = 0;
    boolean isMdListMap = false;
    ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
    if (imageEditData != null && imageEditData.getClipBitmap()!=null) {
      isMdListMap = true;
    }
    if (isMdListMap) {
      MaterialEditBean editBean = imageEditData.getMaterialEditBean();
      float scale = editBean.getScale();
      if (scale<1){
        realWidth = editBean.getWidth() / editBean.getScale();
        realHeight = editBean.getHeight() / editBean.getScale();
      }else {
        realHeight = editBean.getHeight() * imageData.getRemoteScaleSize();
        realWidth = editBean.getWidth() * imageData.getRemoteScaleSize();
      }
    } else {
      // Without a known size, only the file header is read, because inJustDecodeBounds fills
      // outWidth and outHeight without loading pixels.
      if (imageData.getRealWidth() == 0 || imageData.getRealHeight() == 0) {
        String contentImage = imageData.getContentImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(contentImage, options);
        realWidth = options.outWidth;
        realHeight = options.outHeight;
      } else {
        realWidth = imageData.getRealWidth();
        realHeight = imageData.getRealHeight();
      }
      // Center-crops the image to the frame's aspect ratio. Example: a 4000×3000 image in a
      // 500×400 frame gives 400×4000 > 3000×500, so the width becomes 3000×500/400 = 3750 and the
      // height stays 3000.
      if (imageData.getHeight() * realWidth > realHeight * imageData.getWidth()) {
        realWidth = realHeight * imageData.getWidth() / imageData.getHeight();
      } else {
        realHeight = realWidth * imageData.getHeight() / imageData.getWidth();
      }
    }
    float frameWidth = imageData.getWidth();
    float frameHeight = imageData.getHeight();
    updateTips(!SuitableSizeHelper.getHelper().isSuitableSize(frameWidth, frameHeight, realWidth, realHeight));
  }
  
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Needs an image. The trimmed name falls back to the default and must be at most 10
      // characters. The crop is rescaled if the size changed after the pick. The order model code
      // is then set, the frame stored and the upload started.
      case R.id.CustomSelectionFragment_btn_next:
        Map map1 = new HashMap<>();
        map1.put("定制类型", typeName);
        map1.put("图片数量", "1");
        ZhugeSdkUtils.tracksWithContent(getActivity(), typeName + "上传图片", map1);
        //可能是http开头
        final FrameData fd = getCurrentFrameData();
        String contentImage = fd.getMemoryImage().getContentImage();
        if (TextUtils.isEmpty(contentImage)) {
          ToastUtil.show("请选择图片");
          return;
        }
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          name = "未命名";
        } else if (name.length() > 10) {
          ToastUtil.show("请修改名称在10字以内");
          return;
        }
        //校正一下
        ImageEditData editData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        if (editData != null && editData.getClipBitmap()!=null ){
          //没有改滚动之前
          int myCurrentSizeType = getCurrentVerticalPosition();
          // mCurrentSizeType is the position when the image was picked, and myCurrentSizeType is
          // the position now. When they differ, the crop made for the old frame is refit to the
          // current one.
          if (mCurrentSizeType != myCurrentSizeType) {
            FrameData currentFrameData = getCurrentFrameData();
            FrameData previousFragmentData = getPreviousFragmentData();
            MaterialEditBean editBean = editData.getMaterialEditBean();
            if (editBean != null) {
              correctEditBean(currentFrameData.getMemoryImage(), previousFragmentData.getMemoryImage(), editBean);
            }
          }
        }
        // The sizes must match exactly, with case. Any other size leaves the static model code at
        // whatever it held before.
        if (mType == Constants.TYPE_POSTER) {
          if (fd.getSize().contentEquals("400X500") || fd.getSize().contentEquals("500X400")) {
            ShoppingCartFragment.worksModelCode = "poster_small";
          } else if (fd.getSize().contentEquals("500X500")) {
            ShoppingCartFragment.worksModelCode = "poster_middle";
          } else if (fd.getSize().contentEquals("500X700") || fd.getSize().contentEquals("700X500")) {
            ShoppingCartFragment.worksModelCode = "poster_big";
          }
        } else if (mType == Constants.TYPE_CUSTOM_MADE) {
          if (fd.getSize().contentEquals("400X500") || fd.getSize().contentEquals("500X400")) {
            ShoppingCartFragment.worksModelCode = "framedPicture_small";
          } else if (fd.getSize().contentEquals("500X500")) {
            ShoppingCartFragment.worksModelCode = "framedPicture_middle";
          } else if (fd.getSize().contentEquals("530X740") || fd.getSize().contentEquals("740X530")) {
            ShoppingCartFragment.worksModelCode = "framedPicture_big";
          }
        }
        fd.setTitle(name);
        SuitableSizeHelper.getHelper().addEditDataSinglePic(fd);
        uploadImage(fd,contentImage);
        break;
      // These three buttons belong to the purchase bottom sheet built in
      // buildDataAndStartNextActivity.
      case R.id.ItemBottomAddVideo_tv_add_shopping_cart:
        addShoppingCart();
        break;
      case R.id.ItemBottomAddVideo_tv_buy:
        // Buying opens order confirmation, which works from the Works entry filled before the
        // sheet opened.
        GeneralActivity.start(mContext, GeneralActivity.ORDER,"确认订单");
        break;
      case R.id.ItemBottomAddVideo_tv_cancel:
        Map map = new HashMap<>();
        map.put("定制类型", typeName);
        ZhugeSdkUtils.tracksWithContent(getActivity(), "取消定制" + typeName, map);
        mDialogBuy.dismiss();
        break;
      case R.id.CustomSelectionFragment_ll_container:
        UIUtils.hiddenKeyboard(getView());
        break;
    }
  }

  /**
   * Refits the crop rectangle stored in bean, made for the last frame, to the current frame's
   * aspect ratio while keeping its center. lastScale holds the crop width. Example: last frame
   * 500×400, current 400×500, crop x 0, y 100, 1000×800. Since 500×500 > 400×400, the scale is
   * 1.25, the height 1000 and the width 800. finalX = 0 - (800 - 1250)×0.5 = 225 and finalY = 125.
   * After dividing by 1.25 the crop is x 180, y 100, 640×800, still centered at x 500.
   */
  private void correctEditBean(ImageData current, ImageData last, MaterialEditBean bean) {
    float currentframeWidth = current.getWidth();
    float currentFrameHeight = current.getHeight();
    float lastFrameWidth = last.getWidth();
    float lastFrameHeight = last.getHeight();
    float lastX = bean.getX();
    float lastY = bean.getY();
    float lastScale = bean.getWidth();
    float lastH = bean.getHeight();
    float finalX;
    float finalY;
    float imgWidth;
    float imgHeight;
    float scale;
    //第一步求出最终需要裁剪后的宽度
    if (lastFrameWidth * currentFrameHeight > currentframeWidth * lastFrameHeight) {
      scale = currentFrameHeight / lastFrameHeight;
      imgHeight = lastH * scale;
      imgWidth = imgHeight * currentframeWidth / currentFrameHeight;
      finalX = lastX * scale - (imgWidth - lastScale * scale) * 0.5f;
      finalY = lastY * scale;
    } else {
      scale = currentframeWidth / lastFrameWidth;
      imgWidth = lastScale * scale;
      imgHeight = imgWidth * currentFrameHeight / currentframeWidth;
      finalX = lastX * scale;
      finalY = lastY * scale - (imgHeight - lastH * scale) * 0.5f;
    }
    String s = "修改了" + bean.toString();
    Log.d(TAG, s);
    // Dividing by scale returns the values to the crop's original units; only the aspect ratio and
    // the centering change.
    bean.setX(finalX / scale);
    bean.setY(finalY / scale);
    bean.setWidth(imgWidth / scale);
    bean.setHeight(imgHeight / scale);
  }

  /**
   * Creates a new task for each upload and reads the credentials from the stored user profile. The
   * progress dialog stays up until buildDataAndStartNextActivity dismisses it after the
   * confirmation.
   */
  private void uploadImage(final FrameData frameData, String path) {
    mUpLoadTask = new MaterialLibraryTask();
    String passport = AppProfile.getUserInfo().getPassId();
    String token = AppProfile.getUserInfo().getUser().getUtoken();
    mProgressDialogFragment.show(getChildFragmentManager(), mProgressDialogFragment.getOurTag());
    final ImageData image = frameData.getMemoryImage();
    // A local path, or a remote image without a material id, is uploaded. Otherwise the existing
    // material id and remote scale are reused without uploading.
    boolean isHttpPath = path.contains("http:") || path.contains("https:");
    if (!isHttpPath || TextUtils.isEmpty(image.getMaterialId())) {
      mUpLoadTask.uploadMaterial(token, passport, "android", "evderen", path, new Action1<UploadMaterialData>() {
        @Override
        public void call(UploadMaterialData uploadMaterialData) {
          if (mUpLoadTask.isCancel()) {
            return;
          }
          new BuilderCheckItemDialogFragment(getContext()).setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment fragment) {
              buildDataAndStartNextActivity(uploadMaterialData.getId(), uploadMaterialData.getZoomScale(), frameData);
            }
          }).show(getActivity());

        }
      });
    } else {
      new BuilderCheckItemDialogFragment(getContext()).setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
        @Override
        public void onClick(BuilderCheckItemDialogFragment fragment) {
          buildDataAndStartNextActivity(image.getMaterialId(),image.getRemoteScaleSize(), frameData);
        }
      }).show(getActivity());
    }
  }

  /**
   * Fills the shared Works entry from the chosen frame and the material. It attaches the
   * single-picture crop with a template number and the zoom scale, then opens the add-to-cart or
   * buy sheet.
   */
  private void buildDataAndStartNextActivity(String materialId, double zoomScale, FrameData frameData) {
    SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
    //获取数据到订单上
    String type = "kuanghua";
    if (mType == Constants.TYPE_POSTER){
      type = "haibao";
    }
    if (mType == Constants.TYPE_CALENDAR){
      type = "wallCalendar";
    }
    if (mType == Constants.TYPE_ART_DESK_CALENDAR){
      type = "deskCalendar";
    }
    Works works = helper.getWorks();
    works.setWorksName(frameData.getTitle())
      .setWorksPrice(frameData.getPrice())
      .setWorksTypeCode(type)
      .setWorksShape(frameData.getShapeType())
      .setWorksColor("")
      .setWorksSize(frameData.getSize())
      .setWorksQuantity(1)
      .setSkuCode(frameData.getSku())
      .setMaterialId(materialId)
      .setWorksClientCode("android")
      .setWorksChannelCode("evderen");

    // Relies on the single-picture edit data stored by the next button before the upload. A
    // missing crop bean is replaced by an empty one.
    MaterialEditBean editBean = helper.getEditDataSinglePic().getMaterialEditBean();
    if (editBean ==null) editBean = new MaterialEditBean();
    // Template numbers follow size and orientation. For posters, 500X700 gives 4 and any size not
    // listed gives 5. Framed pictures use 530X740 in the fourth slot.
    if (type == "haibao"){
      if (frameData.getSize().equalsIgnoreCase("400X500")){
        editBean.setTemplateNumber(1);
      }else  if (frameData.getSize().equalsIgnoreCase("500X400")){
        editBean.setTemplateNumber(2);
      }else  if (frameData.getSize().equalsIgnoreCase("500X500")){
        editBean.setTemplateNumber(3);
      }else if (frameData.getSize().equalsIgnoreCase("500X700")){
        editBean.setTemplateNumber(4);
      }else {
        editBean.setTemplateNumber(5);
      }
    }
    if (type == "kuanghua"){
      if (frameData.getSize().equalsIgnoreCase("400X500")){
        editBean.setTemplateNumber(1);
      }else  if (frameData.getSize().equalsIgnoreCase("500X400")){
        editBean.setTemplateNumber(2);
      }else  if (frameData.getSize().equalsIgnoreCase("500X500")){
        editBean.setTemplateNumber(3);
      }else if (frameData.getSize().equalsIgnoreCase("530X740")){
        editBean.setTemplateNumber(4);
      }else {
        editBean.setTemplateNumber(5);
      }
    }
    if (editBean ==null) editBean = new MaterialEditBean();
    if (type == "haibao"){
      if (frameData.getSize().equalsIgnoreCase("400X500")){
        editBean.setTemplateNumber(1);
      }else  if (frameData.getSize().equalsIgnoreCase("500X400")){
        editBean.setTemplateNumber(2);
      }else  if (frameData.getSize().equalsIgnoreCase("500X500")){
        editBean.setTemplateNumber(3);
      }else if (frameData.getSize().equalsIgnoreCase("500X700")){
        editBean.setTemplateNumber(4);
      }else {
        editBean.setTemplateNumber(5);
      }
    }
    if (type == "kuanghua"){
      if (frameData.getSize().equalsIgnoreCase("400X500")){
        editBean.setTemplateNumber(1);
      }else  if (frameData.getSize().equalsIgnoreCase("500X400")){
        editBean.setTemplateNumber(2);
      }else  if (frameData.getSize().equalsIgnoreCase("500X500")){
        editBean.setTemplateNumber(3);
      }else if (frameData.getSize().equalsIgnoreCase("530X740")){
        editBean.setTemplateNumber(4);
      }else {
        editBean.setTemplateNumber(5);
      }
    }
    editBean.setMaterialId(materialId);
    editBean.setScale((float) zoomScale);
    // The order holds exactly one crop entry, this bean.
    works.setMaterialEdit(Collections.singletonList(editBean));
    Log.d(TAG, works.toString());
    mProgressDialogFragment.dismiss();
    mDialogBuy = new BottomSheetDialog(mContext);
    mDialogBuy.setContentView(R.layout.layout_bottom_add_shopping_cart_or_buy);
    View add_shopping_cart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
    // Add-to-cart and buy are throttled so that quick repeated taps fire only once; cancel is a
    // plain listener.
    if (add_shopping_cart!=null) ThrottleFirstClickHelper.throttleFirst(add_shopping_cart,this);
    View buy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
    if (buy!=null)  ThrottleFirstClickHelper.throttleFirst(buy,this);
    View cancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
    if (cancel!= null) cancel.setOnClickListener(this);
    // The sheet container from the material library is made transparent so that the custom
    // layout's own background shows.
    View mContentView = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
    mContentView.setBackgroundResource(android.R.color.transparent);
    mDialogBuy.show();
  }
  
  private void addShoppingCart() {
    // A progress dialog separate from the upload dialog, created again for each add.
    final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
    progressDialogFragment.show(getChildFragmentManager(), progressDialogFragment.getOurTag());
    // Back press does not cancel the request. It only stops the response from opening the cart.
    // The flag is set true again at the start of each add.
    isStartShoppingCart = true;
    progressDialogFragment.setOnBackPressListener(new Action0() {
      @Override
      public void call() {
        isStartShoppingCart = false;
      }
    });
    
    Works works = SuitableSizeHelper.getHelper().getWorks();
    RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(works), new Action1<Response>() {
      @Override
      public void call(Response response) {
        Log.d(TAG, "call: " + response);
        // The dialog closes on any response; the cart opens only on success and if the user did
        // not back out.
        progressDialogFragment.dismiss();
        //进入购物车页面
        if (isStartShoppingCart && response != null && response.isStatus()){
          // Refreshes the cart shown in the home screens before opening the cart activity.
          HomeFragmentFactory.getInstance().updateShoppingCart();
          ShoppingCartActivity.start(mContext);
        }
      }
    });
  }

  /**
   * 获取当前选中的尺寸位置
   * @return
   */
  private int getCurrentVerticalPosition(){
    // Framed pictures return the vertical pager index of the current page, with no null check on
    // the pager. Posters return the horizontal page.
    if (mType == Constants.TYPE_CUSTOM_MADE) {
      int currentItem = mViewPager.getCurrentItem();
      CustomVerticalFragment fragment = mFactory.getFragment(currentItem);
      VerticalViewPager pager = fragment.getVerticalViewPager();
      return pager.getCurrentItem();
    }
    return mViewPager.getCurrentItem();
  }

  /**
   * The current frame is the group at the horizontal page, indexed by that page's vertical pager
   * position. The same lookup runs for posters, so their page fragments must expose a vertical
   * pager too.
   */
  private FrameData getCurrentFrameData(){
    int shapeTypeCurrentPage = mViewPager.getCurrentItem();
    int myCurrentSizeType = mFactory.getFragment(shapeTypeCurrentPage).getVerticalViewPager().getCurrentItem();
    SameSizeFrame sameSizeFrame = this.mData.get(shapeTypeCurrentPage);
    FrameData frameData = sameSizeFrame.getData().get(myCurrentSizeType);
    return frameData;
  }

  private FrameData getPreviousFragmentData(){
    // Framed pictures take the current shape page at the size recorded at pick time. Posters take
    // the group recorded at pick time, at its first frame.
    if (mType == Constants.TYPE_CUSTOM_MADE){
      int shapeTypeCurrentPage = mViewPager.getCurrentItem();
      SameSizeFrame sameSizeFrame = this.mData.get(shapeTypeCurrentPage);
      FrameData frameData = sameSizeFrame.getData().get(mCurrentSizeType);
      return frameData;
    }else {
      SameSizeFrame sameSizeFrame = this.mData.get(mCurrentSizeType);
      return  sameSizeFrame.getData().get(0);
    }
  }

  @Override
  public void onDestroy() {
    // Releases the shared page fragments and closes an open purchase sheet. shimmer is created in
    // initView, so this expects initView to have run.
    if (mFactory!=null) mFactory.destroy();
    if (mDialogBuy != null) {
      mDialogBuy.dismiss();
      mDialogBuy = null;
    }
    shimmer.cancel();
    super.onDestroy();

  }
  
  @Override
  protected int getLayoutId() {
    // The layout must contain every view the base class binds to the fields above, including the
    // pager, the arrows, the name field and the next button.
    return R.layout.fragment_custom_selection_horizontal;
  }
}
