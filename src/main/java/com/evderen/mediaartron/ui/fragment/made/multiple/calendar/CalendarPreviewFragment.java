/*
 * Shows a five-column grid of calendar pages: a cover followed by the months returned by the
 * calendar query. Each cell takes its photo from the frame list at the same position and its label
 * from the calendar list. The parent passes in the frame list at creation. When the query result
 * arrives, the cover entry is prepended, the adapter and drag helper are attached, and the
 * parent's statistics are refreshed. Tapping an empty cell opens a multi-picture picker,
 * `updateSelectedData` writes picked media into frames, and tapping a filled cell opens the
 * landscape editor; long-press drag swaps photos between non-cover cells.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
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
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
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

public class CalendarPreviewFragment extends BaseLoadingFragment<CalendarPreviewData> implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Also used in the cell-width formula in the adapter, so it has to agree with the column count
     * given to the grid and to the spacing decoration.
     */
    public static final int SPAN_COUNT = 5;
    /**
     * Request code used when the picture picker is started from an empty cell.
     */
    public static final int REQUEST_CODE = 1000;
    protected RecyclerView mRecyclerView;
    /**
     * Frames shared with the parent by reference. Position i here pairs with calendar entry i,
     * with the cover at 0, and `getFrameList` hands this same list back.
     */
    private List<ImageEditData> mFrameList;
    /**
     * The list from the query result, with the cover entry inserted at index 0. It backs the
     * adapter and is exposed through `getCalendarList`.
     */
    private List<CalendarPreviewData.CalendarListBean> mCalendarList;
    private CommonAdapter<CalendarPreviewData.CalendarListBean> mRecyclerViewAdapter;
    private GridLayoutManager mLayoutManager;
    /**
     * Cleared once the guide rectangles have been captured in `onGlobalLayout`.
     */
    private boolean mIsFirstLayout = true;

    //长按拖动交换页面，封面不参与拖动
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // `mSwapPosition` holds the first source position of the current drag (-1 until `onMove`
        // accepts a move) and `mTargetPosition` holds the latest target; only these two frames are
        // swapped when the drag ends.
        private int mTargetPosition;
        private int mSwapPosition = -1;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            //上下左右均可拖动，不支持滑动删除
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Position 0 is the cover. Refusing it as source or target keeps the cover fixed and
            // stops other cells from being dropped onto it.
            if (toPosition != 0 && fromPosition != 0) {
                // Only the views move here; the frame list is changed once, at drop time, in
                // `onSelectedChanged`.
                mRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
                setStartAndEnd(fromPosition, toPosition);
                return true;
            }
            return false;
        }

        //记录拖动的起始位置（只记录一次）和当前目标位置
        private void setStartAndEnd(int swapPosition, int targetPosition) {
            mTargetPosition = targetPosition;
            if (mSwapPosition == -1) {
                mSwapPosition = swapPosition;
            }
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // A drag with no accepted move leaves `mSwapPosition` at -1, so nothing is
                // swapped.
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }
                if (mSwapPosition < mFrameList.size() || mTargetPosition < mFrameList.size()) {
                    //把中间被挤开的item移回原位，只交换起始和目标两个位置
                    if (mSwapPosition < mTargetPosition) {
                        for (int position = mTargetPosition - 1; position > mSwapPosition; position--) {
                            mRecyclerViewAdapter.moveItem(position, position - 1);
                        }
                    } else {
                        for (int position = mTargetPosition + 1; position < mSwapPosition; position++) {
                            mRecyclerViewAdapter.moveItem(position, position + 1);
                        }
                    }
                    // Swapping the two frames moves each photo to the other position. Rebinding
                    // both cells then redraws them from `mFrameList`.
                    Collections.swap(mFrameList, mSwapPosition, mTargetPosition);
                    ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
                    mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // A new drag begins, so the previous start is forgotten and `setStartAndEnd`
                // records this drag's first source.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging starts on a long press, so no drag handle is needed.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    /**
     * The frame list is kept in a field, not in the fragment arguments.
     */
    public static CalendarPreviewFragment newInstance(List<ImageEditData> list) {
        CalendarPreviewFragment fragmentImpl = new CalendarPreviewFragment();
        fragmentImpl.init(list);
        return fragmentImpl;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();//显示Loading布局
    }

    @Override
    public void onResume() {
        super.onResume();
        showImmediate();
    }

    private void init(List<ImageEditData> frameList) {
        mFrameList = frameList;
    }

    @Override
    protected void initView() {
        // The 25dp and 31dp spacing values reappear in the adapter's cell-width formula; the two
        // must stay in step.
        mLayoutManager = new GridLayoutManager(mContext, SPAN_COUNT, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT
                , DensityUtils.dip2px(25f)
                , DensityUtils.dip2px(12f)
                , DensityUtils.dip2px(31f)
                , DensityUtils.dip2px(12f)
        ));
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    @Override
    public void initViewWithData(CalendarPreviewData data) {
        // The response's list is modified in place. Inserting the cover at index 0 shifts every
        // month up by one so that positions line up with `mFrameList`.
        mCalendarList = data.getCalendarList();
        String coverUrl = data.getCoverUrl();//封面
        CalendarPreviewData.CalendarListBean calendarListBean = new CalendarPreviewData.CalendarListBean(coverUrl, "封面");
        mCalendarList.add(0, calendarListBean);

        mRecyclerViewAdapter = new CommonAdapter<CalendarPreviewData.CalendarListBean>(mContext, R.layout.item_calendar_preview, mCalendarList) {
            private int mItemWidth;
            private int mItemHeight;
            private int mImageHeight;
            private int mImageWidth;
            // Editor view size handed over on tap, alongside the fixed 220 by 290 frame size.
            private int viewWidth = 388;
            private int viewHeight = 512;
            private int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                super.onViewHolderCreate(holder);
                // Sizes are computed on the first holder only and then shared by every later
                // holder.
                if (mImageWidth == 0 || mImageHeight == 0) {
                    // Example: if the screen is 1080 px, 25dp is 75 px and 31dp is 93 px, then
                    // (1080 - 150 - 372) / 5 = 111 px per cell.
                    int width = (screenWidth - DensityUtils.dip2px(25f) * 2
                            - DensityUtils.dip2px(31f) * (SPAN_COUNT - 1)) / SPAN_COUNT;
                    mItemWidth = width;
                    // Cell height keeps 260:380, the image is 220/260 of the cell width and keeps
                    // 220:290. For a 111 px cell that gives a height of 162, an image width of 94
                    // and an image height of 124, each rounded by the added 0.5.
                    mItemHeight = (int) (width / 260f * 380 + 0.5f);
                    mImageWidth = (int) (width / 260f * 220 + 0.5f);
                    mImageHeight = (int) (mImageWidth / 220f * 290 + 0.5f);
                }
                // Equal side padding centres the image; with the numbers above it is (111 - 94) /
                // 2 = 8.
                int left_or_right_padding = (mItemWidth - mImageWidth) / 2;
                View container = holder.getView(R.id.ItemCalendarPreview_ll_container);
                container.setPadding(left_or_right_padding, 0, left_or_right_padding, 0);
                ViewGroup.LayoutParams containerLp = container.getLayoutParams();
                containerLp.width = mItemWidth;
                containerLp.height = mItemHeight;
                container.setLayoutParams(containerLp);

                ImageView imageView = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                ViewGroup.LayoutParams imageViewLp = imageView.getLayoutParams();
                imageViewLp.width = mImageWidth;
                imageViewLp.height = mImageHeight;
                imageView.setLayoutParams(imageViewLp);
            }

            @Override
            protected void convert(final BaseViewHolder holder, final CalendarPreviewData.CalendarListBean calendarBean, final int position) {
                ImageView imageView = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                // The cell reads its photo from `mFrameList` by adapter position, so `mFrameList`
                // needs at least as many entries as `mCalendarList`, cover included.
                ImageEditData imageEditData = mFrameList.get(position);
                String contentScaleImage = imageEditData.getFrameData().getMemoryImage().getContentScaleImage();
                // An empty scaled-image path marks an empty frame.
                if (!TextUtils.isEmpty(contentScaleImage)) {
                    // A cropped bitmap from editing takes precedence over loading the path.
                    Bitmap clipBitmap = imageEditData.getClipBitmap();//clip bitmap
                    if (clipBitmap != null) {
                        holder.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, clipBitmap);
                    } else {
                        holder.setImageUrl(R.id.ItemCalendarPreview_iv_cover, contentScaleImage, R.drawable.ic_default_image);
                    }
                    // The tips icon is visible when `isShowTips` returns false for this frame.
                    holder.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(imageEditData));
                    holder.setOnClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // `position` is captured at bind time. A swap calls
                            // `notifyItemChanged` on both cells, which rebinds them, so it matches
                            // the cell's current place.
                            ImageEditData imageEditData = mFrameList.get(position);
                            ImageData memoryImage = imageEditData.getFrameData().getMemoryImage();
                            // The frame is reset to the fixed 220 by 290 calendar size and 388 by
                            // 512 view size before it is handed to `SuitableSizeHelper` and the
                            // editor.
                            memoryImage.setWidth(220f);
                            memoryImage.setHeight(290f);
                            memoryImage.setViewWidth(viewWidth);
                            memoryImage.setViewHeight(viewHeight);
                            SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
                            EditPageLandscapeActivity.startForResult((Activity) (mContext), Constants.TYPE_CALENDAR, position);
                        }
                    });
                } else {
                    // Empty frame: the placeholder is shown, and a tap opens the picker with a
                    // maximum equal to the number of empty frames, counted at tap time.
                    holder.setImageBitmapRes(R.id.ItemCalendarPreview_iv_cover, R.drawable.ic_default_image)
                            .setOnClickListener(R.id.ItemCalendarPreview_iv_cover, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //点击添加图片
                                    Boxing boxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                                            .needCamera(R.drawable.ic_selection_picture_camera)
                                            .withMaxCount(getNullPageSize())) // 限制最大图片数
                                            .withIntent(mContext, PictureSelectionActivity.class);
                                    boxing.getIntent().putExtra("IsHaveTabFragment", true);
                                    // Started from the activity, so the picker's result is
                                    // delivered to the activity under `REQUEST_CODE`.
                                    boxing.start((Activity) (mContext), REQUEST_CODE);
                                }
                            });
                }

                // Cell 0 shows the cover background and every other cell shows the date image.
                // Both views get the same URL; only visibility tells them apart.
                holder.setVisible(R.id.first_bg, position == 0 ? View.VISIBLE : View.GONE);
                holder.setVisible(R.id.ItemCalendarPreview_iv_date, position != 0 ? View.VISIBLE : View.GONE);
                holder.setImageUrl(R.id.first_bg, calendarBean.getImageUrl());
                holder.setImageUrl(R.id.ItemCalendarPreview_iv_date, calendarBean.getImageUrl());

                //第一次布局赋值完成后，对后面的item的大小进行设置;执行一次后不再执行
                if (position != 0 && (layoutParams.width != mImageWidth || layoutParams.height != mImageHeight)) {
                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                    layoutParams.topMargin = DensityUtils.dip2px(5);
                    imageView.setLayoutParams(layoutParams);
                    //设置padding
                    int left_or_right_padding = (mItemWidth - mImageWidth) / 2;
                    View container = holder.getView(R.id.ItemCalendarPreview_ll_container);
                    container.setPadding(left_or_right_padding, 0, left_or_right_padding, 0);
                }

                // Month label, for example "201901" becomes "1月".
                holder.setText(R.id.ItemCalendarPreview_tv_month, getText(calendarBean.getName()));
            }

            /**
             * 20190101-->1月
             */
            private String getText(String name) {
                // Takes the last two characters, so `name` needs at least two. "201901" gives "01"
                // and so "1月", while the cover name "封面" fails to parse and is returned unchanged.
                String tenAndOne = name.substring(name.length() - 2);
                try {
                    int i = Integer.parseInt(tenAndOne);
                    return i + "月";
                } catch (NumberFormatException e) {
                    return name;
                }
            }
        };
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Attached only after the adapter exists, because `onMove` and `onSelectedChanged` use
        // `mRecyclerViewAdapter`.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        //更新数据统计
        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();

        //监听layout事件来初始化Link指引页数据
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Counts frames with no scaled image, the cover frame included. The count caps the picker
     * selection, so a full set gives 0.
     */
    private int getNullPageSize() {
        int count = 0;
        for (ImageEditData data : mFrameList) {
            String scaleImage = data.getFrameData().getMemoryImage().getContentScaleImage();
            if (TextUtils.isEmpty(scaleImage)) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected Observable<Response<CalendarPreviewData>> retrofitData() {
        // Query with fixed arguments and the signed-in user's token.
        return RetrofitHelper.getMultipleGraphsApi().queryCalendar(AppProfile.getUserInfo().getUser().getUtoken()
                , "201901", "F00008", "1", "2019", "2");
    }

    @Override
    public void updateSelectedData(ArrayList<BaseMedia> paths, int frameIndex) {
        // -1 means the media go into empty frames in order rather than into one chosen frame.
        if (frameIndex == -1) {
            //动态从头添加
            for (BaseMedia path : paths) {
                //给从上到下空出来的第一个位置添加图片
                for (ImageEditData imageEditData : mFrameList) {
                    FrameData frameData = imageEditData.getFrameData();
                    if (TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage())) {
                        addImageToFrame(path, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            //为指定位置添加图片
            FrameData frameData = mFrameList.get(frameIndex).getFrameData();
            // Only the first media is used, since a chosen frame holds one picture.
            addImageToFrame(paths.get(0), frameData);
            mRecyclerViewAdapter.notifyItemChanged(frameIndex);
        }
        //更新数据统计
        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
    }

    //给指定的FrameData添加图片
    private void addImageToFrame(BaseMedia baseMedia, FrameData frameData) {
        // `getSize` divided by 1024. For example, 300000 gives about 293, which is below 500, so
        // the picture is rejected; 0 passes the check.
        float mb = (float) baseMedia.getSize() / 1024;
        if (mb < 500 && mb != 0) {//过滤掉小于500K的废片
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (baseMedia instanceof ScaleMedia) {
                ((ScaleMedia) baseMedia).release();
            } else {
                // Clearing id, path and size means the `ImageData` built below carries an empty
                // path, so the frame shows the add placeholder again.
                baseMedia.setId("");
                baseMedia.setPath("");
                baseMedia.setSize("0");
            }
        }

        // A new `ImageData` replaces the frame's previous image entirely.
        ImageData memoryImage = new ImageData();
        memoryImage.setMaterialId(baseMedia.getId());//id
        memoryImage.setContentImage(baseMedia.getPath());
        memoryImage.setContentScaleImage(baseMedia.getPath());
        if (baseMedia instanceof ScaleMedia) {
            ScaleMedia scaleMedia = (ScaleMedia) baseMedia;
            memoryImage.setRealWidth(scaleMedia.getRealWidth());//记录下原图的width
            memoryImage.setRealHeight(scaleMedia.getRealHeight());//记录下原图的height
            // Overrides the display path set above with the scaled copy's path.
            memoryImage.setContentScaleImage(scaleMedia.getRealPath());//存在缩放图片，则用缩放的图做展示
            memoryImage.setRemoteScaleSize((float) scaleMedia.getScale());//设置缩放比例
        }

        // The image size starts out as the frame's size.
        memoryImage.setWidth(frameData.getWidth());//宽度
        memoryImage.setHeight(frameData.getHeight());//高度

        frameData.setMemoryImage(memoryImage);
    }

    @Override
    public List<TextEditBean> getTextEditList() {
        // This fragment has no text layers and returns null, not an empty list.
        return null;
    }

    /**
     * Returns the live list, with the cover at index 0.
     */
    public List<CalendarPreviewData.CalendarListBean> getCalendarList() {
        return mCalendarList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        ImageEditData imageEditData = mFrameList.get(position);
        return imageEditData.getMaterialEditBean();
    }

    @Override
    public List<ImageEditData> getFrameList() {
        // Page numbers are rewritten from the current order on each call, starting at 1, so swaps
        // made by dragging are reflected; the cover frame gets page 1.
        for (int i = 0; i < mFrameList.size(); i++) {
            mFrameList.get(i).getMaterialEditBean().setPageNumber(i + 1);
        }
        return mFrameList;
    }

    @Override
    public List<MaterialEditBean> getMaterialList() {
        // Page numbers are not renumbered here; they are whatever the last `getFrameList` call
        // set.
        List<MaterialEditBean> materialEditBeans = new ArrayList<>();
        for (ImageEditData imageEditData : mFrameList) {
            materialEditBeans.add(imageEditData.getMaterialEditBean());
        }
        return materialEditBeans;
    }


    @Override
    public void onGlobalLayout() {
        //第一次进到子页面，就监听layout事件来初始化Link指引页数据
        //只进行一次
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        // Without a link page the listener stays registered, so the next layout tries again.
        if (linkPage == null) {
            return;
        }
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            //找到position为1的view
            View view = layoutManager.findViewByPosition(1);
            //获取与界面真实元素对应的Rect,作为目标点击区域
            initLinkRect(1, view);
            //获取item3的Rect,作为目标点击区域
            initLinkRect(3, layoutManager.findViewByPosition(3));
            //获取item4的Rect,作为目标点击区域
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
            //通知它重新计算区域
            linkPage.update();

            mIsFirstLayout = false;
            // Removing the listener stops later layouts from recapturing rectangles;
            // `showLinkPage` recaptures them on demand.
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    private void initLinkRect(int num, View view) {
        // Stores screen rectangles as view tags under the `CalendarLinkPage` ids: for 1, the
        // cell's cover image and container; for 3, the cover image; for 4, the given view itself.
        View coverView;
        if (view != null) {
            //获取R.id.ItemCalendarPreview_iv_cover区域
            coverView = view.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {//view为空时，用新inflate的布局代替
            // When the cell is not laid out, a detached inflated item layout stands in so the tags
            // are still set, though its rectangle does not come from a visible cell.
            view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.item_calendar_preview, null);
            coverView = view.findViewById(R.id.ItemCalendarPreview_iv_cover);
        }

        if (num == 1) {
            //获取与界面真实元素对应的Rect,作为目标点击区域
            Rect coverRect = new Rect();
            coverView.getGlobalVisibleRect(coverRect);
            coverView.setTag(R.id.CalendarLinkPage_tag1, coverRect);

            //获取与界面真实元素对应的Rect,作为目标点击区域
            Rect containerRect = new Rect();
            View container = view.findViewById(R.id.ItemCalendarPreview_ll_container);
            container.getGlobalVisibleRect(containerRect);
            container.setTag(R.id.CalendarLinkPage_tag4, containerRect);
        }
        if (num == 3) {
            //获取与界面真实元素对应的Rect,作为目标点击区域
            Rect rect = new Rect();
            coverView.getGlobalVisibleRect(rect);
            coverView.setTag(R.id.CalendarLinkPage_tag2, rect);
        }
        if (num == 4) {
            //获取与界面真实元素对应的Rect,作为目标点击区域
            Rect rect = new Rect();
            // For 4 the passed view is the activity's target view, so its own rectangle is used
            // rather than a cover image inside it.
            view.getGlobalVisibleRect(rect);
            view.setTag(R.id.CalendarLinkPage_tag3, rect);
        }
    }

    public void showLinkPage() {
        // Uses `getCurrentLinkPage`, whereas `onGlobalLayout` uses `getLinkPage`.
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) return;
        ViewGroup rootView = (ViewGroup) (((MultipleGraphsActivity) getActivity())
                .getWindow().getDecorView());

        //先设置数据，后添加，否则就是先添加空数据
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        //找到position为1的view
        View view = layoutManager.findViewByPosition(1);
        //获取与界面真实元素对应的Rect,作为目标点击区域
        initLinkRect(1, view);
        //获取item3的Rect,作为目标点击区域
        initLinkRect(3, layoutManager.findViewByPosition(3));
        //获取item4的Rect,作为目标点击区域
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
        linkPage.update();
        // The content view must have no parent before this runs, since `ViewGroup.addView` rejects
        // a view that already has one.
        rootView.addView(linkPage.getContentView());
    }
}
