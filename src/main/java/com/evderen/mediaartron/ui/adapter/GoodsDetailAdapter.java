/*
 * Drives the single row of a goods detail list: two tabs switch an inner list between product
 * images and a second image set, under an auto-playing Banner of gallery images. It also holds row
 * binders for a two-column recommendation grid, a spec-selection summary with delivery time, and a
 * ViewPager carousel with dots and Timer-driven paging. Setters copy incoming lists into
 * adapter-owned lists, and setImageUrls, setViewDetail and setSelectParam then call
 * notifyItemChanged(0) so onBindViewHolder rebuilds from them. Binding the detail row stores its
 * holder and a fresh inner adapter over temp. leftNotify and rightNotify then swap temp's contents
 * in place, so they need that bind to have happened first.
 */
package com.evderen.mediaartron.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.data.entity.SelectParamEntity;
import com.evderen.mediaartron.ui.activity.HomeDetailActivity;
import com.evderen.mediaartron.ui.widget.MyRecyclerView;
import com.evderen.mediaartron.ui.widget.PageIndicator;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * getItemCount always returns 1 and getItemViewType(0) returns TYPE_DETAIL, so RecyclerView asks
 * this adapter for one DetailViewHolder row.
 */
public class GoodsDetailAdapter extends RecyclerView.Adapter {

    /**
     * View type codes read by onCreateViewHolder; the DetailType annotation below lists the same
     * four values.
     */
    public static final int TYPE_PARAMS = 1;
    public static final int TYPE_DETAIL = 2;
    public static final int TYPE_RECOMM = 3;
    public static final int VIEW_PAGER = 4;
    /**
     * Holder of the last bound detail row, kept so leftNotify, rightNotify and the Banner page
     * listener can reach its views later; it is null until the first bind.
     */
    private DetailViewHolder detailViewHolder;

    /**
     * True while temp holds mImageUrls (left tab) and false while it holds expressUrls (right
     * tab); the tab methods check it so that tapping the already-active tab does not reload the
     * list.
     */
    private boolean isPic = true;
    /**
     * Timer and task for the ViewPager auto-scroll; stopTimer nulls both so that the next
     * startTimer builds new ones.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Current ViewPager page, counting the padding pages; it is written by the page listener and
     * by the timer tick.
     */
    private int bannerCurrIndex;
    /**
     * One dot view per real carousel image, built by addLittleDots; while it is null,
     * setImageBackground does nothing.
     */
    private ImageView[] tips;
    /**
     * Carousel page count: the real image count plus two padding pages when there is more than one
     * image, e.g. 3 images give 5 pages laid out as [pad, 1, 2, 3, pad].
     */
    private int bannerSize;
    private String name;
    private String typeName;
    private Context mContext;
    private List<String> mImageUrls;
    private List<String> expressUrls;
    private LayoutInflater inflater;
    private ArrayList<View> topBannerViewList;
    private CommonAdapter imageAdapter;
    /**
     * The list the inner image adapter holds; its contents are copied from mImageUrls or
     * expressUrls, so clearing it never empties those sources.
     */
    private List<String> temp;
    /**
     * Gallery image URLs for the Banner and the carousel; setViewDetail appends to it, and its
     * size decides whether the banner container shows and how many dots exist.
     */
    private List<String> detailViewPager = new ArrayList<>();
    private List<AllSkuData> mRecommDatas;
    private OnChangeContentListener onChangeContentListener;
    private SelectParamEntity mSelectParams;
    public Banner viewPager;
    public OnSelectParamListener onSelectParamListener;
    private Activity mActivity;


