/*
 * Shows and prices an order for one work taken from SuitableSizeHelper's single-picture edit data,
 * then turns it into a rapid-order request. initVariable has to run first: it copies the edit
 * data's FrameData into mFragmentData, which the pricing, layout and request code all dereference
 * without a null check. The count text in mTvNumber is the shared state. addOrMinus changes it,
 * and initOtherView, getCurrentPrice, getOldCurrentPrice and getObservable parse it back to get
 * totals or the order quantity. Totals reach the base class through the setCurrentPrice overloads,
 * and the last discount passed in is kept in mPrefeAmount to decide whether the first-copy price
 * still applies.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.Coupon;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.entity.WorksEntity;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.OrderTask;
import com.evderen.mediaartron.util.Meta;
import com.evderen.mediaartron.util.TextSpanUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * Order page for a single work, built from the helper's single-picture edit data. With isFirst ==
 * 1, initOtherView and getCurrentPrice price the first copy at 9.9 and the rest at full price;
 * addOrMinus also requires no recorded discount.
 */
public class OrderFragment extends OrderBaseFragment implements View.OnClickListener {

    protected TextView mTvImageSize;
    protected TextView mTvFrameName;
    protected FrameLayout mFlFrame;
    protected ImageView mIvImage;
    protected TextView mTvImageName;
    protected TextView mTvImageType;
    protected TextView mTvNumberAdd;
    protected TextView mTvNumberMinus;
    protected TextView mTvNumber;


    /**
     * Frame data of the single edited picture; it stays null when the helper has no single-picture
     * edit data, and most methods here then fail on it.
     */
    private FrameData mFragmentData;
    /**
     * Only read from the IS_FIRST argument inside initFrameImage, so any method that checks it
     * before that call sees 0 and uses full pricing.
     */
    private int isFirst;
    protected TextView mTvImagePrice;
    protected TextView mTvImageNum;
    /**
     * Last discount amount handed to setCouponData, setCurrentPrice(float, float) or
     * getCurrentPrice. addOrMinus also routes the gift-card balance through setCurrentPrice(float,
     * float), so a positive balance turns off the first-copy price on the next count change.
     */
    private float mPrefeAmount;

