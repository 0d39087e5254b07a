/*
 * Builds and shows the list of saved drafts. retrofitData reads six draft stores (image, voyage,
 * senior, light set, baby time and paperback album), wraps each draft in an ItemData with a cover
 * image, sorts them newest first and emits one Response. initViewWithData binds that list to a
 * RecyclerView adapter that sizes the cover, labels the product type and wires two buttons. Delete
 * removes the draft from the store it came from and from the list. Edit loads the draft's pages
 * into the matching data manager singleton before starting the editor for that type; both actions
 * log an analytics event through trackDeleteOrEdit.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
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
import com.evderen.mediaartron.data.entity.DraftPaperbackAlbumData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.ItemData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.PaperbackAlbumDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.CalendarDataManager;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.PaperbackAlbumDataManager;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.BuilderEditCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.BuilderEditDeskCalendarActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.BuilderLightSetEditActivity;
import com.evderen.mediaartron.ui.fragment.made.multiple.paperback.BuilderPaperbackEditActivity;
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
 * Loads its data through the base class's retrofitData and receives it in initViewWithData, which
 * builds a new adapter for each load.
 */
public class WorksDraftFragment extends BaseLoadingFragment<List<ItemData>> {

    /**
     * The arguments Bundle is empty, so the fragment needs no parameters.
     */
    public static WorksDraftFragment newInstance() {

        Bundle args = new Bundle();
        WorksDraftFragment fragment = new WorksDraftFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Replaced by a new adapter each time initViewWithData runs. The delete handler uses it to
     * announce a removed row.
     */
    private CommonAdapter mAdapter;
    /**
     * Holds the same list object that was handed to the adapter. The delete handler removes the
     * tapped position from it.
     */
    private List<ItemData> mFragmentData;
    @Override
    protected int getLayoutId() {

        return R.layout.general_recycler;
    }


    protected RecyclerView mRecyclerView;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
    }

    @Override
    protected void initView() {

        // Vertical and not reversed, so the first item in the sorted list (the newest draft) is at
        // the top.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.VERTICAL, false));
         DividerItemDecoration mDecoration = new DividerItemDecoration(mContext,
                LinearLayoutManager.VERTICAL, R.drawable.shape_gray_f4f5f5_10dp);
        mRecyclerView.addItemDecoration(mDecoration);
    }