    /**
     * Leaves mActivity null, so scheduled timer ticks post nothing and the carousel does not
     * auto-advance.
     */
    public GoodsDetailAdapter(Context context, String typeName) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mImageUrls = new ArrayList<>();
        expressUrls = new ArrayList<>();
        temp = new ArrayList<>();
        mRecommDatas = new ArrayList<>();
        this.typeName = typeName;
    }

    /**
     * The Activity is kept so timer ticks can hop back to the UI thread through runOnUiThread.
     */
    public GoodsDetailAdapter(Context context, String typeName, Activity activity) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mImageUrls = new ArrayList<>();
        expressUrls = new ArrayList<>();
        temp = new ArrayList<>();
        mRecommDatas = new ArrayList<>();
        this.typeName = typeName;
        mActivity = activity;
    }

    /**
     * Each view type inflates its own layout without attaching it to the parent, because
     * RecyclerView attaches item views itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARAMS) {
            return new ParamsViewHolder(inflater.inflate(R.layout.item_params_layout, parent, false));
        } else if (viewType == TYPE_DETAIL) {
            return new DetailViewHolder(inflater.inflate(R.layout.item_detail_layout, parent, false));
        } else if (viewType == TYPE_RECOMM) {
            return new RecommondViewHolder(inflater.inflate(R.layout.item_recomm_layout, parent, false));
        } else if (viewType == VIEW_PAGER) {
            return new PagerViewHolder(inflater.inflate(R.layout.item_viewpager_layout, parent, false));
        }
        return null;
    }

    /**
     * Dispatches on the holder's class; with one item, the DetailViewHolder branch is the one
     * RecyclerView reaches.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            // Kept in a field because the tab methods and the Banner listener act on this holder
            // after bind returns.
            detailViewHolder = ((DetailViewHolder) holder);

            ((DetailViewHolder) holder).tv_title.setSelected(true);
            ((DetailViewHolder) holder).tv_title_right.setSelected(false);
            // Every bind resets to the left tab: title selected, isPic true, and temp refilled
            // from mImageUrls below.
            isPic = true;

            // temp is refilled in place rather than replaced, because the new inner adapter and
            // both tab methods must share the same list object.
            temp.clear();
            temp.addAll(mImageUrls);
            // A new inner adapter is built on every bind; imageAdapter always refers to the one
            // most recently attached, which the tab methods notify.
            imageAdapter = new CommonAdapter<String>(mContext, R.layout.item_image_layout, temp) {
                @Override
                protected void convert(BaseViewHolder holder, String s, int position) {
                    // Guards against a position past the end of temp, whose contents change in
                    // place when the tabs switch.
                    if (temp.size() > position) {

                        ImageView imageView = (ImageView) holder.getView(R.id.iv_image);
                        // The image is sized once its bitmap is ready. Width is 90% of the screen
                        // width and height keeps the image's aspect ratio: a 1080-pixel screen and
                        // an 800×1200 image give 972 × 1458.
                        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                //得到drawable对应的宽高
                                imageView.setImageDrawable(resource);

                                // The cast requires the image view's parent in item_image_layout
                                // to be a LinearLayout; any other parent type throws
                                // ClassCastException here.
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();

                                int w = (int) (ScreenSizeUtil.screenWidth(mContext) * 0.9);
                                int h = (int) (ScreenSizeUtil.screenWidth(mContext) * resource.getIntrinsicHeight()
                                        / resource.getIntrinsicWidth() * 0.9);

                                layoutParams.width = w;
                                layoutParams.height = h;
                                imageView.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                imageView.setImageDrawable(placeholder);
                            }
                        };

                        // The previous target is kept in the view's tag and cleared before the new
                        // load. Otherwise an older request for a recycled view could finish later
                        // and put the wrong image and size on it.
                        Object oldTarget = imageView.getTag(R.id.iv_image);
                        if (oldTarget instanceof SimpleTarget) {
                            Glide.with(mContext).clear((SimpleTarget) oldTarget);
                        }
                        imageView.setTag(R.id.iv_image, simpleTarget);
                        Glide.with(mContext).load(temp.get(position)).into(simpleTarget);
                    }
                }
            };

            ((DetailViewHolder) holder).rv_image.setLayoutManager(new LinearLayoutManager(mContext));

            ((DetailViewHolder) holder).rv_image.setAdapter(imageAdapter);

            ((DetailViewHolder) holder).tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view switch comes first, then the outside listener hears of the tap.
                    leftNotify();
                    if (onChangeContentListener != null) {
                        onChangeContentListener.onLeft();
                    }
                }
            });

            ((DetailViewHolder) holder).tv_title_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightNotify();
                    if (onChangeContentListener != null) {
                        onChangeContentListener.onRight();
                    }
                }
            });

            // The banner container is shown only when gallery URLs exist.
            if (detailViewPager.size()>0){
                ((DetailViewHolder) holder).clPager.setVisibility(View.VISIBLE);
            }else {
                ((DetailViewHolder) holder).clPager.setVisibility(View.GONE);
            }

            //设置banner容器的宽高
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((DetailViewHolder) holder).clPager.getLayoutParams();
            // Width is 90% of the screen width; height is a fixed 1566 pixels whatever the screen
            // size.
            layoutParams.width = (int) (ScreenSizeUtil.screenWidth(mContext)*0.9);
            layoutParams.height = 1566;
            ((DetailViewHolder) holder).clPager.setLayoutParams(layoutParams);


            // The Banner is exposed through the public viewPager field and autoplays every 3000
            // ms; its ImageLoader loads each path with Glide using the adapter's context.
            viewPager = ((DetailViewHolder) holder).banner;
            topBannerViewList = new ArrayList<>();

            ((DetailViewHolder) holder).banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    Glide.with(mContext).load(path).into(imageView);
                }
            });

            ((DetailViewHolder) holder).banner.setDelayTime(3000);
            ((DetailViewHolder) holder).banner.setIndicatorGravity(0);
            ((DetailViewHolder) holder).banner.setBannerStyle(0);
            (((DetailViewHolder) holder).banner).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reads the stored field rather than the bound holder; with one row they are
                    // the same object, and the indicator follows the Banner's selected page.
                    if (detailViewHolder.pagerIndicator != null) {
                        detailViewHolder.pagerIndicator.setSelection(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            ((DetailViewHolder) holder).banner.update(detailViewPager);
            // The indicator gets one entry per gallery URL, matching the list passed to
            // banner.update just above.
            detailViewHolder.pagerIndicator.setCount(detailViewPager.size());

        }else if (holder instanceof RecommondViewHolder) {

            // The recommendation grid shows two columns, one cell per item in mRecommDatas.
            CommonAdapter<AllSkuData> adapter = new CommonAdapter<AllSkuData>(mContext, R.layout.item_more_goods, mRecommDatas) {
                @Override
                protected void convert(BaseViewHolder holder, AllSkuData allSkuData, int position) {

                    // Overwritten by every cell, so after a layout pass it holds the name of the
                    // last cell bound.
                    name = allSkuData.getName();

                    // getPrice is shown as-is, while getPreferentialPrice is divided by 100 first,
                    // and the two are compared exactly. Price 99.0 with preferential 9900 match,
                    // so one price shows. Preferential 8950 gives 89.5, so "￥89.5" shows beside a
                    // struck-through "￥99".
                    double mprice = allSkuData.getPrice();
                    double discPrice = allSkuData.getPreferentialPrice() / 100.0;

                    if (discPrice == mprice) {
                        // The price is cast to int, so 99.9 shows as 99; the "/起" suffix is added
                        // only for the kuanghua and haibao type codes.
                        holder.setText(R.id.module_pr_price_tv,"￥" + String.valueOf((int) allSkuData.getPrice()) + (("kuanghua".equals(allSkuData.getWorksTypeCode()) || "haibao".equals(allSkuData.getWorksTypeCode())) ? "/起" : ""));
                        // The original-price view is hidden explicitly because a recycled cell may
                        // still show it from a discounted item.
                        holder.setVisible(R.id.module_price_tv,View.GONE);
                    } else {
                        holder.setText(R.id.module_pr_price_tv,"￥" + String.format("%.1f", (allSkuData.getPreferentialPrice() / 100.0)) +
                                (("kuanghua".equals(allSkuData.getWorksTypeCode()) || "haibao".equals(allSkuData.getWorksTypeCode())) ? "/起" : ""));
                        holder.setText(R.id.module_price_tv,"￥" + String.valueOf((int) allSkuData.getPrice()) + (("kuanghua".equals(allSkuData.getWorksTypeCode()) || "haibao".equals(allSkuData.getWorksTypeCode())) ? "/起" : ""));

                        TextView tv = (TextView) holder.getView(R.id.module_price_tv);
                        // The strike-through marks the original price; this view is shown only in
                        // the discounted branch.
                        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        tv.setVisibility(View.VISIBLE);
                    }

                    holder.setText(R.id.module_name_tv,allSkuData.getName());

                    //有预览图时加载封面, 否则显示默认图
                    if (!TextUtils.isEmpty(allSkuData.getPreviewImageUrl())) {
                        holder.setImageUrl(R.id.module_cover_iv,allSkuData.getPreviewImageUrl());
                    } else {
                        // Every case and the default set the same ic_default_image drawable, so
                        // the fallback cover is the same for all type codes.
                        switch (allSkuData.getWorksTypeCode()) {
                            case "seniorYear":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "babyTime":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "voyage":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "kuanghua":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "wallCalendar":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "deskCalendar":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "haibao":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "pickUpLightSet":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            case "littleCollection":
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                                break;
                            default:
                                holder.setImageDrawable(R.id.module_cover_iv,mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        }
                    }

                }
            };


            ((RecommondViewHolder) holder).rv_comm.setLayoutManager(new GridLayoutManager(mContext, 2));

            ((RecommondViewHolder) holder).rv_comm.setAdapter(adapter);

            // The tapped item is read from mRecommDatas at click time, and its name and type code
            // are passed to HomeDetailActivity.start.
            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, BaseViewHolder holder, int position) {
                    String name = mRecommDatas.get(position).getName();
                    String typeCode = mRecommDatas.get(position).getWorksTypeCode();
                    HomeDetailActivity.start(mContext, name, typeCode);
                }

                @Override
                public void onItemLongClick(View view, BaseViewHolder holder, int position) {

                }
            });

            // The section title hides when there are no recommendations. setRecommendData does not
            // notify, so this reflects the list as it stood at bind time.
            if (mRecommDatas.size() == 0) {
                ((RecommondViewHolder) holder).ll_title.setVisibility(View.GONE);
            } else {
                ((RecommondViewHolder) holder).ll_title.setVisibility(View.VISIBLE);
            }

        }else if (holder instanceof ParamsViewHolder){
            ((ParamsViewHolder) holder).ll_all.setVisibility(View.GONE);

            // The delivery time text depends on typeName: three working days, two working days, or
            // seven for any other code. typeName must be non-null here or equals throws.
            if (typeName.equals("littleCollection")||typeName.equals("wallCalendar")||typeName.equals("deskCalendar")){
                ((ParamsViewHolder) holder).iv_time.setText("三个工作日");
            }else if (typeName.equals("kuanghua")||typeName.equals("haibao")||typeName.equals("centreCollection")||typeName.equals("bigCollection")){
                ((ParamsViewHolder) holder).iv_time.setText("两个工作日");
            }else {
                ((ParamsViewHolder) holder).iv_time.setText("七个工作日");
            }

            ((ParamsViewHolder) holder).rl_spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves opening the spec chooser to the listener; a tap does nothing when no
                    // listener is set.
                    if (onSelectParamListener!=null){
                        onSelectParamListener.onSelectParam();
                    }
                }
            });

            // With a selection, the size line always shows; the second line prefers the frame
            // type, falls back to the colour, and hides when both are empty. With no selection,
            // both lines hide and the status reads "请选择".
            if (mSelectParams != null) {
                ((ParamsViewHolder) holder).tvSelectStatus.setText("已选择");
                ((ParamsViewHolder) holder).tvSelect1.setText(mSelectParams.getSize());
                ((ParamsViewHolder) holder).tvSelect1.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(mSelectParams.getFrameType())) {
                    ((ParamsViewHolder) holder).tvSelect2.setVisibility(View.VISIBLE);
                    ((ParamsViewHolder) holder).tvSelect2.setText(mSelectParams.getFrameType());
                } else if (!TextUtils.isEmpty(mSelectParams.getColor())) {
                    ((ParamsViewHolder) holder).tvSelect2.setVisibility(View.VISIBLE);
                    ((ParamsViewHolder) holder).tvSelect2.setText(mSelectParams.getColor());
                } else {
                    ((ParamsViewHolder) holder).tvSelect2.setVisibility(View.GONE);
                }
            } else {
                ((ParamsViewHolder) holder).tvSelect1.setVisibility(View.GONE);
                ((ParamsViewHolder) holder).tvSelect2.setVisibility(View.GONE);
                ((ParamsViewHolder) holder).tvSelectStatus.setText("请选择");
            }

        }else if (holder instanceof PagerViewHolder){
            // A plain ImageView is built for each page, padding pages included, and handed with
            // the URLs to HomeBannerAdapter; the pager then starts on page 1, the first real
            // image.
            topBannerViewList = new ArrayList<>();

            // With one image there is no padding (bannerSize 1) and no dots; with none, bannerSize
            // is 0.
            if (detailViewPager.size() > 1) {
                bannerSize = detailViewPager.size() + 2;
            } else {
                bannerSize = detailViewPager.size();
            }

            for (int i = 0; i < bannerSize; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                topBannerViewList.add(imageView);
            }
            HomeBannerAdapter topBannerAdapter = new HomeBannerAdapter(mContext, detailViewPager, topBannerViewList, null);
            ((PagerViewHolder) holder).vpImage.setAdapter(topBannerAdapter);
            ((PagerViewHolder) holder).vpImage.setCurrentItem(1);

            // Dots are built only when there is more than one page, so tips stays null for a
            // single image.
            if (bannerSize > 1) {
                addLittleDots(((PagerViewHolder) holder).llIndicator);
            }
            ((PagerViewHolder) holder).vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Stops the modulo below from dividing by zero when there are no pages.
                    if (bannerSize == 0) {
                        return;
                    }

                    // Padding pages are redirected without animation to the real page they mirror.
                    // With 3 images (bannerSize 5), landing on page 0 jumps to page 3 and landing
                    // on page 4 jumps to page 1. The dot at index minus one is then lit.
                    int index = position % bannerSize;

                    if (index == 0) {
                        index = detailViewPager.size();
                    } else if (index == topBannerViewList.size() - 1) {
                        index = 1;
                    }

                    setImageBackground(index - 1);
                    ((PagerViewHolder) holder).vpImage.setCurrentItem(index, false);
                    // The corrected index is stored so the timer's next tick continues from the
                    // real page rather than from a padding page.
                    bannerCurrIndex = index;
                    topBannerAdapter.setPosition(bannerCurrIndex);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ((PagerViewHolder) holder).vpImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touch-down and drag pause auto-scroll and lifting the finger restarts it;
                    // returning false lets the ViewPager still receive the event and swipe.
                    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                        stopTimer();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        startTimer(((PagerViewHolder) holder).vpImage);
                    }
                    return false;
                }
            });

        }
    }


    /**
     * Hides the banner container on every call, then loads expressUrls into the shared temp list
     * only if the left tab was active. It needs a prior bind, since detailViewHolder and
     * imageAdapter start out null.
     */
    public void rightNotify(){
        detailViewHolder.clPager.setVisibility(View.GONE);

        if (isPic){
            isPic = false;

            temp.clear();
            temp.addAll(expressUrls);
            imageAdapter.notifyDataSetChanged();

            detailViewHolder.tv_title.setSelected(false);
            detailViewHolder.tv_title_right.setSelected(true);
        }
    }

    /**
     * Shows the banner again only when gallery URLs exist, then restores mImageUrls if the right
     * tab was active. Like rightNotify, it needs a prior bind.
     */
    public void leftNotify(){
        if (detailViewPager.size() > 0) {
            detailViewHolder.clPager.setVisibility(View.VISIBLE);
        }

        if (!isPic) {

            isPic = true;

            temp.clear();
            temp.addAll(mImageUrls);
            imageAdapter.notifyDataSetChanged();

            detailViewHolder.tv_title.setSelected(true);
            detailViewHolder.tv_title_right.setSelected(false);
        }
    }

    /**
     * Appends rather than replaces, so repeated calls add to the gallery. The rebind of row 0
     * rebuilds the Banner, the container visibility and the inner list, and also resets the tabs
     * to the left one.
     */
    public void setViewDetail(List<String> imageUrl) {
        this.detailViewPager.addAll(imageUrl);
        notifyItemChanged(0);
    }

    /**
     * Both objects are cancelled and nulled, because a cancelled java.util.Timer cannot schedule
     * again; startTimer then sees null and builds fresh ones.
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
     * Auto-scroll starts only when there is more than one page. The first tick comes after 3000 ms
     * and then every 3000 ms on the Timer's background thread, and each tick posts to the UI
     * thread because ViewPager must be changed there.
     */
    public void startTimer(ViewPager viewPager) {
        //每次开启都要先把之前的关闭, 不能叠加
        stopTimer();
        if (bannerSize > 1) {
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (mActivity != null) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Advances one page, wrapping at bannerSize. With 5 pages,
                                    // index 3 goes to 4, the trailing padding page, and lights dot
                                    // 0; the pager's page listener then jumps to page 1. Page 0
                                    // lights the last dot and any other page lights index minus
                                    // one.
                                    bannerCurrIndex = ++bannerCurrIndex % bannerSize;
                                    viewPager.setCurrentItem(bannerCurrIndex);

                                    if (bannerCurrIndex == 0) {
                                        setImageBackground(detailViewPager.size() - 1);
                                    } else if (bannerCurrIndex == bannerSize - 1) {
                                        setImageBackground(0);
                                    } else {
                                        setImageBackground(bannerCurrIndex - 1);
                                    }
                                }
                            });
                        }
                    }
                };

                timer.schedule(timerTask, 3000, 3000);
            }

        }
    }

    /**
     * Lights the dot at position and resets every other dot. A position outside the array leaves
     * them all unlit, and a null tips does nothing.
     */
    private void setImageBackground(int position) {
        if (tips != null) {
            for (int i = 0; i < tips.length; i++) {
                if (i == position) {
                    tips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
                } else {
                    tips[i].setBackgroundResource(R.drawable.shape_indicator_default);
                }
            }
        }
    }

    /**
     * Clears old dots first so rebinding does not stack them, then adds one per gallery URL with
     * the first lit. Each dot ends up with the 20×20 params and margins passed to addView, which
     * replace the 10×10 params set on it just before.
     */
    private void addLittleDots(LinearLayout ll_Indicator) {
        ll_Indicator.removeAllViews();
        tips = new ImageView[detailViewPager.size()];
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(20, 20);
        layoutParam.leftMargin = 10;
        layoutParam.rightMargin = 10;
        layoutParam.bottomMargin = 20;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);

        for (int i = 0; i < tips.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            imageView.setAdjustViewBounds(true);
            tips[i] = imageView;
            if (i == 0) {
                tips[i].setBackgroundResource(R.drawable.shape_indicator_selected);
            } else {
                tips[i].setBackgroundResource(R.drawable.shape_indicator_default);
            }
            ll_Indicator.addView(tips[i], layoutParam);
        }
    }

    /**
     * Always one row, so RecyclerView binds only position 0.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Position 0 maps to the detail row, positions 1 and 2 to recommendations, and any other
     * position to the base class's default type.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_DETAIL;
        } else if (position == 1) {
            return TYPE_RECOMM;
        }else if (position == 2){
            return TYPE_RECOMM;
        }

        return super.getItemViewType(position);
    }

    /**
     * Replaces the first-tab image list; null or empty leaves it empty. The rebind copies it into
     * temp and switches back to the left tab.
     */
    public void setImageUrls(List<String> urls) {

        mImageUrls.clear();
        if (urls != null && urls.size() > 0) {
            mImageUrls.addAll(urls);
        }

        notifyItemChanged(0);
    }
    /**
     * Stores the second-tab list without notifying; rightNotify copies it into temp the next time
     * the right tab is chosen.
     */
    public void setExpressImageUrls(List<String> urls){
        expressUrls.clear();
        if (urls!=null&&urls.size()>0){
            expressUrls.addAll(urls);
        }
    }

    /**
     * Replaces the recommendation list without notifying, so the grid shows it only once its row
     * is bound or notified again.
     */
    public void setRecommendData(List<AllSkuData> datas) {
        mRecommDatas.clear();
        if (datas != null && datas.size() > 0) {
            mRecommDatas.addAll(datas);
        }
    }

    /**
     * Null puts the params row back into its unselected state; notifyItemChanged(0) rebinds
     * position 0.
     */
    public void setSelectParam(SelectParamEntity selectParam) {
        this.mSelectParams = selectParam;
        notifyItemChanged(0);
    }

    /**
     * Called when the spec row is tapped; it has no arguments, so the listener opens its own
     * chooser.
     */
    public interface OnSelectParamListener {
        void onSelectParam();
    }

    /**
     * onLeft and onRight fire after the adapter has already switched the tab and the image list.
     */
    public interface OnChangeContentListener {
        void onLeft();

        void onRight();
    }

    public void setOnChangeContentListener(OnChangeContentListener listener) {
        this.onChangeContentListener = listener;
    }

    public void setOnSelectParamListener(OnSelectParamListener listener) {
        this.onSelectParamListener = listener;
    }

    /**
     * Source-only int annotation limiting a value to the four view type codes for lint checks; it
     * is not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_PARAMS,TYPE_DETAIL,TYPE_RECOMM,VIEW_PAGER})
    public @interface DetailType {}

    /**
     * Looks up the params row's views once, when the holder is created.
     */
    static class ParamsViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_spec;
        TextView tvSelect1;
        TextView tvSelect2;
        TextView iv_time;
        TextView tvSelectStatus;
        LinearLayout ll_all;


        public ParamsViewHolder(View view) {
            super(view);

            rl_spec = view.findViewById(R.id.rl_spec);
            tvSelect1 = view.findViewById(R.id.tv_select1);
            tvSelect2 = view.findViewById(R.id.tv_select2);
            tvSelectStatus = view.findViewById(R.id.tv_select_status);
            iv_time = view.findViewById(R.id.iv_time);
            ll_all = view.findViewById(R.id.ll_all);
        }
    }



    /**
     * Holds the tab titles, the inner image list, the banner container with its Banner and the
     * page indicator; the adapter keeps the last bound instance in detailViewHolder.
     */
    static class DetailViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_title_right;
        MyRecyclerView rv_image;
        ConstraintLayout clPager;
        Banner banner;
        PageIndicator pagerIndicator;

        public DetailViewHolder(View view) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title_detail);
            tv_title_right = view.findViewById(R.id.tv_title_right);
            rv_image = view.findViewById(R.id.rv_image);

            clPager = view.findViewById(R.id.cl_pager);
            banner = view.findViewById(R.id.top_banner_vp);
            pagerIndicator = view.findViewById(R.id.top_banner_indicator);
        }
    }

    /**
     * Holds the recommendation grid and its section title, which is hidden when the list is empty.
     */
    static class RecommondViewHolder extends RecyclerView.ViewHolder {
        MyRecyclerView rv_comm;
        LinearLayout ll_title;


        public RecommondViewHolder(View view) {
            super(view);
            rv_comm = view.findViewById(R.id.rv_comm);
            ll_title = view.findViewById(R.id.ll_title);
        }
    }
    /**
     * Holds the carousel pager and the layout that addLittleDots fills with dots.
     */
    static class PagerViewHolder extends RecyclerView.ViewHolder {

        ViewPager vpImage;
        ConstraintLayout clPager;
        LinearLayout llIndicator;

        public PagerViewHolder(View view) {
            super(view);

            clPager = view.findViewById(R.id.cl_pager);
            vpImage = view.findViewById(R.id.vp_image);
            llIndicator = view.findViewById(R.id.ll_indicator);

        }
    }

}
