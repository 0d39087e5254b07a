/*
 * Shows the signed-in user's online material pictures in a pinch-zoomable grid and lets the user
 * pick from them inside a parent TabFragmentNew. retrofitData fetches the list, and
 * initViewWithData wraps each entry as a ScaleMedia, feeds the adapter and restores any selection
 * passed to newInstance. A tap on a cell's check control toggles selection, caps the total at 60
 * across tabs, updates the parent's state and title, and flies a copy of the picture to a
 * destination view owned by the host activity. The end of that flight posts a SelectImageEvent,
 * and incoming EventBus events remove selections or reload the data. A pinch steps the cell size
 * through three widths, and the widest one switches to a two-column staggered layout.
 */
package com.evderen.mediaartron.ui.fragment.made.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivityNew;
import com.evderen.mediaartron.ui.activity.PictureViewActivity;
import com.evderen.mediaartron.ui.adapter.PictureNetAdapterNew;
import com.evderen.mediaartron.ui.callback.TitleChangeCallback;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditLandActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RefreshPreviewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RemovePreViewImageEvent;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SelectImageEvent;
import com.evderen.mediaartron.ui.helper.SimpleItemDecoration;
import com.evderen.mediaartron.ui.v2.BuilderEditActivity;
import com.evderen.mediaartron.ui.v2.BuilderEditLandActivity;
import com.evderen.mediaartron.ui.v2.dialog.PicturePreviewDialogFragment;
import com.evderen.mediaartron.ui.widget.MediaImageLayoutNew;
import com.evderen.mediaartron.ui.widget.ScaleGestureRecyclerView;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.jaygoo.widget.VerticalRangeSeekBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action0;

public class PictureNetFragmentNew extends BaseLoadingFragment<MaterialData> implements MediaSelectCallback {

    /**
     * Intent extra keys that multiImageClick uses to send the whole grid list and a network-source
     * flag to the picture viewer.
     */
    public static final String DATA_LIST = "DataDetail";
    public static final String NET_DETAIL = "NetDetail";

    /**
     * Column count of the grid layout manager; each cell spans itemSpanSize of these columns, so
     * 12 gives 5 cells per row, 20 gives 3 and 30 gives 2.
     */
    private static final int MAX_SPAN_SIZE = 60;
    protected ScaleGestureRecyclerView mRecyclerView;
    protected VerticalRangeSeekBar sbIndicator;
    private TextView tvAdd;
    private TextView tvAddEmpty;
    /**
     * Raw beans from the last load, kept so getSelectedMedias can map a selected cell back to its
     * bean by thumbnail path.
     */
    private List<MaterialData.MaterialListBean> mData;
    private PictureNetAdapterNew mMediaAdapter;
    private int mParentWidth;

    /**
     * Paths of the caller's preselected media mapped to the media; built in initViewWithData only
     * when mSelectImage is non-empty, otherwise it stays null.
     */
    private HashMap<String, BaseMedia> hashMap;//初始选择的照片
    /**
     * Loaded cells whose path matches a preselected entry; handed to the adapter as its initial
     * selection and left null when there was no preselection.
     */
    private ArrayList<BaseMedia> selectAllImage;//全部选中的照片

    /**
     * Request code for the picture viewer started by multiImageClick; onActivityResult acts only
     * on results carrying it.
     */
    private static final int IMAGE_PREVIEW_REQUEST_CODE = 9086;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private MyHandler handler;
    /**
     * Index into itemSpanSizes; the last index also means the staggered layout is used (see
     * isStaggeredStyle).
     */
    private int itemSpanSizeIndex = 0;
    /**
     * Baselines for the pinch thresholds in calculateItemSpanSize: factor1 is the cumulative scale
     * at the last zoom-in step (0 means none yet), factor2 the cumulative scale at the last
     * zoom-out step (1 means none yet).
     */
    private float lastScaleGestureFactor1 = 0;
    private float lastScaleGestureFactor2 = 1;

    /**
     * Spans out of MAX_SPAN_SIZE columns, ordered from smallest to largest cell; a pinch moves one
     * step through this array.
     */
    private int[] itemSpanSizes = {12, 20, 30};// spanSize 越大，展示的图片越大
    private int itemSpanSize;
    /**
     * Product of every ScaleGestureDetector factor seen since the gesture began or since its
     * direction last reversed.
     */
    private float scaleFactor = 1.0f;
    /**
     * Caller's list of already-chosen media; read when data loads and refilled with the adapter's
     * selection in onRemoveImage.
     */
    private ArrayList<BaseMedia> mSelectImage;
    private boolean isScaling = false;
    /**
     * Number of span changes in the current pinch; once it is above zero, onScale ignores further
     * events until onScaleEnd resets it, so one pinch moves at most one step.
     */
    private int scaleCount = 0;
    /**
     * Listener of the flight animation currently running, if any; startAnim uses it to finish an
     * unfinished flight before starting another.
     */
    private MyAnimationListener myAnimationListener = null;

