/*
 * Shows a preview of one customised picture inside a frame over three background drawables, then
 * uploads the picture and offers to add it to the cart or buy it. newInstance stores the frame
 * drawable, image path, size, product type and material id that initView and the click handlers
 * read. Pressing next uploads the image or reuses mMaterialId. It then fills the shared Works held
 * by SuitableSizeHelper with the frame's data and the material id, and opens a bottom sheet. The
 * sheet's add button posts that Works to the cart and opens the cart screen; buy opens the order
 * screen.
 */
package com.evderen.mediaartron.ui.fragment.made.single;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.widget.PagerIndicator;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 预览页面
 */
public class PreviewFragment extends BaseStaticFragment implements View.OnClickListener {

    private BottomSheetDialog mDialogBuy; //底部加入购物车或直接购买按钮
    /**
     * Drawable resource drawn as the frame over each preview page.
     */
    private int mFrameResourceId;
    /**
     * Fallback image, loaded by path when the shared edit data has no clipped bitmap.
     */
    private String mImagePath;
    /**
     * Picture size before scaling; initImageWidthAndHeight multiplies it by screen width / 2.5 /
     * 500 to get pixels.
     */
    private float mWidth;
    private float mHeight;
    /**
     * Product type compared against Constants values; it picks the tracking label, the preview
     * sizing and the type code sent with the Works.
     */
    private int mType;
    /**
     * Material id reused instead of uploading when the content image is an http or https address;
     * may be empty.
     */
    private String mMaterialId;

    private boolean isStartShoppingCart = true;

    private ProgressDialogFragment mProgressDialogFragment;


    /**
     * Label used in tracking events; set from mType in initView and again in
     * buildDataAndStartNextActivity.
     */
    private String typeName = "";

    protected ViewPager mViewPager;
    protected PagerIndicator mPagerIndicator;
    protected Button mBtnNext;


    public static PreviewFragment newInstance(int frameResourceId, String uri, float width, float height, int type, String materialId) {
        PreviewFragment fragment = new PreviewFragment();
        fragment.init(frameResourceId, uri, width, height, type, materialId);
        return fragment;
    }

    private void init(int frameResourceId, String uri, float width, float height, int type, String materialId) {
        mFrameResourceId = frameResourceId;
        mImagePath = uri;
        mWidth = width;
        mHeight = height;
        mType = type;
        mMaterialId = materialId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_perview;
    }

