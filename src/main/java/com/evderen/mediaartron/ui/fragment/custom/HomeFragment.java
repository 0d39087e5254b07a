/*
 * Builds the home screen. On creation it shows a full-screen popup, then fetches carousel images
 * and the product list from the server to fill the banners and horizontal lists, while the lesson,
 * sample and feedback rows use fixed local data. Server callbacks write into shared fields (the
 * filtered product lists, banner URL lists, page counts and current index), and adapters and click
 * handlers read those fields later, so a tap reads whichever response arrived last. The bottom
 * carousel pads its pages with two edge pages and runs its own Timer, which onResume starts and
 * onPause or a touch stops; the top banner uses the Banner widget's autoplay. Most navigation is
 * passed as an Action0 callback to AppProfile.getUserInfo().startLoginActivity.
 */
package com.evderen.mediaartron.ui.fragment.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.BaseViewPagerAdapter;
import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.CarouselData;
import com.evderen.mediaartron.data.entity.HomeFeedBackData;
import com.evderen.mediaartron.data.entity.HomeSimpleData;
import com.evderen.mediaartron.data.entity.HomeVideoData;
import com.evderen.mediaartron.data.entity.ShoppingCartData;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.GiftCardSellingActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.activity.LoginActivity;
import com.evderen.mediaartron.ui.activity.VideoPlayActivity;
import com.evderen.mediaartron.ui.adapter.HomeAdapter;
import com.evderen.mediaartron.ui.adapter.HomeBannerAdapter;
import com.evderen.mediaartron.ui.adapter.HomeLessonAdapter;
import com.evderen.mediaartron.ui.adapter.HomeResponseAdapter;
import com.evderen.mediaartron.ui.adapter.HomeSimpleAdapter;
import com.evderen.mediaartron.ui.fragment.dialog.CouponSuccessDialog;
import com.evderen.mediaartron.ui.helper.SpacesItemDecoration;
import com.evderen.mediaartron.ui.widget.HomePageTransformer;
import com.evderen.mediaartron.ui.widget.PageIndicator;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.evderen.mediaartron.util.SetTextUtil;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import butterknife.BindView;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Description: 主页
 */

public class HomeFragment extends BaseStaticFragment {

    /**
     * Root scroll view; it is also the anchor view passed to showAtLocation when the startup popup
     * opens.
     */
    @BindView(R.id.mhome_ns)
    NestedScrollView mhomeNs;
    @BindView(R.id.rv_recommend)
    RecyclerView rv_recommend;
    @BindView(R.id.cl_shop)
    ConstraintLayout clShop;
    @BindView(R.id.fl_recomm)
    FrameLayout fl_recomm;//热销图title

