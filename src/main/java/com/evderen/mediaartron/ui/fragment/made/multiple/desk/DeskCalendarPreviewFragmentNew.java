/*
 * Shows a desk calendar's pages as thumbnails and keeps selection, image changes and drag
 * reordering in step with the page list the fragment was built with. Adapter rows are
 * index-aligned with mFrameList: row 0 is a cover entry put in front of the server's calendar
 * list, and row n draws frame n. Selection is held in the beans' selected flags plus mPosition,
 * and a change of selection is posted as SelectPageEvent. New images arrive through
 * SelectImageEvent or updateSelectedData, and images that no frame uses any more are posted as
 * RemovePreViewImageEvent. EventBus registration happens in initView and is undone in onDetach,
 * and the first global layout records view rectangles for the guide page.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.TopSmoothScroller;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * 多图-日历列表
 */
public class DeskCalendarPreviewFragmentNew extends BaseLoadingFragment<CalendarPreviewData> implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Read only by the horizontal item decoration in initView, which is given SPAN_COUNT + 1, that
     * is 14.
     */
    public static final int SPAN_COUNT = 13;
    protected RecyclerView mRecyclerView;

    /**
     * 垂直全部预览
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;

    /**
     * initView has no branch for this style, so it gets the horizontal LinearLayoutManager of the
     * else branch, while the adapter gives it its own sizes and padding.
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;

    /**
     * 水平全部预览
     */
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;

    /**
     * 水平预览
     */
    public static int STYLE_HORIZONTAL_PREVIEW = 4;

    /**
     * The server's calendar list with the cover bean inserted at index 0, so it has one more entry
     * than the server sent. It is also the adapter's data list.
     */
    private List<CalendarPreviewData.CalendarListBean> mCalendarList;

    /**
     * Pages to draw. Binding row n reads mFrameList.get(n), so this list must hold at least as
     * many entries as mCalendarList, cover included.
     */
    private List<ImageEditData> mFrameList;

    private CommonAdapter<CalendarPreviewData.CalendarListBean> mRecyclerViewAdapter;

    /**
     * Set only by the second newInstance or restored in onAttach. initView and the adapter read it
     * to choose the layout manager and item sizes.
     */
    private int style = STYLE_HORIZONTAL_PREVIEW;

    private OnAdapterReady mOnAdapterReady;

    /**
     * Cleared by the first onGlobalLayout that has a link page, so the guide rectangles are
     * recorded once.
     */
    private boolean mIsFirstLayout = true;

    private LinearLayoutManager mLayoutManager;

    /**
     * When false, long-press no longer shows the delete panel and checkNextImageView does nothing.
     */
    private boolean imageCheckAble = true;

    /**
     * Cover view of the row last chosen by click, delete or auto-advance. getIvFocusView drops it
     * when it reports screen position (0,0).
     */
    private ImageView ivFocusView;

    /**
     * Row index to cover ImageView, filled in convert. Rows are made non-recyclable there, so an
     * entry stays tied to its row.
     */
    private HashMap<Integer,ImageView> imageMap = new HashMap<>();

    /**
     * Selected row, which is also the index into mFrameList that SelectImageEvent and
     * onGetMessageNo write to.
     */
    private int mPosition = 0;

    public static final int REQUEST_CODE = 1000;

    /**
     * True for landscape pages, picking the wider item sizes and the "big" top drawable.
     */
    public boolean isBig = true;

    /**
     * Puts the frame list in the arguments so onAttach can restore it after the fragment is
     * recreated. Style stays at its default of horizontal preview.
     */
    public static DeskCalendarPreviewFragmentNew newInstance(List<ImageEditData> frameList) {
        DeskCalendarPreviewFragmentNew fragment = new DeskCalendarPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putParcelableArrayList("ImageEditList", (ArrayList<? extends Parcelable>) frameList);
        fragment.setArguments(args);
        fragment.init(frameList);
        return fragment;
    }
    /**
     * Stores only the style in the arguments. After recreation, onAttach takes the frames from
     * CalendarDataManager instead.
     */
    public static DeskCalendarPreviewFragmentNew newInstance(int style, List<ImageEditData> frameList) {
        DeskCalendarPreviewFragmentNew fragment = new DeskCalendarPreviewFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        fragment.setArguments(args);
        fragment.style = style;
        fragment.init(frameList);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Example: first frame 2000 wide and 1500 high gives isBig true. A square or portrait first
     * frame gives false, and a null or empty list gives true.
     */
    private void init(List<ImageEditData> frameList) {
        mFrameList = frameList;
        if (mFrameList!=null&&mFrameList.size()>0){
            FrameData frameData = mFrameList.get(0).getFrameData();
            isBig = frameData.getHeight() < frameData.getWidth();
        }else {
            isBig = true;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: they are taken
        // back from the arguments, and the builders' pages from CalendarDataManager.
        if (mFrameList == null && getArguments() != null) {
            if (getArguments().containsKey("ImageEditList")) {
                init(getArguments().<ImageEditData>getParcelableArrayList("ImageEditList"));
            } else {
                style = getArguments().getInt("Style", style);
                init(CalendarDataManager.getInstance().getPageData());
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called with the EventBus registration that onDetach removes. Vertical-all style uses a
     * one-column vertical list, horizontal-all a three-column grid with 10dp spacing, and every
     * other style a horizontal strip with 25dp/12dp spacing.
     */
    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        if (style == STYLE_VERTICAL_ALL_PREVIEW) {
            mLayoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        } else if (style == STYLE_HORIZONTAL_ALL_PREVIEW) {
            mLayoutManager=new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
        }else {
            mLayoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT+1, DensityUtils.dip2px(25), DensityUtils.dip2px(12), DensityUtils.dip2px(25), DensityUtils.dip2px(12)));
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    /**
     * 回调接口
     */
    public void setOnAdapterReady(OnAdapterReady onAdapterReady) {
        mOnAdapterReady = onAdapterReady;
    }

    /**
     * Looks up the cover view of the row after the first fully visible one. With row 2 first fully
     * visible, it returns the view for row 3. It gives null if that row has not been bound yet.
     */
    public ImageView getTipIv(){
        int firstPosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        return imageMap!=null?imageMap.get(firstPosition+1):getIvFocusView();
    }

    @Override
    public void initViewWithData(CalendarPreviewData data) {

        // 在列表头部添加封面
        mCalendarList = data.getCalendarList();
        // The cover bean starts out selected, and that matches mPosition's initial 0. The server
        // list is changed in place, so repeated calls would add further cover entries.
        String coverUrl = data.getCoverUrl();
        CalendarPreviewData.CalendarListBean calendarListBean = new CalendarPreviewData.CalendarListBean(coverUrl, "封面");
        calendarListBean.setSelected(true);
        mCalendarList.add(0, calendarListBean);

        // The size fields below are shared by all view holders. onViewHolderCreate sets them for
        // ordinary rows, and convert overwrites some of them for the cover row.
        mRecyclerViewAdapter = new CommonAdapter<CalendarPreviewData.CalendarListBean>(mContext, R.layout.item_desk_calendar_preview_new, mCalendarList) {

            private int mImageWidth, mItemWidth, mImageHeight, mItemHeight;
            private int mPaddingLeft = 0, mPaddingBottom ;

            int screenWidth= mContext.getResources().getDisplayMetrics().widthPixels;

            // Example for isBig with dip2px(92) giving 184: width 195, item height
            // (int)(195/201*148+0.5) = 144, and image height (int)(195/201*135+0.5) = 131.
            @Override
            protected void onViewHolderCreate(BaseViewHolder viewHolder) {
                super.onViewHolderCreate(viewHolder);
                View itemView = viewHolder.getView(R.id.ll_item);

                if (style==STYLE_VERTICAL_ALL_PREVIEW){
                    if (isBig){
                        mItemWidth = DensityUtils.dip2px(92) + 11;
                        mItemHeight = (int) ((mItemWidth / 201f * 148) + 0.5);
                        mImageHeight = (int) ((mItemWidth / 201f * 135) + 0.5);
                        mPaddingBottom = 11;
                    }else {
                        mItemWidth = DensityUtils.dip2px(60) + 10;
                        mItemHeight = (int) ((mItemWidth / 151f * 197) + 0.5);
                        mImageHeight = (int) ((mItemWidth / 151f * 185) + 0.5);
                        mPaddingBottom = 10;
                    }
                    // Fixed pixel paddings: 130 on the left for the vertical style and 80 on top
                    // for the right-hand style. The horizontal strip gets none.
                    itemView.setPadding(130,0,0,0);
                }else if (style==STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                    if (isBig){
                        mItemWidth = DensityUtils.dip2px(92) + 11;
                        mItemHeight = (int) ((mItemWidth / 201f * 148) + 0.5);
                        mImageHeight = (int) ((mItemWidth / 201f * 135) + 0.5);
                        mPaddingBottom = 11;
                    }else {
                        mItemWidth = DensityUtils.dip2px(60) + 10;
                        mItemHeight = (int) ((mItemWidth / 151f * 197) + 0.5);
                        mImageHeight = (int) ((mItemWidth / 151f * 185) + 0.5);
                        mPaddingBottom = 10;
                    }
                    itemView.setPadding(0,80,0,0);
                }else {
                    if (isBig){
                        mItemWidth = DensityUtils.dip2px(92) + 11;
                        mItemHeight = (int) ((mItemWidth / 201f * 148) + 0.5);
                        mImageHeight = (int) ((mItemWidth / 201f * 135) + 0.5);
                        mPaddingBottom = 11;
                    }else{
                        // Unlike the other branches, the horizontal small-page size adds its 10
                        // pixels to the height rather than to the width.
                        mItemWidth = DensityUtils.dip2px(60);
                        mItemHeight = (int) ((mItemWidth / 151f * 197) + 0.5)+10;
                        mImageHeight = (int) ((mItemWidth / 151f * 185) + 0.5);
                        mPaddingBottom = 10;
                    }
                }

                // The container is given the full item size, and the image gets the same width
                // with a shorter height. The difference, together with the bottom padding, leaves
                // room under the picture.
                View container = viewHolder.getView(R.id.ItemCalendarPreview_ll_container);
                container.setPadding(0, 0, 0, mPaddingBottom);
                ViewGroup.LayoutParams lpContainer = container.getLayoutParams();
                lpContainer.width = mItemWidth;
                lpContainer.height = mItemHeight;
                container.setLayoutParams(lpContainer);

                ImageView imageView = viewHolder.getView(R.id.ItemCalendarPreview_iv_cover);
                ViewGroup.LayoutParams lpImage = imageView.getLayoutParams();
                lpImage.width = mItemWidth;
                lpImage.height = mImageHeight;
                imageView.setLayoutParams(lpImage);

            }

            @Override
            protected void convert(BaseViewHolder viewHolder, CalendarPreviewData.CalendarListBean item, int position) {
                // Non-recyclable holders keep the cover row's special layout rules, such as
                // ALIGN_PARENT_BOTTOM, from leaking onto month rows. They also keep the imageMap
                // entries pointing at the right views.
                viewHolder.setIsRecyclable(false);

                // 封面
                ImageView imageView = viewHolder.getView(R.id.ItemCalendarPreview_iv_cover);

                RelativeLayout.LayoutParams lpImage= (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                // A rebind replaces the earlier view for this row, so imageMap always holds the
                // most recently bound cover view per row.
                imageMap.put(position,imageView);

                imageView.setTag(R.id.indexForTotal,position);

                imageView.setSelected(item.isSelected());
                // The cover row gets a narrower, bottom-aligned image. Example for isBig with
                // dip2px(92) = 184: image width (int)(165.6) = 165, left padding 9, and image
                // height (int)(184/180*104+0.5) = 106.
                if (position==0){
                    if (style==STYLE_VERTICAL_ALL_PREVIEW){
                        if (isBig){
                            mItemWidth = DensityUtils.dip2px(92);
                            mItemHeight = (int) ((mItemWidth / 201f * 146) + 0.5);
                            // These shared fields serve only as scratch values here. Only the
                            // image width and height and the container padding are applied; each
                            // later onViewHolderCreate computes the fields afresh.
                            mImageWidth = (int)(mItemWidth*0.9);
                            mPaddingLeft = (int)(mItemWidth*0.05);
                            mImageHeight = (int) ((mItemWidth / 180f * 104) + 0.5);
                        }else{
                            mItemWidth = DensityUtils.dip2px(60);
                            mItemHeight = (int)((mItemWidth / 151f * 195)+0.5);
                            mImageWidth = mItemWidth;
                            mImageHeight = (int)((mItemWidth / 151f * 110)+0.5);
                        }

                    }else if (style==STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
                        if (isBig){
                            mItemWidth = DensityUtils.dip2px(92);
                            mItemHeight = (int) ((mItemWidth / 201f * 146) + 0.5);
                            mImageWidth = (int)(mItemWidth*0.9);
                            mImageHeight = (int) ((mItemWidth / 180f * 104) + 0.5);
                            mPaddingLeft = (int)(mItemWidth*0.05);
                        }else{
                            mItemWidth = DensityUtils.dip2px(60);
                            mItemHeight = (int)((mItemWidth / 151f * 195)+0.5);
                            mImageWidth = mItemWidth;
                            mImageHeight = (int)((mItemWidth / 151f * 110)+0.5);
                        }
                    }
                    else {
                        if (isBig){
                            mItemWidth = DensityUtils.dip2px(92);
                            mItemHeight = (int) ((mItemWidth / 201f * 146) + 0.5);
                            mImageWidth = (int)(mItemWidth*0.9);
                            mImageHeight = (int) ((mItemWidth / 180f * 104) + 0.5);
                            mPaddingLeft = (int)(mItemWidth*0.05);
                        }else {
                            mItemWidth = DensityUtils.dip2px(60);
                            mItemHeight = (int)((mItemWidth / 151f * 195)+0.5);
                            mImageWidth = mItemWidth;
                            mImageHeight = (int)((mItemWidth / 151f * 110)+0.5);
                        }
                    }
                    lpImage.width=mImageWidth;
                    lpImage.height=mImageHeight;
                    lpImage.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageView.setLayoutParams(lpImage);
                    View container = viewHolder.getView(R.id.ItemCalendarPreview_ll_container);
                    container.setPadding(mPaddingLeft, 0, 0, mPaddingBottom);
                }

                // The picture shown goes by priority: the clipped bitmap first, then the scaled
                // image URL with a default placeholder, then the placeholder alone when the URL is
                // empty.
                ImageEditData imageEditData = mFrameList.get(position);
                String imageUrl = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                Bitmap clipBitmap = imageEditData.getClipBitmap();
                if(clipBitmap!=null){
                    viewHolder.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, clipBitmap);
                }else {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        viewHolder.setImageUrl(R.id.ItemCalendarPreview_iv_cover, imageUrl, R.drawable.ic_default_image);
                    }else {
                        viewHolder.setImageBitmapRes(R.id.ItemCalendarPreview_iv_cover, R.drawable.ic_default_image);
                    }
                }
                if (isBig){
                    viewHolder.setImageBitmapRes(R.id.iv_top,R.drawable.icon_desk_top_preview_big);
                }else {
                    viewHolder.setImageBitmapRes(R.id.iv_top,R.drawable.icon_desk_top_preview);
                }


                //升级提示，该图是否合适
                viewHolder.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(mFrameList.get(position)));

                // 日历点击事件
                viewHolder.setOnClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking makes this row the single selected one, redraws every row and
                        // tells other components which page is selected.
                        mPosition=position;
                        ivFocusView= (ImageView) v;
                        // 点击图片，选择背景为选中
                        for (CalendarPreviewData.CalendarListBean calendarListBean : mCalendarList) {
                            calendarListBean.setSelected(false);
                        }
                        item.setSelected(true);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new SelectPageEvent(position));
                    }
                });

                viewHolder.setOnLongClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The delete panel stays visible for 5 seconds and then hides itself.
                        if (imageCheckAble){
                            viewHolder.setVisible(R.id.rl_right,true);
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    viewHolder.setVisible(R.id.rl_right,false);
                                }
                            },5000);
                        }

                        return true;
                    }
                });
                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting clears the frame's bitmap and image. Only if no remaining frame
                        // shares the same content image is that image posted for removal from the
                        // preview, so duplicates keep it.
                        String contentImage = imageEditData.getFrameData().getMemoryImage().getContentImage();
                        imageEditData.setClipBitmap(null);
                        imageEditData.getFrameData().setMemoryImage(new ImageData());
                        // Frames whose content image is empty are left out, so the lookup below
                        // only finds images still in use.
                        HashMap<String, ImageData> editImageMap = new HashMap<>();
                        for (ImageEditData imageEditData : mFrameList) {
                            FrameData frameData = imageEditData.getFrameData();
                            if (null == frameData) continue;
                            ImageData editImage = frameData.getMemoryImage();
                            if (null != editImage && !TextUtils.isEmpty(editImage.getContentImage())) {
                                editImageMap.put(editImage.getContentImage(), editImage);
                            }
                        }
                        // After deleting, the row becomes the focused selection, the same as a
                        // click, but no SelectPageEvent is posted.
                        if (editImageMap.get(contentImage)==null){
                            List<String> list=new ArrayList<>();
                            list.add(contentImage);
                            EventBus.getDefault().post(new RemovePreViewImageEvent(list));
                        }
                        viewHolder.setVisible(R.id.rl_right,false);
                        mPosition=position;
                        ivFocusView=imageView;
                        // 点击图片，选择背景为选中
                        for (CalendarPreviewData.CalendarListBean calendarListBean : mCalendarList) {
                            calendarListBean.setSelected(false);
                        }
                        item.setSelected(true);
                        mRecyclerViewAdapter.notifyDataSetChanged();
                    }
                });
                // Only the cover row gets a page background, which is vertical when frame 0 is
                // taller than it is wide and landscape otherwise. Other rows get the default image
                // as background, and the view is hidden for them.
                viewHolder.setBackgroundRes(R.id.first_bg,position==0?mFrameList.get(0).getFrameData().getHeight()>mFrameList.get(0).getFrameData().getWidth()?R.drawable.vetical_desk_picture_bg:R.drawable.land_desk_picture:R.drawable.ic_default_image);
                viewHolder.setVisible(R.id.first_bg,position==0?View.VISIBLE:View.GONE);
                // Shows the month from the bean name, using the helper below.
                viewHolder.setText(R.id.ItemCalendarPreview_tv_month, getText(item.getName()));


            }
            // Parses the last two characters as a number. For example, "202003" gives "3月", and
            // "封面" cannot be parsed, so the name itself is returned. The name needs at least two
            // characters.
            private String getText(String name) {
                String substring = name.substring(name.length() - 2);
                try {
                    int i = Integer.parseInt(substring);
                    String text=i+"月";
                    return text;
                } catch (NumberFormatException nfe) {
                    return name;
                }
            }
        };


        // With no item animator, the notify calls redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Attaches the drag handler defined below, which reorders frames and never moves the cover
        // row.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // onGlobalLayout removes this listener itself after its first use with a link page.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // The callback runs only once the adapter is set, so a listener set later than this call
        // gets no callback.
        if (mOnAdapterReady != null) {
            mOnAdapterReady.ready();
        }
        // The scroll listener only logs scroll offsets and changes no state.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("onScrolled","dx:"+dx+",dy:"+dy);
            }
        });
    }

    /**
     * Counts frames whose scaled image path is empty, which is the same test updateSelectedData
     * uses for an unfilled page.
     */
    private int getNullPageSize(){
        int nullPage=0;
        for (ImageEditData data:mFrameList) {
            if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentScaleImage())){
                nullPage++;
            }
        }
        return nullPage;
    }

    /**
     * Rebinds only the selected row, which is enough after its frame has been edited.
     */
    public void notifyPosition(){
        mRecyclerViewAdapter.notifyItemChanged(mPosition);
    }

    /**
     * Drag handler for reordering. While the drag runs, only the views move; the frame list is
     * swapped once, when the dragged item is dropped.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        private int mSwapPosition = -1, mTargetPosition;

        // Returning false means ItemTouchHelper does not begin a drag on its own on long press.
        // Long press here opens the delete panel instead.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlag, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            // Row 0 is the cover, so it can neither be dragged nor be a drop target.
            if (to == 0 || from == 0) {
                return false;
            } else {
                mRecyclerViewAdapter.notifyItemMoved(from, to);
                setStartAndEnd(from, to);
                return true;
            }
        }

        /**
         * 设置开始和结束
         */
        private void setStartAndEnd(int from, int to) {
            // mSwapPosition keeps the row the drag began at, across all intermediate moves, while
            // mTargetPosition follows the latest row passed over.
            mTargetPosition = to;
            if (mSwapPosition == -1) {
                mSwapPosition = from;
            }
        }


        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            // On drop, a drag that never moved has mSwapPosition at -1, which is set when the drag
            // started, so nothing is changed.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mSwapPosition < mFrameList.size() || mTargetPosition < mFrameList.size()) {
                    // Example dragging row 2 to row 5: the loop calls moveItem(4,3) and then
                    // moveItem(3,2), and then frames 2 and 5 are swapped in mFrameList.
                    if (mSwapPosition < mTargetPosition) {
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerViewAdapter.moveItem(i, i - 1);
                        }
                    } else {
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerViewAdapter.moveItem(i, i + 1);
                        }
                    }
                    // Only the two end frames trade places; frames in between keep their indices
                    // in mFrameList.
                    Collections.swap(mFrameList, mSwapPosition, mTargetPosition);


                    ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
                    // 刷新位置
                    mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                    // The parent must be a BaseMultipleFragment, because the cast above is not
                    // checked. The parent is asked to refresh after both the swap and a change of
                    // images.
                    mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // A new drag resets the start marker so that setStartAndEnd records this drag's
                // origin.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });

    @Override
    protected Observable<Response<CalendarPreviewData>> retrofitData() {
        // Loads the calendar list with the current user's token and fixed query values. The result
        // reaches initViewWithData.
        return RetrofitHelper.getMultipleGraphsApi().queryCalendar(AppProfile.getUserInfo().getUser().getUtoken(),"202001", "F00008", "1", "2020", "2");
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> data, int index) {
        // 换图回调（全部更换和单张更换）
        if (index == -1) {
            // With index -1, each media fills the first frame whose scaled image is empty.
            // Example: frames 0 and 3 empty and three media, so the first goes to 0, the second to
            // 3, and the third finds no empty frame and is dropped. A media rejected by size
            // leaves its frame empty, and the next media tries that frame again.
            for (BaseMedia baseMedia : data) {
                for (ImageEditData imageEditData : mFrameList) {
                    FrameData frameData = imageEditData.getFrameData();
                    // 当前为空才填充，这里是全部更换时才会走这里
                    if (TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage())) {
                        addImageToFrame(baseMedia, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            // 这里是单张更换的地方
            FrameData frameData = mFrameList.get(index).getFrameData();
            // Single replacement uses only the first media and overwrites the frame whether or not
            // it already had an image.
            BaseMedia baseMedia = data.get(0);

            addImageToFrame(baseMedia,frameData);
            // The adapter row equals index, because row n is bound to frame n.
            mRecyclerViewAdapter.notifyItemChanged(index);
        }
        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
    }

    /**
     * The size is in KB, bytes / 1024. For example, 409,600 bytes gives 400, which is filtered. A
     * size of 0 counts as unknown and passes. A filtered BaseMedia is blanked and the frame keeps
     * the image it had.
     */
    private void addImageToFrame(BaseMedia baseMedia,FrameData frameData) {
        float fileSize = baseMedia.getSize() / 1024f;
        if (fileSize<500&&fileSize!=0){
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (baseMedia instanceof ScaleMedia) {
                ((ScaleMedia) baseMedia).release();
            }else {
                baseMedia.setId("");
                baseMedia.setPath("");
                baseMedia.setSize("0");
            }
            return;
        }
        // The id and path become both the full and the scaled image until a ScaleMedia supplies
        // its real size, real path and scale.
        ImageData imageData = new ImageData();
        imageData.setMaterialId(baseMedia.getId());
        imageData.setContentImage(baseMedia.getPath());
        imageData.setContentScaleImage(baseMedia.getPath());
        if (baseMedia instanceof ScaleMedia) {
            ScaleMedia media = (ScaleMedia) baseMedia;
            imageData.setRealWidth(media.getRealWidth());
            imageData.setRealHeight(media.getRealHeight());
            imageData.setContentScaleImage(media.getRealPath());
            imageData.setRemoteScaleSize((float) media.getScale());
        }
        // The image takes its size from the frame, not from the media.
        imageData.setWidth(frameData.getWidth());
        imageData.setHeight(frameData.getHeight());
        frameData.setMemoryImage(imageData);
    }

    public List<CalendarPreviewData.CalendarListBean> getCalendarList() {
        return mCalendarList;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int index) {
        ImageEditData imageEditData = mFrameList.get(index);
        MaterialEditBean materialEditBean = imageEditData.getMaterialEditBean();
        return materialEditBean;
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Side effect: page numbers are rewritten from list order, starting at 1, so a swap done
        // by the drag handler shows up in the numbering.
        for (int i=0;i<mFrameList.size();i++){
            MaterialEditBean materialEditBean = mFrameList.get(i).getMaterialEditBean();
            int i1 = i+1;
            materialEditBean.setPageNumber(i1);
        }
        return mFrameList;
    }

    /**
     * Returns a new list with one material per frame, in frame order.
     */
    @Override
    public List<MaterialEditBean> getMaterialList() {
        List<MaterialEditBean> materialList = new ArrayList<>();
        for (ImageEditData imageEditData : mFrameList) {
            MaterialEditBean materialEditBean = imageEditData.getMaterialEditBean();
            materialList.add(materialEditBean);
        }

        return materialList;
    }

    /**
     * This fragment has no text edits and returns null, not an empty list.
     */
    @Override
    public List<TextEditBean> getTextEditList() {
        return null;
    }


    @Override
    public void onGlobalLayout() {
        // Works only inside MultipleGraphsActivity with a link page present. Otherwise the
        // listener stays registered and tries again on the next layout.
        if (!(getActivity() instanceof MultipleGraphsActivity)) return;
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // The guide uses rows 1 and 3, the first month and a further month, and uses 4 as the
            // key for the activity's target view. Rows off screen give null, and initLinkRect then
            // measures a freshly inflated item.
            View calendarStartView = layoutManager.findViewByPosition(1);
            initLinkRect(1, calendarStartView);
            View calendarDragReadyView = layoutManager.findViewByPosition(3);
            initLinkRect(3, calendarDragReadyView);
            View nonOperation = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
            initLinkRect(4, nonOperation);
            linkPage.update();
            mIsFirstLayout = false;
            // Removed after one recording, so the later layouts caused by notify calls do not
            // measure again.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 记录引导页所需的视图区域
     */
    private void initLinkRect(int position, View linkView) {
        // The position argument only chooses which rectangles are taken and which tag they are
        // stored under. Each rectangle is stored as a tag on the view it measures.
        View imageView;
        if (linkView != null) {
            imageView = linkView.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {
            linkView = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null);
            imageView = linkView.findViewById(R.id.ItemCalendarPreview_iv_cover);
        }
        // For the first month row, both the cover image and its container are measured.
        if (position == 1) {
            Rect showRect = new Rect();
            imageView.getGlobalVisibleRect(showRect);
            imageView.setTag(R.id.CalendarLinkPage_tag1, showRect);
            Rect rect = new Rect();
            View iv = linkView.findViewById(R.id.ItemCalendarPreview_ll_container);
            iv.getGlobalVisibleRect(rect);
            iv.setTag(R.id.CalendarLinkPage_tag4, rect);
        }
        if (position == 3) {
            Rect showRect = new Rect();
            imageView.getGlobalVisibleRect(showRect);
            imageView.setTag(R.id.CalendarLinkPage_tag2, showRect);
        }
        // Key 4 measures linkView itself, the activity's target view, and not the cover image
        // inside it.
        if (position == 4) {
            Rect rect = new Rect();
            linkView.getGlobalVisibleRect(rect);
            linkView.setTag(R.id.CalendarLinkPage_tag3, rect);
        }
    }

    /**
     * Measures the same rows as the first global layout, then adds the link page's content view to
     * the window's decor view. It uses the activity's current link page, not the one read in
     * onGlobalLayout.
     */
    public void showLinkPage() {
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) {
            return;
        }
        ViewGroup container = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View calendarStartView = layoutManager.findViewByPosition(1);
        initLinkRect(1, calendarStartView);
        View calendarDragReadyView = layoutManager.findViewByPosition(3);
        initLinkRect(3, calendarDragReadyView);
        View nonOperation = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
        initLinkRect(4, nonOperation);
        linkPage.update();
        container.addView(linkPage.getContentView());
    }

    public ImageView getIvFocusView(){
        if (ivFocusView!=null){
            int[] location=new int[2];
            ivFocusView.getLocationOnScreen(location);
            // A view at screen (0,0) is taken as not on screen, so the focus is found again from
            // the selected flag.
            if (location[0]==0&&location[1]==0){
                ivFocusView=null;
            }
        }
        // If several beans were selected, the last one wins. The list also scrolls to mPosition so
        // that the focus row comes into view.
        if (ivFocusView==null){
            for (int i=0 ;i<mCalendarList.size();i++){
                CalendarPreviewData.CalendarListBean listBean = mCalendarList.get(i);
                if (listBean.isSelected()){
                    ivFocusView=imageMap.get(i);
                }
            }
            smoothScrollToPosition(mPosition);
        }
        return ivFocusView;
    }

    public void checkNextImageView(){
        // Moves the selection to the first frame without a content image. Example: frames 0 and 1
        // filled and frame 2 empty selects row 2. When every frame is filled, the last row is
        // selected.
        if (!imageCheckAble){
            return;
        }

        for (CalendarPreviewData.CalendarListBean calendarListBean : mCalendarList) {
            calendarListBean.setSelected(false);
        }

        int emptySize = getEmptyCount();
        mCalendarList.get(emptySize).setSelected(true);
        ivFocusView = imageMap.get(emptySize);
        mPosition=emptySize;
        mRecyclerViewAdapter.notifyDataSetChanged();
        smoothScrollToPosition(mPosition);
    }

    private void smoothScrollToPosition(final int position){
        // Negative positions are ignored, and the scroller targets the given adapter row.
        if (position<0){
            return;
        }
        LinearSmoothScroller topSmoothScroller=new TopSmoothScroller(getActivity());
        topSmoothScroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(topSmoothScroller);
    }

    /**
     * The check uses the content image path, whereas updateSelectedData and getNullPageSize check
     * the scaled path.
     */
    private int getEmptyCount(){
        for (int i=0;i<mFrameList.size();i++){

            if (TextUtils.isEmpty(mFrameList.get(i).getFrameData().getMemoryImage().getContentImage())){
                return i;
            }
        }
        return mFrameList.size()-1;
    }

    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent event) {
        // The images in use are collected before the change. After the update, sendEventBus
        // compares them with what is still in use.
        List<String> removeImages = new ArrayList<>();
        for (ImageEditData imageEditData : mFrameList) {
            FrameData frameData = imageEditData.getFrameData();
            if (null == frameData) continue;
            ImageData image = frameData.getMemoryImage();
            if (null == image) continue;
            removeImages.add(image.getContentImage());
        }

        ImageMedia bean = event.imageMedia;
        ImageEditData editData = mFrameList.get(mPosition);
        // The size is in KB. A nonzero size under 500 sets the frame's tip flag to 1, but unlike
        // addImageToFrame the image is still used.
        float fileSize = bean.getSize() / 1024f;
        if (fileSize < 500 && fileSize != 0) {
            editData.setShowTip(1);
        } else {
            editData.setShowTip(0);
        }
        FrameData frameData = editData.getFrameData();
        // A frame without data is left unchanged. Otherwise the existing ImageData is refilled
        // from the media, or a new one is made.
        if (frameData != null) {
            ImageData image = frameData.getMemoryImage();
            if (image != null) {
                image.setDataFromMedia(bean);
            } else {
                image = new ImageData();
                image.setDataFromMedia(bean);
                frameData.setMemoryImage(image);
            }
        }
        // Redraws every row and then advances the selection to the next empty page, unless
        // checking is turned off.
        mRecyclerViewAdapter.notifyDataSetChanged();
        checkNextImageView();
        // Example: frame 2 held "a.jpg" and now holds "b.jpg". If no other frame uses "a.jpg", the
        // posted list is ["a.jpg"]; otherwise it is empty.
        sendEventBus(removeImages);

    }

    /**
     * Replaces the clipped bitmap and the frame data of the selected page with those of an edited
     * copy, then redraws only that row.
     */
    public void onGetMessageNo(ImageEditData editData) {
        ImageEditData imageEditData = mFrameList.get(mPosition);
        imageEditData.setClipBitmap(editData.getClipBitmap());
        imageEditData.setFrameData(editData.getFrameData());
        mRecyclerViewAdapter.notifyItemChanged(mPosition);
    }

    private void sendEventBus(List<String> removeImages){
        // Builds the set of content images still used by any frame, and posts each earlier image
        // missing from it. An empty list is posted too.
        HashMap<String, ImageData> editImageMap = new HashMap<>();
        for (ImageEditData imageEditData : mFrameList) {
            FrameData frameData = imageEditData.getFrameData();
            if (null == frameData) continue;
            ImageData editImage = frameData.getMemoryImage();
            if (null != editImage) {
                editImageMap.put(editImage.getContentImage(), editImage);
            }
        }
        List<String> removeList = new ArrayList<>();

        for (String str : removeImages) {
            ImageData imageData = editImageMap.get(str);
            if (imageData == null) {
                removeList.add(str);
            }
        }
        EventBus.getDefault().post(new RemovePreViewImageEvent(removeList));
    }

    public void selectPosition(final int position, final boolean scroll) {
        // Does nothing before the adapter exists, or when the position is already selected, so
        // re-selecting posts no further SelectPageEvent.
        if (mRecyclerViewAdapter == null) {
            return;
        }
        if (mPosition == position) {
            return;
        }
        mPosition = position;
        // 选中对应位置
        for (CalendarPreviewData.CalendarListBean calendarListBean : mCalendarList) {
            calendarListBean.setSelected(false);
        }
        mCalendarList.get(position).setSelected(true);
        mRecyclerViewAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new SelectPageEvent(position));
        // The scroll runs about 100 ms later on the UI thread, after the notifyDataSetChanged
        // above has been issued. It is dropped if the fragment has left its activity before it
        // runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (scroll && getActivity() != null){
                            smoothScrollToPosition(position);
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * Controls both the long-press delete panel and the automatic move to the next empty page.
     */
    public void setImageCheckAble(boolean imageCheckAble) {
        this.imageCheckAble = imageCheckAble;
    }

    /**
     * Called once from initViewWithData, right after the adapter is attached.
     */
    public interface OnAdapterReady {
        void ready();
    }


}