    @Override
    protected void initView() {
        // Any type other than TYPE_POSTER gets the second label.
        if (mType == Constants.TYPE_POSTER) {
            typeName = "照片";
        } else {
            typeName = "框画";
        }
        mBtnNext.setOnClickListener(this);
        // Fixed three-page adapter; each page stacks a background, the frame and the picture,
        // sized for mType.
        mViewPager.setAdapter(new PagerAdapter() {
            private LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Inflated with attachToRoot false and added by hand below, then returned as the
                // page key that isViewFromObject compares.
                View view = mLayoutInflater.inflate(R.layout.item_pager_preview, container, false);
                ImageView ivBg = (ImageView) view.findViewById(R.id.ItemPagerPreview_iv_bg);
                ImageView ivFrame = (ImageView) view.findViewById(R.id.ItemPagerPreview_iv_frame);
                ImageView ivImage = (ImageView) view.findViewById(R.id.ItemPagerPreview_iv_image);


                //初始化图片宽高
                initImageWidthAndHeight(ivFrame, ivImage);


                ivBg.setImageResource(getResourceOfPosition(position));
                ivFrame.setImageResource(mFrameResourceId);


                // The clipped bitmap from the editing step wins; without edit data or without a
                // bitmap, the page loads mImagePath with a default placeholder.
                ImageEditData imageEditDataSinglePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                if (imageEditDataSinglePic != null && imageEditDataSinglePic.getClipBitmap() != null) {
                    ivImage.setImageBitmap(imageEditDataSinglePic.getClipBitmap());
                } else {
                    ImageUtils.setUrl(ivImage, mImagePath, R.drawable.ic_default_image);
                }
                container.addView(view);
                return view;
            }

            private void initImageWidthAndHeight(ImageView ivFrame, ImageView ivImage) {
                // Worked example: on a 1080-pixel-wide screen w is 432 and imageSize is 0.864, so
                // a 500-unit frame becomes 432 pixels wide.
                float w = UIUtils.getResources().getDisplayMetrics().widthPixels / 2.5f;
                //控件的缩放比
                float imageSize = w / 500f;
                ViewGroup.LayoutParams frameLayoutParams = ivFrame.getLayoutParams();
                // The cast requires the picture to sit in a FrameLayout, since the leftMargin and
                // topMargin set below are FrameLayout params.
                FrameLayout.LayoutParams imageViewLayoutParams = (FrameLayout.LayoutParams) ivImage.getLayoutParams();

                // Custom-made: the frame is the full scaled size and the picture is 120 units
                // smaller in each dimension, e.g. 500x500 at 0.864 gives a 432x432 frame and a
                // 328x328 picture.
                if (mType == Constants.TYPE_CUSTOM_MADE) {
                    //画框的宽高
                    frameLayoutParams.height = (int) (mHeight * imageSize);
                    frameLayoutParams.width = (int) (mWidth * imageSize);
                    //上传图片的宽高
                    imageViewLayoutParams.height = (int) ((mHeight - 120) * imageSize);
                    imageViewLayoutParams.width = (int) ((mWidth - 120) * imageSize);
                } else if (mType == Constants.TYPE_POSTER) {
                    frameLayoutParams.height = (int) (mHeight * imageSize + 50);
                    frameLayoutParams.width = (int) (mWidth * imageSize + 50);
                    imageViewLayoutParams.height = (int) (mHeight * imageSize);
                    imageViewLayoutParams.width = (int) (mWidth * imageSize);
                    imageViewLayoutParams.leftMargin = 5;
                    imageViewLayoutParams.topMargin = 5;
                }

                // Setting the params back is what applies the changed sizes to the views.
                ivFrame.setLayoutParams(frameLayoutParams);
                ivImage.setLayoutParams(imageViewLayoutParams);
            }


            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view returned by instantiateItem, which is also the object key here.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // Always three pages, one per background in getResourceOfPosition.
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        mPagerIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        // One listener serves the next button and the three bottom-sheet buttons, told apart by
        // view id.
        switch (v.getId()) {
            case R.id.ItemBottomAddVideo_tv_add_shopping_cart:
                addShoppingCart();
                break;
            case R.id.ItemBottomAddVideo_tv_buy:
                GeneralActivity.start(mContext, GeneralActivity.ORDER, "确认订单");
                break;
            case R.id.PreviewFragment_btn_next: {
                Map<String, String> params = new HashMap<>();
                params.put("定制类型", typeName);
                // The single-picture flow always reports one image.
                params.put("图片数量", 1 + "");
                ZhugeSdkUtils.tracksWithContent(getActivity(), typeName + "上传图片", params);
                // Nothing happens when there is no shared edit data; otherwise its FrameData and
                // that frame's content image feed the upload.
                ImageEditData imageEditDataSinglePic = SuitableSizeHelper.getHelper().getEditDataSinglePic();
                if (imageEditDataSinglePic != null) {
                    FrameData frameData = imageEditDataSinglePic.getFrameData();
                    uploadImage(frameData, frameData.getMemoryImage().getContentImage());
                }
            }
            break;
            case R.id.ItemBottomAddVideo_tv_cancel: {
                Map<String, String> params = new HashMap<>();
                params.put("定制类型", typeName);
                ZhugeSdkUtils.tracksWithContent(getActivity(), "取消定制" + typeName, params);
                // This case is reached only from the cancel view, which exists only inside
                // mDialogBuy once buildDataAndStartNextActivity has created it.
                mDialogBuy.dismiss();
            }
            break;
            default:
                break;
        }

    }

    private void uploadImage(FrameData frameData, String contentImage) {
        MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();
        User user = AppProfile.getUserInfo().getUser();
        // Shows a progress dialog that buildDataAndStartNextActivity dismisses once a material id
        // is known.
        mProgressDialogFragment = ProgressDialogFragment.newInstance("上传图片中，请稍等");
        mProgressDialogFragment.show(getChildFragmentManager(), mProgressDialogFragment.getOurTag());
        // For an http: or https: image with a known material id, the upload is skipped and that
        // id is reused. Otherwise the id from the upload result is used.
        if ((contentImage.contains("http:") || contentImage.contains("https:")) && !TextUtils.isEmpty(mMaterialId)) {
            buildDataAndStartNextActivity(mMaterialId, frameData);
        } else {
            // Uploads contentImage with the logged-in user's token and pass id, and continues with
            // the id that the upload result returns.
            materialLibraryTask.uploadMaterial(user.getUtoken(), user.getPassId(), "android", "evderen", contentImage, new Action1<UploadMaterialData>() {
                @Override
                public void call(UploadMaterialData uploadMaterialData) {
                    buildDataAndStartNextActivity(uploadMaterialData.getId(), frameData);

                }
            });
        }
    }

    /**
     * Copies frameData into the shared Works with the given material id, then replaces the
     * progress dialog with the add-or-buy bottom sheet.
     */
    private void buildDataAndStartNextActivity(String id, FrameData frameData) {
        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        Works works = helper.getWorks();

        String typeCode = "";
        // The type code starts as poster or frame by mType and is then overridden for the two
        // calendar types, e.g. TYPE_CALENDAR ends with the wall-calendar code.
        if (mType == Constants.TYPE_POSTER) {
            typeName = "照片";
            typeCode = "haibao";
        } else {
            typeName = "框画";
            typeCode = "kuanghua";
        }
        if (mType == Constants.TYPE_CALENDAR) {//挂历
            typeCode = "wallCalendar";
        } else if (mType == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
        }

        works.setWorksName(frameData.getTitle());
        works.setWorksPrice(frameData.getPrice());
        works.setWorksTypeCode(typeCode);
        works.setWorksShape(frameData.getShapeType());
        // Colour is sent empty and quantity as one, and the client and channel codes are fixed to
        // the same values as the upload call.
        works.setWorksColor("");
        works.setWorksSize(frameData.getSize());
        works.setWorksQuantity(1);
        works.setSkuCode(frameData.getSku());
        works.setMaterialId(id);
        works.setWorksClientCode("android");
        works.setWorksChannelCode("evderen");

        // Reuses the edit bean from the editing step when present, so its settings travel with the
        // Works; the bean's material id is set to id either way.
        MaterialEditBean materialEditBean = helper.getEditDataSinglePic().getMaterialEditBean();
        if (materialEditBean == null) {
            materialEditBean = new MaterialEditBean();
        }
        materialEditBean.setMaterialId(id);
        // A one-element immutable list, as this flow has a single picture.
        works.setMaterialEdit(Collections.singletonList(materialEditBean));
        mProgressDialogFragment.dismiss();
        mDialogBuy = new BottomSheetDialog(mContext);
        mDialogBuy.setContentView(R.layout.layout_bottom_add_shopping_cart_or_buy);
        View viewAdd = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
        // Add and buy go through ThrottleFirstClickHelper while cancel gets a plain listener, each
        // with this fragment as the listener.
        if (viewAdd != null) {
            ThrottleFirstClickHelper.throttleFirst(viewAdd, this);
        }

        View viewBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
        if (viewBuy != null) {
            ThrottleFirstClickHelper.throttleFirst(viewBuy, this);
        }
        View viewCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
        if (viewCancel != null) {
            viewCancel.setOnClickListener(this);
        }
        // Makes the material bottom sheet container transparent so only the inflated layout's
        // background shows.
        FrameLayout bottomSheetView = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheetView.setBackgroundResource(android.R.color.transparent);
        mDialogBuy.show();

    }

    /**
     * Once back is pressed on the progress dialog, isStartShoppingCart stays false until the next
     * add. That add's success then only dismisses the dialog.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;
        ProgressDialogFragment dialog = ProgressDialogFragment.newInstance("正在加入购物车");
        dialog.show(getChildFragmentManager(), dialog.getOurTag());
        dialog.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        // Posts the shared Works filled by buildDataAndStartNextActivity.
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response o) {
                // Opens the cart only if the add succeeded and back was not pressed while waiting.
                if (isStartShoppingCart && o != null && o.isStatus()) {
                    // Asks HomeFragmentFactory to update its cart before opening the cart screen.
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    ShoppingCartActivity.start(mContext);
                }
                // Dismissed on every response, success or not.
                dialog.dismiss();
            }
        });
    }


    /**
     * Maps pages 0, 1 and 2 to three backgrounds; any other position falls back to the first.
     */
    private int getResourceOfPosition(int position) {
        if (position == 0) {
            return R.drawable.ic_dinling_room;
        } else if (position == 1) {
            return R.drawable.ic_living_room;
        } else if (position == 2) {
            return R.drawable.ic_bedroom;
        } else {
            return R.drawable.ic_dinling_room;
        }
    }
}
