/*
 * Shows one finished work with its name, a preview image sized from the work's size string, label
 * and value rows, and buttons to buy it again or share it through WeChat. newInstance stores the
 * work on the instance and in the arguments, and initVariable restores it from the arguments after
 * re-creation; initView then reads it everywhere. init computes mDrawableId, which only the
 * framed-picture branch of initImageWidthAndHeight uses. The share popup dims the activity window,
 * and its dismiss listener restores it. Tracking calls pair a start in initView with an end in
 * onBackPressed.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.WorksData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.HostApi;
import com.evderen.mediaartron.util.WeChatShareUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class WorksFinishDetailFragment extends BaseStaticFragment {

    protected TextView mTvName;
    protected LinearLayout mLlContainer;
    protected LinearLayout mLlContent;
    protected FrameLayout mFlImage;
    protected ImageView mIvFrame;
    protected ImageView mIvImage;

    /**
     * Drawable id of the frame for the work's shape, looked up in init; stays 0 when no shape in
     * the array matches.
     */
    private int mDrawableId;
    protected Button mBtnBuyAgain;
    protected Button mBtnShare;
    /**
     * The work shown; every view and tracking method reads it, so it must be set before initView
     * runs.
     */
    private WorksData.WorksListBean mFragmentData;
    Unbinder unbinder;
    /**
     * Anchor view that the share popup is shown against at the bottom of the window.
     */
    LinearLayout popShow;
    /**
     * Holds the return value of the most recent shareUrl call.
     */
    private boolean shareSuccess;

    /**
     * The work is kept on the instance, so init must run before initView reads mFragmentData. It
     * is also kept in the arguments, from which initVariable takes it back when the system
     * re-creates the fragment.
     */
    public static WorksFinishDetailFragment newInstance(WorksData.WorksListBean data) {
        WorksFinishDetailFragment fragment = new WorksFinishDetailFragment();
        fragment.init(data);
        Bundle args = new Bundle();
        args.putParcelable("Data", data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // Only needed after the system re-creates the fragment, because newInstance has already
        // called init on a fresh instance.
        if (mFragmentData == null && getArguments() != null) {
            init((WorksData.WorksListBean) getArguments().getParcelable("Data"));
        }
    }

    private void init(WorksData.WorksListBean data) {
        // The shape's position i in the FrameShapeType array picks the drawable named with that
        // index, so the array order must match the drawable numbering; data must be non-null.
        String[] shape = UIUtils.getStringArray(R.array.FrameShapeType);
        for (int i = 0; i < shape.length; i++) {
            if (shape[i].equals(data.getShape())) {
                mDrawableId = UIUtils.getIdentifier("ic_frame_shape_type" + i, "drawable");
                break;
            }
        }
        mFragmentData = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_works_finish_detail;
    }

    @Override
    protected void initView() {
        //诸葛开始统计
        ZhugeSdkUtils.tracksStart("已完成订单详情查看");


        mTvName.setText(mFragmentData.getName());
        mBtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundAlpha(0.4f);
                showPopWindow();
            }
        });
        mBtnBuyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds this work to the cart on the server using the user's token and passId plus
                // the work's id and SKU code.
                HostApi hostApi = RetrofitHelper.getHostApi();
                String passId = AppProfile.getUserInfo().getPassId();
                RetrofitHelper.subscribe(hostApi.saveTrolleyDetail(AppProfile.getUserInfo().getUser().getUtoken(), passId,
                        mFragmentData.getId(), 1, mFragmentData.getSkuCode(), "evderen", "android", "201901"), new Action1<Response>() {
                    // Runs only in the success callback, so the tracking event and the server
                    // message toast both wait for the response.
                    @Override
                    public void call(Response response) {
                        //诸葛点击事件
                        Map contentMap = new HashMap();
                        contentMap.put("名称", mFragmentData.getName());
                        contentMap.put("SKU", mFragmentData.getSkuCode());
                        contentMap.put("类型编码", mFragmentData.getTypeCode());
                        contentMap.put("价格", mFragmentData.getPrice()+"");

                        ZhugeSdkUtils.tracksWithContent(getActivity(), "已完成订单-再次购买", contentMap);
                        ToastUtil.show(response.getMessage());
                    }
                });
            }
        });
        // Sizes the preview before the rows are built; it throws if the size string has no X or *
        // separator or holds non-numbers.
        initImageWidthAndHeight();
        List<String> value = buildValueList();
        List<String> type = buildTypeList();
        // Pairs labels and values by index, so buildValueList must return exactly as many entries
        // as buildTypeList, currently four.
        for (int i = 0; i < type.size(); i++) {
            BaseViewHolder holder = BaseViewHolder.createViewHolder(mContext, mLlContent, R.layout.layout_works_finish_detail_content);
            holder.setText(R.id.WorksFinishDetailFragment_tv_value, value.get(i))
                    .setText(R.id.WorksFinishDetailFragment_tv_type, type.get(i));
            mLlContent.addView(holder.getContentView());
        }
        mLlContent.addView(new TextView(mContext));
        // Posted so it runs after layout, when the heights it reads are measured. Example:
        // container 1600, name 60, image 900 and margins 40 give a minimum of 600, set as 720.
        mLlContent.post(new Runnable() {
            @Override
            public void run() {
                int height = mLlContainer.getHeight();

                LinearLayout.LayoutParams paramsName = (LinearLayout.LayoutParams) mTvName.getLayoutParams();
                int topMargin = paramsName.topMargin + paramsName.bottomMargin;

                LinearLayout.LayoutParams paramsView = (LinearLayout.LayoutParams) mFlImage.getLayoutParams();
                topMargin += (paramsView.topMargin + paramsView.bottomMargin);

                LinearLayout.LayoutParams paramsContent = (LinearLayout.LayoutParams) mLlContent.getLayoutParams();
                topMargin += paramsContent.topMargin;

                int minimumHeight = height - (mTvName.getHeight() + mFlImage.getHeight() + topMargin);
                mLlContent.setMinimumHeight(minimumHeight + 120);
            }
        });

        // Falls back to the default image drawable, which is shown when the thumbnail cannot be
        // loaded.
        ImageUtils.setUrl(mIvImage, mFragmentData.getThumbnailPath(), R.drawable.ic_default_image);
    }

    /**
     * Values follow buildTypeList's order. The first is the name of the first ContentType whose
     * code equals the type code; with no match it is empty. The type code must be non-null.
     */
    private List<String> buildValueList() {
        List<String> value = new ArrayList<>();
        for (WorksFinishFragment.ContentType ct : WorksFinishFragment.ContentType.values()) {
            // The type codes are distinct, so at most one constant matches and the break only ends
            // the scan early.
            if (ct.getType().equals(mFragmentData.getTypeCode())) {
                value.add(ct.name());
                break;
            }
        }
        if (value.isEmpty()) {
            value.add("");
        }

        String v = "";
        // A shape equal to this placeholder text is treated like an empty shape, so the color is
        // shown instead.
        if ("外观尺寸".equals(mFragmentData.getShape())) {
            v = "";
        } else {
            v = mFragmentData.getShape();
        }
        value.add(TextUtils.isEmpty(v) ? mFragmentData.getColor() : v);
        // Photo books carry no real size, so a fixed text replaces the size in millimetres.
        if (mFragmentData.getTypeCode().equals("photographicBooks")){
            value.add( "该商品无尺寸");
        }else {
            value.add(mFragmentData.getSize() + "mm");
        }

        value.add(mFragmentData.getCreateTime());

        return value;
    }

    /**
     * 改变背景色  0.4灰色 1白色
     */
    public void backgroundAlpha(float v) {
        // Changes the alpha of the whole activity window; 0.4 dims it behind the popup, and the
        // dismiss listener sets it back to 1.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = v;
        getActivity().getWindow().setAttributes(layoutParams);

    }

    private void showPopWindow() {
        LayoutInflater layoutInflater =(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.share_popwindow,null);
        // Full width and only as tall as its content, so it sits as a sheet along the bottom of
        // the screen.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);//点击外部可以消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.white)));
        popupWindow.setAnimationStyle(R.style.share_popWindow_anim_style);
        popupWindow.showAtLocation(popShow, Gravity.BOTTOM,0,0);
        Button first = view.findViewById(R.id.first);
        Button second = view.findViewById(R.id.second);
        TextView mShowText = view.findViewById(R.id.mShowText);
        mShowText.setOnClickListener(v -> {
               popupWindow.dismiss();
        });
        // The two share buttons differ only in the last argument passed to shareUrl; each
        // dismisses the popup afterwards.
        first.setOnClickListener(v -> {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            shareSuccess = WeChatShareUtil.getInstance(mContext).shareUrl("http://download.example/test/application/download.html",
                    "随时随地随心的影像定制专属平台", bmp, "全世界有8%摄影爱好者使用它。1键上传、1键输出、1册起定。",
                    0);
            popupWindow.dismiss();
        });
        second.setOnClickListener(v -> {
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            shareSuccess = WeChatShareUtil.getInstance(mContext).shareUrl("http://download.example/test/application/download.html",
                    "随时随地随心的影像定制专属平台",
                    bmp, "全世界有8%摄影爱好者使用它。1键上传、1键输出、1册起定。",
                    1);
            popupWindow.dismiss();
        });

        // Fires on every dismissal, including the close text and an outside tap, so the share
        // event is logged even when nothing was shared.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                Map contentMap = new HashMap();
                contentMap.put("名称", mFragmentData.getName());
                contentMap.put("SKU", mFragmentData.getSkuCode());
                contentMap.put("类型编码", mFragmentData.getTypeCode());
                contentMap.put("价格", mFragmentData.getPrice()+"");

                ZhugeSdkUtils.tracksWithContent(getActivity(), "已完成订单详情分享", contentMap);
                backgroundAlpha(1f);
            }
        });
    }



    private List<String> buildTypeList() {
        // Row labels; their order must match the values built in buildValueList.
        return Arrays.asList("产品类型", "框型", "尺寸", "创作时间");
    }

    public void initImageWidthAndHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Scales the size values by screen width over 800, so 1080 pixels gives 1.35.
        float proportion = dm.widthPixels / 800f;

        int width, height;

        String size = mFragmentData.getSize();

        // Photo books get a fixed 390 by 400 preview regardless of the stored size.
        if (mFragmentData.getTypeCode().equals("photographicBooks")){
            size = "390X400";
        }
        // Accepts either * or X as separator: "300*400" becomes width 300 and height 400.
        size = size.replace("*", "X");
        String[] str = size.split("X");
        width = Integer.parseInt(str[0]);
        height = Integer.parseInt(str[1]);
        //其他类型根据尺寸的宽高
        if (WorksFinishFragment.ContentType.照片.getType().equals(mFragmentData.getTypeCode())) {
            // Photo prints have no frame: at 1.35, a 300 by 400 print gets a 395 by 530 image and
            // the frame view is hidden.
            ViewGroup.LayoutParams params = mIvFrame.getLayoutParams();
            params.height = (int) (height * proportion - 10);
            params.width = (int) (width * proportion - 10);
            mIvFrame.setVisibility(View.GONE);
            mIvImage.setLayoutParams(params);
        } else if (WorksFinishFragment.ContentType.框画.getType().equals(mFragmentData.getTypeCode())) {

            // Framed pictures show the frame at full scale and the image 120 units smaller each
            // way: 300 by 400 at 1.35 gives a frame of 405 by 540 and an image of 243 by 378.
            ViewGroup.LayoutParams params = mIvFrame.getLayoutParams();
            params.height = (int) (height * proportion);
            params.width = (int) (width * proportion);
            mIvFrame.setImageResource(mDrawableId);
            mIvFrame.setVisibility(View.VISIBLE);

            mIvFrame.setLayoutParams(params);
            ViewGroup.LayoutParams imageParams = mIvImage.getLayoutParams();
            imageParams.height = (int) ((height - 120) * proportion);
            imageParams.width = (int) ((width - 120) * proportion);
            mIvImage.setLayoutParams(imageParams);
        } else {


            //其他定制类产品根据长与宽的最大值，确定缩放比例
            int maxWidthHeight = 0;
            // Adds 60 to the longer side so the image leaves a margin across the screen width.
            if (width > height) {
                maxWidthHeight = width + 60;
            } else {
                maxWidthHeight = height + 60;
            }
            mIvFrame.setVisibility(View.GONE);

            // Example: 300 by 400 on a 1080-pixel screen gives 1080 / 460, about 2.348, so the
            // image is 704 by 939 after rounding.
            proportion = (float) dm.widthPixels / maxWidthHeight;

            ViewGroup.LayoutParams params = mIvImage.getLayoutParams();
            params.width = (int) (width * proportion + 0.5F);
            params.height = (int) (height * proportion + 0.5F);
            mIvImage.setLayoutParams(params);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Sends the same event name as tracksStart in initView, with the work's details, to close
        // the viewing session.
        Map contentMap = new HashMap();
        contentMap.put("名称", mFragmentData.getName());
        contentMap.put("SKU", mFragmentData.getSkuCode());
        contentMap.put("类型编码", mFragmentData.getTypeCode());
        contentMap.put("价格", mFragmentData.getPrice()+"");
        //诸葛页面结束
        ZhugeSdkUtils.tracksEnd("已完成订单详情查看", contentMap);
        // Defers to the base class, so tracking does not change how back presses are handled.
        return super.onBackPressed();
    }
}