    /**
     * Stores the flag under IS_FIRST, the key initFrameImage reads back; pass 1 for first-copy
     * pricing.
     */
    public static OrderFragment newInstance(int isFirst) {
        Bundle args = new Bundle();
        OrderFragment fragment = new OrderFragment();
        args.putInt("IS_FIRST", isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        ImageEditData imageEditData = SuitableSizeHelper.getHelper().getEditDataSinglePic();
        // Nothing else in this class assigns mFragmentData, so without edit data it stays null.
        if (imageEditData != null){
            mFragmentData = imageEditData.getFrameData();
        }
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();
        mTvNumberAdd.setOnClickListener(this);
        mTvNumberMinus.setOnClickListener(this);
        // The count text is parsed as an int, so a non-numeric count throws NumberFormatException
        // here. Example with isFirst 1, count 3 and unit price 50: (3 - 1) * 50 + 9.9 = 109.9.
        int number = Integer.parseInt(mTvNumber.getText().toString());
        if (isFirst == 1) {
            mTvPrice.setText("￥9.9");
            mCurrentPrice = (float) (number - 1) * mFragmentData.getPrice() + (float) 9.9;
            setCurrentPrice(mCurrentPrice);
        } else {
            mTvPrice.setText("￥" + mFragmentData.getPrice());
            mCurrentPrice = (float) number * mFragmentData.getPrice();
            setCurrentPrice(mCurrentPrice);
        }
        mTvImageNum.setVisibility(View.GONE);
    }

    @Override
    public void setCouponData(Coupon mCouponData) {
        super.setCouponData(mCouponData);
        if (mCouponData != null ){
            // Only a positive discount changes the display here, and it drops the first-copy
            // price. For example, 2 copies at 30 with a discount of 10 pass a total of 60 together
            // with 10. A null coupon or a zero amount leaves everything to super.
            if (mCouponData.getPrefeAmount() > 0){
                int number = Integer.parseInt(mTvNumber.getText().toString());
                mTvPrice.setText("￥" + mFragmentData.getPrice());
                mCurrentPrice = (float) number * mFragmentData.getPrice();
                setCurrentPrice(mCurrentPrice, mCouponData.getPrefeAmount());
                mPrefeAmount = mCouponData.getPrefeAmount();
                // "%.2f" of 12.5 gives "12.50", which is split into "12" and "50": the integer
                // part and dot are shown at 18sp, the yuan sign and cents at 12sp. Locale.US
                // keeps '.' as the separator for the split.
                String strCurrentPrice = String.format(Locale.US, "%.2f", mFragmentData.getPrice());
                String[] tempBackground = strCurrentPrice.split("\\.");
                TextSpanUtils.setTextWithSpan(mTvImagePrice,
                        TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                        TextSpanUtils.TextSpan.holder(tempBackground[0] + ".", new AbsoluteSizeSpan(18, true)),
                        TextSpanUtils.TextSpan.holder(tempBackground[1], new AbsoluteSizeSpan(12, true)));
            }
        }
    }

    @Override
    protected void initFrameImage() {
        // Without arguments isFirst keeps its current value, which is 0 for a fresh fragment.
        if (getArguments() != null) {
            isFirst = getArguments().getInt("IS_FIRST");
        }
        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        ImageEditData imageEditData = helper.getEditDataSinglePic();
        // A cropped bitmap from the editor wins; otherwise the memory image's content URL is
        // loaded with ic_default_image passed as the fallback drawable.
        if (imageEditData != null && imageEditData.getClipBitmap() != null){
            mIvImage.setImageBitmap(imageEditData.getClipBitmap());
        } else {
            ImageData myImageData = mFragmentData.getMemoryImage();
            ImageUtils.setUrl(mIvImage, myImageData.getContentImage(), R.drawable.ic_default_image);
        }
        mTvImageName.setText(mFragmentData.getTitle());
        // An Invoice is created when none exists so that the title check below never reads from
        // null.
        if (mInvoice == null){
            mInvoice = new Invoice();
        }
        // Only custom-made frames size the image with the border rule. A type not listed here
        // leaves the type label and the image size as the layout set them.
        if (mFragmentData.getType() == Constants.TYPE_CUSTOM_MADE) {
            mTvImageType.setText("框画");
            initImageWidthAndHeight(mFlFrame,mIvImage, true);
        } else if (mFragmentData.getType() == Constants.TYPE_POSTER) {
            mTvImageType.setText("照片");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_CALENDAR) {
            mTvImageType.setText("挂历");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            mTvImageType.setText("台历");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_VOYAGE) {
            mTvImageType.setText("旅行记");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_SENIOR) {
            mTvImageType.setText("毕业季");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_COLLECTION) {
            mTvImageType.setText("小合集");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            mTvImageType.setText("拾光集");
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        } else if (mFragmentData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            mTvImageType.setText(getString(R.string.baby_time));
            initImageWidthAndHeight(mFlFrame,mIvImage, false);
        }
        if (TextUtils.isEmpty(mInvoice.getTitle())) {
            mInvoice.setContent("");
        }
        // mCouponData is dereferenced without a check, so it must already be set when this runs;
        // it receives the works type code of the helper's Works.
        mCouponData.setWorksTypeCode(helper.getWorks().getWorksTypeCode());
        mTvImageSize.setText(mFragmentData.getShowSize());
        mTvFrameName.setText(mFragmentData.getShapeType());
        // In the first-copy case the unit price shows 9.9: "9.90" splits into "9" and "90" for the
        // size spans.
        String strCurrentPrice = String.format(Locale.US, "%.2f", isFirst == 1 ? 9.9f : mFragmentData.getPrice());

        String[] tempBackground = strCurrentPrice.split("\\.");
        TextSpanUtils.setTextWithSpan(mTvImagePrice,
                TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                TextSpanUtils.TextSpan.holder(tempBackground[0] + ".", new AbsoluteSizeSpan(18, true)),
                TextSpanUtils.TextSpan.holder(tempBackground[1], new AbsoluteSizeSpan(12, true)));
    }

    /**
     * 根据成品的尺寸来调整手机上成品的尺寸
     */
    private void initImageWidthAndHeight(View container, ImageView image, boolean isBorder) {
        // The container's layout params are used directly as EXACTLY measure specs, so they must
        // hold concrete pixel sizes.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        int heightSpec = View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY);
        container.measure(widthSpec, heightSpec);
        float containerMaxWidth = (float) container.getMeasuredWidth();
        float productWidth = mFragmentData.getWidth();
        float productHeight = mFragmentData.getHeight();
        float scale = 0f;
        float finalWidth = 0f;
        float finalHeight = 0f;
        // Border case example: a 600-wide container and a 400 x 300 product give scale 1.5. The
        // image is then (400 - 120) * 1.5 = 420 by (300 - 120) * 1.5 = 270.
        if (isBorder) {
            scale = containerMaxWidth / Math.max(productWidth, productHeight);
            finalWidth = scale * (productWidth - 120);
            finalHeight = scale * (productHeight - 120);
        } else {
            // Other types add 60 to each side before scaling. The same 400 x 300 product in 600
            // gives scale 600 / 460 ≈ 1.304, and an image of 521 by 391 after truncation to int.
            scale = containerMaxWidth / Math.max(productWidth + 60, productHeight + 60);
            finalWidth = scale * productWidth;
            finalHeight = scale * productHeight;
        }
        ViewGroup.LayoutParams imageParams = image.getLayoutParams();
        imageParams.width = (int) finalWidth;
        imageParams.height = (int) finalHeight;
        image.setLayoutParams(imageParams);
    }


    private void addOrMinus(int number) {
        int orderNum = Integer.parseInt(mTvNumber.getText().toString());
        // The count never drops below 1, but the price is refreshed either way
        if (orderNum != 1 || number > 0) {
            orderNum += number;
            mTvNumber.setText(String.valueOf(orderNum));
        }
        // Here the 9.9 first-copy price also needs no recorded discount; otherwise every copy is
        // charged full price.
        if (isFirst == 1 && mPrefeAmount <= 0) {
            // Example: count 3 at unit price 20 gives 2 * 20 + 9.9 = 49.9.
            mCurrentPrice = (float) (orderNum - 1) * mFragmentData.getPrice() + (float) 9.9;
        } else {
            mCurrentPrice = (float) orderNum * mFragmentData.getPrice();
        }
        // A checked coupon takes precedence over the gift card. Either discount goes through
        // setCurrentPrice(float, float), which records it in mPrefeAmount.
        if (mCbCoupon.isChecked() && mCouponData != null){
            setCurrentPrice(mCurrentPrice, mCouponData.getPrefeAmount());
        } else if (mCbGiftCard.isChecked()){
            float giftCardBalance = AppProfile.getUserInfo().getUser().getGiftcardBalance();
            setCurrentPrice(mCurrentPrice, giftCardBalance);
        } else {
            setCurrentPrice(mCurrentPrice);
        }
        // The gift-card section is refreshed after every count change, whichever branch priced it.
        setGiftCardData();
    }

    @Override
    protected void setCurrentPrice(float currentPrice, float mPrefeAmount) {
        // Besides recording the discount, this writes the undiscounted total as a plain float
        // string such as "49.9", without the yuan sign. It also always redraws the unit price at
        // full price, even in the first-copy case.
        super.setCurrentPrice(currentPrice, mPrefeAmount);
        this.mPrefeAmount = mPrefeAmount;
        mTvPrice.setText(String.valueOf(currentPrice));
        String strCurrentPrice = String.format(Locale.US, "%.2f", mFragmentData.getPrice());
        String[] tempBackground = strCurrentPrice.split("\\.");
        TextSpanUtils.setTextWithSpan(mTvImagePrice,
                TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                TextSpanUtils.TextSpan.holder(tempBackground[0] + ".", new AbsoluteSizeSpan(18, true)),
                TextSpanUtils.TextSpan.holder(tempBackground[1], new AbsoluteSizeSpan(12, true)));
    }

    @Override
    protected float getCurrentPrice(float mPrefeAmount) {
        this.mPrefeAmount = mPrefeAmount;
        // With a positive discount the first-copy price is dropped, and count times unit price is
        // returned without touching mCurrentPrice or the unit-price label. Otherwise the total is
        // recomputed, stored in mCurrentPrice and pushed through setCurrentPrice(float), and the
        // unit-price label is redrawn.
        if (mPrefeAmount > 0){
            mTvPrice.setText("￥" + mFragmentData.getPrice());
            return (float) Integer.parseInt(mTvNumber.getText().toString()) * mFragmentData.getPrice();
        } else {
            int number = Integer.parseInt(mTvNumber.getText().toString());
            if (isFirst==1){
                mTvPrice.setText("￥9.9");
                mCurrentPrice = (float) (number - 1) * mFragmentData.getPrice() + (float) 9.9;
                setCurrentPrice(mCurrentPrice);
            } else {
                mTvPrice.setText("￥" + mFragmentData.getPrice());
                mCurrentPrice = (float) number * mFragmentData.getPrice();
                setCurrentPrice(mCurrentPrice);
            }
            String strCurrentPrice = String.format(Locale.US, "%.2f", isFirst == 1 ? 9.9f : mFragmentData.getPrice());
            String[] tempBackground = strCurrentPrice.split("\\.");
            TextSpanUtils.setTextWithSpan(mTvImagePrice,
                    TextSpanUtils.TextSpan.holder("￥", new AbsoluteSizeSpan(12, true)),
                    TextSpanUtils.TextSpan.holder(tempBackground[0] + ".", new AbsoluteSizeSpan(18, true)),
                    TextSpanUtils.TextSpan.holder(tempBackground[1], new AbsoluteSizeSpan(12, true)));
            return mCurrentPrice;
        }
    }

    @Override
    protected float getOldCurrentPrice() {
        // Total at full unit price for the current count, ignoring the first-copy price: 3 copies
        // at 20 give 60.
        return (float) Integer.parseInt(mTvNumber.getText().toString()) * mFragmentData.getPrice();
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; only the two count buttons are added here,
        // each changing the count by one.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.OrderFragment_tv_number_add:
                addOrMinus(1);
                break;
            case R.id.OrderFragment_tv_number_minus:
                addOrMinus(-1);
                break;
        }
    }

