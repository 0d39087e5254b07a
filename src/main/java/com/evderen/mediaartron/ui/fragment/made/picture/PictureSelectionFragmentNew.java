/*
 * Shows the device's images as a grid grouped by day, where the user picks pictures, built on the
 * Boxing picker fragment base. startLoading asks the base loader for media and albums, and
 * showMedia passes the media list to init(List). init sorts it newest first, maps each picture to
 * a MultiItem on an io thread, groups the items under date headers, adds a camera tile and hands
 * the flat multiItemList to the adapter. That list is shared by the adapter, the grid's span
 * lookup and the scroll seek bar. Pinching steps the column span among itemSpanSizes. Checking a
 * picture updates the adapter's selected list, flies a thumbnail to the host activity's target
 * image and posts SelectImageEvent, and RemovePreViewImageEvent unchecks pictures again.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.activity.PictureViewActivity;
import com.evderen.mediaartron.ui.adapter.PictureSelectionAdapterNew;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.helper.SimpleItemDecoration;
import com.evderen.mediaartron.ui.v2.BuilderEditActivity;
import com.evderen.mediaartron.ui.v2.BuilderEditLandActivity;
import com.evderen.mediaartron.ui.v2.dialog.ListDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.PicturePreviewDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.MediaImageLayoutNew;
import com.evderen.mediaartron.ui.widget.ScaleGestureRecyclerView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.bilibili.boxing.AbsBoxingViewFragment;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.AlbumEntity;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Selection state is kept in the adapter's selected list, which this class reads and changes
 * directly. When nested in TabFragmentNew, counts and click locking go through the parent instead.
 */
public class PictureSelectionFragmentNew extends AbsBoxingViewFragment implements MediaSelectCallback {
    public static final String TAG = "PictureSelection";
    protected ScaleGestureRecyclerView mRecyclerView;
    protected VerticalRangeSeekBar sbIndicator;
    private PictureSelectionAdapterNew mMediaAdapter;
    /**
     * Filled in showAlbum in the same order as the dialog's entries after the leading all-albums
     * entry, so dialog position minus one indexes it.
     */
    private List<AlbumEntity> albumList = new ArrayList<>();
    private List<BaseMedia> selectMedia;
    private boolean mTakePhoto;
    /**
     * True once something is checked in standalone use; it picks the done icon and gates finishing
     * from the options menu.
     */
    private boolean mIsSelected;
    /**
     * When true the options menu is disabled and check-state changes are forwarded to the parent
     * TabFragmentNew.
     */
    private boolean mIsHaveParentFragment;
    /**
     * Set when the camera tile starts the camera and cleared by setCamera(false) on finish or
     * error, so repeated taps launch only one capture.
     */
    private boolean mIsCamera;
    /**
     * Used for the first item height and to decide whether pinch zoom is enabled (wider than
     * 300dp).
     */
    private int mParentWidth;
    /**
     * Index into itemSpanSizes; initRecycleView starts it at 1 and calculateItemSpanSize keeps it
     * within 0..2.
     */
    private int itemSpanSizeIndex = 0;
    /**
     * Running pinch product recorded at the last step up, or 0 when there has been none; paired
     * with lastScaleGestureFactor2, which is the product at the last step down, or 1 when there
     * has been none.
     */
    private float lastScaleGestureFactor1 = 0.0f;
    private float lastScaleGestureFactor2 = 1.0f;
    /**
     * Spans out of MAX_SPAN_SIZE 60, so 12, 20 and 30 give 5, 3 and 2 pictures per row. At 30 each
     * picture uses the span that calculateMediaWH gave it instead.
     */
    private int itemSpanSizes[] = new int[]{12, 20, 30};
    private int itemSpanSize;
    /**
     * Product of the per-event factors within one pinch; reset when the direction reverses after a
     * step and in onScaleEnd.
     */
    private float scaleFactor = 1.0f;
    private boolean isScaling = false;
    /**
     * Counts span changes in the current pinch; onScale ignores events once it is above zero, so
     * one pinch moves at most one step.
     */
    private int scaleCount = 0;
    /**
     * Null means all albums; otherwise its bucket id filters loadMedias and its name labels the
     * first header.
     */
    private AlbumEntity currentAlbum;
    /**
     * Set only by the four-argument newInstance; init pre-checks pictures whose path matches an
     * entry here.
     */
    private ArrayList<BaseMedia> mSelectImage;// 已经选中图片

    private static final int IMAGE_PREVIEW_REQUEST_CODE = 9086;
    private static final int IMAGE_CROP_REQUEST_CODE = 9087;
    /**
     * Reused for every decode with inJustDecodeBounds, so only image dimensions are read, never
     * pixels.
     */
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Flat list of headers, the camera tile and pictures as shown. The span lookup and seek bar
     * index into it, and it is replaced as a whole on the main thread.
     */
    List<PictureSelectionAdapterNew.MultiItem> multiItemList = new ArrayList<>();
    private List<BaseMedia> allMedias;

    /**
     * Created once, in the first showAlbum call; the album header click does nothing before that.
     */
    private ListDialogFragment albumSelectDialogFragment;
    private GridLayoutManager gridLayoutManager;
    /**
     * BIG_SPAN_SIZE plus SMALL_SPAN_SIZE equals MAX_SPAN_SIZE, so a 40/20 pair fills exactly one
     * row.
     */
    public static final int BIG_SPAN_SIZE = 40;
    public static final int SMALL_SPAN_SIZE = 20;
    private static final int MAX_SPAN_SIZE = 60;
    /**
     * The header being filled while init maps pictures; reset to null at the start of each init so
     * the first picture always opens a header.
     */
    PictureSelectionAdapterNew.MultiItem dateItem = null;
    /**
     * One shared instance with view type 0, so the contains check in init can keep it from being
     * added twice.
     */
    PictureSelectionAdapterNew.MultiItem cameraItem = new PictureSelectionAdapterNew.MultiItem();
    /**
     * The most recent flight animation; startAnim ends it early if it is still running when a new
     * check begins.
     */
    private MyAnimationListener myAnimationListener = null;
    /**
     * Path-to-media map of the preselected pictures, built only when mSelectImage is non-empty.
     */
    private HashMap<String, BaseMedia> hashMap;