    @Override
    public void initViewWithData(List<ItemData> data) {

        mFragmentData = data;
        mAdapter = new CommonAdapter<ItemData>(mContext,
                R.layout.item_works_draft, data) {
            // Formats each row's creation time with a full date and time, for example 2020-01-31
            // 09:05:00.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Scratch fields that resizeImageView overwrites on every bind with the parsed width
            // and height of the current size string.
            private float width;
            private float height;
            // Cached height of the frame container. It is 0 until the first bind measures it, and
            // later binds reuse it.
            private int mMeasuredHeight;

            private void resizeImageView(BaseViewHolder holder, FrameData frameData, boolean isPhoto) {
                FrameLayout frameLayout = holder.getView(R.id.ItemWorksDraft_fl_frame);
                // Runs only on the first bind. The layout's fixed height is used as an exact spec
                // for both dimensions, so the measured height equals that height.
                if (null != frameLayout && 0 == mMeasuredHeight) {
                    int height = frameLayout.getLayoutParams().height;
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(height,
                            View.MeasureSpec.EXACTLY);
                    frameLayout.measure(heightSpec, heightSpec);
                    mMeasuredHeight = frameLayout.getMeasuredHeight();
                }
                ImageView ivImage = holder.getView(R.id.ItemWorksDraft_iv_image);

                // Accepts sizes such as "228X175" or "350x240mm": a lowercase x becomes X and "mm"
                // is stripped, giving ["350","240"]. A string without two numeric parts throws
                // here.
                String size = frameData.getSize();
                size = size.replace("x", "X");
                size = size.replace("mm", "");
                String[] split = size.split("X");
                if (null != split) {
                    width = Float.parseFloat(split[0]);
                    height = Float.parseFloat(split[1]);
                }
                float imageScaleWidth;
                float imageScaleHeight;
                if (isPhoto) {
                    // Photo sets are scaled so the longer side fits the container, then 120 is
                    // taken off each side. With a 300 px container and 350X240: scale = 300/350 ≈
                    // 0.857, width ≈ 0.857×230 ≈ 197 and height ≈ 0.857×120 ≈ 102.
                    float scale = mMeasuredHeight / Math.max(width, height);
                    imageScaleWidth = scale * (width - 120);
                    imageScaleHeight = scale * (height - 120);
                } else {
                    // Other products get 60 added to each side before the scale is taken, which
                    // leaves a margin. With 300 px and 228X175: scale = 300/288 ≈ 1.042, width ≈
                    // 237 and height ≈ 182.
                    float scale = mMeasuredHeight / Math.max(width + 60, height + 60);
                    imageScaleWidth = scale * width;
                    imageScaleHeight = scale * height;
                }
                ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
                // The float sizes are cast, which truncates them. For example, 182.3 becomes 182.
                layoutParams.height = (int) imageScaleHeight;
                layoutParams.width = (int) imageScaleWidth;
                ivImage.setLayoutParams(layoutParams);
            }

            @Override
            protected void convert(BaseViewHolder holder, final ItemData bean, int position) {

                String typeString = "";
                // The row is drawn from the draft's first image and its frame; the size of that
                // frame is changed below.
                ImageEditData firstImageData = bean.getFirstData();
                FrameData firstFrameData = firstImageData.getFrameData();
                boolean isPhoto = false;
                int type = bean.getType();
                // Sets the label and, for several product types, the size that drives the cover
                // proportions. Types not listed get an empty label, keep the stored size and use
                // the non-photo scaling.
                switch (type) {
                case Constants.TYPE_CALENDAR:
                    typeString = "挂历";
                    break;
                case Constants.TYPE_ART_DESK_CALENDAR:
                    typeString = "台历";
                    break;
                case Constants.TYPE_VOYAGE:
                    typeString = "旅行记";
                    firstFrameData.setSize("228X175");
                    break;
                case Constants.TYPE_SENIOR:
                    typeString = "毕业季";
                    firstFrameData.setSize("228X175");
                    break;
                case Constants.TYPE_COLLECTION:
                    typeString = "小合集";
                    break;
                case Constants.TYPE_PICK_UP_LIGHT_SET:
                    typeString = "拾光集";
                    firstFrameData.setSize("170X235");
                    break;
                case Constants.TYPE_PICK_UP_BABY_TIME:
                    typeString = getString(R.string.baby_time);
                    firstFrameData.setSize("170X235");
                    break;
                case Constants.TYPE_CENTER_COLLECTION_INT:
                    typeString = "照片套装（中）";
                    firstFrameData.setSize("350X240");
                    isPhoto = true;
                    break;
                case Constants.TYPE_BIG_COLLECTION_INT:
                    typeString = "照片套装（大）";
                    firstFrameData.setSize("500X350");
                    isPhoto = true;
                    break;
                case Constants.TYPE_PAPERBACK_ALBUM:
                    typeString = "平装画册";
                    break;
                }
                holder.setText(R.id.ItemWorksDraft_tv_frame_type, typeString);
                resizeImageView(holder, firstFrameData, isPhoto);
                // The voyage and senior sizes are replaced only after the image has been resized.
                // A voyage cover is therefore laid out as 228X175 but its size text reads
                // "250X250mm".
                String format = sdf.format(bean.getDate());
                if (bean.getType() == Constants.TYPE_VOYAGE) {
                    firstFrameData.setSize("250X250");

                } else if (bean.getType() == Constants.TYPE_SENIOR) {
                    firstFrameData.setSize("235X235");
                }
                holder.setText(R.id.ItemWorksDraft_tv_create_date, "创建时间：" + format)
                        .setText(R.id.ItemWorksDraft_tv_frame_name, firstFrameData.getTitle())
                        .setText(R.id.ItemWorksDraft_tv_frame_shape,
                                "外观尺寸".equals(firstFrameData.getShapeType()) ?
                                        "" : firstFrameData.getShapeType())
                        .setText(R.id.ItemWorksDraft_tv_frame_size, firstFrameData.getSize() + "mm");
                // The clipped bitmap is used first. Without it, the row falls back to the frame's
                // scaled network image URL, and then to the default drawable. getMemoryImage must
                // not return null here.
                if (firstImageData.getClipBitmap() != null) {
                    holder.setImageBitmap(R.id.ItemWorksDraft_iv_image, firstImageData.getClipBitmap());
                } else {
                    //  当Bitmap为空时，使用网络图
                    ImageData imageData = firstFrameData.getMemoryImage();
                    if (!TextUtils.isEmpty(imageData.getContentScaleImage())) {
                        holder.setImageUrl(R.id.ItemWorksDraft_iv_image, imageData.getContentScaleImage(),
                                R.drawable.ic_default_image);
                    } else {
                        holder.setImageBitmapRes(R.id.ItemWorksDraft_iv_image,
                                R.drawable.ic_default_image);
                    }
                }
            }

            @Override
            protected void onViewHolderCreate(final BaseViewHolder holder) {

                // Listeners are attached once per view holder, so the row's position is looked up
                // when the button is clicked, not when the row is bound.
                holder.setOnClickListener(R.id.ItemWorksDraft_btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalDialogFragment dialogFragment = NormalDialogFragment.newInstance(
                                "确定删除这份草稿吗？", "取消", "确定");
                        dialogFragment.show(getChildFragmentManager(),
                                dialogFragment.getOurTag());
                        // The deletion runs in the callback registered as the dialog's
                        // negative-click listener. Nothing happens until that callback is called.
                        dialogFragment.setOnNegativeClickListener(new Action0() {
                            @Override
                            public void call() {
                                // 删除草稿储存信息
                                int postion = holder.getAdapterPosition();
                                // The position is read at the moment of the click, so it takes
                                // account of rows already removed.
                                ItemData itemData=mDatas.get(postion);
                                // Picks the draft store the item was loaded from in retrofitData.
                                // Calendar, desk calendar, collection and photo set drafts all
                                // fall to the image draft store.
                                if (itemData.getType() == Constants.TYPE_VOYAGE) {
                                    // 删除旅行记草稿
                                    AppProfile.getVoyageDraftManager().
                                            removeDraft(itemData.getId());
                                } else if(itemData.getType() == Constants.TYPE_SENIOR){
                                    AppProfile.getSeniorDraftManager().removeDraft(
                                            itemData.getId());
                                }else if (itemData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {

                                    AppProfile.getLightSetDraftManager().removeDraft(itemData.getId());
                                }else if (itemData.getType() == Constants.TYPE_PAPERBACK_ALBUM){
                                    AppProfile.getPaperbackAlbumDraftManager().removeDraft(itemData.getId());
                                }else if(itemData.getType() == Constants.TYPE_PICK_UP_BABY_TIME){
                                    AppProfile.getBabyTimeDraftManager().removeDraft(itemData.getId());
                                } else {
                                    // 删除图片草稿
                                    AppProfile.getImageDraftManager().removeDraft(
                                            itemData.getId());
                                }

                                // 删除本地数据保存的数据
                                mFragmentData.remove(postion);
                                // The removal is announced with notifyItemRemoved, so only that
                                // row is removed with an animation instead of the whole list being
                                // rebound.
                                mDatas.remove(postion);
                                mAdapter.notifyItemRemoved(postion);
                                ToastUtil.show("删除成功");

                                // itemData was captured before the row was removed, so the event
                                // still carries the deleted draft's type and date.
                                trackDeleteOrEdit(itemData,"草稿箱-删除");
                            }
                        });
                    }
                });
                // 再次编辑
                holder.setOnClickListener(R.id.ItemWorksDraft_btn_buy_again,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                int postion = holder.getAdapterPosition();
                                // The editor's data manager is loaded from the draft before the
                                // editor starts. Types not listed, including 1003, go through
                                // SuitableSizeHelper with the calendar list; the desk calendar's
                                // editor reads its pages from CalendarDataManager as well.
                                ItemData itemData=mDatas.get(postion);
                                if (itemData.getType() == Constants.TYPE_VOYAGE) {

                                    VoyageDataManager.getInstance(itemData.getPageList(),
                                            itemData.getBottomList());
                                } else if (itemData.getType() == Constants.TYPE_SENIOR){
                                    SeniorDataManager.getInstance(itemData.getSeniorPageList(),
                                            itemData.getSeniorBottomList());
                                }else if (itemData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET){
                                    LightSetDataManager.getInstance(itemData.getLightSetPageList(),
                                            itemData.getLightSetBottomList());
                                } else if(itemData.getType() == Constants.TYPE_PICK_UP_BABY_TIME ){
                                    BabyTimeDataManager.getInstance(itemData.getBabyTimePageList(),
                                            itemData.getBabyTimeBottomList());
                                }else if (itemData.getType() == Constants.TYPE_CALENDAR) {
                                    CalendarDataManager.getInstance(itemData.getCalendarList());
                                } else if (itemData.getType() == Constants.TYPE_PAPERBACK_ALBUM){
                                    PaperbackAlbumDataManager.getInstance(itemData.getPaperbackAlbumPageList());
                                }else {
                                    List<ImageEditData> imageEditDataList = itemData.getCalendarList();
                                    SuitableSizeHelper.getHelper().addEditDataListPic(imageEditDataList);
                                    if (itemData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                                        CalendarDataManager.getInstance(imageEditDataList);
                                    }
                                }
                                // The edit event is logged before the editor starts.
                                trackDeleteOrEdit(itemData,"草稿箱-再次编辑");
                                // Voyage, baby time, collection, photo set and any other unlisted
                                // types fall through to MultipleGraphsActivity, which is started
                                // with mContext rather than the activity.
                                if (itemData.getType() == Constants.TYPE_SENIOR) {
                                    BuilderEditActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                                } else if (itemData.getType() == Constants.TYPE_CALENDAR) {
                                    // 挂历
                                    BuilderEditCalendarActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                                } else if (itemData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                                    // 台历
                                    BuilderEditDeskCalendarActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                                } else if (itemData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
                                    // 拾光集
                                    BuilderLightSetEditActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                                }else if (itemData.getType() == Constants.TYPE_PAPERBACK_ALBUM){
                                    // 平装画册
                                    BuilderPaperbackEditActivity.startFromDraft(getActivity(), itemData.getType(), itemData.getId());
                                }else {
                                    // 去编辑页
                                    MultipleGraphsActivity.startFromDraft(mContext, itemData.getType(), itemData.getId());
                                }
                            }
                        });
            }
        };
        // Replaces any adapter left from an earlier load.
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected Observable<Response<List<ItemData>>> retrofitData() {


        // Every store is read synchronously inside the subscribe call, so the work runs on
        // whatever thread subscribes.
        return Observable.create(new Observable.OnSubscribe<Response<List<ItemData>>>() {
            @Override
            public void call(Subscriber<? super Response<List<ItemData>>> subscriber) {
                try {
                    // The six queries run before any conversion starts, so a failure in any of
                    // them stops the whole load through the catch below.
                    List<DraftData> draftDataList = AppProfile.getImageDraftManager().
                            queryDraft();
                    // 旅行记
                    List<DraftVoyageData> voyageDraftList = AppProfile.getVoyageDraftManager().
                            queryDraft();
                    List<DraftSeniorData> seniorDraftList = AppProfile.getSeniorDraftManager().
                            queryDraft();
                    //拾光集草稿
                    List<DraftLightSetData> lightSetDraftList = AppProfile.getLightSetDraftManager().
                            queryDraft();
                    //宝贝时光草稿
                    List<DraftBabyTimeData> babyTimeDraftList = AppProfile.getBabyTimeDraftManager().queryDraft();
                    //平装画册
                    List<DraftPaperbackAlbumData> paperbackAlbumDraftList = AppProfile.getPaperbackAlbumDraftManager().queryDraft();

                    List<ItemData> itemData = new ArrayList<>();

                    // Each image draft's first edit entry becomes its cover. An empty edit list
                    // throws and ends the load with onError.
                    for (DraftData draftData : draftDataList) {
                        ImageEditData imageEditData = draftData.getEditDataList().get(0);
                        itemData.add(new ItemData(draftData.getId(), draftData.getType(),
                                draftData.getDate(), imageEditData, draftData.getEditDataList()));
                    }
                    for (DraftVoyageData imageEditData : voyageDraftList) {
                        // Voyage covers come from the left page of the first double page.
                        VoyageDoublePageData voyageDoublePageData =
                                imageEditData.getPageList().get(0);
                        ImageEditData imageEditDate = voyageDoublePageData.getLeftPage().
                                getMemoryEditData().get(0);
                        itemData.add(new ItemData(imageEditData.getId(),
                                imageEditData.getType(), imageEditData.getDate(),
                                imageEditDate, imageEditData.getPageList(),
                                imageEditData.getBottomList()));
                    }
                    // Senior covers come from the right page of the first double page. The
                    // trailing true argument selects a different ItemData constructor.
                    for (DraftSeniorData seniorData : seniorDraftList) {
                        SeniorDoublePageData doublePageData =
                                seniorData.getPageList().get(0);
                        ImageEditData imageEditDate = doublePageData.getRightPage().
                                getMemoryEditData().get(0);
                        itemData.add(new ItemData(seniorData.getId(),
                                seniorData.getType(), seniorData.getDate(),
                                imageEditDate, seniorData.getPageList(),
                                seniorData.getBottomList(), true));
                    }
                    //拾光集草稿
                    for (DraftLightSetData lightSetData : lightSetDraftList){
                        // Light set drafts use the second double page (index 1), so at least two
                        // pages must exist. If its right page has no images, the cover is left
                        // null.
                        LightSetDoublePageData lightSetDoublePageData = lightSetData.getPageList().get(1);
                        List<ImageEditData> memoryEditDataList = lightSetDoublePageData.getRightPage().getMemoryEditData();
                        ImageEditData imageEditData = null;
                        if (memoryEditDataList != null&&memoryEditDataList.size()!=0){
                            imageEditData = memoryEditDataList.get(0);
                        }else {
                            Log.d(TAG, "call: 首页无图");
                        }
                        // Argument order differs for each draft kind (here the type comes before
                        // the id), which selects a different ItemData constructor.
                        itemData.add(new ItemData(
                                lightSetData.getType(),lightSetData.getId(),lightSetData.getDate(),imageEditData,
                                lightSetData.getPageList(),lightSetData.getBottomList()
                        ));
                    }

                    //平装画册草稿
                    for (DraftPaperbackAlbumData paperbackAlbumData:paperbackAlbumDraftList) {
                        // Paperback albums take their cover from the right page of the first
                        // double page. The constructor here takes id, date, image and then type.
                        PaperbackAlbumDoublePageData albumDoublePageData = paperbackAlbumData.getPageList().get(0);
                        List<ImageEditData> memoryEditDataList = albumDoublePageData.getRightPage().getMemoryEditData();
                        ImageEditData imageEditData = null;
                        if (memoryEditDataList != null&&memoryEditDataList.size()!=0){
                            imageEditData = memoryEditDataList.get(0);
                        }else {
                            Log.d(TAG, "call: 首页无图");
                        }
                        itemData.add(new ItemData(
                                paperbackAlbumData.getId(),paperbackAlbumData.getDate(),imageEditData,
                                paperbackAlbumData.getType(),paperbackAlbumData.getPageList(),paperbackAlbumData.getBottomList()
                        ));
                    }
                    //宝贝时光
                    for (DraftBabyTimeData babyTimeData : babyTimeDraftList){
                        // Baby time drafts use the same cover rule as paperback albums. Their
                        // constructor takes the date first, then id and type.
                        BabyTimeDoublePageData babyTimeDoublePageData = babyTimeData.getPageList().get(0);
                        List<ImageEditData> memoryEditDataList = babyTimeDoublePageData.getRightPage().getMemoryEditData();
                        ImageEditData imageEditData = null;
                        if(memoryEditDataList!=null&&memoryEditDataList.size()!=0){
                            imageEditData = memoryEditDataList.get(0);
                        }else {
                            Log.d(TAG, "call: 封面无图");
                        }
                        itemData.add(new ItemData(
                                babyTimeData.getDate(),babyTimeData.getId(),babyTimeData.getType(),imageEditData,
                                babyTimeData.getPageList(),babyTimeData.getBottomList()
                        ));
                    }
                    // 降序排序
                    Collections.sort(itemData, new Comparator<ItemData>() {
                        @Override
                        public int compare(ItemData o1, ItemData o2) {

                            // The comparison is negated so the newest draft comes first. For
                            // example, a draft from 12:00 sorts before one from 10:00. A null date
                            // throws.
                            return -(o1.getDate().compareTo(o2.getDate()));
                        }
                    });

                    // The list is wrapped in the same Response type that retrofitData must return,
                    // with status "1".
                    Response<List<ItemData>> minResponse = new Response<>();
                    minResponse.setStatus("1");
                    minResponse.setData(itemData);
                    subscriber.onNext(minResponse);
                } catch (Exception e) {
                    // Any exception, including a missing first page or image, is passed to the
                    // subscriber.
                    subscriber.onError(e);
                } finally {
                    // Runs after onError as well as after onNext, so onCompleted is called in both
                    // cases.
                    subscriber.onCompleted();
                }
            }
        });
    }


    /**
     * Maps the type to the same names that convert shows, with an empty name for unlisted types.
     * It sends the event wat with the name, the type code and the formatted creation time.
     */
    private void trackDeleteOrEdit(ItemData itemData,String wat) {
        String name = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        switch (itemData.getType()){
            case Constants.TYPE_CALENDAR:
                name = "挂历";
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                name = "台历";
                break;
            case Constants.TYPE_VOYAGE:
                name = "旅行记";
                break;
            case Constants.TYPE_SENIOR:
                name = "毕业季";
                break;
            case Constants.TYPE_COLLECTION:
                name = "小合集";
                break;
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                name = "拾光集";
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME:
                name = getString(R.string.baby_time);
                break;
            case Constants.TYPE_CENTER_COLLECTION_INT:
                name = "照片套装（中）";
                break;
            case Constants.TYPE_BIG_COLLECTION_INT:
                name = "照片套装（大）";
                break;
            case Constants.TYPE_PAPERBACK_ALBUM:
                name = "平装画册";
                break;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("名称", name);
        map.put("类型编码",itemData.getType());
        map.put("创建时间", format.format(itemData.getDate()));
        // Passes the activity as the context, so this is called while the fragment is attached.
        ZhugeSdkUtils.tracksWithContent(getActivity(), wat, map);
    }
}
