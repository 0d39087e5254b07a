/*
 * Shows a calendar's pages as a row or grid of preview tiles, with a cover tile first and one tile
 * per month after it. The user fills pages with images, selects pages and drags them into a new
 * order. The page contents in mFrameList and the tile data in mCalendarList are matched by index,
 * so adapter position i shows frame i. initViewWithData builds the adapter once the
 * CalendarPreviewData arrives. Images come in through updateSelectedData or a SelectImageEvent,
 * and selection then moves to the first empty page. EventBus registration in initView pairs with
 * unregistration in onDetach, and a one-time layout pass records tile rectangles for a guide page
 * shown over the activity.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple.calendar;

import android.content.Context;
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

public class CalendarNormalFragmentNew extends BaseLoadingFragment<CalendarPreviewData> implements UpdateImage, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The four style values choose the layout manager in initView and the tile width in the
     * adapter. Any value other than 1 or 2 gets the horizontal list, so 3 and 4 behave the same in
     * the shown code.
     */
    public static int STYLE_VERTICAL_ALL_PREVIEW = 1;//竖向网格，两列，封面占整行
    public static int STYLE_VERTICAL_ALL_PREVIEW_RIGHT = 2;//竖向网格，四列
    public static int STYLE_HORIZONTAL_ALL_PREVIEW = 3;//横向列表
    public static int STYLE_HORIZONTAL_PREVIEW = 4;//横向列表

    /**
     * Passed as the first argument to GridSpacingItemDecoration in every style, separate from the
     * 4 or 2 columns the grid managers use.
     */
    public static final int SPAN_COUNT = 13;
    public static final int REQUEST_CODE = 1000;

    /**
     * The one-argument newInstance keeps this default, and so does any recreation without a
     * "Style" argument.
     */
    private int style = STYLE_HORIZONTAL_PREVIEW;
    /**
     * Stays true until onGlobalLayout has measured the guide rectangles, so the measurement runs
     * at most once per view.
     */
    private boolean mIsFirstLayout = true;

    /**
     * Holds one entry per page, including the cover at index 0. It must be at least as long as
     * mCalendarList, because convert, checkNextImageView and the drag code index it with adapter
     * positions.
     */
    private List<ImageEditData> mFrameList;
    /**
     * Holds the server's month list, mutated in place with the cover bean at index 0. Its selected
     * flags mark the current page, and at most one is set by selectPosition and
     * checkNextImageView.
     */
    private List<CalendarPreviewData.CalendarListBean> mCalendarList;

    protected RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CommonAdapter<CalendarPreviewData.CalendarListBean> mRecyclerViewAdapter;
    private boolean imageCheckAble = true;
    /**
     * The page that a SelectImageEvent writes into and that onGetMessageNo replaces. It is set by
     * selectPosition and checkNextImageView.
     */
    private int mPosition = 0;
    /**
     * Maps each adapter position to the last ImageView bound for it. Entries are overwritten on
     * every bind and never removed.
     */
    private HashMap<Integer, ImageView> imageMap = new HashMap<>();
    private ImageView ivFocusView;

    /**
     * Creates the fragment without an arguments bundle, so a recreated instance falls back to the
     * default horizontal style in onAttach.
     */
    public static CalendarNormalFragmentNew newInstance(List<ImageEditData> frameList) {
        CalendarNormalFragmentNew calendarNormalFragment = new CalendarNormalFragmentNew();
        calendarNormalFragment.init(frameList);
        return calendarNormalFragment;
    }

    /**
     * Stores the style both in the field, for immediate use, and in the arguments, so onAttach can
     * read it back after the system recreates the fragment.
     */
    public static CalendarNormalFragmentNew newInstance(int style, List<ImageEditData> frameList) {
        CalendarNormalFragmentNew calendarNormalFragment = new CalendarNormalFragmentNew();
        Bundle args = new Bundle();
        args.putInt("Style", style);
        calendarNormalFragment.setArguments(args);
        calendarNormalFragment.style = style;
        calendarNormalFragment.init(frameList);
        return calendarNormalFragment;
    }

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

    private void init(List<ImageEditData> frameList) {
        this.mFrameList = frameList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system rebuilds has none of the fields newInstance set: the pages come
        // back from CalendarDataManager, which the hosts fill with this same list, and the style
        // from the arguments.
        if (mFrameList == null) {
            if (getArguments() != null) {
                style = getArguments().getInt("Style", style);
            }
            init(CalendarDataManager.getInstance().getPageData());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the registration in initView so events stop reaching a detached fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // Four equal columns, with every tile one span wide.
        if (style == STYLE_VERTICAL_ALL_PREVIEW_RIGHT) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4, LinearLayoutManager.VERTICAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else if (style == STYLE_VERTICAL_ALL_PREVIEW) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2, LinearLayoutManager.VERTICAL, false);
            // The cover at position 0 takes both columns and sits on its own row. Positions 1 and
            // 2 share the next row, 3 and 4 the row after, and so on.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 2;
                    }
                    return 1;
                }
            });
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(10), DensityUtils.dip2px(10)));
            mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            // Only this branch keeps the manager in mLayoutManager. The grid branches reach theirs
            // through mRecyclerView.getLayoutManager().
            mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(SPAN_COUNT, DensityUtils.dip2px(25), DensityUtils.dip2px(12), DensityUtils.dip2px(31), DensityUtils.dip2px(12)));
            mRecyclerView.setLayoutManager(mLayoutManager);
        }
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
    }

    @Override
    public void initViewWithData(CalendarPreviewData data) {
        // The cover bean is inserted at index 0 of the list returned by the data object, so a
        // month at server index i ends up at adapter position i + 1.
        mCalendarList = data.getCalendarList();
        String coverUrl = data.getCoverUrl();
        CalendarPreviewData.CalendarListBean coverBean = new CalendarPreviewData.CalendarListBean(coverUrl,"封面");
        mCalendarList.add(0,coverBean);

        mRecyclerViewAdapter = new CommonAdapter<CalendarPreviewData.CalendarListBean>(mContext, R.layout.item_calendar_preview_look_new, mCalendarList) {
            private int mItemWidth;
            private int mItemHeight;
            private int mImageWidth;
            private int mImageHeight;
            private int viewWidth = 388;
            private int viewHeight = 512;
            private int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            // Sizes are set once per holder from one width using fixed ratios. Example: if
            // dip2px(130) gives 390 px, item height = 390 / 260 * 380 = 570, image width = 390 /
            // 260 * 220 = 330, image height = 330 / 220 * 310 = 465, side padding = (390 - 330) /
            // 2 = 30, and bottom padding is 15.
            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                super.onViewHolderCreate(holder);
                // mItemWidth is shared by all holders of this adapter, and convert also writes it
                // for the cover. Both places derive it the same way for a given style, so bound
                // tiles keep one width.
                if (style == STYLE_VERTICAL_ALL_PREVIEW)
                    mItemWidth = DensityUtils.dip2px(150);
                else
                    mItemWidth = DensityUtils.dip2px(130);
                mItemHeight = (int) (mItemWidth / 260f * 380 + 0.5f);
                mImageWidth =  (int) (mItemWidth / 260f * 220 + 0.5f);
                mImageHeight =  (int) (mImageWidth / 220f * 310 + 0.5f);

                int padding = (mItemWidth - mImageWidth) / 2;
                View view = holder.getView(R.id.ItemCalendarPreview_ll_container);
                view.setPadding(padding, 0, padding, padding / 2);
                ViewGroup.LayoutParams viewLP = view.getLayoutParams();
                viewLP.width = mItemWidth;
                viewLP.height = mItemHeight;
                view.setLayoutParams(viewLP);


                ImageView imageView = (ImageView) holder.getView(R.id.ItemCalendarPreview_iv_cover);
                ViewGroup.LayoutParams imageLP = imageView.getLayoutParams();
                imageLP.width = mImageWidth;
                imageLP.height = mImageHeight;
                imageView.setLayoutParams(imageLP);
            }

            @Override
            protected void convert(BaseViewHolder holder, CalendarPreviewData.CalendarListBean bean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.ItemCalendarPreview_iv_cover);
                // Records the view under its current position so getIvFocusView and
                // checkNextImageView can find the tile of a selected page.
                imageMap.put(position,imageView);
                RelativeLayout.LayoutParams imageLP = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                imageView.setTag(R.id.indexForTotal,position);
                // Mirrors the bean's selected flag, which selectPosition and checkNextImageView
                // set before refreshing the adapter.
                imageView.setSelected(bean.isSelected());
                // The cover uses a larger image that is pinned to the bottom end with no padding.
                // For example, an item width of 260 px gives 240 x 337, since 240 / 220 * 309 =
                // 337.09. These values are kept apart from the shared image size fields.
                if (position==0){
                    if (style == STYLE_VERTICAL_ALL_PREVIEW)
                        mItemWidth = DensityUtils.dip2px(150);
                    else
                        mItemWidth = DensityUtils.dip2px(130);
                    int coverWidth = (int) (mItemWidth / 260f *240 + 0.5f);
                    int coverHeight =  (int) (coverWidth / 220f *309 + 0.5f);
                    imageLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    imageLP.addRule(RelativeLayout.ALIGN_PARENT_END);
                    imageLP.width = coverWidth;
                    imageLP.height = coverHeight;
                    imageView.setLayoutParams(imageLP);
                    int padding = 0;
                    View view = holder.getView(R.id.ItemCalendarPreview_ll_container);
                    view.setPadding(padding, 0, padding, 0);
                }

                // Takes the frame at the same position as the tile, so the cover tile shows frame
                // 0.
                ImageEditData editData = mFrameList.get(position);
                String imageUrl = editData.getFrameData().getMemoryImage().getContentScaleImage();
                // Picks the picture in order: the clipped bitmap if present, else the scaled
                // content URL with the default image as placeholder, else the default image alone.
                Bitmap bitmap = editData.getClipBitmap();
                if (bitmap != null) {
                    holder.setImageBitmap(R.id.ItemCalendarPreview_iv_cover, bitmap);
                } else {
                    if (!TextUtils.isEmpty(imageUrl)) {
                        holder.setImageUrl(R.id.ItemCalendarPreview_iv_cover, imageUrl, R.drawable.ic_default_image);
                    } else {
                        holder.setImageBitmapRes(R.id.ItemCalendarPreview_iv_cover, R.drawable.ic_default_image);
                    }
                }

                // The tips icon is visible exactly when BaseMultipleFragment.isShowTips returns
                // false for this page.
                holder.setVisible(R.id.ItemCalendarPreview_iv_tips, !BaseMultipleFragment.isShowTips(editData));
                // The cover shows its background image and hides the date strip, and month tiles
                // do the reverse. Both views are given the bean's image URL below.
                holder.setVisible(R.id.first_bg,position==0?View.VISIBLE:View.GONE);
                holder.setVisible(R.id.ItemCalendarPreview_iv_date,position==0?View.GONE:View.VISIBLE);

                holder.setImageUrl(R.id.first_bg,bean.getImageUrl());
                holder.setImageUrl(R.id.ItemCalendarPreview_iv_date,bean.getImageUrl());
                if (style != STYLE_VERTICAL_ALL_PREVIEW) {
                    // Detects a view last sized as the cover by comparing with the shared page
                    // size. It then restores the page image size, a 5 dp top margin and the side
                    // padding. This happens only outside STYLE_VERTICAL_ALL_PREVIEW.
                    if (position != 0 && (imageLP.width != mImageWidth ||
                            imageLP.height != mImageHeight)) {
                        imageLP.width = mImageWidth;
                        imageLP.height = mImageHeight;
                        imageLP.topMargin = DensityUtils.dip2px(5);
                        imageView.setLayoutParams(imageLP);

                        int padding = (mItemWidth - mImageWidth) / 2;
                        holder.getView(R.id.ItemCalendarPreview_ll_container).setPadding(padding, 0, padding, 0);
                    }
                }
                // Turns a name ending in two digits into a month label, as getText shows.
                holder.setText(R.id.ItemCalendarPreview_tv_month, getText(bean.getName()));
            }

            // Reads the last two characters as a number. Example: "page07" gives "07", then 7,
            // then "7月". The cover name "封面" does not parse, so it is returned unchanged. The name
            // must have at least two characters.
            private String getText(String name) {
                String substring=name.substring(name.length()-2);
                try {
                    return Integer.parseInt(substring)+"月";
                }catch (NumberFormatException e){
                    return name;
                }
            }
        };


        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // isLongPressDragEnabled returns false, so with this helper a drag begins only when
        // ItemTouchHelper.startDrag is called for a holder.
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // onGlobalLayout removes this listener after its first measurement with a link page
        // present.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private int getNullPageSize() {
        int pageSize = 0;
        for (ImageEditData frameData : mFrameList) {
            if (TextUtils.isEmpty(frameData.getFrameData().getMemoryImage().getContentScaleImage())) {
                pageSize ++;
            }
        }
        return pageSize;
    }

    @Override
    protected Observable<Response<CalendarPreviewData>> retrofitData() {
        // Sends the token of the user held by AppProfile together with fixed query arguments.
        return RetrofitHelper.getMultipleGraphsApi().queryCalendar(AppProfile.getUserInfo().getUser().getUtoken(),
                "202001", "F00008", "1", "2020", "2");
    }

    /**
     * Position -1 fills pages in order. Each media goes to the first frame whose scaled image is
     * still empty, so frame 0 can also be filled. Example: with frames 1 and 3 empty, media A goes
     * to 1, and then B goes to 3, because frame 1 is no longer empty. Media left over when no
     * empty frame remains are dropped.
     */
    @Override
    public void updateSelectedData(ArrayList<BaseMedia> medias, int position) {
        if (position == -1) {
            for (BaseMedia media : medias) {
                for (ImageEditData editData : mFrameList) {
                    FrameData frameData = editData.getFrameData();
                    if (TextUtils.isEmpty(frameData.getMemoryImage().getContentScaleImage())) {
                        addImageToFrame(media, frameData);
                        break;
                    }
                }
            }
            mRecyclerViewAdapter.notifyDataSetChanged();
        } else {
            // Only the first media is used, so the list must not be empty.
            FrameData frameData = mFrameList.get(position).getFrameData();
            addImageToFrame(medias.get(0), frameData);
            // The single-frame path refreshes only that position, while the whole list is
            // refreshed in the -1 path.
            mRecyclerViewAdapter.notifyItemChanged(position);
        }
        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
    }

    /**
     * Converts the byte size to KB. Example: 307200 bytes / 1024 = 300, which is under 500, so the
     * toast is shown. A size of exactly 0 skips this check.
     */
    private void addImageToFrame(BaseMedia media, FrameData frameData) {
        float size = media.getSize() / 1024f;
        if (size < 500 && size != 0) {
            ToastUtil.show("过滤了不符合打印标准的图片");
            if (media instanceof ScaleMedia) {
                ((ScaleMedia) media).release();
            } else {
                // A plain media is blanked here and is still written to the frame below, so that
                // frame's image paths become empty and the page counts as unfilled again.
                media.setId("");
                media.setPath("");
                media.setSize("0");
            }

        }
        ImageData imageData = new ImageData();
        imageData.setMaterialId(media.getId());
        imageData.setContentImage(media.getPath());
        imageData.setContentScaleImage(media.getPath());
        // For ScaleMedia, the scaled-image path is replaced by the real path, and the real
        // dimensions and scale factor are recorded as well.
        if (media instanceof ScaleMedia) {
            ScaleMedia scaleMedia = (ScaleMedia) media;
            imageData.setRealWidth(scaleMedia.getRealWidth());
            imageData.setRealHeight(scaleMedia.getRealHeight());
            imageData.setContentScaleImage(scaleMedia.getRealPath());
            imageData.setRemoteScaleSize((float) scaleMedia.getScale());
        }
        // The image takes the frame's own width and height, not the media's.
        imageData.setWidth(frameData.getWidth());
        imageData.setHeight(frameData.getHeight());

        frameData.setMemoryImage(imageData);
    }

    public List<CalendarPreviewData.CalendarListBean> getCalendarList() {
        return mCalendarList;
    }

    @Override
    public MaterialEditBean getTargetMaterial(int position) {
        return mFrameList.get(position).getMaterialEditBean();
    }



    /**
     * Renumbers pages 1-based in current list order on every call, so swaps from dragging are
     * reflected. The cover at index 0 gets page number 1.
     */
    @Override
    public List<ImageEditData> getFrameList() {
        for (int i = 0; i < mFrameList.size(); i++) {
            MaterialEditBean materialEditBean = mFrameList.get(i).getMaterialEditBean();
            materialEditBean.setPageNumber(i+1);
        }
        return mFrameList;
    }

    /**
     * Returns a new list in page order without renumbering. Call getFrameList first if page
     * numbers must match the order.
     */
    @Override
    public List<MaterialEditBean> getMaterialList() {
        List<MaterialEditBean> materialEditBeans = new ArrayList<>();
        for (ImageEditData frameData : mFrameList) {
            materialEditBeans.add(frameData.getMaterialEditBean());
        }
        return materialEditBeans;
    }

    /**
     * Runs only inside MultipleGraphsActivity. If there is no link page yet, the listener stays
     * registered and mIsFirstLayout stays true, so the next layout pass tries again.
     */
    @Override
    public void onGlobalLayout() {
        if (!(getActivity() instanceof MultipleGraphsActivity)) {
            return;
        }
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getLinkPage();
        if (linkPage == null) return;

        if (mIsFirstLayout) {

            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // findViewByPosition returns null for an item that is not laid out. initLinkRect then
            // measures a freshly inflated view that is not in the window.
            View tipsView = layoutManager.findViewByPosition(1);
            initLinkRect(1, tipsView);

            View childView = layoutManager.findViewByPosition(3);
            initLinkRect(3, childView);

            View linkTargetView = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
            initLinkRect(4, linkTargetView);

            linkPage.update();

            mIsFirstLayout = false;
            mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * The type selects what is measured and which tag holds it. Type 1 stores the image rect under
     * tag1 and the container rect under tag4. Type 3 stores the image rect under tag2. Type 4
     * stores the whole view's rect under tag3. Rects are in window coordinates from
     * getGlobalVisibleRect.
     */
    private void initLinkRect(int type, View view) {
        View imageView;
        if (view != null) {
            imageView = view.findViewById(R.id.ItemCalendarPreview_iv_cover);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.item_calendar_preview, null);
            imageView = view.findViewById(R.id.ItemCalendarPreview_iv_cover);
        }

        if (type ==1) {

            Rect rect1 = new Rect();
            imageView.getGlobalVisibleRect(rect1);
            imageView.setTag(R.id.CalendarLinkPage_tag1, rect1);

            Rect rect4 = new Rect();
            // The variable is reused for the container, so the tag4 rect is set on the container
            // view, not on the image.
            imageView = view.findViewById(R.id.ItemCalendarPreview_ll_container);
            imageView.getGlobalVisibleRect(rect4);
            imageView.setTag(R.id.CalendarLinkPage_tag4, rect4);
        }
        if (type ==3) {
            Rect rect = new Rect();
            imageView.getGlobalVisibleRect(rect);
            imageView.setTag(R.id.CalendarLinkPage_tag2, rect);
        }
        if (type == 4) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            view.setTag(R.id.CalendarLinkPage_tag3, rect);
        }
    }

    /**
     * Repeats the measurement done in onGlobalLayout, but on every call and with
     * getCurrentLinkPage. It then adds the link page's content view to the decor view. The host
     * activity must be a MultipleGraphsActivity, because the cast is unchecked.
     */
    public void showLinkPage() {
        BaseLinkPage linkPage = ((MultipleGraphsActivity) getActivity()).getCurrentLinkPage();
        if (linkPage == null) return;
        ViewGroup viewGroup = (ViewGroup) ((MultipleGraphsActivity) getActivity()).getWindow().getDecorView();

        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        View tipsView = layoutManager.findViewByPosition(1);
        initLinkRect(1, tipsView);

        View childView = layoutManager.findViewByPosition(3);
        initLinkRect(3, childView);

        View linkTargetView = ((MultipleGraphsActivity) getActivity()).getLinkTargetView();
        initLinkRect(4, linkTargetView);

        linkPage.update();

        viewGroup.addView(linkPage.getContentView());
    }
    /**
     * A cached view whose screen location is (0, 0) is treated as no longer placed and is dropped.
     * The loop then takes the view of the last selected page. If no page is selected, the cached
     * value is returned, which may be null.
     */
    public ImageView getIvFocusView() {
        if (ivFocusView!=null){
            int[] position=new int[2];
            ivFocusView.getLocationOnScreen(position);
            if (position[0]==0&&position[1]==0){
                ivFocusView=null;
            }
        }
        for (int i=0;i<mCalendarList.size();i++){
            if (mCalendarList.get(i).isSelected()){
                ivFocusView=imageMap.get(i);
            }
         }
        return ivFocusView;
    }
    /**
     * Does nothing while setImageCheckAble(false) is in effect. Otherwise it clears all selections
     * and selects the first page without a content image, falling back to the last page. Example:
     * frames 0 to 2 filled and frame 3 empty selects position 3 and scrolls to it.
     */
    public void checkNextImageView() {
        if (!imageCheckAble) {
            return;
        }
        for (CalendarPreviewData.CalendarListBean bean: mCalendarList) {
            bean.setSelected(false);
        }
        int targetPosition = getEmptyCount();
        mCalendarList.get(targetPosition).setSelected(true);
        ivFocusView=imageMap.get(targetPosition);
        mPosition = targetPosition;
        mRecyclerViewAdapter.notifyDataSetChanged();
        smoothScrollToPosition(mPosition);
    }
    /**
     * A negative position is ignored. TopSmoothScroller works with whichever layout manager the
     * style installed.
     */
    private void smoothScrollToPosition(int targetPosition) {
        if (targetPosition < 0)
            return;
        LinearSmoothScroller smoothScroller = new TopSmoothScroller(getActivity());
        smoothScroller.setTargetPosition(targetPosition);
        mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Returns an index, not a count: the first frame whose content image is empty, else the last
     * index. An empty list gives -1.
     */
    private int getEmptyCount() {
        for (int i = 0; i < mFrameList.size(); i++) {
            String imageUrl = mFrameList.get(i).getFrameData().getMemoryImage().getContentImage();
            if (TextUtils.isEmpty(imageUrl)) {
                return i;
            }
        }
        return mFrameList.size() - 1;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(SelectImageEvent message) {
        List<String> imageList = new ArrayList<>();
        for (ImageEditData frameEditData : mFrameList) {
            FrameData frameData = frameEditData.getFrameData();
            if (frameData != null) {
                ImageData imageData = frameData.getMemoryImage();
                if (imageData != null) {
                    imageList.add(imageData.getContentImage());
                }
            }
        }

        ImageMedia imageMedia = message.imageMedia;
        // Writes into the current page. A frame with no FrameData is left unchanged, and a frame
        // with no image gets a new ImageData.
        FrameData frameData = mFrameList.get(mPosition).getFrameData();
        if (frameData != null) {
            ImageData imageData = frameData.getMemoryImage();
            if (imageData != null) {
                imageData.setDataFromMedia(imageMedia);
            } else {
                imageData = new ImageData();
                imageData.setDataFromMedia(imageMedia);
                frameData.setMemoryImage(imageData);
            }
        }
        mRecyclerViewAdapter.notifyDataSetChanged();
        // Moves selection to the next empty page before the removal event is posted.
        checkNextImageView();

        sendEventBus(imageList);
    }
    public void onGetMessageNo(ImageEditData message){
        mFrameList.set(mPosition, message);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }
    /**
     * Example: page 2 held a.jpg and now holds b.jpg, and no other page uses a.jpg. Then a.jpg is
     * in the history but not in the in-use map, and the event carries [a.jpg].
     */
    private void sendEventBus(List<String> historyList) {
        // This local map shadows the imageMap field and is keyed by content image path.
        HashMap<String, ImageData> imageMap = new HashMap<>();
        //第一步：收集当前仍在使用的图片
        for (ImageEditData frameEditData : mFrameList) {
            FrameData frameData = frameEditData.getFrameData();
            if (frameData != null) {
                ImageData imageData = frameData.getMemoryImage();
                if (imageData != null) {
                    imageMap.put(imageData.getContentImage(), imageData);
                }
            }
        }

        //第二步，获取被移除的图片
        List<String> removeList = new ArrayList<>();
        for (String data : historyList) {
            if (imageMap.get(data) == null) {
                removeList.add(data);
            }
        }

        // Posted even when nothing was removed, with an empty list.
        EventBus.getDefault().post(new RemovePreViewImageEvent(removeList));
    }

    /**
     * Returns early until initViewWithData has created the adapter. Unlike checkNextImageView, it
     * ignores imageCheckAble. The position must be a valid index into mCalendarList.
     */
    public void selectPosition(int position, boolean scroll) {
        if (mRecyclerViewAdapter==null){
            return;
        }
        mPosition = position;
        for (CalendarPreviewData.CalendarListBean bean: mCalendarList) {
            bean.setSelected(false);
        }
        mCalendarList.get(position).setSelected(true);
        mRecyclerViewAdapter.notifyDataSetChanged();

        // Announces the new page index after the tiles are refreshed.
        EventBus.getDefault().post(new SelectPageEvent(position));

        if (scroll) {
            smoothScrollToPosition(mPosition);
        }
    }
    /**
     * Affects only checkNextImageView.
     */
    public void setImageCheckAble(boolean imageCheckAble) {
        this.imageCheckAble = imageCheckAble;
    }


    /**
     * Created in a field initializer, so it exists before initViewWithData attaches it to the
     * list.
     */
    ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // mSwapPosition is the position where the current drag started, and stays -1 until that
        // drag's first move. mTargetPosition is the last position hovered over.
        private int mSwapPosition = -1;
        private int mTargetPosition;

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        /**
         * 设置可以拖动的方向：上下左右都可以拖动，不支持滑动。
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        /**
         * 返回是否处理了拖动事件；只通知列表移动并记录起止位置，数据在拖动结束时交换。
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Only the visible order changes here. The lists are reordered when the drag ends, in
            // onSelectedChanged.
            int sourceIndex = source.getAdapterPosition();
            int targetIndex = target.getAdapterPosition();

            //第一个不让交换
            if (targetIndex == 0 || sourceIndex==0) {
                return false;
            }
            mRecyclerViewAdapter.notifyItemMoved(sourceIndex, targetIndex);
            setStartAndEnd(sourceIndex, targetIndex);
            return true;
        }

        // Keeps the first source across repeated moves. Example: dragging from 2 over 3 and then 4
        // records swap 2 and target 4.
        private void setStartAndEnd(int source, int target) {
            mTargetPosition = target;
            if (mSwapPosition == -1) {
                mSwapPosition = source;
            }
        }

        /**
         * 不支持滑动删除。
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // IDLE means the dragged item was dropped. With no move since the drag started,
            // mSwapPosition is still -1 and nothing is reordered.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if (mSwapPosition < 0 || mTargetPosition < 0) {
                    super.onSelectedChanged(viewHolder, actionState);
                    return;
                } else {
                    // Runs when either index is below the frame list size. Example: swap 2, target
                    // 5 calls moveItem(4, 3) and moveItem(3, 2), then swaps frames 2 and 5 and
                    // refreshes both positions.
                    if (mSwapPosition < mFrameList.size() || mTargetPosition < mFrameList.size()) {
                        if (mSwapPosition < mTargetPosition) {
                            for (int i = mTargetPosition - 1; i > mSwapPosition; i--) {
                                mRecyclerViewAdapter.moveItem(i, i - 1);
                            }
                        } else {
                            for (int i = mTargetPosition + 1; i < mSwapPosition; i++) {
                                mRecyclerViewAdapter.moveItem(i, i + 1);
                            }
                        }
                        //交换item
                        Collections.swap(mFrameList, mSwapPosition, mTargetPosition);
                        ((BaseMultipleFragment) getParentFragment()).updateCalendarReadData();
                        mRecyclerViewAdapter.notifyItemChanged(mSwapPosition);
                        mRecyclerViewAdapter.notifyItemChanged(mTargetPosition);
                    }
                }
            } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // Resets the start so a new drag records its own first source. mTargetPosition is
                // not reset here.
                mSwapPosition = -1;
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

    });

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler;
    }

    /**
     * Returns null rather than an empty list, so callers have to check for null.
     */
    @Override
    public List<TextEditBean> getTextEditList() {
        return null;
    }
}