    /**
     * Pictures from the current load whose path appears in hashMap; passed to the adapter as
     * already selected.
     */
    private List<BaseMedia> selectAllImage;
    private ProgressDialog mDialog;

    /**
     * Creates the picker with no preselection; takePhoto adds the camera tile and parentWidth
     * sizes the grid.
     */
    public static PictureSelectionFragmentNew newInstance(boolean takePhoto, boolean isHaveParentFragment, int parentWidth) {
        PictureSelectionFragmentNew fragment = new PictureSelectionFragmentNew();
        fragment.init(takePhoto, isHaveParentFragment, parentWidth);
        return fragment;
    }

    /**
     * Same as the three-argument form, but the list becomes the preselection matched by path in
     * init.
     */
    public static PictureSelectionFragmentNew newInstance(boolean takePhoto, boolean isHaveParentFragment, int parentWidth, ArrayList<BaseMedia> list) {
        PictureSelectionFragmentNew fragment = new PictureSelectionFragmentNew();
        fragment.init(takePhoto, isHaveParentFragment, parentWidth, list);
        return fragment;
    }

    private void init(boolean takePhoto, boolean isHaveParentFragment, int parentWidth, ArrayList<BaseMedia> list) {
        mSelectImage = list;
        mTakePhoto = takePhoto;
        mIsHaveParentFragment = isHaveParentFragment;
        mParentWidth = parentWidth;
    }

    private void init(boolean takePhoto, boolean isHaveParentFragment, int parentWidth) {
        mTakePhoto = takePhoto;
        mIsHaveParentFragment = isHaveParentFragment;
        mParentWidth = parentWidth;
    }

    /**
     * Rebuilds the grid from a freshly loaded list; null is ignored. The list is sorted in place
     * first, so pictures from the same day are consecutive and each day gets one header, newest
     * day first.
     */
    public void init(List<BaseMedia> list) {
        if (list == null) return;
        final List<PictureSelectionAdapterNew.MultiItem> newItemList = new ArrayList<>();
        dateItem = null;
        ListSort(list);
        // In this class 0 marks the camera tile, 1 a date header and 2 a picture.
        cameraItem.itemViewType = 0;
        if (!ListUtil.isEmpty(mSelectImage)) {
            hashMap = new HashMap<>();
            for (BaseMedia media : mSelectImage) {
                hashMap.put(media.getPath(), media);
            }
            // Recreated on every load so matches from an earlier album do not carry over.
            selectAllImage = new ArrayList<>();
        }
        // Dates are read from file timestamps and bounds are decoded on the io thread.
        // toList() holds every mapped item back so the adapter receives a single update
        // on the main thread.
        Observable.from(list).map(new Func1<BaseMedia, PictureSelectionAdapterNew.MultiItem>() {

            @Override
            public PictureSelectionAdapterNew.MultiItem call(BaseMedia media) {
                // Stays null if reading or formatting the timestamp throws; a null date never
                // matches a header, so such a picture opens its own header with no date.
                String format = null;
                try {
                    // File.lastModified returns 0 for a missing file, which formats as the epoch
                    // day in the device time zone.
                    long time = new File(media.getPath()).lastModified();
                    // A new formatter per item, because SimpleDateFormat is not thread-safe and
                    // this runs on an io thread.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    format = simpleDateFormat.format(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PictureSelectionAdapterNew.MultiItem item = new PictureSelectionAdapterNew.MultiItem();
                item.itemViewType = 2;
                item.media = media;
                // With inJustDecodeBounds, decodeFile allocates no bitmap and only fills outWidth
                // and outHeight, which are -1 when the file can't be decoded.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(media.getPath(), options);
                item.width = options.outWidth;
                item.height = options.outHeight;
                // Same day as the open header means the picture is appended to it. This only
                // groups correctly because ListSort has put same-day files next to each other.
                if (format != null && dateItem != null && format.equals(dateItem.date)) {
                    dateItem.mediaList.add(media);
                    dateItem.childList.add(item);
                } else {
                    dateItem = new PictureSelectionAdapterNew.MultiItem();
                    dateItem.itemViewType = 1;
                    dateItem.date = format;
                    dateItem.childList = new ArrayList<>();
                    dateItem.childList.add(item);
                    dateItem.mediaList = new ArrayList<>();
                    dateItem.mediaList.add(media);
                    // Only the first header gets the album switcher, labelled with the current
                    // album name or a fixed prompt when none is chosen.
                    if (newItemList.isEmpty()) {
                        dateItem.showRightAlbum = true;
                        dateItem.albumName = currentAlbum == null ? "请选择手机相册" : currentAlbum.mBucketName;
                    }
                    newItemList.add(dateItem);
                }
                // The tile is added right after the first header and before its first picture; the
                // contains check keeps it from being added again. Result: [header, camera, pic1,
                // pic2, ..., header2, ...].
                if (mTakePhoto) {
                    if (!newItemList.contains(cameraItem)) {
                        newItemList.add(cameraItem);
                    }
                }
                if (hashMap != null) {
                    if (hashMap.get(media.getPath()) != null) {
                        selectAllImage.add(media);
                    }
                }
                // newItemList, not the mapped value, carries the display order, because it also
                // holds headers and the camera tile.
                newItemList.add(item);
                return item;
            }
        }).toList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<PictureSelectionAdapterNew.MultiItem>>() {
            @Override
            public void call(List<PictureSelectionAdapterNew.MultiItem> mediaBeans) {
                // The list emitted by toList is not used; toList only makes this run once, after
                // every item has been mapped.
                multiItemList.clear();
                multiItemList.addAll(newItemList);
                // Runs here on the main thread, after layout, because it needs the recycler's
                // measured width.
                calculateMediaWH(multiItemList);
                mMediaAdapter.addAllData(multiItemList);
                mMediaAdapter.setSelectedMedias(selectAllImage);
            }
        });
    }