    @BindView(R.id.iv_shop)
    ImageView ivShop;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_inch)
    TextView tvInch;
    @BindView(R.id.tv_date_edit)
    TextView tvDateEdit;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.iv_more_goods)
    ImageView iv_more_goods;//查看更多

    @BindView(R.id.rv_lesson)
    RecyclerView rvLesson;
    @BindView(R.id.rv_response)
    RecyclerView rvResponse;
    @BindView(R.id.rv_simple)
    RecyclerView rvSimple;

    @BindView(R.id.iv_new_user)
    ImageView iv_new_user;
    /**
     * Top carousel widget; it runs its own autoplay, started in onResume and stopped in onPause,
     * unlike the bottom pager, which relies on bottomBannerTimer.
     */
    @BindView(R.id.home_banner)
    Banner topBannerVp;
    @BindView(R.id.top_banner_indicator)
    PageIndicator topBannerIndicator;
    /**
     * Bottom carousel; with N images (N > 1) its adapter gets N+2 views, where page 0 and page N+1
     * are edge pages that onPageSelected jumps away from.
     */
    @BindView(R.id.bottom_banner_vp)
    ViewPager bottomBannerVp;
    @BindView(R.id.bottom_banner_indicator)
    LinearLayout bottomBannerIndicator;

    /**
     * Products with getIsHot() == 1 whose type code is in types. Refilled on each successful
     * product response and read by position in the hot list adapter and its click handler.
     */
    private List<AllSkuData> mHotList = new ArrayList<>();
    private List<AllSkuData> mNewList = new ArrayList<>();
    /**
     * Filled alongside mHotList from items with getIsHomeShow() == 1 and a type code in types;
     * HomeAdapter receives this same list object.
     */
    private List<AllSkuData> mHomeNewList = new ArrayList<>();//首页上展示的种类
    @BindView(R.id.module_list_rv)
    RecyclerView moduleListRv;
    @BindView(R.id.module_title_iv)
    ImageView module_title_iv;
    private HomeAdapter mRecyclerAdapter;
    private List<CarouselData> mCarouselList;
    private Timer timer;
    private TimerTask timerTask;
    private ImageView[] tips;
    private Boolean isUpdate;
    private List<String> topBannerUrlList;
    private List<View> topBannerViewList;
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Number of top banner views: the URL count plus 2 when there is more than one URL, otherwise
     * the URL count itself. For example, 3 URLs give 5 and 1 URL gives 1.
     */
    private int bannerSize;
    private int bannerCurrIndex;
    private SpacesItemDecoration spacesItemDecoration;
    private CouponSuccessDialog mDialog;
    private List<String> bottomBannerUrlList;
    private List<View> bottomBannerViewList;
    private ImageView[] bottomTips;
    private HomeBannerAdapter bottomBannerAdapter;
    private Timer bottomBannerTimer;
    private TimerTask bottomBannerTask;
    /**
     * Padded index of the bottom page now shown, in the range 0..bottomBannerSize-1.
     * onPageSelected writes it and the timer task advances it.
     */
    private int bottomBannerCurrIndex;
    /**
     * Same padding rule as bannerSize, applied to the bottom URLs. It is 0 when there are no
     * bottom images, which makes onPageSelected return at once and keeps startBottomBannerTimer
     * from scheduling anything.
     */
    private int bottomBannerSize;
    /**
     * Accepted works type codes, filled once in initData. initRecommendData drops any product
     * whose getWorksTypeCode() fails the contains test against this list.
     */
    private List<String> types = new ArrayList<>();
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Base-class setup hook; all home screen loading starts here through initData.
     */
    @Override
    protected void initView() {

        initData();
    }

    /**
     * Order of startup: popup first, then the animated title logo. The type filter is filled
     * before getTopVpData and initRecommendData send their requests, because the product callback
     * consults types to filter items.
     */
    private void initData() {
        showPop();
        // Glide asGif decodes the drawable as an animated GIF, so the title image plays instead of
        // showing a single frame.
        Glide.with(mContext).asGif().load(R.drawable.icon_gif_logo).into(module_title_iv);
        isUpdate = true;
        //需要放到数组里面的数据的type
        types.add("");
        types.add("wallCalendar");//挂历
        types.add("voyage");
        types.add("deskCalendar");//台历
        types.add("kuanghua");//框画
        types.add("haibao");
        types.add("seniorYear");
        types.add("littleCollection");
        types.add("pickUpLightSet");//拾光集
        types.add("babyTime");
        types.add("bigCollection");//照片套装（大）
        types.add("centreCollection");

        // Both requests are asynchronous. initRecommendData also builds the local lesson, sample
        // and feedback rows immediately, without waiting for any response.
        getTopVpData();
        initRecommendData();
    }

    /**
     * Shows a full-screen focusable popup from the bottom and fades the host window to half
     * opacity. Full opacity returns only through the dismiss listener, which fires whether the
     * home_yesover button is tapped or the popup is dismissed some other way.
     */
    private void showPop() {

        //设置contentView
        View contentView = getLayoutInflater().inflate(R.layout.home_popwindows, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        // The window attributes are changed in place and set back, so the alpha applies to the
        // whole activity window, not just this fragment's views.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        //              设置动画效果
        popupWindow.setAnimationStyle(R.style.share_popWindow_anim_style);


        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window that holds
        // mhomeNs. Because it is MATCH_PARENT in both directions, it covers the screen.
        popupWindow.showAtLocation(mhomeNs, Gravity.BOTTOM, 0, 0);

        contentView.findViewById(R.id.home_yesover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("popWindow消失");
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Writes bgAlpha into the activity window's attributes: showPop sets 0.5 on open, and the
        // dismiss listener passes 1 to restore it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Requests all SKUs, rebuilds mHotList and mHomeNewList from a successful non-empty answer,
     * then hands mHotList to initHotData. A null, failed or empty response returns early and
     * leaves the previous lists and adapters as they were.
     */
    private void initRecommendData() {
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryAllSku3("evderen", "android"), new Action1<Response<List<AllSkuData>>>() {
            @Override
            public void call(Response<List<AllSkuData>> response) {
                if (response == null || !response.isStatus() || response.getData() == null || response.getData().size() <= 0) {
                    return;
                }
                // The lists are cleared before refilling, so a repeated request does not duplicate
                // items.
                mHotList.clear();
                mNewList.clear();
                mHomeNewList.clear();
                for (int i = 0; i < response.getData().size(); i++) {
                    AllSkuData allSkuData = response.getData().get(i);
                    // For example, an item with type code kuanghua, isHot 1 and isHomeShow 1 lands
                    // in both lists, while an item whose code is not in types is skipped even if
                    // it is flagged hot.
                    if (types.contains(allSkuData.getWorksTypeCode())) {
                        if (allSkuData.getIsHot() == 1) {
                            mHotList.add(allSkuData);
                        }
                        if (allSkuData.getIsHomeShow() == 1) {
                            mHomeNewList.add(allSkuData);
                        }
                    }
                }
                initHotData();
            }
        });
        // Runs right after the request is sent, so the static rows appear before the product
        // response arrives.
        initLessonAndResponse();
    }

    /***
     * 设置购物车
     */
    private void setShopView() {
        // Hidden first, so the cart card stays hidden when there is no user, when the token is
        // empty, or when the response fails or has an empty list. Only the callback makes it
        // visible.
        clShop.setVisibility(View.GONE);
        if (AppProfile.getUserInfo().getUser() == null) {
            return;
        }
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        if (!TextUtils.isEmpty(utoken)) {
            RetrofitHelper.subscribe(RetrofitHelper.getOrderApi().queryShoppingList(utoken, 0, 10, "evderen", "android"), new Action1<Response<ShoppingCartData>>() {
                @Override
                public void call(Response<ShoppingCartData> dataResponse) {
                    if (dataResponse != null && dataResponse.isStatus() && dataResponse.getData() != null) {
                        final List<ShoppingCartItemData> list = dataResponse.getData().getList();
                        if (!ListUtil.isEmpty(list)) {
                            // Only the first cart entry is shown on the card, even when the list
                            // holds more.
                            final ShoppingCartItemData data = list.get(0);
                            clShop.setVisibility(View.VISIBLE);
                            ImageUtils.setUrl(ivShop, data.getWorksThumbnailUrl() + "", R.drawable.ic_default_image);
                            SetTextUtil.setText(tvName, data.getWorksName());
                            SetTextUtil.setText(tvInch, data.getWorksSize());
                            SetTextUtil.setText(tvDateEdit, "最后编辑日期：" + data.getCreateTime());
                            // A buy tap records an event named 提交订单 with the fetched list size and
                            // the shown item's price. It then opens order confirmation with a
                            // one-item list holding just that item.
                            tvBuy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("订单数量", list.size() + "");
                                    map.put("订单总额", data.getPrice() + "");
                                    ZhugeSdkUtils.tracksWithContent(getActivity(), "提交订单", map);
                                    List<ShoppingCartItemData> cartItems = new ArrayList<ShoppingCartItemData>();
                                    cartItems.add(data);
                                    GeneralActivity.start(mContext, GeneralActivity.ORDER_FROM_SHOPPING_CART, "确认订单", cartItems);
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the lesson, sample and feedback rows from fixed local entries that do not depend on
     * the network. Each row is a horizontal LinearLayoutManager list with its own adapter and
     * click handler.
     */
    private void initLessonAndResponse() {
        List<HomeVideoData> videoData = new ArrayList<>();
        final List<HomeFeedBackData> feedbackData = new ArrayList<>();
        final List<HomeSimpleData> simpleData = new ArrayList<>();

        // The integer passed first is the type the sample click handler switches on: 1 goes to
        // bigCollection, 2 to kuanghua, 3 to deskCalendar and 4 to wallCalendar.
        simpleData.add(new HomeSimpleData(1, "照片套装（大）", R.drawable.home_simple_1));
        simpleData.add(new HomeSimpleData(2, "框画", R.drawable.home_simple_2));
        simpleData.add(new HomeSimpleData(3, "台历", R.drawable.home_simple_3));
        simpleData.add(new HomeSimpleData(4, "挂历", R.drawable.home_simple_4));

        videoData.add(new HomeVideoData("林老师教你做画册", "", "http://beta.shop.example/video/tutorial/composing.mp4", R.drawable.video_page_two));
        videoData.add(new HomeVideoData("林老师教你做排版", "", "http://beta.shop.example/video/tutorial/makeAlbum.mp4", R.drawable.video_page_one));

        feedbackData.add(new HomeFeedBackData(1, "品质太好了，而且没有异味。颜色特别棒，手感极佳！不愧是艺匠出品！！", R.drawable.home_feedback_1));
        feedbackData.add(new HomeFeedBackData(2, "做的很满意，感谢客服的耐心解释与接待，你们用心的结果给了我和同学们留下了一个美好的回忆，谢谢啦！", R.drawable.home_feedback_2));
        feedbackData.add(new HomeFeedBackData(3, "定制了画册，价格公道，印刷细腻，无偏色。非常人性的定制过程，作品很合心意，发货很迅速，快递包装的也很到位", R.drawable.home_feedback_3));

        final HomeLessonAdapter lessonAdapter = new HomeLessonAdapter(getContext(), videoData);
        final HomeResponseAdapter responseAdapter = new HomeResponseAdapter(getContext(), feedbackData);
        final HomeSimpleAdapter simpleAdapter = new HomeSimpleAdapter(getContext(), simpleData);
        rvLesson.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvSimple.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvLesson.setAdapter(lessonAdapter);
        rvResponse.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvResponse.setAdapter(responseAdapter);
        rvSimple.setAdapter(simpleAdapter);
        simpleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The position check runs inside the callback, when simpleData is read; an index
                // at or past its size returns without navigating. Type 1 passes a fixed title,
                // while the other types pass the item's own name.
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        if (simpleData.size() <= position) {
                            return;
                        }
                        HomeSimpleData data = simpleData.get(position);
                        switch (data.getType()) {
                            case 1:
                                HomeDetailActivity.start(mContext, "照片套装（大）", "bigCollection");
                                break;
                            case 2:
                                HomeDetailActivity.start(mContext, data.getName(), "kuanghua");
                                break;
                            case 3:
                                HomeDetailActivity.start(mContext, data.getName(), "deskCalendar");
                                break;
                            case 4:
                                HomeDetailActivity.start(mContext, data.getName(), "wallCalendar");
                                break;
                        }
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        responseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        if (simpleData.size() <= position) {
                            return;
                        }

                        switch (simpleData.get(position).getType()) {
                            case 1:
                                HomeDetailActivity.start(mContext, "照片套装（大）", "bigCollection");
                                break;
                            case 2:
                                HomeDetailActivity.start(mContext, "框画", "kuanghua");
                                break;
                            case 3:
                                HomeDetailActivity.start(mContext, "拾光集", "pickUpLightSet");
                                break;
                        }
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });

        lessonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        // Plays the URL of the tapped entry in videoData. The anonymous classes
                        // may capture videoData because it is effectively final.
                        VideoPlayActivity.start(getContext(), videoData.get(position).getUrl());
                    }
                });

            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });


    }

    private void initHomeShowData() {
        if (mHomeNewList.size() > 0) {
            iv_more_goods.setVisibility(View.GONE);
        } else {
            iv_more_goods.setVisibility(View.GONE);
        }
        // Binds mHomeNewList to moduleListRv through HomeAdapter. A tap opens the detail page
        // using the item's name and type code, read from the list at tap time.
        moduleListRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerAdapter = new HomeAdapter(mContext, mHomeNewList);
        moduleListRv.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        String worksName = mHomeNewList.get(position).getName();
                        String worksTypeCode = mHomeNewList.get(position).getWorksTypeCode();
                        HomeDetailActivity.start(mContext, worksName, worksTypeCode);
                    }
                });
            }
        });
    }

    private void initHotData() {
        // Shows the hot title only when mHotList has items. A new horizontal adapter is then
        // created over mHotList on every successful product response.
        if (mHotList.size() > 0) {//无热销商品时隐藏热销标题
            fl_recomm.setVisibility(View.VISIBLE);
        } else {
            fl_recomm.setVisibility(View.GONE);
        }
        CommonAdapter<AllSkuData> moduleAdapter = new CommonAdapter<AllSkuData>(mContext, R.layout.item_home_recomm_goods, mHotList) {

            @Override
            protected void convert(BaseViewHolder holder, AllSkuData item, int position) {
                // The price label drops the decimals for whole prices: 39.0 gives ￥39/起 and 39.5
                // gives ￥39.5/起, decided by comparing the price with its int cast.
                final double price = item.getPrice();
                String s2 = price == (int) item.getPrice() ? "￥" + String.valueOf((int) item.getPrice()) + "/起"
                        : "￥" + String.valueOf(price) + "/起";
                holder.setText(R.id.module_name_tv, item.getName())
                        .setText(R.id.module_price_tv, s2);
                // Items with a preview URL load it. Items without one get ic_default_image, which
                // every branch of the switch below sets whatever the type code.
                String url = item.getPreviewImageUrl();
                if (!TextUtils.isEmpty(url)) {
                    holder.setImageUrl(R.id.module_cover_iv, item.getPreviewImageUrl());
                } else {
                    switch (item.getWorksTypeCode()) {
                        case "wallCalendar":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "voyage":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "deskCalendar":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "kuanghua":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "haibao":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "seniorYear":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "littleCollection":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "pickUpLightSet":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        case "babyTime":
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                        default:
                            holder.setImageDrawable(R.id.module_cover_iv, mContext.getResources().getDrawable(R.drawable.ic_default_image));
                            break;
                    }
                }

            }
        };
        rv_recommend.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rv_recommend.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, final int position) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        // The tapped item is looked up in mHotList when the callback runs, so its
                        // name and type code come from the list as it is at that moment.
                        String name = mHotList.get(position).getName();
                        String typeCode = mHotList.get(position).getWorksTypeCode();
                        HomeDetailActivity.start(mContext, name, typeCode);
                    }
                });


            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
    }

    /**
     * Builds the bottom carousel from images with position 1. N URLs become N+2 views when N > 1
     * so the pager can wrap, the pager starts at item 1, and dots are added only when there is
     * more than one page.
     */
    private void initBottomVp(List<CarouselData> mBottomVp) {

        bottomBannerUrlList = new ArrayList<>();
        for (CarouselData carouselData : mBottomVp) {
            bottomBannerUrlList.add(carouselData.getImagePath());
        }
        bottomBannerViewList = new ArrayList<>();
        // Example: 3 URLs give bottomBannerSize 5 and pages 0..4. Pages 1..3 map to dots 0..2, and
        // pages 0 and 4 are edge pages.
        if (bottomBannerUrlList.size() > 1) {
            bottomBannerSize = bottomBannerUrlList.size() + 2;
        } else {
            bottomBannerSize = bottomBannerUrlList.size();
        }

        for (int i = 0; i < bottomBannerSize; i++) {//初始化数据
            ImageView imageView = new ImageView(getActivity());
            bottomBannerViewList.add(imageView);
        }

        bottomBannerAdapter = new HomeBannerAdapter(getActivity(), bottomBannerUrlList, bottomBannerViewList, new BaseViewPagerAdapter.OnViewPagerItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String s) {
            }
        });
        bottomBannerVp.setAdapter(bottomBannerAdapter);
        // Item 1 is the first real page in the padded layout, which matches dot 0 being
        // preselected by addBottomBannerDots.
        bottomBannerVp.setCurrentItem(1);
        if (bottomBannerSize > 1) {
            addBottomBannerDots();
        }
        bottomBannerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int selectedPosition) {
                if (bottomBannerSize == 0) {
                    return;
                }
                // Wraps edge pages back into the real range: with 3 images (size 5), selecting 0
                // jumps to 3 and selecting 4 jumps to 1, while real pages keep their index. The
                // dot shown is the page index minus 1.
                int newPageIndex = selectedPosition % bottomBannerSize;
                if (newPageIndex == 0) {
                    newPageIndex = bottomBannerUrlList.size();
                } else if (newPageIndex == bottomBannerViewList.size() - 1) {
                    newPageIndex = 1;
                }

                setBottomBannerImage(newPageIndex - 1);
                // Passing false moves without animation, so the jump from an edge page is not
                // seen. When the item changes, the pager calls onPageSelected again with the real
                // page, which maps to itself.
                bottomBannerVp.setCurrentItem(newPageIndex, false);
                bottomBannerCurrIndex = newPageIndex;
                bottomBannerAdapter.setPosition(bottomBannerCurrIndex);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        bottomBannerVp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pauses the auto-advance while a finger is down or moving and restarts it on
                // lift. Returning false lets the pager still handle the swipe itself.
                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopBottomBannerTimer();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    startBottomBannerTimer();
                }
                return false;
            }
        });
    }

    /**
     * Fetches all carousels and splits them by getPosition(): 0 feeds the top banner, 1 feeds the
     * bottom carousel, and other values are ignored. Both carousels are rebuilt on each successful
     * response, and onResume calls this again, so every resume reloads them.
     */
    private void getTopVpData() {
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryCarousels("android"), new Action1<Response<List<CarouselData>>>() {
            @Override
            public void call(Response<List<CarouselData>> dataResponse) {
                if (dataResponse == null || !dataResponse.isStatus() || dataResponse.getData() == null) {
                    return;
                }

                // mCarouselList keeps the whole response before it is split.
                mCarouselList = dataResponse.getData();
                List<CarouselData> mTopVp = new ArrayList<>();
                List<CarouselData> mBottomVp = new ArrayList<>();
                if (mCarouselList != null) {
                    for (CarouselData item : mCarouselList) {
                        if (item.getPosition() == 0) {
                            mTopVp.add(item);
                        } else if (item.getPosition() == 1) {
                            mBottomVp.add(item);
                        }
                    }
                }
                initVpData(mTopVp);
                initBottomVp(mBottomVp);
            }
        });
    }

    private void initVpData(List<CarouselData> mTopVp) {
        // Builds the top banner from position-0 images through the Banner widget. Glide draws each
        // image with 10 dp rounded corners, and page selection moves the PageIndicator.
        topBannerViewList = new ArrayList<>();
        topBannerUrlList = new ArrayList<>();
        for (CarouselData carouselData : mTopVp) {
            topBannerUrlList.add(carouselData.getImagePath());
        }
        // Same padding rule as the bottom carousel: for example, 2 URLs give 4 padded image views
        // with 6 dp padding each.
        if (topBannerUrlList.size() > 1) {
            bannerSize = topBannerUrlList.size() + 2;
        } else {
            bannerSize = topBannerUrlList.size();
        }
        for (int i = 0; i < bannerSize; i++) {//初始化数据
            ImageView imageView = new ImageView(getActivity());
            int padding = ScreenSizeUtil.Dp2Px(mContext, 6);
            imageView.setPadding(padding, padding, padding, padding);
            topBannerViewList.add(imageView);
        }
        topBannerVp.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, ImageView imageView) {
                // Image loads stop once the fragment is no longer attached to its activity.
                if (!isAdded()) {
                    return;
                }
                Glide.with(mContext).load(o).apply(RequestOptions.bitmapTransform(new RoundedCorners(DensityUtils.dip2px(10)))).into(imageView);
            }
        });
        topBannerVp.setDelayTime(3000);
        topBannerVp.setIndicatorGravity(0);
        topBannerVp.setBannerStyle(0);
        topBannerVp.setPageTransformer(true, new HomePageTransformer());
        topBannerVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (topBannerIndicator != null) {
                    topBannerIndicator.setSelection(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The widget gets the URL list, and the indicator gets the real image count without any
        // extra pages.
        topBannerVp.update(topBannerUrlList);
        topBannerIndicator.setCount(topBannerUrlList.size());
        //设置点击事件，下面代表监听
        topBannerVp.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // For a logged-in user, only the image whose URL equals GiftCardJump opens the
                // gift card page, and a tap on any other image does nothing. A guest is sent to
                // the login screen (LoginActivity.TYPE_LOGIN).
                if (AppProfile.getUserInfo().isLogin()) {
                    if (topBannerUrlList.get(position).equals(GiftCardJump)) {
                        GiftCardSellingActivity.start(mContext);
                    }

                } else {
                    LoginActivity.start(mContext, LoginActivity.TYPE_LOGIN);
                    ((Activity) mContext).overridePendingTransition(R.anim.anim_in_bottom, 0);
                }

            }
        });

    }

    public void onClick(View v) {
        // Handles taps by view id. The new-user image claims a coupon with its own login check;
        // the gift card, coupon and more-goods images open GeneralActivity pages through the
        // startLoginActivity callback; any other id does nothing.
        switch (v.getId()) {
            case R.id.iv_new_user:
                getNewUserCoupon();
                break;
            case R.id.iv_gift_card:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.GIFT_CARD, "礼品卡");
                    }
                });

                break;
            case R.id.iv_coupon:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.COUPON, "优惠券");
                    }
                });

                break;
            case R.id.iv_more_goods:
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.MORE_GOODS, "全部产品");
                    }
                });

                break;
            default:
                break;
        }
    }

    private void getNewUserCoupon() {
        // Claiming needs a logged-in user's pass id and token. Otherwise the login screen opens
        // (LoginActivity.TYPE_LOGIN) and slides in from the bottom.
        if (AppProfile.getUserInfo().isLogin()) {
            String userId = AppProfile.getUserInfo().getPassId();
            String uToken = AppProfile.getUserInfo().getUser().getUtoken();
            // The reply status is matched as a string: 1 shows the success dialog, 3 says the
            // coupon is only for new users, 4 or 5 says the activity has ended, and any other
            // status shows the server message in a toast. A null reply does nothing.
            RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryNewUser(uToken, userId, "evderen", "android"), new Action1<Response>() {
                @Override
                public void call(Response mResponse) {
                    if (mResponse != null) {
                        if (mResponse.getStatus().equals("1")) {
                            // The dialog is created once and reused. Each outcome rewrites its two
                            // text views and sets a button listener that dismisses it.
                            if (mDialog == null) {
                                mDialog = CouponSuccessDialog.newInstance(mContext);
                            }
                            mDialog.getTopView().setText("恭喜你领取成功！");
                            SpannableString spannableString = new SpannableString("请在我的>优惠券中查看");
                            ForegroundColorSpan mineSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_yellow));
                            ForegroundColorSpan couponSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_yellow));
                            // Character offsets in 请在我的>优惠券中查看: 2..4 covers 我的 and 5..8 covers
                            // 优惠券, both colored color_yellow, while the > at index 4 stays
                            // uncolored.
                            spannableString.setSpan(mineSpan, 2, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(couponSpan, 5, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                            mDialog.getBottomView().setText(spannableString);
                            mDialog.show();
                            mDialog.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });

                        } else if (mResponse.getStatus().equals("3")) {
                            if (mDialog == null) {
                                mDialog = CouponSuccessDialog.newInstance(mContext);
                            }
                            mDialog.getTopView().setText("该优惠券仅限新人用户领取！");
                            mDialog.getBottomView().setText("新人用户：指未在平台下单的用户！");
                            mDialog.show();
                            mDialog.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });

                        } else if (mResponse.getStatus().equals("4") || mResponse.getStatus().equals("5")) {
                            if (mDialog == null) {
                                mDialog = CouponSuccessDialog.newInstance(mContext);
                            }
                            mDialog.getTopView().setText("该活动已结束！");
                            mDialog.getBottomView().setText("您可关注艺匠其他活动！");
                            mDialog.show();
                            mDialog.setButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mDialog.dismiss();
                                }
                            });

                        } else {
                            Toast.makeText(mContext, mResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            LoginActivity.start(mContext, LoginActivity.TYPE_LOGIN);
            ((Activity) mContext).overridePendingTransition(R.anim.anim_in_bottom, 0);
        }
    }

    /**
     * 动态添加圈圈
     */
    private void addBottomBannerDots() {
        // Old dots are cleared first so a rebuild does not append to them. There is one dot per
        // real image, with the first selected to match pager item 1.
        bottomBannerIndicator.removeAllViews();
        bottomTips = new ImageView[bottomBannerUrlList.size()];
        //动态添加底部的小点
        LinearLayout.LayoutParams cd = new LinearLayout.LayoutParams(20, 20);
        cd.leftMargin = 10;
        cd.rightMargin = 10;
        cd.bottomMargin = 20;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, 10);
        for (int i = 0; i < bottomTips.length; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(param);
            iv.setAdjustViewBounds(true);

            bottomTips[i] = iv;
            //底部小点的图片
            if (i == 0) {
                //默认选中第一个
                bottomTips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
            } else {
                //其他都设置未选中状态
                bottomTips[i].setBackgroundResource(R.drawable.shape_indicator_default);
            }
            // addView with cd replaces the 10 by 10 params set on the view. Each dot therefore
            // ends up 20 by 20 pixels, with 10-pixel side margins and a 20-pixel bottom margin.
            bottomBannerIndicator.addView(iv, cd);
        }
    }

    /**
     * 设置底部轮播当前选中的圆点
     */
    private void setBottomBannerImage(int pos) {
        // Selects the dot at pos and resets all the others. A pos outside 0..length-1 leaves every
        // dot unselected, and a null array (no dots built yet) changes nothing.
        if (bottomTips != null) {
            for (int i = 0; i < bottomTips.length; i++) {
                if (i == pos) {
                    bottomTips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
                } else {
                    bottomTips[i].setBackgroundResource(R.drawable.shape_indicator_default);
                }
            }
        }
    }

    private void startBottomBannerTimer() {
        // Cancels any running timer first, then creates a fresh Timer and task, because a
        // cancelled Timer cannot schedule again; repeated calls therefore never stack two
        // schedules. Nothing is scheduled while bottomBannerSize is 0 or 1, for example before
        // carousel data arrives.
        stopBottomBannerTimer();
        if (bottomBannerSize > 1) {
            if (bottomBannerTimer == null) {
                bottomBannerTimer = new Timer();
            }
            if (bottomBannerTask == null) {
                bottomBannerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The Timer runs its task on a background thread, so page and dot changes
                        // are posted to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Example with 3 images (size 5): index 3 becomes 4, the pager
                                // scrolls to edge page 4 and dot 0 is selected, and onPageSelected
                                // then jumps to page 1. Index 0 maps to the last dot, and other
                                // indexes map to the index minus 1.
                                bottomBannerCurrIndex = (++bottomBannerCurrIndex) % bottomBannerSize;
                                bottomBannerVp.setCurrentItem(bottomBannerCurrIndex);
                                //改变导航红点
                                if (bottomBannerCurrIndex == 0) {
                                    setBottomBannerImage(bottomBannerUrlList.size() - 1);
                                } else if (bottomBannerCurrIndex == bottomBannerSize - 1) {
                                    setBottomBannerImage(0);
                                } else {
                                    setBottomBannerImage(bottomBannerCurrIndex - 1);
                                }
                            }
                        });
                    }

                };
                // The first advance comes after 2000 ms, and then one follows every 2000 ms.
                bottomBannerTimer.schedule(bottomBannerTask, 2000, 2000);
            }

        }
    }

    public void stopBottomBannerTimer() {
        // Cancels and nulls both the task and the timer, so the next start builds new ones.
        // Calling it again when both are already null does nothing.
        if (bottomBannerTask != null) {
            bottomBannerTask.cancel();
            bottomBannerTask = null;
        }
        if (bottomBannerTimer != null) {
            bottomBannerTimer.cancel();
            bottomBannerTimer = null;
        }

    }

    @Override
    public void onResume() {
        // Each resume refreshes the cart card and refetches the carousels. Because the fetch is
        // asynchronous, the bottom timer started here uses the page count from the previous load;
        // autoplay starts only when getUserVisibleHint() is true.
        setShopView();
        super.onResume();
        getTopVpData();
        if (getUserVisibleHint()) {
            topBannerVp.startAutoPlay();
            startBottomBannerTimer();
        }
    }

    @Override
    public void onPause() {
        // Stops the auto-advance of both carousels whenever the fragment pauses, matching the
        // starts in onResume.
        super.onPause();
        topBannerVp.stopAutoPlay();
        stopBottomBannerTimer();
    }

    /**
     * URL that a top banner image must equal exactly, by String.equals, for a tap by a logged-in
     * user to open GiftCardSellingActivity.
     */
    private String GiftCardJump = "http://pms.shop.example/carousel/b97ef60a8f1c4b10a97cd8ab5aab126f.jpg";
}