    @Override
    protected Observable<Response<OrderData>> getObservable(String orderType, int isGiftCard) {
        // This count text becomes the order quantity below, replacing the quantity copied from the
        // Works.
        String number = mTvNumber.getText().toString();
        SuitableSizeHelper helper = SuitableSizeHelper.getHelper();
        Works mWorks = helper.getWorks();
        WorksEntity worksEntity = new WorksEntity();
        worksEntity.setBeginYearMonth(mWorks.getBeginYearMonth());
        worksEntity.setChannelCode(mWorks.getWorksChannelCode());
        worksEntity.setClientCode(mWorks.getWorksClientCode());
        worksEntity.setColor(mWorks.getWorksColor());
        worksEntity.setMaterialId(mWorks.getMaterialId());
        if ("paperbackAlbum".equals(mWorks.getWorksTypeCode())){
            // The beans are copied, so the changes below stay off the ones mWorks holds and a
            // second submit starts again from the editor's numbers. At least two edits are
            // required, and the first two get page sections 3 and 1.
            List<MaterialEditBean> mNewEdits = new ArrayList<>();
            for (MaterialEditBean edit : mWorks.getMaterialEdits()) {
                mNewEdits.add(new MaterialEditBean(edit.getId(), edit.getMaterialId(), edit.getPageNumber(), edit.getMaterialNumber(), edit.getX(), edit.getY(), edit.getWidth(), edit.getHeight(), edit.getRotate(), edit.getScale(), edit.getIsDefaultTemplate(), edit.getTemplateNumber(), edit.getPageSectionId()));
            }
            String size = mWorks.getWorksSize().replace("x", "");
            mNewEdits.get(0).setPageSectionId(3);
            mNewEdits.get(1).setPageSectionId(1);
            for (MaterialEditBean bean : mNewEdits){
                // The size loses its x, so "20x30" becomes "2030". Template 7 then becomes
                // 5203007, and template 12 becomes 5203012.
                int mTemplateNumber = bean.getTemplateNumber();
                bean.setTemplateNumber(Integer.parseInt(mTemplateNumber < 10 ? "5" + size + "0" + mTemplateNumber : "5" + size + mTemplateNumber));
            }
            worksEntity.setMaterialEdits(mNewEdits);
        } else {
            worksEntity.setMaterialEdits(mWorks.getMaterialEdits());
        }
        worksEntity.setPassportId(mWorks.getPassportId());
        worksEntity.setPrice(mWorks.getWorksPrice());
        worksEntity.setQuantity(mWorks.getWorksQuantity());
        worksEntity.setShape(mWorks.getWorksShape());
        worksEntity.setSize(mWorks.getWorksSize());
        worksEntity.setSkuCode(mWorks.getSkuCode());
        worksEntity.setName(mWorks.getWorksName());
        // Calendar types are sent with fixed type codes instead of the code stored on the Works.
        if (mFragmentData.getType() == Constants.TYPE_CALENDAR) {
            worksEntity.setTypeCode("wallCalendar");
        }else if (mFragmentData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            worksEntity.setTypeCode("deskCalendar");
        } else {
            worksEntity.setTypeCode(mWorks.getWorksTypeCode());
        }
        worksEntity.setTextEdits(mWorks.getTextEdit());
        // A count that fails to parse is only logged, and the quantity set from the Works above is
        // kept.
        try {
            worksEntity.setQuantity(Integer.parseInt(number));
        } catch (Exception e) {
            Log.e(TAG, "ensureOrder: ", e);
        }
        List<WorksEntity> worksEntityList = new ArrayList<>();
        worksEntityList.add(worksEntity);
        User user = AppProfile.getUserInfo().getUser();
        String utoken = user.getUtoken();
        String passId = user.getPassId();
        String passId2 = user.getPassId();
        // An invoice titled 不开, or one with no title, is sent as null, and the field stays null
        // afterwards.
        if (mInvoice != null && ("不开".equals(mInvoice.getTitle()) || TextUtils.isEmpty(mInvoice.getTitle()))) {
            mInvoice = null;
        }
        String channel = Meta.getAppMetaData(getActivity(),"UMENG_CHANNEL");
        // mDefaultAddress must be set before submitting. The same passId value is passed twice,
        // the amount argument is fixed at 0, and an empty coupon id is sent when no coupon is set.
        return OrderTask.createRapidOrder(utoken, passId, passId2, orderType, isGiftCard, mDefaultAddress.getId(), 0f, mInvoice, worksEntityList, channel,mCouponData != null ? mCouponData.getCouponid() : "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }
}