    /**
     * Sorts in place by file modification time, newest first. Files with equal times compare as
     * equal, and a missing file reads as 0 and sorts last.
     */
    private void ListSort(List<BaseMedia> list) {
        Collections.sort(list, new Comparator<BaseMedia>() {
            @Override
            public int compare(BaseMedia o1, BaseMedia o2) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                long time1;
                long time2;
                try {
                    time1 = new File(o1.getPath()).lastModified();
                    time2 = new File(o2.getPath()).lastModified();
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
                if (time1 > time2) {
                    return -1;
                } else if (time1 < time2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe methods receive
        // events only while the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.general_recycler_scale_gesture, container, false);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mRecyclerView = (ScaleGestureRecyclerView) rootView.findViewById(R.id.General_recycler);
        initRecycleView();
        // The fragment's own menu is shown only when it is not nested; otherwise the parent owns
        // the done action.
        setHasOptionsMenu(!mIsHaveParentFragment);
        sbIndicator = (VerticalRangeSeekBar) rootView.findViewById(R.id.sb_indicator);
        // Progress 100 maps to position 0 in onRangeChanged, so the thumb starts at the top of the
        // list.
        sbIndicator.setProgress(100);
        sbIndicator.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // Inverts the value: leftValue 75 with 200 items gives (100−75)·200/100 = 50.
                // leftValue 0 gives 200, which the next line rejects.
                int position = (int) ((100f - leftValue) * multiItemList.size() / 100f);
                if (position >= multiItemList.size()) return;
                mRecyclerView.scrollToPosition(position);
                // Only header items carry a date, so the indicator text changes only when the
                // position lands on a header.
                if (!TextUtils.isEmpty(multiItemList.get(position).date)) {
                    view.getLeftSeekBar().setIndicatorText(multiItemList.get(position).date);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Widens the bar to 100dp while the thumb is dragged; onStopTrackingTouch restores
                // the thumb-width dimension.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = DensityUtils.dip2px(100);
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.indicator_thumb_width);
                view.setLayoutParams(layoutParams);
            }
        });
    }


    private MyHandler handler;

    /**
     * Holds the fragment through a WeakReference, so handleMessage drops messages once the
     * fragment has been collected and otherwise forwards them to handleOsMessage.
     */
    public static class MyHandler extends Handler {
        private WeakReference<PictureSelectionFragmentNew> reference;

        public MyHandler(PictureSelectionFragmentNew fragmentNew) {
            reference = new WeakReference<>(fragmentNew);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureSelectionFragmentNew fragmentNew = reference.get();
            if (fragmentNew != null) {
                fragmentNew.handleOsMessage(msg);
            }
        }
    }

    private void initRecycleView() {
        // Starts at span 20 of 60, three pictures per row.
        itemSpanSizeIndex = 1;
        itemSpanSize = itemSpanSizes[itemSpanSizeIndex];
        handler = new MyHandler(this);
        gridLayoutManager = new GridLayoutManager(getActivity(), MAX_SPAN_SIZE);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        // Headers always take the full 60 spans. At span 30 each picture uses the itemSpanSize
        // that calculateMediaWH computed; at 12 or 20 every picture uses the global span.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (1 == multiItemList.get(position).itemViewType) {
                    return MAX_SPAN_SIZE;
                }
                if (itemSpanSizes[2] == itemSpanSize) {
                    return multiItemList.get(position).itemSpanSize;
                }
                return itemSpanSize;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(), 0, getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin)));
        mMediaAdapter = new PictureSelectionAdapterNew(getActivity());
        mMediaAdapter.setOnCameraClickListener(new OnCameraClickListener());
        mMediaAdapter.setOnMultiItemClickListener(new OnMultiItemClickListener());
        mMediaAdapter.setOnAlbumClickListener(new OnAlbumClickListener());
        mMediaAdapter.setOnCheckedListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnMediaCheckListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnMediaClickListener(new OnMediaClickListener());
        // Item height is the parent width minus two thumb widths, scaled by span/60, minus both
        // margins. Example: width 1080, thumb 40, span 20, margin 4 gives 1000·20/60 = 333, minus
        // 8 = 325.
        int itemHeight = (mParentWidth - getResources().getDimensionPixelOffset(R.dimen.indicator_thumb_width) * 2) * itemSpanSize / MAX_SPAN_SIZE - getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin) * 2;
        mMediaAdapter.setItemHeight(itemHeight);
        mRecyclerView.setAdapter(mMediaAdapter);
        // Pinch zoom is wired only on parents wider than 300dp; narrower layouts keep the starting
        // span.
        if (mParentWidth > DensityUtils.dip2px(300)) {
            mRecyclerView.setOnScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // A step has already happened in this pinch, so the rest of it is consumed
                    // without change.
                    if (scaleCount > 0) {
                        return true;
                    }
                    float scaleFactor = detector.getScaleFactor();
                    Log.d(TAG, "onScaleBegin factor = " + scaleFactor);
                    // Direction reversed after a step (zooming in after a step down, or out after
                    // a step up), so both markers and the running product restart.
                    if ((scaleFactor > 1 && lastScaleGestureFactor2 != 1) || (scaleFactor < 1 && lastScaleGestureFactor1 != 0)) {
                        lastScaleGestureFactor1 = 0f;
                        lastScaleGestureFactor2 = 1f;
                        PictureSelectionFragmentNew.this.scaleFactor = 1.0f;
                    }
                    PictureSelectionFragmentNew.this.scaleFactor *= scaleFactor;
                    Log.d(TAG, "onScaleBegin scaleFactor = " + PictureSelectionFragmentNew.this.scaleFactor);
                    isScaling = true;
                    // Passes both this event's factor, which gives the direction, and the running
                    // product, which gives the distance.
                    int newSpanSize = calculateItemSpanSize(scaleFactor, PictureSelectionFragmentNew.this.scaleFactor, itemSpanSize);
                    if (newSpanSize != itemSpanSize) {
                        scaleCount++;
                        itemSpanSize = newSpanSize;
                        // Removing before posting keeps at most one pending refresh, which runs
                        // 100 ms after the last span change.
                        handler.removeCallbacks(refreshRunnable);
                        handler.postDelayed(refreshRunnable, 100);
                    }
                    return true;
                }

                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    Log.d(TAG, "onScaleEnd isScaling = " + isScaling);
                    return true;
                }

                @Override
                public void onScaleEnd(ScaleGestureDetector detector) {
                    // Clears all pinch state so the next gesture starts from product 1 with no
                    // recorded steps.
                    isScaling = false;
                    lastScaleGestureFactor1 = 0f;
                    lastScaleGestureFactor2 = 1f;
                    scaleFactor = 1.0f;
                    scaleCount = 0;
                    Log.d(TAG, "onScaleEnd isScaling = " + isScaling);
                }
            });
        }
    }


    /**
     * Recomputes item height from the recycler's actual width, turns per-item widths on only at
     * span 30, and rebinds every row so the span lookup is applied again. Example: width 1080,
     * span 12, margin 4 gives 1080·12/60 − 8 = 208.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            int itemHeight = (mRecyclerView.getWidth() * itemSpanSize) / MAX_SPAN_SIZE - getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin) * 2;
            if (itemSpanSizes[2] == itemSpanSize) {
                mMediaAdapter.setChangeItemWidth(true);
            } else {
                mMediaAdapter.setChangeItemWidth(false);
            }
            mMediaAdapter.setItemHeight(itemHeight);
            mMediaAdapter.notifyItemRangeChanged(0, mMediaAdapter.getItemCount());
        }
    };

    /**
     * Also called after the storage permission is granted and after a camera capture without crop.
     */
    @Override
    public void startLoading() {
        loadAlbumMedias();
        loadAlbum();
    }

    private void loadAlbumMedias() {
        // Loads page 0; an empty bucket id is used when no album is chosen, and showAlbum's dialog
        // sets currentAlbum before calling this again.
        loadMedias(0, currentAlbum == null ? "" : currentAlbum.mBucketId);
    }

    @Override
    public void onCreateWithSelectedMedias(Bundle savedInstanceState, List<BaseMedia> medias) {
        // Only logs the restored selection before the base class handles it.
        if (medias != null) {
            for (BaseMedia media : medias) {
                Log.d("reSelection", "onCreateWithSelectedMedias: " + media);
            }
        }
        super.onCreateWithSelectedMedias(savedInstanceState, medias);
    }

    /**
     * 这里计算为每个item设置宽度
     */
    private void calculateMediaWH(List<PictureSelectionAdapterNew.MultiItem> list) {
        // With fewer than three entries (for example one header and the camera tile) no sizes are
        // assigned.
        if (3 > list.size()) return;
        int width = mRecyclerView.getWidth();
        int normalMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin);
        // innerWidth removes the outer margins and rightWidth removes the inner ones as well;
        // oneThirdWidth is half the width minus two margins.
        int innerWidth = width - normalMargin * 2;
        int rightWidth = innerWidth - normalMargin * 2;
        int oneThirdWidth = width / 2 - normalMargin * 2;

        // Splits rightWidth 40:20. Example: rightWidth 1064 gives big 1064·40/60 = 709 and small
        // 355.
        int big = rightWidth * BIG_SPAN_SIZE / MAX_SPAN_SIZE;
        int small = rightWidth - big;


        // Index 1 is the camera tile when mTakePhoto is set, otherwise the first picture, which
        // the loop below overwrites with span 0.
        PictureSelectionAdapterNew.MultiItem second = list.get(1);
        second.itemSpanSize = itemSpanSizes[2];
        second.showHeight = width - normalMargin * 3;
        // Only header entries are visited; their childList pictures are sized two at a time, so
        // each pair shares one row.
        for (int groupIndex = 0; groupIndex < list.size(); groupIndex++) {
            PictureSelectionAdapterNew.MultiItem group = list.get(groupIndex);
            if (group.itemViewType != 1 || group.childList == null)
                continue;
            int groupSize = group.childList.size();
            for (int index = 0; index < groupSize; index += 2) {
                PictureSelectionAdapterNew.MultiItem multiItem1 = group.childList.get(index);
                // The first pair of the first group is special: picture one gets span 0 and
                // picture two, if present, span 30 with a height of two half-widths plus one
                // margin.
                if (groupIndex == 0 && index == 0) {
                    multiItem1.itemSpanSize = 0;

                    if (groupSize > 1) {
                        multiItem1 = group.childList.get(1);
                        multiItem1.itemSpanSize = itemSpanSizes[2];
                        multiItem1.showHeight = oneThirdWidth * 2 + normalMargin;
                    }

                } else {
                    int position = index + 1;
                    PictureSelectionAdapterNew.MultiItem multiItem2 = position == groupSize ? null : group.childList.get(position);
                    // A lone last picture fills the row and keeps its aspect ratio: 4000×3000 with
                    // innerWidth 1072 gives 3000·1072/4000 = 804.
                    if (multiItem2 == null) {
                        //单独一个
                        multiItem1.itemSpanSize = MAX_SPAN_SIZE;
                        multiItem1.showHeight = multiItem1.height * innerWidth / multiItem1.width;
                    } else {
                        int width1 = multiItem1.width;
                        int height1 = multiItem1.height;
                        int width2 = multiItem2.width;
                        int height2 = multiItem2.height;
                        Log.i("size", width1 + "  " + height1 + "  " + width2 + "  " + height2);
                        // A pair whose first picture has unknown bounds (outWidth −1) is skipped,
                        // and both pictures keep their earlier values.
                        if (width1 <= 0 || height1 <= 0) continue;
                        // Landscape then portrait: the first takes 40 spans and its height at the
                        // big width, e.g. 4000×3000 with big 709 gives 531; the second takes 20
                        // spans.
                        if (width1 >= height1 && width2 < height2) {
                            //宽长高短
                            multiItem1.itemSpanSize = BIG_SPAN_SIZE;
                            multiItem1.showHeight = height1 * big / width1;
                            multiItem2.itemSpanSize = SMALL_SPAN_SIZE;

                        } else if (width1 < height1 && width2 >= height2) {
                            //高长宽短
                            multiItem1.itemSpanSize = SMALL_SPAN_SIZE;
                            multiItem1.showHeight = height1 * small / width1;
                            multiItem2.itemSpanSize = BIG_SPAN_SIZE;
                        } else {
                            // Same orientation: both take half the row, with the height from the
                            // first picture at oneThirdWidth.
                            multiItem1.itemSpanSize = itemSpanSizes[2];
                            multiItem1.showHeight = height1 * oneThirdWidth / width1;

                            multiItem2.itemSpanSize = itemSpanSizes[2];
                        }
                        // The second picture copies the first's height so the two cells in a row
                        // line up.
                        multiItem2.showHeight = multiItem1.showHeight;
                    }
                }
            }
        }
    }

    @Override
    public void showMedia(List<BaseMedia> medias, int completed) {
        if (medias != null) {
            init(medias);
        }
        if (BoxingManager.getInstance().getBoxingConfig().getMode() == BoxingConfig.Mode.MULTI_IMG) {
            if (getActivity() instanceof TitleChangeCallback) {
                ((TitleChangeCallback) getActivity()).setTitle(String.format("请选择1—%d张照片", getMaxCount()));
            }
        }

        super.showMedia(medias, completed);
    }

    @Override
    public void showAlbum(List<AlbumEntity> albums) {
        super.showAlbum(albums);
        albumList.clear();
        if (albumSelectDialogFragment == null) {
            albumSelectDialogFragment = new ListDialogFragment();
            albumSelectDialogFragment.setItemClickListener(new IOnDialogKeyClickListener<ListDialogFragment>() {
                @Override
                public void onClick(ListDialogFragment fragment) {
                    fragment.dismiss();
                    // Entry 0, the all-albums entry, maps to −1, so currentAlbum becomes null and
                    // all media load.
                    int position = fragment.getSelectPosition() - 1;
                    if (albumList != null && position >= 0 && position < albumList.size()) {
                        currentAlbum = albumList.get(position);
                    } else {
                        currentAlbum = null;
                    }
                    loadAlbumMedias();
                }
            });
        }
        List<String> itemList = new ArrayList<>();
        itemList.add("全部");
        if (albums != null) {
            for (AlbumEntity albumEntity : albums) {
                if (!TextUtils.isEmpty(albumEntity.mBucketName) && !TextUtils.isEmpty(albumEntity.mBucketId)) {
                    itemList.add(albumEntity.mBucketName);
                    albumList.add(albumEntity);
                }
            }
        }
        albumSelectDialogFragment.setItemList(itemList);
    }

    @Override
    public void onRequestPermissionError(String[] permissions, Exception e) {
        if (permissions.length > 0) {
            if (permissions[0].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
                Toast.makeText(getContext(), "需要访问你的存储设备来选择图片，请在“系统设置”或授权对话框中允许“存储空间”权限。", Toast.LENGTH_SHORT).show();
            } else if (permissions[0].equals("android.permission.CAMERA")) {
                Toast.makeText(getContext(), "需要访问你的相机来拍照，请在“系统设置”或授权对话框中允许“使用相机”权限。", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onRequestPermissionSuc(int code, String[] permissions, int[] grantResults) {
        // Storage permission restarts loading; camera permission starts the capture with no
        // directory argument.
        if (permissions[0].equals(STORAGE_PERMISSIONS[0])) {
            startLoading();
        } else if (permissions[0].equals(CAMERA_PERMISSIONS[0])) {
            startCamera(getActivity(), this, null);
        }
    }

    @Override
    public void onCameraActivityResult(final int requestCode, int resultCode) {
        // The dialog stays up until onCameraFinish or onCameraError dismisses it.
        showProgressDialog();
        super.onCameraActivityResult(requestCode, resultCode);
    }

    @Override
    public void onCameraFinish(final BaseMedia media) {
        dismissProgressDialog();
        // Clears the guard so the camera tile can be used again, even when the capture returned
        // nothing.
        setCamera(false);
        if (media == null) return;
        // Crops when the config asks for it. Otherwise it reloads after 300 ms, and only if the
        // host activity is still running.
        if (hasCropBehavior()) {
            startCrop(media, IMAGE_CROP_REQUEST_CODE);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        startLoading();
                    }
                }
            }, 300);
        }
    }

    @Override
    public void onCameraError() {
        setCamera(false);
        dismissProgressDialog();
    }

    /**
     * Created once on first use and reused; show is skipped if it is already visible.
     */
    private void showProgressDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setIndeterminate(true);
            mDialog.setMessage("处理中");

        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
            mDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent, including cancelled ones without data, change nothing.
        if (data == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_PREVIEW_REQUEST_CODE) {
            boolean isNeedSelect = data.getBooleanExtra("com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
            ArrayList<BaseMedia> selectedMedias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
            // With a null media and false, this leaves every flag alone and empties the adapter's
            // selected list before the returned list is applied.
            cancelSelectionMedia(null, false);
            mMediaAdapter.setSelectedMedias(selectedMedias);
            Fragment parentFragment = getParentFragment();
            int count = getMaxCount();
            int selectedMediaSize = 0;
            boolean isNotFull = false;
            List<BaseMedia> afterSelectedMedias = new ArrayList<>();
            if (parentFragment instanceof TabFragmentNew) {
                TabFragmentNew tabFragment = (TabFragmentNew) parentFragment;
                afterSelectedMedias.addAll(tabFragment.getSelectedMedias());
                selectedMediaSize = afterSelectedMedias.size();
                // Example: max 9 with 9 selected gives false, so picture taps are locked; 8
                // selected leaves them enabled.
                isNotFull = selectedMediaSize < count;
                if (isNotFull) {
                    tabFragment.setDoClick();
                } else {
                    tabFragment.setNoClick();
                }
            } else {
                afterSelectedMedias.addAll(selectedMedias);
                selectedMediaSize = getSelectedMediasSize();
                isNotFull = selectedMediaSize < count;
                if (isNotFull) {
                    setDoClick();
                } else {
                    setNoClick();
                }
            }
            setTitle(selectedMediaSize);
            setCheckView(selectedMediaSize != 0);
            if (isNeedSelect) {
                checkSelectedMedia(mMediaAdapter.getAllMedias(), selectedMedias);
            } else {
                onFinish(afterSelectedMedias);
            }
        }
    }

    /**
     * In single-image mode under TabFragmentNew the parent clears its selection; otherwise this
     * fragment's public overload runs. The adapter's list is then emptied and, when selecting,
     * holds only imageMedia, which keeps at most one pick.
     */
    private void cancelSelectionMedia(ImageMedia imageMedia, boolean isSelected) {
        Fragment parentFragment = getParentFragment();
        boolean isTabFragment = parentFragment instanceof TabFragmentNew;
        BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();
        if (isTabFragment && mode == BoxingConfig.Mode.SINGLE_IMG) {
            ((TabFragmentNew) parentFragment).cancelSelectionMedia(isSelected);
        } else {
            cancelSelectionMedia(isSelected);
        }
        List<BaseMedia> mMedias = mMediaAdapter.getSelectedMedias();
        mMedias.clear();
        if (imageMedia != null) {
            if (isSelected) {
                mMedias.add(imageMedia);
                mMediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 通知媒体列表
     */
    @Override
    public void cancelSelectionMedia(boolean isSelected) {
        // With true, each media's selected flag is cleared and the selected list emptied; with
        // false the loop exits at once and only the views are refreshed.
        List<BaseMedia> mMedias = mMediaAdapter.getAllMedias();
        for (int index = 0; index < mMedias.size(); index++) {
            ImageMedia media = (ImageMedia) mMedias.get(index);
            if (isSelected) {
                media.setSelected(false);
            } else {
                break;
            }
        }
        if (isSelected) {
            mMediaAdapter.getSelectedMedias().clear();
        }
        mMediaAdapter.notifyDataSetChanged();
    }

    /**
     * Matches by path, so two objects for the same file count as the same picture.
     */
    private boolean isContainItem(ImageMedia media, List<BaseMedia> medias) {
        for (BaseMedia bean : medias) {
            if (media.getPath().equals(bean.getPath())) {
                return true;
            }
        }
        return false;
    }


    /**
     * The new state is the opposite of the tapped picture's flag. Single mode swaps the one
     * selection; multi mode counts the tap as one more picture against a limit of 60.
     */
    private void setCheckView(View v, ImageMedia media) {
        boolean isSelected = !media.isSelected();
        BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();
        if (mode == BoxingConfig.Mode.SINGLE_IMG) {
            cancelSelectionMedia(media, isSelected);
        } else if (mode == BoxingConfig.Mode.MULTI_IMG) {
            getMaxCount();
            // the selection limit here is fixed at 60, independent of getMaxCount()
            int count = 60;
            // A null parent falls back to this fragment's own count on the next lines.
            TabFragmentNew tabFragment = (TabFragmentNew) getParentFragment();
            List<BaseMedia> mMedias = mMediaAdapter.getSelectedMedias();
            int selectedTotalCount = 0;
            if (tabFragment != null) {
                selectedTotalCount = tabFragment.getSelectedMediaSize();
            } else {
                selectedTotalCount = getSelectedMediasSize();
            }
            selectedTotalCount = selectedTotalCount + 1;
            // Example: 58 selected gives 59, added; 59 gives 60, added and further taps locked; 60
            // gives 61, refused and treated as not selected.
            if (count > selectedTotalCount) {
                if (!isContainItem(media, mMedias)) {
                    mMedias.add(media);
                }
            } else if (count == selectedTotalCount) {
                if (!isContainItem(media, mMedias)) {
                    mMedias.add(media);
                }
                if (tabFragment != null) {
                    tabFragment.setNoClick();
                } else {
                    setNoClick();
                }
            } else {
                isSelected = false;
            }

            setTitle(selectedTotalCount);
        }
        mMediaAdapter.notifyDataSetChanged();
        // The done state stays on while this tap selects or any picture remains selected.
        setCheckView(isSelected || getSelectedMediasSize() != 0);
        // Only a selection flies a thumbnail; unchecking does not animate.
        if (isSelected) {
            startAnim(media, v);
        }

    }

    /**
     * Picks the target and flying image views from the known host activities; the calendar hosts
     * use zero durations. With an unknown host or a missing view it returns early, and then no
     * SelectImageEvent is posted for this pick.
     */
    private void startAnim(ImageMedia media, View v) {
        if (myAnimationListener != null && myAnimationListener.isStart()) {
            // Forcing the end hides the flying image and posts the event for the earlier picture
            // before the new flight replaces the listener.
            myAnimationListener.onAnimationEnd(null);
        }
        int animDuration = 600;
        int animScaleDuration = 400;
        ImageView ivDest = null;
        ImageView ivSelect = null;
        if (getActivity() instanceof PictureSelectionActivityNew) {
            ivDest = ((PictureSelectionActivityNew) getActivity()).getDestImage();
            ivSelect = ((PictureSelectionActivityNew) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditActivity) {
            ivDest = ((BuilderEditActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditLandActivity) {
            ivDest = ((BuilderEditLandActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditLandActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditCalendarActivity) {
            ivDest = ((BuilderEditCalendarActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditCalendarActivity) getActivity()).getSelectImage();
            animDuration = 0; animScaleDuration = 0;
        } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
            ivDest = ((BuilderEditCalendarLandActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditCalendarLandActivity) getActivity()).getSelectImage();
            animDuration = 0; animScaleDuration = 0;
        } else if (getActivity() instanceof BuilderEditDeskCalendarActivity) {
            ivDest = ((BuilderEditDeskCalendarActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditDeskCalendarActivity) getActivity()).getSelectImage();
            animDuration = 0; animScaleDuration = 0;
        } else if (getActivity() instanceof BuilderEditDeskCalendarLandActivity) {
            ivDest = ((BuilderEditDeskCalendarLandActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderEditDeskCalendarLandActivity) getActivity()).getSelectImage();
            animDuration = 0; animScaleDuration = 0;
        } else if (getActivity() instanceof BuilderLightSetEditActivity) {
            ivDest = ((BuilderLightSetEditActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderLightSetEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
            ivDest = ((BuilderLightSetEditLandActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderLightSetEditLandActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderPaperbackEditActivity) {
            ivDest = ((BuilderPaperbackEditActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderPaperbackEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
            ivDest = ((BuilderPaperbackEditLandActivity) getActivity()).getDestImage();
            ivSelect = ((BuilderPaperbackEditLandActivity) getActivity()).getSelectImage();
        }
        if (ivDest == null || ivSelect == null || v == null) return;
        myAnimationListener = new MyAnimationListener(ivSelect, ivDest, media);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int[] parentLocation = new int[2];
        mRecyclerView.getLocationOnScreen(parentLocation);
        int[] destLocation = new int[2];
        ivDest.getLocationOnScreen(destLocation);
        int screenWidth = ScreenSizeUtil.screenWidth(getActivity());
        int screenHeight = ScreenSizeUtil.screenHeight(getActivity());
        // The top offset is the status bar plus the default toolbar height; vertical fractions are
        // measured below it.
        int statusBarHeight = ScreenSizeUtil.getStatusBarHeight(getActivity()) + UIUtils.getDefaultToolbarHeight();

        // true makes the translate and scale share one interpolator.
        AnimationSet set = new AnimationSet(true);
        // Moves from the cell's screen position to the target's, as fractions of the screen width
        // and of the height below the top offset. Example: a cell at x 540 on a 1080-wide screen
        // starts at 0.5.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, location[0] / (float) screenWidth,
                Animation.RELATIVE_TO_PARENT, destLocation[0] / (float) screenWidth,
                Animation.RELATIVE_TO_PARENT, (location[1] - statusBarHeight) / (float) (screenHeight - statusBarHeight),
                Animation.RELATIVE_TO_PARENT, (destLocation[1] - statusBarHeight) / (float) (screenHeight - statusBarHeight));
        animation.setDuration(animDuration);
        animation.setAnimationListener(myAnimationListener);
        set.addAnimation(animation);

        float fromXScale = 1.0f;
        float fromYScale = 1.0f;
        // Scales the cell's size down to the target's: a 100px target and a 300px cell give 0.333.
        float toXScale = (float) ivDest.getWidth() / v.getWidth();
        float toYScale = (float) ivDest.getHeight() / v.getHeight();
        float toXPivot = destLocation[0] / (float) screenWidth;
        float toYPivot = (destLocation[1] - statusBarHeight) / (float) (screenHeight - statusBarHeight);
        ScaleAnimation animationScale = new ScaleAnimation(
                fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_PARENT, toXPivot, Animation.RELATIVE_TO_PARENT, toYPivot);
        animationScale.setDuration(animScaleDuration);
        set.addAnimation(animationScale);

        // The flying view starts at the tapped cell's size, so the scale factors above apply to
        // it.
        ivSelect.getLayoutParams().width = v.getWidth();
        ivSelect.getLayoutParams().height = v.getHeight();
        ivSelect.setLayoutParams(ivSelect.getLayoutParams());
        ivSelect.startAnimation(set);
    }

    /**
     * Loads the picture's thumbnail when the flight starts. When it ends, the flying view is
     * hidden and SelectImageEvent is posted with the target view. The start flag lets startAnim
     * tell that a flight is still running.
     */
    private class MyAnimationListener implements Animation.AnimationListener {
        private ImageView ivDest;
        private ImageView ivSelect;
        private ImageMedia imageMedia;
        private boolean start = false;

        public MyAnimationListener(ImageView ivSelect, ImageView ivDest, ImageMedia imageMedia) {
            this.ivSelect = ivSelect;
            this.ivDest = ivDest;
            this.imageMedia = imageMedia;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            start = true;
            MediaImageLayoutNew.displayThumbnail(ivSelect, imageMedia.getPath());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            start = false;
            ivSelect.setVisibility(View.GONE);
            EventBus.getDefault().post(new SelectImageEvent(ivDest, imageMedia));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public boolean isStart() {
            return start;
        }
    }


    /**
     * EventBus subscriber on the main thread; the message text is ignored and the title is reset
     * to the max-count template.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTitle(String msg) {
        if (getActivity() instanceof TitleChangeCallback) {
            String titleString = String.format("请选择1—%d张照片", getMaxCount());
            ((TitleChangeCallback) getActivity()).setTitle(titleString);
        }
    }

    private void setTitle(int selectedTotalCount) {

    }

    /**
     * Called with false when a capture finishes or fails, which lets the camera tile start another
     * one.
     */
    public void setCamera(boolean isCamera) {
        mIsCamera = isCamera;
    }

    @Override
    public List<BaseMedia> getSelectedMedias() {
        return mMediaAdapter.getSelectedMedias();
    }

    @Override
    public int getSelectedMediasSize() {
        return mMediaAdapter.getSelectedMedias().size();
    }

    @Override
    public void setDoClick() {
        if (mMediaAdapter != null) {
            mMediaAdapter.setDoClick();
        }
    }

    @Override
    public void setNoClick() {
        if (mMediaAdapter != null) {
            mMediaAdapter.setNoClick();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The done item finishes only when mIsSelected is set, which setCheckView keeps true while
        // pictures are checked.
        if (item.getItemId() == R.id.menu_selection && mIsSelected) {
            List<BaseMedia> medias = getSelectedMedias();
            medias.get(0).getSize();
            onFinish(medias);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem done = menu.findItem(R.id.menu_selection);
        if (mIsSelected) {
            done.setIcon(R.drawable.ic_selection_finish_selected);
        } else {
            done.setIcon(R.drawable.ic_selection_finish_normal);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Nested use forwards to the parent, counting its total; standalone use stores the flag and
     * redraws the menu.
     */
    public void setCheckView(boolean isSelected) {
        List<BaseMedia> medias = getSelectedMedias();
        if (mIsHaveParentFragment) {
            TabFragmentNew tabFragmentNew = (TabFragmentNew) getParentFragment();
            tabFragmentNew.setCheckView(isSelected || tabFragmentNew.getSelectedMediaSize() != 0);
        } else {
            mIsSelected = isSelected;
            getActivity().invalidateOptionsMenu();
        }
    }


    /**
     * Receives messages routed through MyHandler while the fragment is alive; it only logs them.
     */
    public void handleOsMessage(Message msg) {
        Log.i(TAG, "Received os message: " + msg.toString());
    }

    /**
     * The index steps up by one when the running product rises more than 0.1 above
     * lastScaleGestureFactor1, or above 1 while that is 0. It steps down when the product falls
     * more than 0.1 below lastScaleGestureFactor2. The index is clamped to 0..2. Example: event
     * factors 1.05 and 1.06 give a product of 1.113, which is above 1+0.1, so 20 becomes 30.
     */
    private int calculateItemSpanSize(float scaleGestureRate, float factor, int currentItemSpanSize) {
        // rate1 measures growth since the last step up, or since 1 if there was none; rate2
        // measures shrinkage since the last step down.
        float rate1 = factor - (lastScaleGestureFactor1 == 0 ? 1 : lastScaleGestureFactor1);
        float rate2 = lastScaleGestureFactor2 - factor;
        int itemSpanSize = currentItemSpanSize;
        if (scaleGestureRate > 1 && rate1 > 0.1) {
            itemSpanSizeIndex++;
            if (itemSpanSizeIndex >= itemSpanSizes.length) {
                itemSpanSizeIndex = itemSpanSizes.length - 1;
            }
            itemSpanSize = itemSpanSizes[itemSpanSizeIndex];
            // Records the product so the next step up needs another 0.1 beyond it, and forgets any
            // step down.
            lastScaleGestureFactor1 = factor;
            lastScaleGestureFactor2 = 1f;
            Log.d(TAG, "放大 scaleGestureFactor = " + factor + ", factor = " + scaleGestureRate + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + itemSpanSize);
        } else if (scaleGestureRate < 1 && rate2 > 0.1) {
            itemSpanSizeIndex--;
            if (itemSpanSizeIndex < 0) {
                itemSpanSizeIndex = 0;
            }
            itemSpanSize = itemSpanSizes[itemSpanSizeIndex];
            // Example: product 0.85 with lastScaleGestureFactor2 at 1 gives rate2 0.15, so span 20
            // becomes 12 and 0.85 is recorded.
            lastScaleGestureFactor2 = factor;
            lastScaleGestureFactor1 = 0f;
            Log.d(TAG, "缩小 scaleGestureRate = " + factor + ", factor = " + scaleGestureRate + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + itemSpanSize);
        }
        Log.d(TAG, "scaleGestureRate = " + factor + ", factor = " + scaleGestureRate + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + itemSpanSize);
        return itemSpanSize;
    }

    /**
     * Tapping a picture opens a preview dialog for the path of the ImageMedia stored in the view's
     * tag.
     */
    private class OnMediaClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            PicturePreviewDialogFragment.build((String) ((ImageMedia)view.getTag()).getPath())
                    .show(getActivity());
        }

        private void multiImageClick(int position) {
            Fragment parentFragment = getParentFragment();
            int size = 0;
            if (parentFragment != null && parentFragment instanceof TabFragment) {
                size = ((TabFragment) parentFragment).getSelectedMediaSize();
            } else {
                size = getSelectedMediasSize();
            }
            ArrayList<BaseMedia> allSelectMedias = (ArrayList<BaseMedia>) mMediaAdapter.getSelectedMedias();
            Boxing boxing = Boxing.get().withIntent(getContext(), PictureViewActivity.class, allSelectMedias, position);
            boxing.getIntent().putExtra("OtherSelectedNum", (size - getSelectedMedias().size()));
            boxing.start(PictureSelectionFragmentNew.this, IMAGE_PREVIEW_REQUEST_CODE, BoxingConfig.ViewMode.EDIT);
            PictureViewActivity.isLocal = true;
        }
    }

    /**
     * Shows the album dialog anchored to the tapped header view once showAlbum has created it.
     */
    private class OnAlbumClickListener implements PictureSelectionAdapterNew.OnMultiItemClickListener {
        @Override
        public void onClick(View view, PictureSelectionAdapterNew.MultiItem multiItem, int pos) {
            if (albumSelectDialogFragment != null) {
                albumSelectDialogFragment.setAlignType(4);
                albumSelectDialogFragment.setAlignView(view);
                albumSelectDialogFragment.show(getActivity());
            }
        }
    }

    private class OnMultiItemClickListener implements PictureSelectionAdapterNew.OnMultiItemClickListener {
        @Override
        public void onClick(View view, PictureSelectionAdapterNew.MultiItem multiItem, int pos) {
        }
    }


    /**
     * Registered for both adapter check callbacks. Non-image media are ignored, and for the listed
     * builder hosts a tap is ignored while the host has no target image.
     */
    private class OnMediaCheckedListener implements PictureSelectionAdapterNew.OnMediaCheckedListener {

        @Override
        public void onChecked(View v, BaseMedia baseMedia) {
            if (!(baseMedia instanceof ImageMedia)) {
                return;
            }

            if (getActivity() instanceof BuilderEditActivity) {
                if (((BuilderEditActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderEditLandActivity) {
                if (((BuilderEditLandActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderEditCalendarActivity) {
                if (((BuilderEditCalendarActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
                if (((BuilderEditCalendarLandActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderLightSetEditActivity) {
                if (((BuilderLightSetEditActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                if (((BuilderLightSetEditLandActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderPaperbackEditActivity) {
                if (((BuilderPaperbackEditActivity) getActivity()).getDestImage() == null) return;
            } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                if (((BuilderPaperbackEditLandActivity) getActivity()).getDestImage() == null) return;
            }
            setCheckView(v, (ImageMedia) baseMedia);
        }
    }

    /**
     * mIsCamera blocks a second launch until setCamera(false) runs; a fixed subdirectory string is
     * passed to the base startCamera.
     */
    private class OnCameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (!mIsCamera) {
                mIsCamera = true;
                startCamera(getActivity(), PictureSelectionFragmentNew.this, "/bili/boxing");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveImage(RemovePreViewImageEvent removeEvent) {
        List<String> imageEditData = removeEvent.imageEditData;
        HashMap<String, Integer> hashMap1 = new HashMap<>();
        for (int i = 0; i < imageEditData.size(); i++) {
            hashMap1.put(imageEditData.get(i), i + 1);
        }
        if (!ListUtil.isEmpty(imageEditData)) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            for (Iterator<BaseMedia> iterator = selectedMedias.iterator(); iterator.hasNext(); ) {
                BaseMedia media = iterator.next();
                if (hashMap1.get(media.getPath()) != null && hashMap1.get(media.getPath()) > 0) {
                    iterator.remove();
                }
            }
            mMediaAdapter.notifyDataSetChanged();
        }
    }
}