    /**
     * Builds the fragment and stores the parent width on it through init.
     */
    public static PictureNetFragmentNew newInstance(int ParentWidth) {
        PictureNetFragmentNew fragment = new PictureNetFragmentNew();
        fragment.init(ParentWidth);
        return fragment;
    }

    /**
     * Same as the single-argument form, but also stores the list whose entries should appear
     * checked once the data arrives.
     */
    public static PictureNetFragmentNew newInstance(int ParentWidth, ArrayList<BaseMedia> selectImage) {
        PictureNetFragmentNew fragment = new PictureNetFragmentNew();
        fragment.init(ParentWidth, selectImage);
        return fragment;
    }

    public void init(int ParentWidth) {
        mParentWidth = ParentWidth;
    }

    public void init(int ParentWidth, ArrayList<BaseMedia> selectImage) {
        mSelectImage = selectImage;
        mParentWidth = ParentWidth;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.fragment_picture_net_empty_add;
    }

    /**
     * Hooks the add button of the error layout: startLoginActivity runs the Action0 callback,
     * which opens the material library screen in GeneralActivity.
     */
    @Override
    protected void initErrorView(View parent) {
        tvAdd = parent.findViewById(R.id.tv_add);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.MATERIAL_REPERTORY, "素材库");
                    }
                });
            }
        });
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_picture_net_empty_add;
    }

    /**
     * Empty-state twin of initErrorView; both states use the same layout, so the add button works
     * the same way.
     */
    @Override
    protected void initEmptyView(View parent) {
        tvAddEmpty = parent.findViewById(R.id.tv_add);
        tvAddEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                    @Override
                    public void call() {
                        GeneralActivity.start(mContext, GeneralActivity.MATERIAL_REPERTORY, "素材库");
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.general_recycler_scale_gesture;
    }

    @Override
    protected void initView() {
        //默认使用GridLayoutManager
        itemSpanSizeIndex = 1;
        // Starts at index 1, span 20, which gives 3 cells per row in the 60-column grid.
        itemSpanSize = itemSpanSizes[itemSpanSizeIndex];
        // Handler created here on the UI thread; it is used only to post refreshRunnable after a
        // delay.
        handler = new MyHandler(this);
        // Two columns, matching the 2 cells per row that the widest span (30 of 60) gives, so the
        // switch in refreshRunnable keeps the same column count.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        gridLayoutManager = new GridLayoutManager(getActivity(), MAX_SPAN_SIZE);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        // The lookup reads the itemSpanSize field on every call, so changing the field and then
        // laying out again resizes all cells without a new lookup.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return itemSpanSize;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setBackgroundColor(UIUtils.getColor(R.color.gray_f4f5));
        mRecyclerView.addItemDecoration(new SimpleItemDecoration(getActivity(), 0,
                getResources().getDimensionPixelOffset(R.dimen.boxing_media_margin)));
        mMediaAdapter = new PictureNetAdapterNew(getActivity());
        // The same selection handler is registered through both check hooks of the adapter, so
        // either path ends in setCheckView.
        mMediaAdapter.setOnCheckedListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnMediaClickListener(new OnMediaClickListener());
        mMediaAdapter.setOnMediaCheckListener(new OnMediaCheckedListener());
        mMediaAdapter.setOnCameraClickListener(new OnCameraClickListener());
        mMediaAdapter.setNeedCamera(true);
        mRecyclerView.setAdapter(mMediaAdapter);
        mRecyclerView.setOnScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (scaleCount > 0) {
                    return true;
                }
                //缩放因子大于1表示比例放大 小于1比例缩小
                float factor = detector.getScaleFactor();
                // A factor above 1 means the fingers moved apart (zoom in), below 1 that they
                // moved together.
                Log.d(TAG, "onScaleBegin factor = " + factor);
                float tempFactor;
                // A reversal of direction restarts the accumulation: zooming in after a zoom-out
                // step (factor2 not 1), or zooming out after a zoom-in step (factor1 not 0),
                // resets both baselines and the product to their neutral values.
                if (factor > 1 && lastScaleGestureFactor2 != 1) {
                    lastScaleGestureFactor1 = 0;
                    lastScaleGestureFactor2 = 1;
                    scaleFactor = 1;
                } else if (factor < 1 && lastScaleGestureFactor1 != 0) {
                    lastScaleGestureFactor1 = 0;
                    lastScaleGestureFactor2 = 1;
                    scaleFactor = 1;
                }
                tempFactor = factor;
                // Example: from span 20, factors 1.05, 1.04 and 1.03 give products 1.05, 1.092 and
                // 1.1248; only the last exceeds the baseline of 1 by more than 0.1, so that event
                // moves the span to 30.
                scaleFactor = scaleFactor * tempFactor;
                Log.d(TAG, "onScaleBegin scaleFactor = " + scaleFactor);
                isScaling = true;
                int tempItemSpanSize = itemSpanSize;
                itemSpanSize = calculateItemSpanSize(tempFactor, scaleFactor, itemSpanSize);
                // The span changed, so further events in this pinch are blocked and the relayout
                // is debounced: removing the pending runnable before posting leaves only one
                // refresh, run 100 ms later.
                if (tempItemSpanSize != itemSpanSize) {
                    scaleCount++;
                    //延迟刷新
                    handler.removeCallbacks(refreshRunnable);
                    handler.postDelayed(refreshRunnable, 100);
                }
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                //缩放手势开始
                Log.d(TAG, "onScaleEnd isScaling = " + isScaling);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Clears every piece of per-gesture state so the next pinch starts from neutral
                // baselines and may change the span again.
                isScaling = false;
                lastScaleGestureFactor1 = 0;
                lastScaleGestureFactor2 = 1;
                scaleFactor = 1;
                scaleCount = 0;
                Log.d(TAG, "onScaleEnd isScaling = " + isScaling);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered for as long as the fragment is attached; onDetach unregisters, so the
        // subscriber methods below run only between the two.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns the new span and, as side effects, moves itemSpanSizeIndex and the baselines. delta
     * is the growth of the product beyond the last zoom-in baseline (1 if none); delta2 is how far
     * it has fallen below the last zoom-out baseline. A step needs a change above 0.1. Example of
     * zoom-out: factors 0.95 then 0.94 give 0.893, delta2 = 1 − 0.893 = 0.107, so the index drops
     * by one. At either end the index is clamped, so the returned span equals the current one and
     * onScale does not refresh.
     */
    private int calculateItemSpanSize(float tempFactor, float factor, int currentItemSpanSize) {
        float delta = factor - (lastScaleGestureFactor1 == 0 ? 1 : lastScaleGestureFactor1);
        float delta2 = lastScaleGestureFactor2 - factor;
        int newItemSpanSize;
        if (tempFactor > 1 && delta > 0.1) {
            itemSpanSizeIndex = itemSpanSizeIndex + 1;
            if (itemSpanSizeIndex >= itemSpanSizes.length) {
                itemSpanSizeIndex = itemSpanSizes.length - 1;
            }
            newItemSpanSize = itemSpanSizes[itemSpanSizeIndex];
            // Recording the trigger value as the zoom-in baseline and resetting the zoom-out one
            // means a further step would need another 0.1 of growth beyond this point.
            lastScaleGestureFactor1 = factor;
            lastScaleGestureFactor2 = 1;
            Log.d(TAG, "放大 scaleGestureFactor = " + factor + ", factor = " + tempFactor
                    + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + newItemSpanSize);
        } else if (tempFactor < 1 && delta2 > 0.1) {
            itemSpanSizeIndex = itemSpanSizeIndex - 1;
            if (itemSpanSizeIndex < 0) {
                itemSpanSizeIndex = 0;
            }
            newItemSpanSize = itemSpanSizes[itemSpanSizeIndex];
            lastScaleGestureFactor2 = factor;
            lastScaleGestureFactor1 = 0;
            Log.d(TAG, "缩小 scaleGestureRate = " + factor + ", factor = " + tempFactor
                    + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + newItemSpanSize);
        } else {
            newItemSpanSize = currentItemSpanSize;
        }
        Log.d(TAG, "scaleGestureRate = " + factor + ", factor = " + tempFactor
                + ", currentItemSpanSize = " + currentItemSpanSize + ", itemSpanSize = " + newItemSpanSize);
        return newItemSpanSize;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveImage(RemovePreViewImageEvent event) {
        List<String> imageEditData = event.imageEditData;
        // Maps each removed path to its 1-based position, so every listed path maps to a value
        // above zero and the check below reduces to membership.
        HashMap<String, Integer> mapData = new HashMap<>();
        for (int i = 0; i < imageEditData.size(); i++) {
            mapData.put(imageEditData.get(i), i + 1);
        }
        if (!ListUtil.isEmpty(imageEditData)) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            // Removes, through the iterator of the adapter's selection list, each selected medium
            // whose path appears in the event; the adapter is then told to redraw.
            for (Iterator<BaseMedia> iterator = selectedMedias.iterator(); iterator.hasNext(); ) {
                BaseMedia next = iterator.next();
                if (mapData.get(next.getPath()) != null && mapData.get(next.getPath()) > 0) {
                    iterator.remove();
                }
            }
            mMediaAdapter.notifyDataSetChanged();
        }

        // Keeps the caller's list in step with the adapter after removal; the list is refilled
        // only when it already had entries.
        if (!ListUtil.isEmpty(mSelectImage)) {
            mSelectImage.clear();
            mSelectImage.addAll(mMediaAdapter.getSelectedMedias());
        }
    }

    /**
     * Runs on the main thread for a RefreshPreviewImageEvent and hands the reload to
     * showImmediate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshImage(RefreshPreviewImageEvent event) {
        showImmediate();
    }


    /**
     * Static and holding the fragment through a WeakReference, so queued work does not keep a
     * detached fragment reachable; messages for a fragment that has been collected are dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<PictureNetFragmentNew> reference;

        public MyHandler(PictureNetFragmentNew fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PictureNetFragmentNew fragment = reference.get();
            if (fragment != null) {
                fragment.handleOsMessage(msg);
            }
        }
    }

    /**
     * Only logs the message; the delayed refresh is posted as a Runnable and does not pass through
     * here.
     */
    public void handleOsMessage(Message msg) {
        Log.i(TAG, "Received os message: " + msg.toString());
    }

    /**
     * Applies a span change: picks the layout manager for the current index, then marks every item
     * changed so each cell is bound again at its new size.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isStaggeredStyle()) {
                mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            } else {
                mRecyclerView.setLayoutManager(gridLayoutManager);
            }
            mMediaAdapter.notifyItemRangeChanged(0, mMediaAdapter.getItemCount());
        }
    };

    /**
     * True only at the last index, span 30.
     */
    private boolean isStaggeredStyle() {
        return itemSpanSizeIndex == itemSpanSizes.length - 1;
    }

    @Override
    public void initViewWithData(MaterialData data) {
        // The vertical range seek bar is not used for network pictures, so it is hidden on every
        // load.
        sbIndicator.setVisibility(View.GONE);
        mData = data.getMaterialList();
        List<BaseMedia> mediaList = new ArrayList<>();
        if (!ListUtil.isEmpty(this.mSelectImage)) {
            hashMap = new HashMap<>();
            for (BaseMedia selectedMedia : mSelectImage) {
                hashMap.put(selectedMedia.getPath(), selectedMedia);
            }
            selectAllImage = new ArrayList<>();
        }
        // Each bean becomes a ScaleMedia built from id, small thumbnail, big thumbnail, original
        // size and scale. A preselected entry counts as a match when either its real path or its
        // path is a key, so it is found whichever of the two paths it carries.
        for (MaterialData.MaterialListBean bean : data.getMaterialList()) {
            ScaleMedia scaleMedia = new ScaleMedia(bean.getId(), bean.getSmallThumbnailImagePath(),
                    bean.getBigThumbnailImagePath(), bean.getOriginalImageWidth(),
                    bean.getOriginalImageHeight(), bean.getScale());
            mediaList.add(scaleMedia);
            if (hashMap != null && (hashMap.get(scaleMedia.getRealPath()) != null ||
                    hashMap.get(scaleMedia.getPath()) != null)) {
                selectAllImage.add(scaleMedia);
            }
        }
        mMediaAdapter.addAllData(mediaList);
        mMediaAdapter.setSelectedMedias(selectAllImage);
    }

    @Override
    protected Observable<Response<MaterialData>> retrofitData() {
        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        // Fetches the material list with the user's token and pass id and fixed arguments; nothing
        // in this class asks for a later batch.
        return RetrofitHelper.getMaterialApi().queryMaterial(utoken, passId, 1, 300, "evderen", "android");
    }

    /**
     * Single-image mode inside a TabFragmentNew leaves the clearing to the parent; any other case
     * clears this grid only. When checking, the tapped item is then added as the sole selection,
     * which is how a single pick replaces the previous one.
     */
    private void cancelSelectionMedia(ImageMedia media, boolean isCheck) {
        Fragment parentFragment = getParentFragment();
        BoxingConfig.Mode mode = BoxingManager.getInstance().getBoxingConfig().getMode();
        if (parentFragment instanceof TabFragmentNew && mode == BoxingConfig.Mode.SINGLE_IMG) {
            TabFragmentNew tabFragmentNew = (TabFragmentNew) parentFragment;
            tabFragmentNew.cancelSelectionMedia(isCheck);
        } else {
            cancelSelectionMedia(isCheck);
        }
        if (media != null && isCheck) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            selectedMedias.add(media);
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With isCheck false the loop breaks on its first pass, so nothing is deselected and only a
     * redraw happens; with true every item is unflagged and the selection list emptied.
     */
    @Override
    public void cancelSelectionMedia(boolean isCheck) {
        if (mMediaAdapter != null) {
            List<BaseMedia> items = mMediaAdapter.getAllMedias();
            for (int i = 0; i < items.size(); i++) {
                ImageMedia item = (ImageMedia) items.get(i);
                if (!isCheck) {
                    break;
                }
                item.setSelected(false);
            }
            if (isCheck) {
                mMediaAdapter.getSelectedMedias().clear();
            }
            mMediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * isCheck is the toggled state of the tapped item. In multi-image mode count is the parent's
     * total across tabs plus this tap: 58 selected gives 59, and the item is added; 59 selected
     * gives 60, so it is added and the parent blocks further taps; a higher count refuses the tap
     * and marks it unchecked. Items are added only when not already present by path.
     */
    private void setCheckView(View view, ImageMedia media) {
        boolean isCheck = !media.isSelected();
        TabFragmentNew parentFragment = (TabFragmentNew) getParentFragment();
        BoxingConfig.Mode mMode = BoxingManager.getInstance().getBoxingConfig().getMode();
        if (mMode == BoxingConfig.Mode.SINGLE_IMG) {
            cancelSelectionMedia(media, isCheck);
        } else if (mMode == BoxingConfig.Mode.MULTI_IMG) {
            List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
            parentFragment.getMaxCount();
            int selectedMediaSize = parentFragment.getSelectedMediaSize();
            int count = selectedMediaSize + 1;
            // at most 60 pictures can be picked here
            if (60 > count) {
                if (!isContainItem(media, selectedMedias)) {
                    selectedMedias.add(media);
                }
            } else if (60 == count) {
                if (!isContainItem(media, selectedMedias)) {
                    selectedMedias.add(media);
                }
                parentFragment.setNoClick();
            } else {
                isCheck = false;
            }
            setTitle();
        }
        mMediaAdapter.notifyDataSetChanged();
        // Runs after the adapter refresh in both modes, so the parent's check view and the flight
        // animation follow every tap that got this far.
        setCheckView(isCheck);
        startAnim(media, view);
    }

    /**
     * Matches by path rather than by object, so a different ScaleMedia instance for the same
     * picture counts as already selected.
     */
    private boolean isContainItem(ImageMedia media, List<BaseMedia> selectedMedias) {
        for (BaseMedia m : selectedMedias) {
            if (media.getPath().equals(m.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void startAnim(ImageMedia media, View view) {
        // A flight still running is ended by hand first, which hides its overlay and posts its
        // SelectImageEvent before the new flight reuses the overlay.
        if (myAnimationListener != null && myAnimationListener.isStart()) {
            myAnimationListener.onAnimationEnd(null);
        }
        // Translate and scale durations in ms; the calendar and desk-calendar hosts set both to 0,
        // so the overlay jumps straight to the target.
        int tt = 600;
        int ss = 400;
        ImageView destImage = null;
        ImageView selectImage = null;
        // Each supported host activity supplies the target view and the overlay ImageView; any
        // other host leaves both null, so no animation runs and no SelectImageEvent is posted.
        if (getActivity() instanceof PictureSelectionActivityNew) {
            destImage = ((PictureSelectionActivityNew) getActivity()).getDestImage();
            selectImage = ((PictureSelectionActivityNew) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditActivity) {
            destImage = ((BuilderEditActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditLandActivity) {
            destImage = ((BuilderEditLandActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditLandActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderEditCalendarActivity) {
            destImage = ((BuilderEditCalendarActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditCalendarActivity) getActivity()).getSelectImage();
            tt = 0;
            ss = 0;
        } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
            destImage = ((BuilderEditCalendarLandActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditCalendarLandActivity) getActivity()).getSelectImage();
            tt = 0;
            ss = 0;
        } else if (getActivity() instanceof BuilderEditDeskCalendarActivity) {
            destImage = ((BuilderEditDeskCalendarActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditDeskCalendarActivity) getActivity()).getSelectImage();
            tt = 0;
            ss = 0;
        } else if (getActivity() instanceof BuilderEditDeskCalendarLandActivity) {
            destImage = ((BuilderEditDeskCalendarLandActivity) getActivity()).getDestImage();
            selectImage = ((BuilderEditDeskCalendarLandActivity) getActivity()).getSelectImage();
            tt = 0;
            ss = 0;
        } else if (getActivity() instanceof BuilderLightSetEditActivity) {
            destImage = ((BuilderLightSetEditActivity) getActivity()).getDestImage();
            selectImage = ((BuilderLightSetEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
            destImage = ((BuilderLightSetEditLandActivity) getActivity()).getDestImage();
            selectImage = ((BuilderLightSetEditLandActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderPaperbackEditActivity) {
            destImage = ((BuilderPaperbackEditActivity) getActivity()).getDestImage();
            selectImage = ((BuilderPaperbackEditActivity) getActivity()).getSelectImage();
        } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
            destImage = ((BuilderPaperbackEditLandActivity) getActivity()).getDestImage();
            selectImage = ((BuilderPaperbackEditLandActivity) getActivity()).getSelectImage();
        }
        if (destImage != null && selectImage != null && view != null) {
            myAnimationListener = new MyAnimationListener(selectImage, destImage, media);
            int[] selectImageLocation = new int[2];
            view.getLocationOnScreen(selectImageLocation);
            int[] mRecyclerViewLocation = new int[2];
            mRecyclerView.getLocationOnScreen(mRecyclerViewLocation);

            int[] destImageLocation = new int[2];
            destImage.getLocationOnScreen(destImageLocation);

            float fromXDelta1 = selectImageLocation[0];
            float toXDelta1 = destImageLocation[0];

            int screenWidth = ScreenSizeUtil.screenWidth(getActivity());
            int screenHeight = ScreenSizeUtil.screenHeight(getActivity());
            int topBarsHeight = ScreenSizeUtil.getStatusBarHeight(getActivity()) + UIUtils.getDefaultToolbarHeight();
            // Screen positions are shifted up by status bar plus toolbar height, so they are
            // measured from the top of the area below the bars.
            float fromYDelta1 = selectImageLocation[1] - topBarsHeight;
            float toYDelta1 = destImageLocation[1] - topBarsHeight;

            // RELATIVE_TO_PARENT takes fractions of the parent's size. Example: a cell at screen y
            // 500 with 200 px of bars on a 2200 px screen gives fromYT1 = 300 / 2000 = 0.15; x is
            // simply divided by the screen width.
            float fromXT1 = fromXDelta1 / screenWidth;
            float toXT1 = toXDelta1 / screenWidth;
            float fromYT1 = fromYDelta1 / (screenHeight - topBarsHeight);
            float toYT1 = toYDelta1 / (screenHeight - topBarsHeight);

            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, fromXT1,
                    Animation.RELATIVE_TO_PARENT, toXT1,
                    Animation.RELATIVE_TO_PARENT, fromYT1,
                    Animation.RELATIVE_TO_PARENT, toYT1);
            translateAnimation.setDuration(tt);
            // The listener sits on the translation only, so its end, after 600 ms, marks the
            // finish even though the scale part lasts 400 ms.
            translateAnimation.setAnimationListener(myAnimationListener);
            animationSet.addAnimation(translateAnimation);

            // Scales the overlay from cell size to target size, pivoting on the target's position
            // expressed as the same parent fractions.
            float scaleX = (float) destImage.getWidth() / view.getWidth();
            float scaleY = (float) destImage.getHeight() / view.getHeight();
            float toXT = destImageLocation[0] / (float) screenWidth;
            float toYT = (float) (destImageLocation[1] - topBarsHeight) / (float) (screenHeight - topBarsHeight);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleX, 1.0f, scaleY,
                    Animation.RELATIVE_TO_PARENT, toXT, Animation.RELATIVE_TO_PARENT, toYT);
            scaleAnimation.setDuration(ss);
            animationSet.addAnimation(scaleAnimation);

            // The overlay takes the tapped cell's size before it starts, so the flight begins at
            // the cell's exact size.
            selectImage.getLayoutParams().width = view.getWidth();
            selectImage.getLayoutParams().height = view.getHeight();
            selectImage.setLayoutParams(selectImage.getLayoutParams());

            selectImage.startAnimation(animationSet);
        }
    }

    /**
     * The parent's check view stays on when this tap checked an item or when any selection remains
     * in the parent.
     */
    private void setCheckView(boolean isCheck) {
        TabFragmentNew parentFragment = (TabFragmentNew) getParentFragment();
        parentFragment.setCheckView(isCheck || parentFragment.getSelectedMediaSize() != 0);
    }

    private void setTitle() {
        TabFragmentNew parentFragment = (TabFragmentNew) getParentFragment();
        int selectedMediaSize = parentFragment.getSelectedMediaSize();
        // The title shows the parent's maximum count and is applied only when the host implements
        // TitleChangeCallback.
        String title = String.format("请选择1—%d张照片", parentFragment.getMaxCount());
        if (getActivity() instanceof TitleChangeCallback) {
            ((TitleChangeCallback) getActivity()).setTitle(title);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // check is cancel.
        if (resultCode != Activity.RESULT_OK) {
            // A missing intent or a result other than RESULT_OK leaves the current selection
            // untouched.
            return;
        }
        if (requestCode == IMAGE_PREVIEW_REQUEST_CODE) {
            // if is cancel.
            boolean isBackPressed = data.getBooleanExtra(
                    "com.bilibili.boxing_impl.ui.BoxingViewActivity.type_back", false);
            // Reads the back-press flag and the chosen list from the Boxing result extras.
            List<BaseMedia> medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
            List<BaseMedia> allMedias = mMediaAdapter.getAllMedias();
            List<BaseMedia> selectedMedias = new ArrayList<>();
            //所有选中的为false
            cancelSelectionMedia(null, true);
            // Rebuilds the selection from scratch: after clearing, each grid item with a non-empty
            // path is marked selected if the same path appears in the returned list, and collected
            // in grid order.
            for (BaseMedia allMedia : allMedias) {
                ImageMedia item = (ImageMedia) allMedia;
                item.setSelected(false);
                if (TextUtils.isEmpty(allMedia.getPath())) {
                    continue;
                }
                for (BaseMedia media : medias) {
                    if (TextUtils.isEmpty(media.getPath())) {
                        continue;
                    }
                    if (allMedia.getPath().equals(media.getPath())) {
                        item.setSelected(true);
                        selectedMedias.add(allMedia);
                        break;
                    }
                }
            }
            mMediaAdapter.setSelectedMedias(selectedMedias);
            TabFragmentNew parentFragment = (TabFragmentNew) getParentFragment();
            List<BaseMedia> selectMedias = new ArrayList<>();
            // The parent's total across tabs decides whether taps stay enabled: with a maximum of
            // 20, a total of 19 calls setDoClick and 20 calls setNoClick.
            int allCount = parentFragment.getMaxCount();
            selectMedias.addAll(parentFragment.getSelectedMedias());
            int selectSize = selectMedias.size();
            if (selectSize < allCount) {
                parentFragment.setDoClick();
            } else {
                parentFragment.setNoClick();
            }
            setTitle();
            setCheckView(selectSize != 0);
            if (selectSize < allCount) {
                parentFragment.setDoClick();
            } else {
                parentFragment.setNoClick();
            }
            setCheckView(selectSize != 0);
            // Unless the viewer was left with back, the parent's Boxing fragment is finished with
            // the parent's full selection.
            if (!isBackPressed) {
                parentFragment.getBoxingFragment().onFinish(selectMedias);
            }
        }
    }

    /**
     * Maps each selected cell back to its bean by matching the cell's path against the small
     * thumbnail path, then returns a new ScaleMedia with the two thumbnail paths in the other
     * order and a size string of 1024000. Selections with no matching bean are left out. With no
     * adapter yet, the result is an empty list.
     */
    @Override
    public List<? extends BaseMedia> getSelectedMedias() {
        List<BaseMedia> medias = new ArrayList<>();
        if (mMediaAdapter == null) {
            return medias;
        }
        List<BaseMedia> selectedMedias = mMediaAdapter.getSelectedMedias();
        for (BaseMedia selectedMedia : selectedMedias) {
            for (MaterialData.MaterialListBean bean : mData) {
                if (selectedMedia.getPath().equals(bean.getSmallThumbnailImagePath())) {
                    ScaleMedia scaleMedia = new ScaleMedia(bean.getId(), bean.getBigThumbnailImagePath(),
                            bean.getSmallThumbnailImagePath(), bean.getOriginalImageWidth(),
                            bean.getOriginalImageHeight(),  bean.getScale());
                    scaleMedia.setSize(1024 * 1000 + "");
                    medias.add(scaleMedia);
                    break;
                }
            }
        }
        return medias;
    }

    @Override
    public int getSelectedMediasSize() {
        if (mMediaAdapter == null) {
            return 0;
        }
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


    /**
     * The camera cell does not open a camera here; after the login check it opens the material
     * library screen.
     */
    private class OnCameraClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            AppProfile.getUserInfo().startLoginActivity(getActivity(), new Action0() {
                @Override
                public void call() {
                    GeneralActivity.start(mContext, GeneralActivity.MATERIAL_REPERTORY, "素材库");
                }
            });
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private class OnMediaClickListener implements View.OnClickListener {

        /**
         * The view's tag must hold the tapped ImageMedia; its path is shown in a preview dialog.
         */
        @Override
        public void onClick(View v) {
            PicturePreviewDialogFragment.build(((ImageMedia)v.getTag()).getPath()).show(getActivity());

        }

        /**
         * Starts the Boxing picture viewer for the current selection at the given position,
         * passing the full grid list, the network flag and the count picked in other tabs; the
         * result comes back to onActivityResult under IMAGE_PREVIEW_REQUEST_CODE.
         */
        private void multiImageClick(int position) {
            int size = ((TabFragmentNew) getParentFragment()).getSelectedMediaSize();
            ArrayList<BaseMedia> medias = (ArrayList<BaseMedia>) mMediaAdapter.getSelectedMedias();

            Boxing boxing = Boxing.get().withIntent(getContext(), PictureViewActivity.class, medias, position);
            Intent intent = boxing.getIntent();
            List<BaseMedia> allMedias = mMediaAdapter.getAllMedias();
            intent.putExtra(NET_DETAIL, true);
            intent.putParcelableArrayListExtra(DATA_LIST, (ArrayList<BaseMedia>) allMedias);
            intent.putExtra("OtherSelectedNum", size - getSelectedMediasSize());
            boxing.start(PictureNetFragmentNew.this, IMAGE_PREVIEW_REQUEST_CODE, BoxingConfig.ViewMode.EDIT);
            PictureViewActivity.isLocal = false;
        }
    }

    private class OnMediaCheckedListener implements PictureNetAdapterNew.OnMediaCheckedListener {
        @Override
        public void onChecked(View view, BaseMedia media) {
            if (!(media instanceof ImageMedia)) {
                return;
            }
            if (getActivity() instanceof BuilderEditActivity) {
                if (((BuilderEditActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderEditLandActivity) {
                if (((BuilderEditLandActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderEditCalendarActivity) {
                if (((BuilderEditCalendarActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderEditCalendarLandActivity) {
                if (((BuilderEditCalendarLandActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderLightSetEditActivity) {
                if (((BuilderLightSetEditActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderLightSetEditLandActivity) {
                if (((BuilderLightSetEditLandActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderPaperbackEditActivity) {
                if (((BuilderPaperbackEditActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            } else if (getActivity() instanceof BuilderPaperbackEditLandActivity) {
                if (((BuilderPaperbackEditLandActivity) getActivity()).getDestImage() == null) {
                    return;
                }
            }

            setCheckView(view, (ImageMedia) media);
        }
    }

    /**
     * Drives one flight: start loads the picked thumbnail into the overlay, end hides the overlay
     * and announces the pick; the start flag lets startAnim tell whether this flight is still
     * running.
     */
    private class MyAnimationListener implements Animation.AnimationListener {

        private ImageView ivSelect;
        private ImageView ivDest;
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
            MediaImageLayoutNew.displayThumbnail(this.ivSelect, imageMedia.getPath());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            start = false;
            ivSelect.setVisibility(View.GONE);
            // Posts the target view and the picked medium so an EventBus subscriber can place the
            // image once the flight is over.
            EventBus.getDefault().post(new SelectImageEvent(ivDest, imageMedia));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public boolean isStart() {
            return start;
        }
    }


}
