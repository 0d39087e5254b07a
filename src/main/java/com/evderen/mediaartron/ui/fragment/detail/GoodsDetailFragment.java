/*
 * Builds a product detail page for one works type code. The product request is keyed by that code;
 * initViewWithData then starts the page's other requests (carousel, SKU price, comments,
 * recommendations, and image dictionaries keyed by the first product's id). Each response fills
 * its own views or hands a list to the GoodsDetailAdapter. Two timers run beside the page: one
 * moves the looping image carousel every three seconds, and one keeps feeding fixed lines to a
 * scrolling danmaku overlay. The chosen spec, mTagEntity, gates the make flow. toMake either opens
 * the spec dialog or sends the user to a per-type picture picker or editor.
 */
package com.evderen.mediaartron.ui.fragment.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.CommentData;
import com.evderen.mediaartron.data.entity.DictionariesData;
import com.evderen.mediaartron.data.entity.MarketScheme;
import com.evderen.mediaartron.data.entity.ProductData;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.CommentActivity;
import com.evderen.mediaartron.ui.activity.CustomMadeActivity;
import com.evderen.mediaartron.ui.activity.HomeDetailParamsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.adapter.GoodsDetailAdapter;
import com.evderen.mediaartron.ui.adapter.HomeBannerAdapter;
import com.evderen.mediaartron.ui.helper.HorizontalLayoutManager;
import com.evderen.mediaartron.ui.v2.dialog.GoodParamDialogFragment;
import com.evderen.mediaartron.util.DateUtil;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.evderen.mediaartron.util.SetTextUtil;
import com.evderen.mediaartron.util.SharePreferenceUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.leochuan.CenterSnapHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import butterknife.OnClick;
import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.SystemClock;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class GoodsDetailFragment extends BaseLoadingFragment<ProductData> {

    /**
     * Request code passed to most Boxing picker launches and to one CustomMadeActivity start, so
     * results come back tagged with this value.
     */
    public static final int REQUEST_CODE = 1000;
    ConstraintLayout clCanTitle;
    DanmakuView dv;
    RelativeLayout rlSpec;
    TextView tvSelect1;
    TextView tvSelect2;
    TextView tvSelectStatus;
    ImageView ivUserHeader;
    FrameLayout fl_viewpager;
    LinearLayout dragView;
    ImageView iv_arrow;
    LinearLayout ll_make;
    RecyclerView rv_content;
    SmartRefreshLayout srl;
    TextView tv_name;
    TextView tv_price;
    ViewPager vp_image;
    /**
     * Works type code read from the fragment arguments in onViewCreated. It keys the product,
     * comment, SKU and recommendation requests, the lead-time text, the price cache entry and the
     * make-flow dispatch in toMake.
     */
    private String mWorksTypeCode;

    // 参数
    private String mPrice;
    /**
     * Original price text with the currency sign. It is only set when the SKU has a separate
     * preferential price, and is null until the SKU response arrives.
     */
    private String mPrePrice;
    private String mName;
    /**
     * Spec the user has chosen, or null while nothing is chosen. The param dialog callback and the
     * EventBus onEvent handler set it. refreshParam shows it, and toMake refuses to proceed while
     * it is null.
     */
    private SelectParamEntity mTagEntity;
    ConstraintLayout clComment;
    private GoodsDetailAdapter mAdapter;
    private ProductData mData;
    RecyclerView rvProcess;
    TextView tvMakeProcess;
    /**
     * Single timer for danmaku feeding, created with the fragment. It is scheduled once in
     * initDanmu and cancelled in onDestroy.
     */
    Timer danmuTimer = new Timer();
    /**
     * Danmaku settings and factory. They are built in initDanmu before the feed timer is
     * scheduled, because addDanmaku creates every item from this context's factory.
     */
    private DanmakuContext mDanmuContext;
    RecyclerView rvMake;
    RecyclerView rvDisplay;
    TextView tvDisplay;
    TextView tvMake;
    ImageView iv_remind_gif;
    /**
     * Factory that stores the works type code under "worksTypeCode". onViewCreated reads it back
     * with getArguments(), so a fragment created without these arguments would fail there.
     */
    public static GoodsDetailFragment newInstance(String worksTypeCode) {
        Bundle args = new Bundle();
        GoodsDetailFragment fragment = new GoodsDetailFragment();
        args.putString("worksTypeCode", worksTypeCode);
        fragment.setArguments(args);
        return fragment;
    }
    private String utoken;
    /**
     * Registers for EventBus only if not already registered, which avoids a duplicate-registration
     * error if the view is recreated. It then reads the works type code and calls show() to start
     * the base class's load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mWorksTypeCode = getArguments().getString("worksTypeCode");
        show();
        ZhugeSdkUtils.tracksStart("商品详情页");
    }

    /**
     * Product request for the base loading fragment, keyed by the works type code. It needs a
     * logged-in user object, because the token is read through getUser() without a null check.
     */
    @Override
    protected Observable<Response<ProductData>> retrofitData() {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        return RetrofitHelper.getHomeApi().getProduct(utoken, mWorksTypeCode, 1, "evderen");
    }
    /**
     * Number of carousel pages. With n > 1 images it is n + 2, one padding page at each end so the
     * pager can loop; with 0 or 1 image it equals n.
     */
    private int bannerSize;
    /**
     * Carousel image URLs, appended from the productCarousel response. Its size is the number of
     * real images and of indicator dots.
     */
    private List<String> topBannerUrlList = new ArrayList();
    /**
     * One ImageView per carousel page, bannerSize entries, handed to HomeBannerAdapter together
     * with the URL list.
     */
    private List<View> topBannerViewList;
    /**
     * Indicator dots, one per real image, or null when the carousel has at most one page.
     * setImageBackground is a no-op while it is null.
     */
    private ImageView[] tips;
    /**
     * Carousel page the auto-scroll advances from. onPageSelected updates it after any
     * wrap-around, so manual swipes and the timer share the same position.
     */
    private int bannerCurrIndex;
    /**
     * Current auto-scroll task and its timer. Both are nulled by stopTimer, so startTimer can tell
     * that no task is running and build fresh ones.
     */
    private TimerTask timerTask;
    private Timer timer;
    private HomeBannerAdapter topBannerAdapter;
    NestedScrollView nsv;
    TextView iv_time;
    TextView tv_preferential_price;
    LinearLayout ll_indicator;
    /**
     * Called with the loaded product. It turns the refresh layout into a pure over-scroll
     * container and stores the data and token. It then starts every section: the carousel, lead
     * time and spec text, the comment preview, price and detail images, recommendations, the
     * process lists and the danmaku feed. Most sections fill in later, when their own request
     * answers. Finally it sets up the sticky title and the tip popup.
     */
    @Override
    public void initViewWithData(ProductData data) {
        srl.setEnableRefresh(false);
        srl.setEnableLoadMore(false);
        srl.setEnablePureScrollMode(true);
        srl.setEnableOverScrollBounce(true);
        srl.setEnableOverScrollDrag(true);
        mData = data;
        utoken = AppProfile.getUserInfo().getUser().getUtoken();
        initViewPager(data);
        initParam();

        initMarketScheme();
        initComment(data);
        initDetail(data);

        initRecommendData();
        initDisplayAndMake(data);
        initDanmu();

        // View.setOnScrollChangeListener exists only from API 23, so below that level the sticky
        // title bar never toggles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nsv.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The title bar appears once the scroll offset passes the content list's top
                    // inside dragView, measured as rv_content's top plus dragView's top. Scrolling
                    // back above that point hides it again.
                    if (scrollY > rv_content.getTop() + dragView.getTop()) {
                        clCanTitle.setVisibility(View.VISIBLE);
                    } else {
                        clCanTitle.setVisibility(View.GONE);
                    }
                }
            });
        }
        // The detail tab starts selected, matching rvMake being the list shown first.
        tvCanTitleDetail.setSelected(true);
        // The tip popup is shown each time product data arrives, with no stored flag checked here.
        showTip();
    }

    /**
     * Shows the detail_popwindows layout centred over the page and dims the activity window to
     * half opacity while it is open.
     */
    private void showTip() {

        View contentView = getLayoutInflater().inflate(R.layout.detail_popwindows, null);

        // The last constructor argument makes the popup focusable, and the same is set again just
        // below.
        final PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popWindow.setFocusable(true);
        // The dim is done by changing the window's alpha attribute, so the whole activity window
        // fades, not just a scrim. The OnDismissListener must reset it, or the page would stay at
        // 0.5.
        WindowManager.LayoutParams lp=getActivity().getWindow().getAttributes();
        lp.alpha=0.5f;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
        popWindow.setAnimationStyle(R.style.share_popWindow_anim_style);

        // 在中间显示
        popWindow.showAtLocation(srl, Gravity.CENTER,
                0, 0);

        // The button inside the popup only dismisses it. Restoring the alpha happens in the
        // dismiss listener, so every dismiss path undims the window.
        final Button view=(Button) contentView.findViewById(R.id.detail_yesover);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                System.out.println("popWindow消失");
                // Sets the window back to fully opaque, undoing the 0.5 set when the popup opened.
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Requests the market scheme and reads its data when the status is true. Nothing else in this
     * class uses the result.
     */
    private void initMarketScheme(){
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().marketScheme("evderen","android"), new Action1<Response<MarketScheme>>() {
            @Override
            public void call(Response<MarketScheme> response) {
                if (response!=null&&response.isStatus()){
                    MarketScheme data = response.getData();

                }
            }
        });
    }

    /**
     * Writes the given alpha into the host activity's window attributes. It needs the fragment to
     * be attached, because getActivity() is dereferenced directly.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Picks the lead-time text from the works type code. Small collections and both calendars get
     * three working days, frame paintings, posters and the centre and big collections get two, and
     * any other code falls to seven. It then shows the current spec selection.
     */
    private void initParam() {
        // equals is called on mWorksTypeCode, so a null code would throw here. It is always set
        // from the arguments before product data arrives.
        if (mWorksTypeCode.equals("littleCollection") || mWorksTypeCode.equals("wallCalendar") || mWorksTypeCode.equals("deskCalendar")){
            iv_time.setText("三个工作日");
        }else if (mWorksTypeCode.equals("kuanghua") || mWorksTypeCode.equals("haibao") || mWorksTypeCode.equals("centreCollection") || mWorksTypeCode.equals("bigCollection")){
            iv_time.setText("两个工作日");
        }else {
            iv_time.setText("七个工作日");
        }
        // On the first call mTagEntity is normally still null, so this shows the 请选择 prompt with
        // both tag views hidden.
        refreshParam();
    }

    /**
     * Mirrors mTagEntity into the spec row. The size always goes in the first tag. The second tag
     * shows the frame type if present, otherwise the colour, and is hidden when both are empty.
     */
    private void refreshParam() {
        if (mTagEntity != null) {
            tvSelectStatus.setText("已选择");
            tvSelect1.setText(mTagEntity.getSize());
            tvSelect1.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so an entity with neither value hides
            // tvSelect2 rather than showing blank text.
            if (!TextUtils.isEmpty(mTagEntity.getFrameType())) {
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect2.setText(mTagEntity.getFrameType());
            } else if (!TextUtils.isEmpty(mTagEntity.getColor())) {
                tvSelect2.setVisibility(View.VISIBLE);
                tvSelect2.setText(mTagEntity.getColor());
            } else {
                tvSelect2.setVisibility(View.GONE);
            }
        } else {
            tvSelect1.setVisibility(View.GONE);
            tvSelect2.setVisibility(View.GONE);
            tvSelectStatus.setText("请选择");
        }
    }

    /**
     * Loads one comment for the works type and shows it as a preview card. The card stays hidden
     * when the response fails or the list is empty.
     */
    private void initComment(ProductData data) {
        // The last two arguments are passed as 0 and 1, and only the first element of the returned
        // list is read.
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().getComment(utoken, mWorksTypeCode, 0, 1),
                new Action1<Response<CommentData>>() {
                    @Override
                    public void call(Response<CommentData> response) {
                        // All three checks are needed before getDiscusses: a null response, a
                        // false status or a null data object leaves the card hidden.
                        if (response != null && response.isStatus() && response.getData() != null) {
                            List<CommentData.DiscussesBean> list = response.getData().getDiscusses();
                            if (!ListUtil.isEmpty(list)) {
                                clComment.setVisibility(View.VISIBLE);
                                CommentData.DiscussesBean discussesBean = list.get(0);
                                ImageUtils.setCircleUrl(ivUserHeader, discussesBean.getHeadPortraitUrl(), R.drawable.icon_default_header);
                                SetTextUtil.setText(tvUserName, discussesBean.getNickname());
                                // The date line is the formatted creation time followed by a space
                                // and the comment's tags.
                                SetTextUtil.setText(tvUserDate, DateUtil.formatYMDHM(discussesBean.getCreateTime()) + " " + discussesBean.getTags());
                                SetTextUtil.setText(tvUserComment, discussesBean.getContent());
                                tvLookAll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CommentActivity.start(mContext, mWorksTypeCode);
                                    }
                                });
                                // Picture addresses arrive as one comma-separated string. Each
                                // part becomes a 70 dp square thumbnail with a 7 dp right gap, so
                                // "a,b,c" adds three image views to llPic.
                                if (!TextUtils.isEmpty(discussesBean.getPicAddresses())) {
                                    llPic.setVisibility(View.VISIBLE);
                                    // String.split drops trailing empty strings, so "a,b," yields
                                    // two URLs. An empty middle part such as "a,,b" still produces
                                    // an empty URL entry.
                                    String[] urls = discussesBean.getPicAddresses().split(",");
                                    for (int i = 0; i < urls.length; i++) {
                                        ImageView imageView = new ImageView(mContext);
                                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(DensityUtils.dip2px(70), DensityUtils.dip2px(70));
                                        param.rightMargin = DensityUtils.dip2px(7);
                                        imageView.setLayoutParams(param);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        ImageUtils.setUrl(imageView, urls[i]);
                                        llPic.addView(imageView);
                                    }
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Comment preview views, filled only by initComment's response.
     */
    LinearLayout llPic;
    TextView tvUserName;
    TextView tvUserDate;
    TextView tvUserComment;
    TextView tvLookAll;


    /**
     * Fires three image-dictionary requests for the first product: customer works for the
     * horizontal showcase, customProcess for rvMake and productionProcess for rvProcess. Each list
     * is only shown once its own response carries images.
     */
    private void initDisplayAndMake(ProductData data) {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        // The product id is turned into a string by concatenating "". data.getProducts() must hold
        // at least one product, or get(0) throws before any request is sent.
        Observable<Response<DictionariesData>> display = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "customerWorks", "1");
        RetrofitHelper.subscribe(display, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                // Showcase title and list become visible only for a successful, non-empty
                // response. Otherwise both keep their layout visibility.
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        tvDisplay.setVisibility(View.VISIBLE);
                        rvDisplay.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        // Each page loads its image through a Glide target instead of into the
                        // view directly. The view's size is then set to 243 by 276 dp only once
                        // the drawable is ready.
                        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_image_layout_bottom, images) {
                            @Override
                            protected void convert(BaseViewHolder holder, String s, int position) {
                                final ImageView imageView = holder.getView(R.id.iv_image);
                                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        imageView.setImageDrawable(resource);
                                        // The cast assumes the item layout's image sits in a
                                        // LinearLayout. The fixed size replaces whatever the
                                        // layout declared.
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        layoutParams.width = DensityUtils.dip2px(243);
                                        layoutParams.height = DensityUtils.dip2px(276);
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                };
                                Glide.with(mContext).load(images.get(position)).into(target);
                            }
                        };
                        // Custom horizontal layout manager plus a CenterSnapHelper, so a fling
                        // settles with one card centred.
                        rvDisplay.setLayoutManager(new HorizontalLayoutManager());
                        rvDisplay.setAdapter(adapter);
                        rvDisplay.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                        new CenterSnapHelper().attachToRecyclerView(rvDisplay);
                    }
                }
            }
        });
        // 定制流程
        Observable<Response<DictionariesData>> makeResponse = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "customProcess", "1");

        // 生产流程
        Observable<Response<DictionariesData>> processResponse = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "productionProcess", "1");
        // Make steps: titles are assigned by position for the first three cards only; a fourth or
        // later card gets an empty title.
        RetrofitHelper.subscribe(makeResponse, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        tvMakeProcess.setVisibility(View.VISIBLE);
                        // rvMake is made visible here because the detail tab, which shows rvMake,
                        // is selected first. rvProcess is left to clickMake.
                        rvMake.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        // Same image loading as the showcase, but each card is resized to 200 dp
                        // square once its drawable arrives.
                        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_image_layout_bottom, images) {
                            @Override
                            protected void convert(BaseViewHolder holder, String s, int position) {
                                String text = "";
                                switch (position){
                                    case 0:
                                        text = "# Step 1\n选品/选规格";
                                        break;
                                    case 1:
                                        text = "# Step 2\n选择图片";
                                        break;
                                    case 2:
                                        text = "# Step3\n订单结算";
                                        break;
                                }
                                holder.setText(R.id.tv_bottom_title,text);
                                final ImageView imageView = holder.getView(R.id.iv_image);
                                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        imageView.setImageDrawable(resource);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        layoutParams.width = DensityUtils.dip2px(200);
                                        layoutParams.height = DensityUtils.dip2px(200);
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                };
                                Glide.with(mContext).load(images.get(position)).into(target);
                            }
                        };
                        rvMake.setLayoutManager(new HorizontalLayoutManager());
                        rvMake.setAdapter(adapter);
                        new CenterSnapHelper().attachToRecyclerView(rvMake);
                    }
                }
            }
        });
        // Production steps: tvMakeProcess is shown but rvProcess keeps its visibility. Only
        // selecting the right tab through clickMake makes this list visible.
        RetrofitHelper.subscribe(processResponse, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        tvMakeProcess.setVisibility(View.VISIBLE);
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_image_layout_bottom, images) {
                            @Override
                            protected void convert(BaseViewHolder holder, String s, int position) {
                                String text = "";
                                // Titles cover positions 0 to 4. A sixth image would get an empty
                                // title.
                                switch (position){
                                    case 0:
                                        text = "# 用户";
                                        break;
                                    case 1:
                                        text = "# 后台编辑/下单";
                                        break;
                                    case 2:
                                        text = "# 加工制作";
                                        break;
                                    case 3:
                                        text = "# 打包";
                                        break;
                                    case 4:
                                        text = "# 物流";
                                        break;
                                }
                                holder.setText(R.id.tv_bottom_title,text);
                                final ImageView imageView = holder.getView(R.id.iv_image);
                                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        imageView.setImageDrawable(resource);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        layoutParams.width = DensityUtils.dip2px(200);
                                        layoutParams.height = DensityUtils.dip2px(200);
                                        imageView.setLayoutParams(layoutParams);
                                    }
                                };
                                Glide.with(mContext).load(images.get(position)).into(target);
                            }
                        };
                        rvProcess.setLayoutManager(new HorizontalLayoutManager());
                        rvProcess.setAdapter(adapter);
                        new CenterSnapHelper().attachToRecyclerView(rvProcess);
                    }
                }
            }
        });

    }

    /**
     * Starts the danmaku overlay. It loads ten fixed award lines into danmuList, configures the
     * context and prepares the view with an empty parser. Then it schedules AsyncAddTask to feed
     * the lines in live.
     */
    private void initDanmu() {
        danmuList.add("2007 第1届中华印制大奖荣获“《曼联》”全场大奖");
        danmuList.add("2007 第1届中华印制大奖荣获“《甘肃省博物馆》”金奖");
        danmuList.add("2007 第1届中华印制大奖荣获“《疾风迅雷请柬》”金奖");
        danmuList.add("2010 第2届中华印制大奖荣获“《加拿大文物》”金奖");
        danmuList.add("2010 第2届中华印制大奖荣获“《奥迪产品Q7手册、奥迪TTS产品手册》”金奖");
        danmuList.add("2010 第2届中华印制大奖荣获“《CCTV见证五十周年》”金奖");
        danmuList.add("2010 第2届中华印制大奖荣获“《中国民间美术遗产普查集成-贵州卷》”印刷技术工艺创新评委推介奖");
        danmuList.add("2010 第2届中华印制大奖荣获“《服装大书》”印刷技术工艺创新评委推介奖");
        danmuList.add("2011 第3届中华印制大奖荣获“《梅兰芳纪念馆藏书法作品集》”全场大奖");
        danmuList.add("2011 第3届中华印制大奖荣获“《中国大同雕塑全集--寺观雕塑卷》”金奖");
        /**
         * 设置最大显示行数
         */
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(16);
        // TYPE_SCROLL_RL is capped at 8 rows. Other danmaku types have no row limit set.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 8); // 滚动弹幕最大显示8行
        /**
         * 设置是否禁止重叠
         */
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        // preventOverlapping is given true for both right-to-left scrolling and fixed-top items.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmuContext = DanmakuContext.create();
        // Duplicate merging is off, so repeated lines from later feed passes are all shown. Scroll
        // speed and text scale are both raised by a factor of 1.2.
        mDanmuContext.setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        // If dv is null, no callback or prepare happens, but the feed timer below is still
        // scheduled. addDanmaku then returns early on every call.
        if (dv != null) {
            // The parser returns an empty Danmakus, so the view starts with nothing and shows only
            // what AsyncAddTask adds.
            BaseDanmakuParser parser = getDefaultDanmakuParser();
            dv.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    // The view is started as soon as preparation finishes, so danmaku added after
                    // prepare begin to move without another call.
                    dv.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });
            dv.prepare(parser, mDanmuContext);
            // Enables the view's drawing cache for rendered danmaku.
            dv.enableDanmakuDrawingCache(true);
        }
        // Zero initial delay with a 1000 ms period. Timer periods are fixed-delay, so each new
        // pass starts one second after the previous pass returns.
        danmuTimer.schedule(new AsyncAddTask(), 0, 1000);
    }

    /**
     * Lines fed to the danmaku view. It is filled in initDanmu before the feed timer starts and
     * not changed afterwards.
     */
    private List<String> danmuList = new ArrayList<>();

    /**
     * Timer task that replays the whole danmuList once per run. It runs on the Timer's own thread,
     * not the UI thread.
     */
    class AsyncAddTask extends TimerTask {

        @Override
        public void run() {
            // Ten lines with a 500 ms sleep after each make one pass about five seconds long. With
            // the one-second delay, the same ten lines repeat about every six seconds.
            for (int i = 0; i < danmuList.size(); i++) {
                addDanmaku(true, danmuList.get(i));
                SystemClock.sleep(500);
            }
        }

    }

    /**
     * 向弹幕View中添加一条弹幕
     *
     * @param isLive 是否是实时弹幕
     */
    private void addDanmaku(boolean isLive, String s) {
        // Items are created from the shared context's factory as right-to-left scrollers. A null
        // factory result makes the method return without adding anything.
        BaseDanmaku danmaku = mDanmuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        // dv is copied to a local before the null check. dv can be set to null on another thread
        // by onBackPressed or onDestroy, and the local keeps check and use on the same reference.
        DanmakuView view = dv;
        if (danmaku == null || view == null) {
            return;
        }
        danmaku.text = s;
        danmaku.padding = 10;
        danmaku.priority = 0;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = isLive;
        // The item is timed 1200 ms ahead of the view's current clock, so it enters shortly after
        // being added rather than at once.
        danmaku.setTime(view.getCurrentTime() + 1200);
        // Text size comes from sp2px(11), and the colour from the app's gray colour resource with
        // a white shadow.
        danmaku.textSize = DensityUtils.sp2px(11);
        danmaku.textColor = mContext.getResources().getColor(R.color.gray);
        danmaku.textShadowColor = Color.WHITE;
        view.addDanmaku(danmaku);
    }

    /**
     * Returns a parser whose parse yields an empty collection. It gives prepare a valid source
     * without loading any danmaku data.
     */
    public static BaseDanmakuParser getDefaultDanmakuParser() {
        return new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    /**
     * Requests the recommended SKUs for this works type and gives a non-empty list to the adapter.
     * An empty list leaves the adapter's recommendation data as it was.
     */
    private void initRecommendData() {
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().queryRecommendSkuList(mWorksTypeCode, "evderen", "android"),
                new Action1<Response<List<AllSkuData>>>() {
                    @Override
                    public void call(Response<List<AllSkuData>> listResponse) {
                        if (listResponse != null && listResponse.isStatus() && listResponse.getData() != null) {
                            // mAdapter is dereferenced here without a check. It is the adapter
                            // created in initView.
                            if (listResponse.getData().size() > 0) {
                                mAdapter.setRecommendData(listResponse.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Loads the first SKU's name and prices into the header. It then requests three image
     * dictionaries for the first product: productDetail, expressDetail and productCheme. Each
     * non-empty list goes to the matching setter on the adapter.
     */
    private void initDetail(ProductData data) {
        Observable<Response<List<AllSkuData>>> skuObservable = RetrofitHelper.getHomeApi().queryAllSku2(mWorksTypeCode, "evderen", "android");
        RetrofitHelper.subscribe(skuObservable,
                new Action1<Response<List<AllSkuData>>>() {
                    @Override
                    public void call(Response<List<AllSkuData>> listResponse) {
                        if (listResponse != null && listResponse.isStatus() && listResponse.getData() != null) {
                            if (listResponse.getData().size() > 0) {
                                // Only the first SKU of the list is used for the name and prices.
                                // Any other SKUs in the response are ignored here.
                                AllSkuData allSkuData = listResponse.getData().get(0);
                                mName = allSkuData.getName();
                                tv_name.setText(allSkuData.getName());
                                double price = allSkuData.getPrice();
                                // Whole prices lose their decimal part: 199.0 becomes "199", while
                                // a price with a fraction keeps it.
                                String priceText = price == (int) price ? String.valueOf((int) price) : String.valueOf(price);
                                double preferential_price = allSkuData.getPreferentialPrice();
                                // preferential_price is divided by 100 before it is compared with
                                // price, so it is kept in hundredths of price's unit. Equal values
                                // show one price with no strike-through. For example,
                                // price 199 with preferential_price 19900 shows only ￥199.
                                if ((preferential_price / 100.0) == price) {
                                    // Only kuanghua and haibao get the /起 suffix. mPrice takes
                                    // this text and mPrePrice stays as it was, so the param dialog
                                    // and HomeDetailParamsActivity see no original price.
                                    String preferentialPrice = "￥" + priceText + ("kuanghua".equals(mWorksTypeCode) || "haibao".equals(mWorksTypeCode) ? "/起" : "");
                                    tv_preferential_price.setText(preferentialPrice);
                                    tv_price.setVisibility(View.GONE);
                                    mPrice = preferentialPrice;
                                    // The cached value is the plain price as a float under the
                                    // works type code key, the same unit as the else branch
                                    // stores.
                                    SharePreferenceUtils.getInstance().putFloat(mWorksTypeCode, (float) price);
                                } else {
                                    // Different values show the preferential price with one
                                    // decimal and the original price struck through. Price 199
                                    // with preferential_price 15900 gives ￥159.0 and a struck
                                    // ￥199. A price of 199.9 keeps its fraction and shows as 199.9.
                                    // Frame paintings and posters get the /起 suffix on both
                                    // texts.
                                    String preferentialPrice = "￥" + String.format("%.1f", (allSkuData.getPreferentialPrice() / 100.0)) + ("kuanghua".equals(mWorksTypeCode) || "haibao".equals(mWorksTypeCode) ? "/起" : "");
                                    // The struck-through original price uses priceText, so 199.0
                                    // shows as ￥199 with the suffix for frame paintings and
                                    // posters.
                                    String price1 = "￥" + priceText + ("kuanghua".equals(mWorksTypeCode) || "haibao".equals(mWorksTypeCode) ? "/起" : "");
                                    tv_preferential_price.setText(preferentialPrice);
                                    tv_price.setText(price1);
                                    // The strike is added by OR-ing STRIKE_THRU_TEXT_FLAG into the
                                    // existing paint flags, keeping any flags already set.
                                    tv_price.getPaint().setFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    tv_price.setVisibility(View.VISIBLE);
                                    mPrice = preferentialPrice;
                                    mPrePrice = "￥" + priceText;
                                    // The price the editors charge is cached under the works type
                                    // code key, in price's unit as in the branch above.
                                    SharePreferenceUtils.getInstance().putFloat(mWorksTypeCode, (float) (preferential_price / 100.0));
                                }

                            }
                        }
                    }
                });

        // Fresh token read for the dictionary requests below. The utoken field set in
        // initViewWithData holds the same source.
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();

        // Product detail images feed the adapter's main image list.
        Observable<Response<DictionariesData>> detailResponse = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "productDetail", "1");
        RetrofitHelper.subscribe(detailResponse, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        mAdapter.setImageUrls(images);
                    }
                }
            }

        });

        // Express images feed a separate adapter list through setExpressImageUrls.
        Observable<Response<DictionariesData>> expressDetailResponse = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "expressDetail", "1");
        RetrofitHelper.subscribe(expressDetailResponse, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        mAdapter.setExpressImageUrls(images);
                    }
                }
            }
        });

        // The productCheme category goes to the adapter's setViewDetail list.
        Observable<Response<DictionariesData>> viewDetailResponse = RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "productCheme", "1");
        RetrofitHelper.subscribe(viewDetailResponse, new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageDictionaries = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageDictionaries)) {
                        List<String> images = new ArrayList<>();
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageDictionaries) {
                            images.add(imageDictionariesBean.getImageURL());
                        }
                        mAdapter.setViewDetail(images);
                    }
                }
            }
        });
    }

    /**
     * Builds the static parts of the page before data arrives. It creates the adapter and its two
     * listeners. The first-visit hint gif shows unless first_enter_detail was stored as false.
     */
    @Override
    protected void initView() {
        // The pager size is screen height minus 126 dp and the status bar height, next to the full
        // screen width. Both values are only written to the log.
        int height = ScreenSizeUtil.screenHeight(mContext) - ScreenSizeUtil.Dp2Px(mContext, 126) - ScreenSizeUtil.getStatusBarHeight((Activity) mContext);
        int width = ScreenSizeUtil.screenWidth(mContext);
        Log.e(TAG, "vpHeight " + height + "vpWidth " + width);
        // getBoolean defaults to true, so a missing key counts as a first visit and the gif is
        // loaded.
        if (!SharePreferenceUtils.getInstance().getBoolean("first_enter_detail",true)){
            iv_remind_gif.setVisibility(View.GONE);
        }else {
            iv_remind_gif.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.gif_up).into(iv_remind_gif);
        }
        // The adapter is created here, and every later response callback that calls mAdapter
        // relies on this instance.
        mAdapter = new GoodsDetailAdapter(mContext, mWorksTypeCode,getActivity());
        rv_content.setLayoutManager(new LinearLayoutManager(mContext));
        rv_content.setAdapter(mAdapter);
        rv_content.scrollToPosition(0);
        // The spec button inside the list opens HomeDetailParamsActivity with the current name,
        // prices and selection. Before the SKU response arrives, the name and prices are still
        // null.
        mAdapter.setOnSelectParamListener(new GoodsDetailAdapter.OnSelectParamListener() {
            @Override
            public void onSelectParam() {
                HomeDetailParamsActivity.start(mContext, mName, mPrice, mWorksTypeCode, mTagEntity, mPrePrice);
            }
        });
        // Tab changes raised from inside the list only switch the title tabs and process lists.
        // Unlike the title tab clicks in click(), they do not call leftNotify or rightNotify on
        // the adapter.
        mAdapter.setOnChangeContentListener(new GoodsDetailAdapter.OnChangeContentListener() {
            @Override
            public void onLeft() {
                tvCanTitleDetail.setSelected(true);
                tvCanTitleRight.setSelected(false);
                clickMake(View.VISIBLE, View.GONE, "#定制流程");
            }

            @Override
            public void onRight() {
                tvCanTitleDetail.setSelected(false);
                tvCanTitleRight.setSelected(true);
                clickMake(View.GONE, View.VISIBLE, "#生产流程");
            }
        });
    }

    /**
     * Butterknife click handler for the make buttons, the spec row and the two title tabs.
     */
    @OnClick({R.id.ll_make, R.id.tv_make, R.id.rl_spec,R.id.tv_can_title_detail,R.id.tv_can_title_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_make:
            case R.id.ll_make:
                // 去定制
                toMake();
                break;
            case R.id.rl_spec:
                // The spec row always opens the param dialog, whether or not a spec is already
                // chosen.
                showParamFragment();
                break;
            case R.id.tv_can_title_detail:
                tvCanTitleDetail.setSelected(true);
                tvCanTitleRight.setSelected(false);
                // Title tab clicks also tell the adapter which side is active, and the adapter is
                // null-checked since these views can be clicked before initView's adapter work is
                // reached.
                if(mAdapter!=null){
                    mAdapter.leftNotify();
                }
                clickMake(View.VISIBLE, View.GONE, "#定制流程");
                break;
            case R.id.tv_can_title_right:
                tvCanTitleDetail.setSelected(false);
                tvCanTitleRight.setSelected(true);
                if(mAdapter!=null){
                    mAdapter.rightNotify();
                }
                clickMake(View.GONE, View.VISIBLE, "#生产流程");
                break;
        }

    }

    TextView tvCanTitleDetail,tvCanTitleRight;

    /**
     * Shows rvMake or rvProcess using the two visibility values and sets the shared header text.
     * Callers pass VISIBLE/GONE or GONE/VISIBLE, so exactly one list is shown.
     */
    private void clickMake(int vis1, int vis2, String text) {
        rvMake.setVisibility(vis1);
        rvProcess.setVisibility(vis2);
        tvMakeProcess.setText(text);
    }

    /**
     * Runs the make flow behind the login gate. With no spec selected it opens the param dialog
     * instead. Otherwise it dispatches on the works type code to the matching picker or editor
     * launcher.
     */
    private void toMake() {
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                // 未选择规格时先弹出规格选择
                if (mTagEntity == null) {
                    showParamFragment();
                    return;
                }
                // A works type code not listed here falls through the switch and nothing happens.
                switch (mWorksTypeCode) {
                    case "seniorYear":
                        // 毕业季
                        seniorYear();
                        break;
                    case "paperbackAlbum":
                        // 平装画册
                        paperbackAlbum();
                        break;
                    case "babyTime":
                        // Baby拾光集
                        pickupBabyTime();
                        break;
                    case "pickUpLightSet":
                        // 拾光集
                        pickupLightset();
                        break;
                    case "voyage":
                        // 旅行记
                        voyage();
                        break;
                    case "kuanghua":
                        // 框画
                        kuangHua();
                        break;
                    case "deskCalendar":
                        // 台历
                        deskCalendar();
                        break;
                    case "wallCalendar":
                        // 挂历
                        wallCalendar();
                        break;
                    case "haibao":
                        // 海报
                        haibao();
                        break;
                    case "littleCollection":
                        // 小合集
                        collection();
                        break;
                    case "centreCollection":
                        // 中合集
                        collectionCenter();
                        break;
                    case "bigCollection":
                        // 大合集
                        collectionBig();
                        break;
                }
            }
        });
    }

    /**
     * Opens the spec dialog with the works type, both price texts, the current selection and, when
     * products exist, the first product's description.
     */
    private void showParamFragment() {
        // Any of the price and tag values put in the bundle may be null if their responses have
        // not arrived or nothing is chosen yet.
        GoodParamDialogFragment fragment = new GoodParamDialogFragment(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("worksTypeCode", mWorksTypeCode);
        bundle.putString("price", mPrice);
        bundle.putString("pPrice", mPrePrice);
        bundle.putParcelable("tag", mTagEntity);
        if (mData != null && !ListUtil.isEmpty(mData.getProducts())) {
            bundle.putString("des", mData.getProducts().get(0).getDescription());
        }
        fragment.setArguments(bundle);
        // When a spec is picked, the dialog is dismissed and the selection stored and shown.
        // toMake then runs again, and because mTagEntity is now set it goes straight to the
        // picker.
        fragment.setOnMakeClickListener(new GoodParamDialogFragment.OnMakeClickListener() {
            @Override
            public void itemClick(GoodParamDialogFragment dialog, SelectParamEntity entity) {
                dialog.dismiss();
                mTagEntity = entity;
                refreshParam();
                toMake();
            }
        }).show(getActivity());
    }

    /**
     * 小合集
     */
    private void collection() {
        // Tracks the action and the end of the detail page. It then opens the multi-image picker
        // with camera, up to 9 images, flagged as a collection build.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","小合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"小合集",map);
        ZhugeSdkUtils.tracksEnd("小合集详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(9))
                .withIntent(mContext, PictureSelectionActivity.class);
        // The extras are put on the intent the Boxing object later starts, so
        // PictureSelectionActivity receives them.
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_COLLECTION);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }

    /**
     * 中合集
     */
    private void collectionCenter() {
        // Same flow as collection, but with up to 12 images and the centre collection type.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","中合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"中合集",map);
        ZhugeSdkUtils.tracksEnd("中合集详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(12))
                .withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_CENTER_COLLECTION_INT);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }


    /**
     * 大合集
     */
    private void collectionBig() {
        // Same flow as collection, but with up to 10 images and the big collection type.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","大合集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"大合集",map);
        ZhugeSdkUtils.tracksEnd("大合集详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(10))
                .withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_BIG_COLLECTION_INT);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }

    /**
     * 毕业季
     */
    private void seniorYear() {
        // Opens PictureSelectionActivityNew for a graduation book with up to 60 images.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","毕业季");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"毕业季定制",map);
        ZhugeSdkUtils.tracksEnd("毕业季详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60))
                .withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_SENIOR);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }

    /**
     * 平装画册
     */
    private void paperbackAlbum() {
        // Opens PictureSelectionActivityNew with up to 40 images. Unlike the other pickers, it
        // also passes the current price text and the selected spec.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","平装画册");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"平装画册",map);
        ZhugeSdkUtils.tracksEnd("平装画册详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(40))
                .withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_PAPERBACK_ALBUM);
        intent.putExtra("PRICE",mPrice);
        intent.putExtra("params",mTagEntity);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }

    /**
     * Baby拾光集
     */
    private void pickupBabyTime() {
        // Maps the selected colour to a SKU code by comparing it with four string resources. A
        // colour matching none keeps the first code.
        String temp = "YC0001";
        // mTagEntity.getColor() is called unguarded, so the chosen spec must carry a colour or
        // this throws.
        if (mTagEntity.getColor().equals(getResources().getString(R.string.baby_time_happy_blue))) {
            temp = "YC0001";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.baby_time_hope_green))) {
            temp = "YC0002";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.baby_time_brilliant_yellow))) {
            temp = "YC0003";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.baby_time_pure_powder))) {
            temp = "YC0004";
        }

        // The SKU code is stored in shared preferences under babyTimeSku.
        SharePreferenceUtils.getInstance().putString("babyTimeSku", temp);

        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","Baby拾光集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"Baby拾光集定制",map);
        ZhugeSdkUtils.tracksEnd("Baby拾光集详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60))
                .withIntent(mContext, PictureSelectionActivity.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_PICK_UP_BABY_TIME);
        // This launch passes no request code, unlike the collection and calendar pickers.
        boxing.start((Activity) mContext);
    }

    /**
     * 拾光集
     */
    private void pickupLightset() {
        // Maps the selected colour to a binding code through four colour resources. An unmatched
        // colour keeps the first code, and getColor() must not be null.
        String bindType = "D20W18";
        if (mTagEntity.getColor().equals(getResources().getString(R.string.lightset_white))) {
            bindType = "D20W18";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.lightset_red))) {
            bindType = "D20R18";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.lightset_violet))) {
            bindType = "D20P18";
        } else if (mTagEntity.getColor().equals(getResources().getString(R.string.lightset_green))) {
            bindType = "D20T18";
        }

        // The code is stored under lightSetSku. The picker started below takes no request code.
        SharePreferenceUtils.getInstance().putString("lightSetSku", bindType);

        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","拾光集");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"拾光集定制",map);
        ZhugeSdkUtils.tracksEnd("拾光集详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60))
                .withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_PICK_UP_LIGHT_SET);
        boxing.start((Activity) mContext);
    }

    /**
     * 旅行记
     */
    private void voyage() {

        // Tracking runs right away, and the picker launch is wrapped in a second login gate inside
        // the one toMake already applied.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","旅行记");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"旅行记定制",map);
        ZhugeSdkUtils.tracksEnd("旅行记详情页",new HashMap<String, Object>());
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(60))
                        .withIntent(mContext, PictureSelectionActivity.class);
                Intent intent = boxing.getIntent();
                intent.putExtra("IsHaveTabFragment", true);
                intent.putExtra("StartNewActivity",true);
                intent.putExtra("StartActivityType",Constants.TYPE_VOYAGE);
                boxing.start((Activity) mContext, REQUEST_CODE);
            }
        });

    }

    /**
     * 海报
     */
    private void haibao() {
        // Marks the tips state as seen, tracks the action as a photo, then opens the poster editor
        // with the chosen spec behind the login gate.
        updateTipsState();
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","照片");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"照片定制",map);
        ZhugeSdkUtils.tracksEnd("照片详情页",new HashMap<String, Object>());
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                CustomMadeActivity.start(mContext, Constants.TYPE_POSTER, mTagEntity);
            }
        });
    }

    /**
     * 挂历
     */
    private void wallCalendar() {
        // Opens PictureSelectionActivityNew with up to 13 images for a wall calendar.
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","挂历");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"挂历定制",map);
        ZhugeSdkUtils.tracksEnd("挂历详情页",new HashMap<String, Object>());
        Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera).withMaxCount(13))
                .withIntent(mContext, PictureSelectionActivityNew.class);
        Intent intent = boxing.getIntent();
        intent.putExtra("IsHaveTabFragment", true);
        intent.putExtra("StartNewActivity",true);
        intent.putExtra("StartActivityType",Constants.TYPE_CALENDAR);
        boxing.start((Activity) mContext, REQUEST_CODE);
    }

    /**
     * 台历
     */
    private void deskCalendar() {
        // Unlike most launchers, the tracking here also happens inside the login callback, so it
        // is only recorded once the user is logged in.
        AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
            @Override
            public void call() {
                Map<String,Object> map = new HashMap<>();
                map.put("定制类型","台历");
                ZhugeSdkUtils.tracksWithContent(getActivity(),"台历定制",map);
                ZhugeSdkUtils.tracksEnd("台历详情页",new HashMap<String, Object>());
                CustomMadeActivity.start(mContext, Constants.TYPE_ART_DESK_CALENDAR, mTagEntity);
            }
        });
    }

    /**
     * 框画
     */
    private void kuangHua() {
        // Marks the tips state as seen and tracks the action. It then starts CustomMadeActivity
        // directly, with no login gate of its own.
        updateTipsState();
        Map<String,Object> map = new HashMap<>();
        map.put("定制类型","框画");
        ZhugeSdkUtils.tracksWithContent(getActivity(),"框画定制",map);
        ZhugeSdkUtils.tracksEnd("框画详情页",new HashMap<String, Object>());
            CustomMadeActivity.start(mContext, REQUEST_CODE, mTagEntity);
    }

    /**
     * Writes state = true into the TipsState preferences file, opened in mode 0 (MODE_PRIVATE).
     */
    private void updateTipsState() {
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("TipsState", 0);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("state", true);
        // commit writes synchronously on the calling thread and returns once the value is on disk.
        editor.commit();
    }

    /**
     * Tracks leaving the page, then releases the danmaku view before the base handles back.
     */
    @Override
    public boolean onBackPressed() {
        ZhugeSdkUtils.tracksEnd("台历详情页",new HashMap<String, Object>());
        ZhugeSdkUtils.tracksOnlyCount(getActivity(),"台历详情页返回");
        // 先销毁弹幕
        if (dv != null) {
            // dv is nulled after release so the feed task's addDanmaku and onDestroy both skip the
            // released view.
            dv.release();
            dv = null;
        }
        return super.onBackPressed();
    }

    /**
     * Restarts the carousel timer, the adapter's own pager auto-play and a paused danmaku view.
     * This only happens while the fragment reports itself visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            startTimer();
            if (mAdapter != null){
                if (mAdapter.viewPager != null) {
                    mAdapter.viewPager.startAutoPlay();
                }
            }
            // resume is only called on a prepared view that is paused, which matches the pause
            // done in onPause.
            if (dv != null && dv.isPrepared() && dv.isPaused()) {
                dv.resume();
            }
        }
    }

    /**
     * Stops the carousel timer, the adapter pager's auto-play and the danmaku view whenever the
     * fragment pauses, with no visibility check.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
        if (mAdapter != null){
            if (mAdapter.viewPager != null) {
                mAdapter.viewPager.stopAutoPlay();
            }
        }
        if (dv != null && dv.isPrepared()) {
            dv.pause();
        }
    }

    /**
     * Loads the productCarousel images for the first product. It builds the looping pager with one
     * padding page at each end when there are several images. It then wires dots, wrap-around and
     * touch handling for the auto-scroll.
     */
    private void initViewPager(ProductData data) {
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        // Nothing is built until this response arrives, so the pager and dots stay empty on a
        // failed or empty response.
        RetrofitHelper.subscribe(RetrofitHelper.getHomeApi().getDictionaries(utoken, data.getProducts().get(0).getId() + "", "productCarousel", "1"), new Action1<Response<DictionariesData>>() {
            @Override
            public void call(Response<DictionariesData> dictionariesDataResponse) {
                if (dictionariesDataResponse != null && dictionariesDataResponse.isStatus() && dictionariesDataResponse.getData() != null) {
                    List<DictionariesData.ImageDictionariesBean> imageList = dictionariesDataResponse.getData().getImageDictionaries();
                    if (!ListUtil.isEmpty(imageList)) {
                        for (DictionariesData.ImageDictionariesBean imageDictionariesBean : imageList) {
                            topBannerUrlList.add(imageDictionariesBean.getImageURL());
                        }
                        topBannerViewList = new ArrayList<View>();
                        // Example with 3 images: bannerSize is 5, and pages 0 and 4 are the
                        // padding copies around real pages 1 to 3.
                        if (topBannerUrlList.size() > 1) {
                            bannerSize = topBannerUrlList.size() + 2;
                        } else {
                            bannerSize = topBannerUrlList.size();
                        }
                        // One ImageView is made per page, padding pages included, so the view list
                        // size equals bannerSize.
                        for (int j = 0; j < bannerSize; j++) {
                            ImageView mImageView = new ImageView(getActivity());
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            topBannerViewList.add(mImageView);
                        }
                        topBannerAdapter = new HomeBannerAdapter(getActivity(), topBannerUrlList, topBannerViewList, null);
                        vp_image.setAdapter(topBannerAdapter);
                        // Page 1 is the first real image when padding exists.
                        vp_image.setCurrentItem(1);
                        // bannerSize > 1 only happens with two or more images, because one image
                        // gives bannerSize 1. A single image therefore gets no dots.
                        if (bannerSize > 1) {//有多个的时候
                            addLittleDots();
                        }
                        vp_image.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Guards the modulo below against a division by zero.
                                if (bannerSize == 0) {
                                    return;
                                }
                                // Landing on padding page 0 jumps to the last real page, n, and
                                // landing on the last padding page (index n + 1) jumps to page 1.
                                // With 3 images, page 0 becomes 3 and page 4 becomes 1.
                                position = position % bannerSize;//取余
                                if (position == 0) {
                                    position = topBannerUrlList.size();
                                } else if (position == topBannerViewList.size() - 1) {//到了末尾，切换到第一张
                                    position = 1;
                                }
                                // Real pages start at 1 while dots start at 0, hence the minus
                                // one: page 3 lights dot 2.
                                setImageBackground(position - 1);
                                // The jump is made without animation, so the switch from a padding
                                // page to its real twin is not seen.
                                vp_image.setCurrentItem(position, false);
                                bannerCurrIndex = position;
                                topBannerAdapter.setPosition(bannerCurrIndex);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                        // Touching the pager stops auto-scroll on down or move, and lifting the
                        // finger restarts it. A cancelled gesture sends neither up nor restart.
                        vp_image.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                                    stopTimer();
                                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                    startTimer();
                                }
                                // Returning false leaves the touch unconsumed, so the ViewPager
                                // still handles the swipe.
                                return false;
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Starts auto-scroll every 3000 ms after a 3000 ms delay, only when there are padding pages
     * (bannerSize > 1). stopTimer runs first so repeated calls never leave two tasks running.
     */
    private void startTimer() {
        stopTimer();
        if (bannerSize > 1) {
            // stopTimer cancels and nulls the timer, and a cancelled Timer cannot take new tasks,
            // so a new one is built here each time.
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs on the Timer thread and posts the pager change to the UI
                        // thread. getActivity() is dereferenced without a null check.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bannerCurrIndex++;
                                // The index wraps modulo bannerSize. With 3 images it steps 1, 2,
                                // 3, 4, 0; reaching a padding page fires onPageSelected, which
                                // jumps to the real twin.
                                bannerCurrIndex = bannerCurrIndex % bannerSize;
                                vp_image.setCurrentItem(bannerCurrIndex);
                                // Dots are lit for the page being shown: padding page 0 lights the
                                // last dot, the last padding page lights dot 0, and page k lights
                                // dot k - 1.
                                if (bannerCurrIndex == 0) {
                                    setImageBackground(topBannerUrlList.size() - 1);
                                } else if (bannerCurrIndex == bannerSize - 1) {
                                    setImageBackground(0);
                                } else {
                                    setImageBackground(bannerCurrIndex - 1);
                                }
                            }
                        });
                    }
                };
                timer.schedule(timerTask, 3000, 3000);
            }
        }
    }

    /**
     * Cancels and clears both the carousel task and its timer. Calling it with nothing running is
     * harmless because of the null checks.
     */
    public void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Lights the dot at the given index and resets the rest. An index outside the array simply
     * leaves every dot unlit.
     */
    private void setImageBackground(int selectItems) {
        if (tips != null) {
            for (int i = 0; i < tips.length; i++) {
                if (i == selectItems) {
                    tips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
                } else {
                    tips[i].setBackgroundResource(R.drawable.shape_indicator_default);
                }
            }
        }
    }

    /**
     * Rebuilds one dot per real image in ll_indicator and marks dot 0 as selected, matching the
     * pager's start on page 1.
     */
    private void addLittleDots() {
        ll_indicator.removeAllViews();
        // tips is sized from the URL list, not bannerSize, so padding pages get no dot.
        tips = new ImageView[topBannerUrlList.size()];
        // These params, 20 by 20 pixels with margins of 10 left, 10 right and 20 below, are the
        // ones passed to addView. They replace the 10 by 10 params set on each dot just before.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(20, 20);
        mLayoutParams.leftMargin = 10;
        mLayoutParams.rightMargin = 10;
        mLayoutParams.bottomMargin = 20;
        LinearLayout.LayoutParams lpDots = new LinearLayout.LayoutParams(10, 10);
        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams mParams = lpDots;
            imageView.setLayoutParams(mParams);
            imageView.setAdjustViewBounds(true);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.shape_indicator_default);
            }
            ll_indicator.addView(imageView, mLayoutParams);
        }
    }

    /**
     * EventBus handler taking a newly chosen spec from elsewhere in the app and refreshing the
     * spec row. It is registered in onViewCreated and unregistered in onDestroy.
     */
    @Subscribe
    public void onEvent(SelectParamEntity entity) {
        mTagEntity = entity;
        refreshParam();
    }

    /**
     * Layout inflated by the base fragment for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_detail;
    }

    /**
     * Unregisters from EventBus, stops the danmaku feed timer and releases the danmaku view if
     * onBackPressed has not already done so.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        // Cancelling the Timer drops its scheduled AsyncAddTask runs, so no more lines are fed
        // after destruction.
        danmuTimer.cancel();
        // 先销毁弹幕
        if (dv != null) {
            dv.release();
            dv = null;
        }
    }


}
