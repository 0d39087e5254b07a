/*
 * Shows the user's saved drafts as a vertical list, filtered by one content type. When subscribed,
 * retrofitData reads drafts from five draft managers. It wraps each draft as an ItemData with one
 * ImageEditData as its preview, sorts them newest first and emits one Response holding the list.
 * initViewWithData takes such a list, filters it into mFragmentData, and either builds the row
 * adapter or shows the empty layout. Each row can delete its draft from the matching manager, or
 * seed the matching data manager and reopen the draft for editing; both actions send a tracking
 * event.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.ItemData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.v2.BuilderEditActivity;
import com.evderen.mediaartron.util.ZhugeSdkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;

/**
 * The generic parameter is the data type the loading base class works with: retrofitData produces
 * a List of ItemData and initViewWithData consumes it.
 */
public class WorksDraftContentFragment extends BaseLoadingFragment<List<ItemData>> {

    /**
     * This is null until init runs. filterData switches on it, so it must be set before data
     * arrives; newInstance or initVariable sets it.
     */
    private WorksFinishFragment.ContentType mType;

    protected RecyclerView mRecyclerView;

    /**
     * Holds the filtered rows for the current type. It is created in initView, cleared and
     * refilled by filterData, and passed to the adapter as its row list. After a delete, its size
     * decides whether the empty view is shown.
     */
    private List<ItemData> mFragmentData;
    private CommonAdapter mAdapter;

