/*
 * Shows a desk-calendar preview as a list of one lead row, alternating page and month rows, and
 * one trailing row, and lets the user put pictures into the calendar's frames. The frame list
 * comes from newInstance or, after the system rebuilds the fragment, from CalendarDataManager in
 * onAttach; the first frame's shape sets every item size. The month list loads through
 * retrofitData into initViewWithData, whose adapter draws each empty-URL row from a frame.
 * updateSelectedData writes picked media into frames, and a finished drag swaps frames; both then
 * call the parent BaseMultipleFragment's updateCalendarReadData. On the first layout, and again in
 * showLinkPage, rows 1 and 3 and the host activity's target view are measured for its link page.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.desk;

import android.content.Context;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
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
import com.evderen.mediaartron.data.entity.DeskCalendarPreviewData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.BaseMultipleFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.TopSmoothScroller;
import com.evderen.mediaartron.ui.fragment.made.picture.ScaleMedia;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * Works as the loading fragment for the preview data, as the UpdateImage target that receives
 * picked media, and as its own global-layout listener.
 */
public class DeskCalendarNormalFragmentNew extends BaseLoadingFragment<DeskCalendarPreviewData> implements UpdateImage,
        ViewTreeObserver.OnGlobalLayoutListener {
    public static final int SPAN_COUNT = 13;
    public static final int REQUEST_CODE = 1000;
    /**
     * Style codes read only by initView: the two vertical styles get grids, and every other value,
     * both horizontal styles included, gets the horizontal list.
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;
    public static int STYLE_HORIZONTAL_PREVIEW = 4;

    protected RecyclerView mRecyclerView;
    /**
     * Defaults to the horizontal list whenever newInstance gets no style and the arguments hold
     * none.
     */
    private int style = STYLE_HORIZONTAL_PREVIEW;
    /**
     * Keeps onGlobalLayout's measuring to one successful pass.
     */
    private boolean mIsFirstLayout = true;
    private LinearLayoutManager mLayoutManager;

    private ImageView ivFocusView;
    private boolean imageCheckAble = true;

    /**
     * Sets no arguments, so a fragment the system rebuilds from this instance falls back to the
     * default style in onAttach.
     */
    public static DeskCalendarNormalFragmentNew newInstance(List<ImageEditData> dataList) {
        DeskCalendarNormalFragmentNew fragment = new DeskCalendarNormalFragmentNew();
        fragment.init(dataList);
        return fragment;
    }

    /**
     * Stores the style both in the arguments, for a rebuilt fragment, and in the field, for this
     * instance.
     */
    public static DeskCalendarNormalFragmentNew newInstance(int style, List<ImageEditData> list) {
        DeskCalendarNormalFragmentNew fragment = new DeskCalendarNormalFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        fragment.setArguments(args);
        fragment.style = style;
        fragment.init(list);
        return fragment;
    }

    private int mPosition = 0;
    private HashMap<Integer, ImageView> imageMap = new HashMap<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    public void onResume() {
        super.onResume();
        showImmediate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: the pages come
        // back from CalendarDataManager, which the hosts fill with this same list, and the style
        // from the arguments.
        if (this.mFrameList == null) {
            if (getArguments() != null) {
                this.style = getArguments().getInt("Style", this.style);
            }
            init(CalendarDataManager.getInstance().getPageData());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Frame list shared with the hosts: binding reads it, picking and dragging change it in place,
     * and the getters hand it out.
     */
    private List<ImageEditData> mFrameList;
    private List<DeskCalendarPreviewData.CalendarListBean> mCalendarList;
    private CommonAdapter<DeskCalendarPreviewData.CalendarListBean> mRecyclerViewAdapter;
    /**
     * True for landscape frames, and also when there are no frames, which selects the wider item
     * size.
     */
    private boolean isBig = false;

    /**
     * Only the first frame's width and height decide the orientation. For example, 1200x900 gives
     * isBig true, while 900x1200 or a square frame gives false.
     */
    private void init(List<ImageEditData> list) {
        this.mFrameList = list;
        if (this.mFrameList != null && this.mFrameList.size() > 0) {
            FrameData frameData = this.mFrameList.get(0).getFrameData();
            this.isBig = (frameData.getHeight() >= frameData.getWidth()) ? false : true;
        } else {
            this.isBig = true;
        }
    }

    @Override
    protected void initView() {
        // Runs before any data arrives. Only the horizontal branch sets mLayoutManager.
        if (this.style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4, RecyclerView.VERTICAL, false);
            this.mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(10),
                    DensityUtils.dip2px(10)));
            this.mRecyclerView.setLayoutManager(layoutManager);
        } else if (this.style == STYLE_VERTICAL_ALL_PREVIEW) {
            GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 2, RecyclerView.VERTICAL,
                    false);
            // Lets row 0 span both columns, so the lead row sits alone above the two-column grid.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

            this.mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(10),
                    DensityUtils.dip2px(10)));
            this.mRecyclerView.setLayoutManager(layoutManager);
        } else {
            // Both horizontal styles land here and get larger side spacing than the grids.
            this.mLayoutManager = new LinearLayoutManager(this.mContext, RecyclerView.HORIZONTAL, false);
            this.mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(25),
                    DensityUtils.dip2px(12), DensityUtils.dip2px(31), DensityUtils.dip2px(12)));
            this.mRecyclerView.setLayoutManager(this.mLayoutManager);
        }
        this.mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    /**
     * Builds the row list. With n months it grows to 2n + 2 rows: a lead row, then page k at row
     * 2k - 1 and month k at row 2k, then the trailing row carrying the cover URL. For n = 12 that
     * is 26 rows.
     */
    @Override
    public void initViewWithData(DeskCalendarPreviewData data) {
        // Month titles follow list order, so the server's order decides which month each row
        // names.
        this.mCalendarList = data.getCalendarList();
        for (int i = 0; i < this.mCalendarList.size(); i++) {
            this.mCalendarList.get(i).setTitle((i + 1) + "月");
        }

        // Insert a page entry in front of every month
        int size = this.mCalendarList.size() - 1;
        // Going from the last index down keeps earlier indices valid. With two months, [M1, M2]
        // becomes [M1, P2, M2] and then [P1, M1, P2, M2]. An empty list skips the loop and leaves
        // only the lead and trailing rows.
        for (int i = size; i >= 0; i--) {
            DeskCalendarPreviewData.CalendarListBean bean = new DeskCalendarPreviewData.CalendarListBean("", -1);
            bean.setTitle("第" + (i + 1) + "页");
            this.mCalendarList.add(i, bean);
        }

        // Goes in after the page rows so that every index above shifts by one.
        DeskCalendarPreviewData.CalendarListBean calendarListBean = new DeskCalendarPreviewData.CalendarListBean("",
                6000);
        this.mCalendarList.add(0, calendarListBean);

        DeskCalendarPreviewData.CalendarListBean calendarListBean2 = new DeskCalendarPreviewData.CalendarListBean(
                data.getCoverUrl(), 6001);
        this.mCalendarList.add(calendarListBean2);

        // The adapter is created only here, so updateSelectedData and the drag callback must not
        // run before the data has loaded.
        this.mRecyclerViewAdapter = new CommonAdapter<DeskCalendarPreviewData.CalendarListBean>(mContext, R.layout
                .item_desk_calendar_preview_look_new, this.mCalendarList) {
            // Sizes shared between onViewHolderCreate and convert. Row 0's binding overwrites
            // them, and each new holder recomputes width and height.
            private int mItemWidth;
            private int mItemHeight;
            private int mImageWidth;
            private int mImageHeight;
            private int mPaddingLeft = 0;

            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                super.onViewHolderCreate(holder);

                // Landscape rows are 176dp wide at a 176:133 ratio. At density 2 that is 352px
                // wide and 266px high.
                if (DeskCalendarNormalFragmentNew.this.isBig) {
                    mItemWidth = DensityUtils.dip2px(176);
                    mItemHeight = (int) (mItemWidth / 176f * 133 + 0.5f);
                    mImageHeight = (int) (mItemWidth / 176f * 133 + 0.5f);
                } else {
                    mItemWidth = DensityUtils.dip2px(148);
                    // Here the division by 3 is integer division done before the multiply, so at
                    // 444px wide the height is 148 * 4 = 592.
                    mItemHeight = (int) (mItemWidth / 3 * 4 + 0.5f);
                    mImageHeight = (int) (mItemWidth / 3 * 4 + 0.5f);
                }

                View containerView = holder.getView(R.id.ItemCalendarPreview_ll_container);
                ViewGroup.LayoutParams itemParam = containerView.getLayoutParams();
                itemParam.width = mItemWidth;
                itemParam.height = mItemHeight;
                containerView.setLayoutParams(itemParam);

                ImageView coverView = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                ViewGroup.LayoutParams coverParam = coverView.getLayoutParams();
                coverParam.width = mItemWidth;
                coverParam.height = mImageHeight;
                coverView.setLayoutParams(coverParam);
            }

            @Override
            protected void convert(BaseViewHolder holder, DeskCalendarPreviewData.CalendarListBean bean, int position) {
                String url = bean.getImageUrl();
                ImageView imageView = holder.getView(R.id.ItemCalendarPreview_iv_cover);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

                if (position == 0) {
                    // Row 0 gets its own image size and margins below; keeping its holder out of
                    // recycling stops those params from reaching other rows.
                    holder.setIsRecyclable(false);
                    if (DeskCalendarNormalFragmentNew.this.isBig) {
                        mItemWidth = DensityUtils.dip2px(176);
                        // At density 2 a landscape row 0 is 352px wide, with a 316px image, 17px
                        // left padding and a 198px height (352 / 176 * 99).
                        mImageWidth = (int) (mItemWidth * 0.9);
                        mPaddingLeft = (int) (mItemWidth * 0.05);
                        mItemHeight = (int) (mItemWidth / 176f * 99 + 0.5f);
                        mImageHeight = (int) (mItemWidth / 176f * 99 + 0.5f);
                    } else {
                        mItemWidth = DensityUtils.dip2px(148);
                        mImageWidth = mItemWidth;
                        mItemHeight = (int) (mItemWidth / 148f * 110 + 0.5f);
                        mImageHeight = (int) (mItemWidth / 148f * 110 + 0.5f);
                    }
                    layoutParams.width = mImageWidth;
                    layoutParams.height = mImageHeight;
                    layoutParams.setMargins(0, 0, mPaddingLeft, 0);

                    imageView.setLayoutParams(layoutParams);
                    holder.getView(R.id.first_bg).setPadding(mPaddingLeft, 0, 0, 0);
                }

                DeskCalendarNormalFragmentNew.this.imageMap.put(position, imageView);
                imageView.setTag(R.id.indexForTotal, position);

                // Rows with a server URL show that image; the lead row and the page rows have
                // empty URLs and fall through to a frame.
                if (!TextUtils.isEmpty(bean.getImageUrl())) {
                    ImageUtils.setUrl(imageView, url, R.drawable.ic_default_image);
                } else {
                    // Position 0 is the cover, the other pages map in pairs onto the frame list
                    int i = (position == 0) ? 0 : (position / 2) + 1;
                    ImageEditData iMaterialEdit = mFrameList.get(i);
                    String contentImage = iMaterialEdit.getFrameData().getMemoryImage().getContentImage();
                    // The tips badge is shown when isShowTips returns false for the frame.
                    holder.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(iMaterialEdit));
                    if (!TextUtils.isEmpty(contentImage)) {
                        // An in-memory clipped bitmap takes priority over loading the frame's
                        // content image by path.
                        if (iMaterialEdit.getClipBitmap() != null) {
                            imageView.setImageBitmap(iMaterialEdit.getClipBitmap());
                        } else {
                            ImageUtils.setUrl(imageView, contentImage, R.drawable.ic_default_image);
                        }
                    } else {
                        if (position == 0 && mFrameList.get(0).getFrameData().getHeight() > mFrameList.get(0)
                                .getFrameData().getWidth()) {

                        } else {

                        }
                        // A frame with no content image shows the default drawable.
                        imageView.setImageResource(R.drawable.ic_default_image);
                    }
                }
                // Only row 0 shows first_bg, and its drawable depends on whether the first frame
                // is taller than it is wide. The drawable set for other rows is hidden by the next
                // line.
                holder.setBackgroundRes(R.id.first_bg, (position == 0) ? (mFrameList.get(0).getFrameData()
                        .getHeight() > mFrameList.get(0).getFrameData().getWidth() ? R.drawable
                        .vetical_desk_picture_bg : R.drawable.land_desk_picture) : R.drawable.ic_default_image);
                holder.setVisible(R.id.first_bg, (position == 0) ? View.VISIBLE : View.GONE);
                holder.setText(R.id.ItemCalendarPreview_tv_month, bean.getTitle());
            }

            private String getText(String source) {
                String target;
                String cd = source.substring(source.length() - 2);
                try {
                    int a = Integer.parseInt(cd);
                    target = a + "月";
                } catch (NumberFormatException e) {
                    target = source;
                }
                return target;
            }
        };
        // The drag helper and the layout listener are attached only after the adapter exists,
        // since both read adapter rows.
        this.mRecyclerView.setAdapter(this.mRecyclerViewAdapter);
        this.mItemTouchHelper.attachToRecyclerView(this.mRecyclerView);
        this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private int getNullPageSize() {
        int totalPage = 0;
        for (ImageEditData iMaterialEdit : mFrameList) {
            if (TextUtils.isEmpty(iMaterialEdit.getFrameData().getMemoryImage().getContentScaleImage())) {
                totalPage++;
            }
        }
        return totalPage;
    }

    /**
     * The frame size from SuitableSizeHelper supplies the SKU. The user token comes from
     * AppProfile, and every other argument is a fixed literal.
     */
    @Override
    protected Observable<Response<DeskCalendarPreviewData>> retrofitData() {
        FrameData frameData = SuitableSizeHelper.getHelper().getEditDataSinglePic().getFrameData();
        return RetrofitHelper.getMultipleGraphsApi()
                .queryDeskCalendar(AppProfile.getUserInfo().getUser().getUtoken(), String.valueOf(202001), frameData
                        .getSku(), "1", String.valueOf(2020), "2");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    /**
     * @param medias 选择后的图片
     * @param pos    默认选择后填充的位置
     */
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> medias, int pos) {
        // With pos -1, each picked media goes into the first frame whose scaled image is still
        // empty, and break limits it to one frame. A media that addImageToFrame filters out leaves
        // that frame empty, so the next media tries the same frame.
        if (pos == -1) {
            for (BaseMedia baseMedia : medias) {
                for (ImageEditData iMaterialEdit : mFrameList) {
                    FrameData frameData = iMaterialEdit.getFrameData();
                    boolean emptyImage = TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage());
                    if (emptyImage) {
                        addImageToFrame(baseMedia, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            // With a given position, only the first media is used and it replaces whatever the
            // frame held.
            FrameData frameData = mFrameList.get(pos).getFrameData();
            BaseMedia baseMedia = medias.get(0);
            addImageToFrame(baseMedia, frameData);
            // Frame 0 is bound at row 0 and frame k at row 2k - 1, the page row before month k.
            this.mRecyclerViewAdapter.notifyItemChanged(pos == 0 ? 0 : pos * 2 - 1);
        }
        // The parent must be a BaseMultipleFragment, or this cast throws.
        BaseMultipleFragment multipleFragment = ((BaseMultipleFragment) getParentFragment());
        multipleFragment.updateCalendarReadData();
    }

    /**
     * Turns one picked media into the frame's ImageData, or rejects it by size. Files from 1 byte
     * up to just under 500 KB are rejected, for example 300 KB (307200 bytes). A size of 0 passes,
     * and so does anything of 500 KB or more.
     */
    private void addImageToFrame(BaseMedia baseMedia, FrameData frameData) {
        float kb = (float) baseMedia.getSize() / 1024;
        if (kb < 500 && kb != 0) {
            ToastUtil.show("过滤了不符合打印标准的图片");
            // A rejected media is cleared here, so the caller's list no longer points at that
            // picture.
            if (baseMedia instanceof ScaleMedia) {
                ((ScaleMedia) baseMedia).release();
            } else {
                baseMedia.setId("");
                baseMedia.setPath("");
                baseMedia.setSize("0");
            }
            return;
        }
        // Only media that pass the size check reach here, so a filtered picture leaves the
        // frame's image as it was.
        ImageData imageData = new ImageData();
        imageData.setMaterialId(baseMedia.getId());
        imageData.setContentImage(baseMedia.getPath());
        imageData.setContentScaleImage(baseMedia.getPath());
        // For a ScaleMedia, the scaled image path becomes the real path, and its real size and
        // scale are recorded as well.
        if (baseMedia instanceof ScaleMedia) {
            ScaleMedia media = (ScaleMedia) baseMedia;
            imageData.setRealWidth(media.getRealWidth());
            imageData.setRealHeight(media.getRealHeight());
            imageData.setContentScaleImage(media.getRealPath());
            imageData.setRemoteScaleSize((float) media.getScale());
        }
        // The image takes the frame's own width and height, whatever size the picture has.
        imageData.setWidth(frameData.getWidth());
        imageData.setHeight(frameData.getHeight());
        frameData.setMemoryImage(imageData);
    }

    public List<DeskCalendarPreviewData.CalendarListBean> getCalendarList() {
        return this.mCalendarList;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int index) {
        return mFrameList.get(index).getMaterialEditBean();
    }

    /**
     * Returns null, not an empty list, so callers must check before iterating.
     */
    @Override
    public List<TextEditBean> getTextEditList() {
        return null;
    }

    /**
     * Renumbers the pages from 1 in current list order each time it is called, so numbers follow
     * any swaps made by dragging.
     */
    @Override
    public List<ImageEditData> getFrameList() {
        for (int i = 0; i < mFrameList.size(); i++) {
            mFrameList.get(i).getMaterialEditBean().setPageNumber(i + 1);
        }
        return mFrameList;
    }

    /**
     * Builds a new list in frame order from the frames' MaterialEditBean objects.
     */
    @Override
    public List<MaterialEditBean> getMaterialList() {
        List<MaterialEditBean> editData = new ArrayList<>();
        for (ImageEditData iMaterialEdit : mFrameList) {
            MaterialEditBean materialEditBean = iMaterialEdit.getMaterialEditBean();
            editData.add(materialEditBean);
        }
        return editData;
    }

    /**
     * Drag-only helper: rows move in any direction and swiping does nothing. During the drag only
     * adapter rows move, and the frame list is changed once, when the row is released.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        private int mSwapPosition = -1;
        private int mTargetPosition;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper
                    .RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView
                .ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Row 0 can neither move nor be moved onto, so the lead row stays first.
            if (toPosition == 0 || fromPosition == 0) {
                return false;
            }

            // Only tells the adapter about the move for the animation; no data changes until
            // release.
            mRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
            setStartAndEnd(fromPosition, toPosition);
            return true;
        }

        // Keeps the position the drag started from across several onMove calls and records the
        // latest target. For example, a drag through rows 2, 3, 4 and 5 records start 2 and target
        // 5.
        private void setStartAndEnd(int start, int end) {
            mTargetPosition = end;
            if (mSwapPosition == -1) {
                mSwapPosition = start;
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        // With long-press dragging off, a drag starts only when startDrag is called on this
        // helper.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // When a drag ends with no accepted move, mSwapPosition is still -1 and nothing is
                // changed.
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                }

                if (mSwapPosition < mFrameList.size() || mTargetPosition < mFrameList.size()) {
                    if (mSwapPosition < mTargetPosition) {
                        // For start 2 and target 5 this calls moveItem(4, 3) and then moveItem(3,
                        // 2); the other branch does the same in the opposite direction.
                        for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                            mRecyclerViewAdapter.moveItem(i, i - 1);
                        }
                    } else {
                        for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                            mRecyclerViewAdapter.moveItem(i, i + 1);
                        }
                    }

                    // The two recorded adapter positions are used directly as frame list indices.
                    Collections.swap(mFrameList, mSwapPosition, mTargetPosition);

                    BaseMultipleFragment multipleFragment = ((BaseMultipleFragment) getParentFragment());
                    multipleFragment.updateCalendarReadData();

                    mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                    mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // Reset at the start of each drag, so setStartAndEnd records the new starting row.
                mSwapPosition = -1;
            }
            super.onSelectedChanged(viewHolder, actionState);
        }
    });


    /**
     * Runs after layouts until a measuring pass succeeds. It returns without removing itself while
     * the host is not a MultipleGraphsActivity or has no link page, so a later layout tries again.
     */
    @Override
    public void onGlobalLayout() {
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage mPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (mPage == null) {
            return;
        }
        // Rows 1 and 3 and the target view are measured before update(), so the page is updated
        // only after the rects are stored in the view tags.
        if (mIsFirstLayout) {
            RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
            initLinkRect(1, manager.findViewByPosition(1));
            initLinkRect(3, manager.findViewByPosition(3));
            initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
            mPage.update();
            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Stores screen rects as view tags. Type 1 stores the cover rect and the container rect, type
     * 3 stores the cover rect, and type 4 stores the whole view's rect. When the row is not laid
     * out, a freshly inflated item layout is measured and tagged instead.
     */
    private void initLinkRect(int linkType, View v) {
        View coverView = null;
        if (v != null) {
            coverView = v.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {
            v = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null);
            coverView = v.findViewById(R.id.ItemCalendarPreview_iv_cover);
        }
        if (linkType == 1) {
            Rect rect1 = new Rect();
            coverView.getGlobalVisibleRect(rect1);
            coverView.setTag(R.id.CalendarLinkPage_tag1, rect1);
            Rect rect4 = new Rect();
            View containerView = v.findViewById(R.id.ItemCalendarPreview_ll_container);
            containerView.getGlobalVisibleRect(rect4);
            containerView.setTag(R.id.CalendarLinkPage_tag4, rect4);
        }
        if (linkType == 3) {
            Rect rect2 = new Rect();
            coverView.getGlobalVisibleRect(rect2);
            coverView.setTag(R.id.CalendarLinkPage_tag2, rect2);
        }
        if (linkType == 4) {
            Rect rect3 = new Rect();
            v.getGlobalVisibleRect(rect3);
            v.setTag(R.id.CalendarLinkPage_tag3, rect3);
        }
    }

    /**
     * Repeats the same measuring for the activity's current link page and then adds that page's
     * view over the window. The host must be a MultipleGraphsActivity, or the casts throw.
     */
    public void showLinkPage() {
        BaseLinkPage mLinkPage1 = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (mLinkPage1 == null) {
            return;
        }
        ViewGroup decorView = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        initLinkRect(1, manager.findViewByPosition(1));
        initLinkRect(3, manager.findViewByPosition(3));
        initLinkRect(4, ((MultipleGraphsActivity) getActivity()).getLinkTargetView());
        mLinkPage1.update();
        decorView.addView(mLinkPage1.getContentView());
    }

    private void smoothScrollToPosition(int position) {
        if (position < 0) {
            return;
        }
        LinearSmoothScroller scroller = new TopSmoothScroller(getActivity());
        scroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(scroller);
    }


    /**
     * Replaces the frame at mPosition and rebinds every row.
     */
    public void onGetMessageNo(ImageEditData iMaterialEdit) {
        mFrameList.set(mPosition, iMaterialEdit);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    public void setImageCheckAble(boolean checkAble) {
        this.imageCheckAble = checkAble;
    }
}
