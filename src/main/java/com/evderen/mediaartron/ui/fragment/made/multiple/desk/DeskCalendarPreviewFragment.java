/*
 * Shows a desk calendar as a grid preview. The month list loaded from the server is wrapped with a
 * cover page at the front, one photo page before each month page and a back page at the end. Each
 * photo slot maps to an entry of the frame list given to newInstance: position 0 maps to entry 0,
 * and an odd position p maps to entry p/2 + 1. The click handler, the item binder,
 * updateSelectedData and the drag callback all rely on that mapping. Picked images are written
 * into frames, long-press drags swap photo frames, and after such changes the parent
 * BaseMultipleFragment is asked to refresh. A one-shot global layout listener and showLinkPage
 * record the on-screen rectangles of grid items for a highlight page held by the activity.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseLinkPage;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.DeskCalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.EditPageLandscapeActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * @Package com.evderen.mediaartron.ui.fragment.made.multiple.desk
 * @Description: 桌历预览
 */
public class DeskCalendarPreviewFragment extends BaseLoadingFragment<DeskCalendarPreviewData> implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Request code passed to the picture picker that is opened from an empty photo slot.
     */
    public static final int REQUEST_CODE = 1000;
    protected RecyclerView mRecyclerView;
    /**
     * One frame entry per photo slot: entry 0 for the cover, then one per month; getFrameList
     * renumbers this order and drags swap entries in it.
     */
    private List<ImageEditData> mFrameList;
    private CommonAdapter mRecyclerViewAdapter;
    /**
     * Grid span count, fixed in init: 5 for portrait frames or an empty frame list, 4 for
     * landscape frames.
     */
    private int mColumn;
    /**
     * The server month list after initViewWithData has added the cover, photo and back pages; its
     * indexes are the adapter positions.
     */
    private List<DeskCalendarPreviewData.CalendarListBean> mCalendarList;
    private GridLayoutManager mLayoutManager;


    /**
     * The frame list and column count are set only through this factory, so the fragment needs it
     * rather than a bare constructor.
     */
    public static DeskCalendarPreviewFragment newInstance(List<ImageEditData> frameList) {
        DeskCalendarPreviewFragment fragment = new DeskCalendarPreviewFragment();
        fragment.init(frameList);
        return fragment;
    }

    private void init(List<ImageEditData> frameList) {
        this.mFrameList = frameList;

        if (mFrameList == null || mFrameList.size() <= 0) {
            mColumn = 5;
        } else {
            ImageEditData imageEditData = mFrameList.get(0);
            FrameData frameData = imageEditData.getFrameData();
            // Only the first frame decides the orientation; for example, a frame 1200 wide and
            // 1800 high gives 5 columns.
            boolean isVertical = frameData.getHeight() > frameData.getWidth(); //是否竖版
            mColumn = isVertical ? 5 : 4;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    @Override
    protected void initView() {
        mLayoutManager = new GridLayoutManager(mContext, mColumn, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The spacing uses the same 13dp gap and 15dp edge values that the adapter's item width
        // formula subtracts, so the cells fill a row.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(mColumn, DensityUtils.dip2px(13), DensityUtils.dip2px(15)));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    @Override
    public void initViewWithData(DeskCalendarPreviewData data) {

        // The server list is changed in place below, so getCalendarList later returns it with the
        // inserted pages.
        mCalendarList = data.getCalendarList();

        //在每个月份前插入照片页
        for (int i = mCalendarList.size() - 1; i >= 0; i--) {
            // Walking from the end keeps index i on month i while inserting; for example, 12
            // months become 24 items that alternate photo page and month page, with photo pages at
            // even indexes until the cover is added.
            DeskCalendarPreviewData.CalendarListBean calendarListBeanHas = new DeskCalendarPreviewData.CalendarListBean("", -1);
            calendarListBeanHas.setTitle((i + 1) + "月");
            mCalendarList.add(i, calendarListBeanHas);
        }
        //创建封面和封底
        DeskCalendarPreviewData.CalendarListBean coverBean = new DeskCalendarPreviewData.CalendarListBean("", 6000);
        // Putting the cover at index 0 shifts every photo page to an odd position and every month
        // page to an even one, which the click, bind and drag code test with position % 2; the
        // back page, built from the server cover URL, goes last.
        mCalendarList.add(0, coverBean);
        DeskCalendarPreviewData.CalendarListBean bottomBean = new DeskCalendarPreviewData.CalendarListBean(data.getCoverUrl(), 6001);
        mCalendarList.add(bottomBean);

        mRecyclerViewAdapter = new CommonAdapter<DeskCalendarPreviewData.CalendarListBean>(mContext, R.layout.item_desk_calendar_preview, mCalendarList) {

            private int mItemWidth, mItemHeight;

            int widthScreen = mContext.getResources().getDisplayMetrics().widthPixels;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                View bg = holder.getView(R.id.rl_bg_container);
                // Worked example: a 1080px screen at 3x density with 5 columns gives (1080 − 2×45
                // − 4×39) / 5 = 166px per cell.
                mItemWidth = (widthScreen - DensityUtils.dip2px(15) * 2 - DensityUtils.dip2px(13) * (mColumn - 1)) / mColumn;
                ImageEditData imageEditData = mFrameList.get(0);
                FrameData frameData = imageEditData.getFrameData();
                // The height follows the first frame's aspect ratio and is rounded with +0.5f, so
                // this needs a non-empty frame list.
                mItemHeight = (int) (mItemWidth / frameData.getWidth() * frameData.getHeight() + 0.5f);
                ViewGroup.LayoutParams layoutParams = bg.getLayoutParams();
                layoutParams.width = mItemWidth;
                layoutParams.height = mItemHeight;
                bg.setLayoutParams(layoutParams);
                bg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) { // 当单击的是照片的时候响应
                        int position = holder.getAdapterPosition();
                        // Month pages (even positions other than 0) and the back page are ignored,
                        // so only the cover and the photo slots react.
                        if (position != 0 && (position % 2 == 0 || position == getItemCount() - 1)) {
                            return;
                        }
                        int dataIndex;
                        // Maps the position to a frame entry: 0 → 0, and odd p → p/2 + 1; for
                        // example, position 5 → entry 3.
                        if(position == 0){
                            dataIndex = position/2;
                        }else {
                            dataIndex = (position/2) + 1;
                        }


                        ImageEditData imageEditData = mFrameList.get(dataIndex);
                        FrameData frameData = imageEditData.getFrameData();
                        ImageData memoryImage = frameData.getMemoryImage();
                        if (TextUtils.isEmpty(memoryImage.getContentScaleImage())) {//无图片的情况
                            // For an empty slot, opens the multi-image picker limited to the
                            // number of empty frames, so one selection can fill all of them.
                            Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.ic_selection_picture_camera)
                                    .withMaxCount(getNullPageSize()))
                                    .withIntent(mContext, PictureSelectionActivity.class);
                            boxing.getIntent().putExtra("IsHaveTabFragment", true);
                            boxing.start((Activity) mContext, REQUEST_CODE);
                        } else {//有图片的情况
                            // For a filled slot, stores the cell size on the image, hands the
                            // frame to SuitableSizeHelper and opens the landscape editor with the
                            // entry index.
                            memoryImage.setViewWidth(v.getWidth());
                            memoryImage.setViewHeight(v.getHeight());
                            SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                            EditPageLandscapeActivity.startForResult((Activity) mContext, Constants.TYPE_ART_DESK_CALENDAR, dataIndex);
                        }
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, DeskCalendarPreviewData.CalendarListBean item, int position) {

                ImageView image = (ImageView) holder.getView(R.id.ItemDeskCalendarPreview_iv_cover);
                // Items with a server image URL show it directly; the cover and photo slots carry
                // an empty URL and are drawn from the frame list.
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    ImageUtils.setUrl(image, item.getImageUrl(), R.drawable.vetical_desk_picture_bg);//此处为服务器返回的图片
                } else {
                    int dataIndex;
                    // Uses the same position-to-entry mapping as the click handler.
                    if(position == 0){
                        dataIndex = position;
                    }else {
                        dataIndex = (position/2) + 1;
                    }
                    ImageEditData data = mFrameList.get(dataIndex);
                    String imageUrl = data.getFrameData().getMemoryImage().getContentImage();
                    // The tip icon shows when BaseMultipleFragment.isShowTips returns false for
                    // this frame.
                    holder.setVisible(R.id.ItemDeskCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(data));
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // A clipped bitmap, when present, is shown instead of loading the image
                        // path again.
                        if (data.getClipBitmap() != null) {
                            image.setImageBitmap(data.getClipBitmap());
                        } else {
                            ImageUtils.setUrl(image, imageUrl, R.drawable.ic_default_image); //此处为上次添加的图片
                        }
                    } else {
                        // With no image, the cover shows a portrait or landscape placeholder
                        // chosen by the first frame, and other slots show the default image.
                        image.setImageResource(position == 0 ? (mFrameList.get(0).getFrameData().getHeight() > mFrameList.get(0).getFrameData().getWidth() ?
                                R.drawable.vetical_desk_picture_bg : R.drawable.land_desk_picture) : R.drawable.ic_default_image);
                    }
                }
                // The back page gets CENTER_INSIDE only with 4 columns; with 5 columns it keeps
                // whatever scale type the recycled view already had.
                if (position != getItemCount() - 1) {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else if (mColumn == 4) {
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }

                // The first_bg background is set on every item, but the next line makes it visible
                // only at position 0.
                holder.setBackgroundRes(R.id.first_bg, position == 0 ? (mFrameList.get(0).getFrameData().getHeight() > mFrameList.get(0).getFrameData().getWidth() ?
                        R.drawable.vetical_desk_picture_bg : R.drawable.land_desk_picture) : R.drawable.ic_default_image);
                holder.setVisible(R.id.first_bg, position == 0 ? View.VISIBLE : View.GONE);
                holder.setText(R.id.ItemDeskCalendarPreview_tv_title, item.getTitle());
            }
        };


        mRecyclerView.setAdapter(mRecyclerViewAdapter);

        // Dragging and the layout listener are attached only after data arrives, because both read
        // mCalendarList and the laid-out items; the parent fragment must be a BaseMultipleFragment
        // for the refresh call's cast.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        ((BaseMultipleFragment) DeskCalendarPreviewFragment.this.getParentFragment()).updateDeskCalendarReadData();
    }

    /**
     * 获取空页面个数
     */
    private int getNullPageSize() {
        // Counts frames whose scaled image path is empty, which is the same test
        // updateSelectedData uses to find free frames; the result is the picker's maximum count.
        int result = 0;
        for (ImageEditData data : mFrameList) {
            if (TextUtils.isEmpty(data.getFrameData().getMemoryImage().getContentScaleImage())) {
                result++;
            }
        }
        return result;
    }

    @Override
    protected Observable<Response<DeskCalendarPreviewData>> retrofitData() {
        // The query uses the user token and the SKU from SuitableSizeHelper's current
        // single-picture edit data, so that data must be set before loading; the other arguments
        // are fixed.
        SuitableSizeHelper sh = SuitableSizeHelper.getHelper();
        ImageEditData editDataSinglePic = sh.getEditDataSinglePic();
        FrameData frameData = editDataSinglePic.getFrameData();
        Observable<Response<DeskCalendarPreviewData>> observable = RetrofitHelper.getMultipleGraphsApi().queryDeskCalendar(
                AppProfile.getUserInfo().getUser().getUtoken(), "201901", frameData.getSku(), "1", "2019", "2");
        return observable;
    }


    /**
     * 更新选中的图片
     *
     * @param selectedData
     * @param targetPage
     */
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> selectedData, int targetPage) {

        if (targetPage == -1) {//不固定页面的素材

            // Each picked image goes into the first frame, in frame-list order, that has no scaled
            // image; if addImageToFrame rejects an image, that frame stays empty and the next
            // image tries it again.
            for (BaseMedia media : selectedData) {
                for (ImageEditData data : mFrameList) {
                    FrameData frameData = data.getFrameData();
                    if (!TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage())) {
                        continue;
                    }
                    addImageToFrame(media, frameData);
                    break;
                }
            }
            // The whole grid is refreshed, because several frames may have changed.
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            FrameData frameData = mFrameList.get(targetPage).getFrameData();
            addImageToFrame(selectedData.get(0), frameData);
            // Inverts the position mapping, so entry t > 0 sits at position 2t − 1; for example,
            // entry 3 → (3 − 1 + 0.5) × 2 = 5.
            int updatePage = targetPage == 0 ? targetPage : (int) ((targetPage - 1 + 0.5f) * 2);
            mRecyclerViewAdapter.notifyItemChanged(updatePage);//通知更新
        }
        BaseMultipleFragment fragment = (BaseMultipleFragment) getParentFragment();
        fragment.updateDeskCalendarReadData();
    }

    private void addImageToFrame(BaseMedia media, FrameData frameData) {
        // Size in KB from the media's byte count; a size of 0 passes the check below.
        float size = (float) media.getSize() / 1024;
        // Below 500KB the media is released or cleared and the frame keeps the image it had, so
        // an empty page stays counted as empty.
        if (size < 500 && size != 0) {//小于500K
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (media instanceof ScaleMedia) {
                ((ScaleMedia) media).release();
            } else {
                media.setId("");
                media.setPath("");
                media.setSize("0");
            }
            return;
        }
        ImageData memoryImage = new ImageData();//图片数据
        memoryImage.setContentImage(media.getPath());
        // The scaled path starts as the picked path; for a ScaleMedia it is replaced by the real
        // path, together with the real dimensions and scale.
        memoryImage.setContentScaleImage(media.getPath());
        memoryImage.setMaterialId(media.getId());

        if (media instanceof ScaleMedia) {
            ScaleMedia scaleMedia = (ScaleMedia) media;
            memoryImage.setRealWidth(scaleMedia.getRealWidth());
            memoryImage.setRealHeight(scaleMedia.getRealHeight());
            memoryImage.setContentScaleImage(scaleMedia.getRealPath());
            memoryImage.setRemoteScaleSize((float) scaleMedia.getScale());
        }

        // The image takes the frame's width and height.
        memoryImage.setWidth(frameData.getWidth());
        memoryImage.setHeight(frameData.getHeight());
        frameData.setMemoryImage(memoryImage);
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        // This page offers no text editing, so it returns null.
        return null;
    }

    /**
     * Returns the expanded list with cover, photo and back pages, not just the server months.
     */
    public List<DeskCalendarPreviewData.CalendarListBean> getCalendarList() {
        return mCalendarList;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int targetPage) {
        ImageEditData imageEditData = mFrameList.get(targetPage);
        MaterialEditBean materialEditBean = imageEditData.getMaterialEditBean();
        return materialEditBean;
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Page numbers are rewritten 1-based in the current list order on every call, so after a
        // drag swap they follow the new order.
        for (int i = 0; i < mFrameList.size(); i++) {
            mFrameList.get(i).getMaterialEditBean().setPageNumber(i + 1);
        }
        return mFrameList;
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        // Material beans in frame-list order.
        List<MaterialEditBean> result = new ArrayList<>();
        for (ImageEditData data : mFrameList) {
            result.add(data.getMaterialEditBean());
        }
        return result;
    }

    //------------------------------高亮显示的逻辑代码-------------------------------------------

    @Override
    public void onGlobalLayout() {
        // Does nothing until the activity has a link page.
        BaseLinkPage mBaseLinkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if(mBaseLinkPage == null) {
            return;
        }
        // Runs once: records the rectangles for positions 1 and 3 and for the activity's target
        // view, updates the page, then removes this listener.
        if(isFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            View itemView = layoutManager.findViewByPosition(1);
            initLinkRect(1, itemView);
            View itemView2 = layoutManager.findViewByPosition(3);
            initLinkRect(3, itemView2);
            //第三道理矩形
            View itemView3 = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
            initLinkRect(4, itemView3);
            mBaseLinkPage.update();
            isFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Cleared in onGlobalLayout after the first capture.
     */
    private boolean isFirstLayout = true;

    /**
     * 初始化染色区域矩形
     *
     * @param pos
     * @param itemView
     */
    private void initLinkRect(int pos, View itemView) {

        // When the item is not laid out, the rectangle is read from a newly inflated
        // item_calendar_preview layout that is not attached to any window.
        if (itemView == null){
            itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null);
            View targetView = itemView.findViewById(R.id.ItemCalendarPreview_iv_cover);
            if (pos == 1) {
                Rect rect = new Rect();
                targetView.getGlobalVisibleRect(rect);
                targetView.setTag(R.id.ArtDeskCalendarLinkPage_tag1, rect);
            }

            if (pos == 3) {
                Rect rect = new Rect();
                targetView.getGlobalVisibleRect(rect);
                targetView.setTag(R.id.ArtDeskCalendarLinkPage_tag2, rect);
            }

            if (pos == 4) {
                Rect rect = new Rect();
                itemView.getGlobalVisibleRect(rect);
                itemView.setTag(R.id.ArtDeskCalendarLinkPage_tag3, rect); //第三道理高亮矩形
            }
            return;
        }

        // Positions 1 and 3 store the cover image's visible rectangle under tag1 and tag2, and
        // position 4 stores the whole view's rectangle under tag3, each kept as a tag on that
        // view.
        View targetView = itemView.findViewById(R.id.ItemDeskCalendarPreview_iv_cover);

        if (pos == 1) {
            Rect rect = new Rect();
            targetView.getGlobalVisibleRect(rect);
            targetView.setTag(R.id.ArtDeskCalendarLinkPage_tag1, rect);
        }

        if (pos == 3) {
            Rect rect = new Rect();
            targetView.getGlobalVisibleRect(rect);
            targetView.setTag(R.id.ArtDeskCalendarLinkPage_tag2, rect);
        }

        if (pos == 4) {
            Rect rect = new Rect();
            itemView.getGlobalVisibleRect(rect);
            itemView.setTag(R.id.ArtDeskCalendarLinkPage_tag3, rect); //第三道理高亮矩形
        }
    }

    public void showLinkPage() {
        // Unlike onGlobalLayout, this uses getCurrentLinkPage and measures again on every call,
        // then adds the page's content view to the window's decor view, once per call.
        BaseLinkPage mBaseLinkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if(mBaseLinkPage == null) {
            return;
        }
        ViewGroup container = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        //第一道理矩形
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View itemView = layoutManager.findViewByPosition(1);
        initLinkRect(1, itemView);
        View itemView2 = layoutManager.findViewByPosition(3);
        initLinkRect(3, itemView2);
        //第三道理矩形
        View itemView3 = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
        initLinkRect(4, itemView3);
        mBaseLinkPage.update();
        container.addView(mBaseLinkPage.getContentView());
    }


    //------------------------------移动逻辑代码-----------------------------------------------

    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // mTargetPosition holds the latest drop position and mSwapPosition the start position of
        // the current drag, which stays -1 until a move happens.
        private int mTargetPosition, mSwapPosition = -1;

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //上下左右移动标识
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //侧滑删除标识，这里没有
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            //得到当拖拽的viewHolder的Position
            int fromPosition = viewHolder.getAdapterPosition();
            //拿到当前拖拽到的item的viewHolder
            int toPosition = target.getAdapterPosition();

            // The cover, the back page and the month pages (even positions) can neither move nor
            // be targets.
            if (toPosition == 0 || fromPosition == 0)//过滤首项
                return false;

            if (toPosition == mCalendarList.size() - 1 || fromPosition == mCalendarList.size() - 1) //过滤末项
                return false;
            if ((toPosition % 2 == 0) // 只移动照片页，月份页不移动
                    || fromPosition % 2 == 0) {
                return false;
            }

            // Only views move here, and the data changes in onSelectedChanged; the loop steps each
            // month page back into place, e.g. moving 1 to 3 gives [cover, month1, photo2,
            // photo1], then moving 1 to 2 gives [cover, photo2, month1, photo1].
            mRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);

            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i += 2) { //处理完第一个view，处理剩下的，如果单个子view，则需要循环，所以采用2个为一个区间的方式
                    mRecyclerViewAdapter.notifyItemMoved(i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i += -2) {
                    mRecyclerViewAdapter.notifyItemMoved(i, i - 1);
                }
            }

            setStartAndEnd(fromPosition, toPosition);
            return true;
        }

        // Keeps the first start position for the whole drag and the latest target position.
        private void setStartAndEnd(int fromPosition, int toPosition) {
            mTargetPosition = toPosition;
            if (mSwapPosition == -1) {
                mSwapPosition = fromPosition;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }


        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {//拖拽结束

                // If nothing moved since the drag began, nothing is swapped.
                if (mSwapPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }

                // For drags across more than one photo slot, walks the intermediate odd positions
                // from the target back toward the start in steps of two, moving items with the
                // adapter's moveItem and notifying one-step moves.
                if (mSwapPosition < mTargetPosition) {

                    for (int i = mTargetPosition - 2; i > mSwapPosition; i += -2) {
                        mRecyclerViewAdapter.moveItem(i, i - 2);
                        mRecyclerViewAdapter.notifyItemMoved(i, i - 1);
                    }
                } else {
                    for (int i = mTargetPosition + 2; i < mSwapPosition; i += 2) {
                        mRecyclerViewAdapter.moveItem(i, i + 2);
                        mRecyclerViewAdapter.notifyItemMoved(i, i + 1);
                    }
                }

                // Converts both positions with p/2 + 1; for example, a drag from 1 to 5 swaps
                // entries 1 and 3.
                final int mSwapIndex = mSwapPosition / 2 + 1;
                final int mTargetIndex1 = mTargetPosition / 2 + 1;
                Collections.swap(mFrameList, mSwapIndex, mTargetIndex1);

                BaseMultipleFragment fragment = (BaseMultipleFragment) DeskCalendarPreviewFragment.this.getParentFragment();
                fragment.updateDeskCalendarReadData();
                // Rebinding both positions redraws them from the swapped frame list.
                mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);

            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {//拖拽开始
                // A new drag clears the start position so that setStartAndEnd records it again.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });
}