    /**
     * Sets the type both on the field and in the arguments under key Type. The field is usable at
     * once, and the arguments let it be restored after the fragment is re-created.
     */
    public static WorksDraftContentFragment newInstance(WorksFinishFragment.ContentType type) {
        WorksDraftContentFragment fragment = new WorksDraftContentFragment();
        fragment.init(type);
        Bundle args = new Bundle();
        args.putSerializable("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {
        // Restores only while the field is still null, which is the case when the fragment was
        // created without newInstance's direct init call.
        if (mType == null && getArguments() != null) {
            init((WorksFinishFragment.ContentType) getArguments().getSerializable("Type"));
        }
    }

    /**
     * The content type decides which draft type codes filterData keeps; it is held in a field,
     * and also kept in the arguments, from which initVariable takes it back when the system
     * re-creates the fragment.
     */
    private void init(WorksFinishFragment.ContentType type) {
        mType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_works_draft_content;
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_works_finish_content_empty;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls the base class's show only after super.onViewCreated has run.
        show();
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The list is created here, so initView must run before initViewWithData; otherwise
        // filterData would clear a null list.
        mFragmentData = new ArrayList<>();

    }

    @Override
    public void initViewWithData(List<ItemData> data) {
        // Filtering runs each time data arrives. An empty result, from no drafts at all or none of
        // this type, shows the empty layout and builds no adapter.
        filterData(data);
        if (mFragmentData.size() == 0) {
            showEmptyView();
        } else {
            mAdapter = new CommonAdapter<ItemData>(mContext, R.layout.item_works_draft_content, mFragmentData) {
                // Height of the frame container. It is measured on the first bound row and reused
                // for every later row, since all rows share one layout.
                private int mMeasuredHeight;
                // Date-only format for the creation-date label: a draft saved in the afternoon
                // shows just its year, month and day.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                @Override
                protected void convert(final BaseViewHolder holder, ItemData data, int position) {
                    // getFirstData is the ImageEditData chosen in retrofitData. For image drafts
                    // it is the first edit item; for album drafts it is the first memory edit item
                    // of the first page's right side.
                    ImageEditData imageEditData = data.getFirstData();
                    FrameData frameData = imageEditData.getFrameData();
                    String frameName = "";
                    String frameContent = null;
                    String date = sdf.format(data.getDate());
                    // Album types overwrite the frame size with a fixed width X height in mm
                    // before resizeImageView parses it, while calendar types keep their stored
                    // size. A type with no case leaves frameName empty and frameContent null.
                    switch (data.getType()) {
                        case Constants.TYPE_VOYAGE:
                            frameData.setSize("250X250");
                            frameName = "旅行记";
                            frameContent = getResources().getString(R.string.voyage_album);
                            break;
                        case Constants.TYPE_SENIOR:
                            frameData.setSize("235X235");
                            frameName = "毕业季";
                            frameContent = getResources().getString(R.string.senior_album);
                            break;
                        case Constants.TYPE_CALENDAR:
                            frameName = "挂历";
                            frameContent = getResources().getString(R.string.exquisite_calendars);
                            break;
                        case Constants.TYPE_ART_DESK_CALENDAR:
                            frameName = "台历";
                            frameContent = getResources().getString(R.string.exquisite_desk_calendars);
                            break;
                        case Constants.TYPE_PICK_UP_LIGHT_SET:
                            frameData.setSize("170X235");
                            frameName = "拾光集";
                            frameContent = getResources().getString(R.string.pick_up_light_set_album);
                            break;
                        case Constants.TYPE_PICK_UP_BABY_TIME:
                            frameName = getString(R.string.baby_time);
                            frameData.setSize("170X235");
                            frameContent = getResources().getString(R.string.pick_up_baby_time_album);
                            break;

                    }

                    holder.setText(R.id.ItemWorksDraft_tv_frame_type, frameName);
                    resizeImageView(holder, frameData, false);
                    // A shape type equal to the text 外观尺寸 counts as empty, so the shape label is
                    // hidden.
                    String shapeType = "外观尺寸".equals(frameData.getShapeType()) ? "" : frameData.getShapeType();
                    if (TextUtils.isEmpty(shapeType)) {
                        holder.getView(R.id.ItemWorksDraft_tv_frame_shape).setVisibility(View.GONE);
                        // With the shape label hidden, the size label gets new wrap-content params
                        // with zero margins. These replace any margins or relative placement rules
                        // set in the layout file.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, 0, 0, 0);
                        holder.getView(R.id.ItemWorksDraft_tv_frame_size).setLayoutParams(params);
                    } else {
                        holder.setText(R.id.ItemWorksDraft_tv_frame_shape, shapeType);
                    }
                    holder.setText(R.id.ItemWorksDraft_tv_create_date, "创建时间：" + date)
                            .setText(R.id.ItemWorksDraft_tv_frame_name, frameData.getTitle())
                            .setText(R.id.ItemWorksDraft_tv_frame_size, frameData.getSize() + "mm")
                            .setText(R.id.frame_content_value_tv, frameContent);
                    // Picks the image in this order: the in-memory clipped bitmap, then the memory
                    // image's scaled content URL with the default drawable as placeholder, then
                    // the default drawable alone.
                    if (null != imageEditData.getClipBitmap()) {
                        holder.setImageBitmap(R.id.ItemWorksDraft_iv_image, imageEditData.getClipBitmap());
                    } else {
                        ImageData memoryImage = frameData.getMemoryImage();
                        if (!TextUtils.isEmpty(memoryImage.getContentScaleImage())) {
                            holder.setImageUrl(R.id.ItemWorksDraft_iv_image, memoryImage.getContentScaleImage(), R.drawable.ic_default_image);
                        } else {
                            holder.setImageBitmapRes(R.id.ItemWorksDraft_iv_image, R.drawable.ic_default_image);
                        }
                    }
                }

                // Sizes the preview image to fit the frame area, based on the frame size in mm
                private void resizeImageView(BaseViewHolder holder, FrameData frameData, boolean isScale) {
                    FrameLayout mFrame = (FrameLayout) holder.getView(R.id.ItemWorksDraft_fl_frame);
                    // Measures the frame at its fixed layout height with EXACTLY specs in both
                    // dimensions. If the result is zero, the next row measures again.
                    if (mFrame != null && mMeasuredHeight == 0) {
                        int derValue = View.MeasureSpec.makeMeasureSpec(mFrame.getLayoutParams().height, View.MeasureSpec.EXACTLY);
                        mFrame.measure(derValue, derValue);
                        mMeasuredHeight = mFrame.getMeasuredHeight();
                    }

                    int measuredHeight = mMeasuredHeight;
                    ImageView image = (ImageView) holder.getView(R.id.ItemWorksDraft_iv_image);
                    // The size must be in the form width X height with an uppercase X; for
                    // example, 170X235 gives 170 and 235.
                    String[] splitFrameSize = frameData.getSize().split("X");
                    float frameWidth = Float.parseFloat(splitFrameSize[0]);//mm
                    float frameHeight = Float.parseFloat(splitFrameSize[1]);//mm
                    float scale = 1f;
                    float sceneWidth;
                    float sceneHeight;
                    // convert always passes false, so 60 mm is added to each side before fitting.
                    // For 250X250 and a measured height of 310 px, the scale is 310 / 310 = 1, so
                    // the image is 250 by 250 px. The true branch instead fits the bare size and
                    // subtracts 120 mm from each side.
                    if (isScale) {
                        scale = measuredHeight / Math.max(frameWidth, frameHeight);
                        sceneWidth = (frameWidth - 120) * scale; //pixel
                        sceneHeight = (frameHeight - 120) * scale;//pixel
                    } else {
                        scale = measuredHeight / Math.max(frameWidth + 60, frameHeight + 60);
                        sceneWidth = frameWidth * scale; //pixel
                        sceneHeight = frameHeight * scale;//pixel
                    }
                    ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                    // The int casts truncate fractions, so a width of 242.9 becomes 242 px.
                    layoutParams.height = (int) sceneHeight;
                    layoutParams.width = (int) sceneWidth;
                    image.setLayoutParams(layoutParams);
                }

                @Override
                protected void onViewHolderCreate(final BaseViewHolder holder) {
                    // Listeners are attached once per view holder. The row position is therefore
                    // read with getAdapterPosition at click time, not captured at bind time.
                    holder.setOnClickListener(R.id.ItemWorksDraft_btn_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NormalDialogFragment dialog = NormalDialogFragment
                                    .newInstance("确定删除这份草稿吗？", "取消", "确定");
                            dialog.show(getChildFragmentManager(), dialog.getOurTag());
                            dialog.setOnNegativeClickListener(new Action0() {
                                @Override
                                public void call() {
                                    // The position is read when the dialog button fires, so it
                                    // reflects any rows removed while the dialog was open.
                                    int position = holder.getAdapterPosition();
                                    ItemData itemData = (ItemData) mDatas.get(position);
                                    // Each album type has its own draft manager. Every other type,
                                    // including both calendar kinds, is removed through the image
                                    // draft manager.
                                    if (itemData.getType() == Constants.TYPE_VOYAGE) {
                                        AppProfile.getVoyageDraftManager().removeDraft(itemData.getId());
                                    } else if (itemData.getType() == Constants.TYPE_SENIOR) {
                                        AppProfile.getSeniorDraftManager().removeDraft(itemData.getId());
                                    } else if (itemData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
                                        AppProfile.getLightSetDraftManager().removeDraft(itemData.getId());
                                    } else if (itemData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
                                        AppProfile.getBabyTimeDraftManager().removeDraft(itemData.getId());
                                    } else {
                                        AppProfile.getImageDraftManager().removeDraft(itemData.getId());
                                    }
                                    // After the stored draft is removed, the row is taken out of
                                    // mFragmentData and the adapter's mDatas, and only that one
                                    // item is announced as removed. When no rows remain, the empty
                                    // view replaces the list.
                                    mFragmentData.remove(position);
                                    mDatas.remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                    if (mFragmentData.size() == 0) {
                                        showEmptyView();
                                    }
                                    ToastUtil.show("删除成功");
                                    // The removed ItemData is still held here, so tracking can
                                    // read its type and date after the removal.
                                    trackDeleteOrEdit(itemData, "草稿箱-删除");
                                }
                            });
                        }
                    });

                    holder.setOnClickListener(R.id.ItemWorksDraft_btn_buy_again, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = holder.getAdapterPosition();
                            final ItemData itemData = (ItemData) mDatas.get(position);
                            // Before the editor opens, the matching data manager receives the
                            // draft's page and bottom lists through getInstance. Calendar and
                            // other image drafts instead pass their edit list to
                            // SuitableSizeHelper.
                            if (itemData.getType() == Constants.TYPE_VOYAGE) {
                                VoyageDataManager.getInstance(itemData.getPageList(), itemData.getBottomList());
                            } else if (itemData.getType() == Constants.TYPE_SENIOR) {
                                SeniorDataManager.getInstance(itemData.getSeniorPageList(), itemData.getSeniorBottomList());
                            } else if (itemData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
                                LightSetDataManager.getInstance(itemData.getLightSetPageList(), itemData.getLightSetBottomList());
                            } else if (itemData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
                                BabyTimeDataManager.getInstance(itemData.getBabyTimePageList(), itemData.getBabyTimeBottomList());
                            } else {
                                List<ImageEditData> calendarList = itemData.getCalendarList();
                                SuitableSizeHelper.getHelper().addEditDataListPic(calendarList);
                            }
                            trackDeleteOrEdit(itemData, "草稿箱-再次编辑");
                            // Only the senior type opens BuilderEditActivity; every other type
                            // opens MultipleGraphsActivity. Both receive the type and the draft
                            // id.
                            if (itemData.getType() == Constants.TYPE_SENIOR) {
                                BuilderEditActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                            } else {
                                MultipleGraphsActivity
                                        .startFromDraft(mContext, itemData.getType(), itemData.getId());
                            }
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void filterData(List<ItemData> data) {
        mFragmentData.clear();
        //筛选草稿文件
        for (int i = 0; i < data.size(); i++) {
            // Each item is tested against the one type code chosen by mType, and kept items stay
            // in the incoming sorted order. 全部 keeps every item; an enum constant with no case
            // keeps none.
            switch (mType) {
                case 全部:
                    mFragmentData.add(data.get(i));
                    break;
                case 挂历:
                    if (data.get(i).getType() == Constants.TYPE_CALENDAR) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                case 艺术台历:
                    if (data.get(i).getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                case 旅行记:
                    if (data.get(i).getType() == Constants.TYPE_VOYAGE) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                case 毕业季:
                    if (data.get(i).getType() == Constants.TYPE_SENIOR) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                case 拾光集:
                    if (data.get(i).getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                case Baby拾光集:
                    if (data.get(i).getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
                        mFragmentData.add(data.get(i));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends a tracking event named trackName with the product label, the numeric type code and the
     * creation date-time. A type outside the six cases is sent with an empty name.
     */
    private void trackDeleteOrEdit(ItemData data, String trackName) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String name = "";
        switch (data.getType()) {
            case Constants.TYPE_VOYAGE:
                name = "旅行记";
                break;
            case Constants.TYPE_SENIOR:
                name = "毕业季";
                break;
            case Constants.TYPE_CALENDAR:
                name = "挂历";
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                name = "台历";
                break;
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                name = "拾光集";
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME:
                name = getString(R.string.baby_time);
                break;
        }

        Map<String, String> map = new HashMap<>();
        map.put("名称", name);
        map.put("类型编码", data.getType() + "");
        map.put("创建时间", sdf.format(data.getDate()));

        ZhugeSdkUtils.tracksWithContent(getActivity(), trackName, map);
    }

    @Override
    protected Observable<Response<List<ItemData>>> retrofitData() {
        // The body runs on whichever thread subscribes, and it emits at most one response.
        return Observable.create(new Observable.OnSubscribe<Response<List<ItemData>>>() {
            @Override
            public void call(Subscriber<? super Response<List<ItemData>>> subscriber) {
                try {
                    List<DraftData> drafts = AppProfile.getImageDraftManager().queryDraft();
                    List<DraftVoyageData> voyageDrafts = AppProfile.getVoyageDraftManager().queryDraft();
                    List<DraftSeniorData> seniorDrafts = AppProfile.getSeniorDraftManager().queryDraft();
                    List<DraftLightSetData> lightSetDrafts = AppProfile.getLightSetDraftManager().queryDraft();
                    List<DraftBabyTimeData> babyTimeDrafts = AppProfile.getBabyTimeDraftManager().queryDraft();
                    List<ItemData> itemDataList = new ArrayList<>();
                    for (int i = 0; i < drafts.size(); i++) {
                        DraftData draftData = drafts.get(i);
                        // Every image draft needs at least one edit item, and every album draft
                        // needs a first page whose right page has a memory edit item. An empty
                        // list throws here, the error goes to onError, and no list is emitted.
                        ImageEditData imageEditData = draftData.getEditDataList().get(0);
                        ItemData data = new ItemData(draftData.getId(), draftData.getType(),
                                draftData.getDate(), imageEditData, draftData.getEditDataList());
                        itemDataList.add(data);
                    }
                    // Each album loop repeats the same steps: it takes the first page's right-page
                    // memory edit item as the preview and keeps the page and bottom lists for
                    // re-editing.
                    for (int i = 0; i < voyageDrafts.size(); i++) {
                        DraftVoyageData draftData = voyageDrafts.get(i);
                        VoyageDoublePageData data = draftData.getPageList().get(0);
                        ImageEditData imageEditData = data.getRightPage().getMemoryEditData().get(0);
                        ItemData itemData = new ItemData(draftData.getId(), draftData.getType(),
                                draftData.getDate(), imageEditData, draftData.getPageList(), draftData.getBottomList());
                        itemDataList.add(itemData);
                    }
                    for (int i = 0; i < seniorDrafts.size(); i++) {
                        DraftSeniorData draftData = seniorDrafts.get(i);
                        SeniorDoublePageData data = draftData.getPageList().get(0);
                        ImageEditData imageEditData = data.getRightPage().getMemoryEditData().get(0);
                        ItemData itemData = new ItemData(draftData.getId(), draftData.getType(),
                                draftData.getDate(), imageEditData, draftData.getPageList(), draftData.getBottomList(),
                                true);
                        itemDataList.add(itemData);
                    }
                    for (int i = 0; i < lightSetDrafts.size(); i++) {
                        DraftLightSetData draftData = lightSetDrafts.get(i);
                        LightSetDoublePageData data = draftData.getPageList().get(0);
                        ImageEditData imageEditData = data.getRightPage().getMemoryEditData().get(0);
                        ItemData itemData = new ItemData(draftData.getType(), draftData.getId(),
                                draftData.getDate(), imageEditData, draftData.getPageList(), draftData.getBottomList());
                        itemDataList.add(itemData);
                    }
                    for (int i = 0; i < babyTimeDrafts.size(); i++) {
                        DraftBabyTimeData draftData = babyTimeDrafts.get(i);
                        BabyTimeDoublePageData data = draftData.getPageList().get(0);
                        ImageEditData imageEditData = data.getRightPage().getMemoryEditData().get(0);
                        ItemData itemData = new ItemData(draftData.getDate(), draftData.getId(),
                                draftData.getType(), imageEditData, draftData.getPageList(), draftData.getBottomList());
                        itemDataList.add(itemData);
                    }

                    // Negating compareTo puts the newest date first across all five sources;
                    // drafts dated day 3 and day 1 come out as day 3, then day 1.
                    Collections.sort(itemDataList, new Comparator<ItemData>() {
                        @Override
                        public int compare(ItemData o1, ItemData o2) {
                            return -o1.getDate().compareTo(o2.getDate());
                        }
                    });
                    Response<List<ItemData>> response = new Response<>();
                    response.setStatus("1");
                    response.setData(itemDataList);
                    subscriber.onNext(response);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }

            }
        });
    }

}
