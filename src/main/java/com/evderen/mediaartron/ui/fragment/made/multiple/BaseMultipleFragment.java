/*
 * Hosts a multi-image photo product editor in a pager: page 0 is an editing preview and page 1 a
 * read-through view, both picked by the product type given to one of the two factories. Work that
 * depends on the product goes through the page-0 fragment cast to UpdateImage, which supplies the
 * frames, the material edits and the text edits. Finishing uploads each frame's image and writes
 * the results back into the frames and into the shared Works held by SuitableSizeHelper. It then
 * offers add-to-cart or buy in a bottom sheet. Back presses offer to save a draft, and a fragment
 * opened from a draft deletes that draft when a RemoveDraftEvent with remove set arrives, which a
 * successful cart add posts.
 */
package com.evderen.mediaartron.ui.fragment.made.multiple;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evderen.baselib.base.BaseStaticFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.BaseFragmentPagerAdapter;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.db.manager.BabyTimeDraftManager;
import com.evderen.mediaartron.data.db.manager.ImageDraftManager;
import com.evderen.mediaartron.data.db.manager.LightSetDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.CalendarPreviewData;
import com.evderen.mediaartron.data.entity.DeskCalendarPreviewData;
import com.evderen.mediaartron.data.entity.DraftBabyTimeData;
import com.evderen.mediaartron.data.entity.DraftData;
import com.evderen.mediaartron.data.entity.DraftLightSetData;
import com.evderen.mediaartron.data.entity.DraftSeniorData;
import com.evderen.mediaartron.data.entity.DraftVoyageData;
import com.evderen.mediaartron.data.entity.FrameData;
import com.evderen.mediaartron.data.entity.ImageData;
import com.evderen.mediaartron.data.entity.ImageEditData;
import com.evderen.mediaartron.data.entity.LightSetDoublePageData;
import com.evderen.mediaartron.data.entity.LightSetEditContentBottomData;
import com.evderen.mediaartron.data.entity.MaterialEditBean;
import com.evderen.mediaartron.data.entity.SeniorDoublePageData;
import com.evderen.mediaartron.data.entity.SeniorEditContentBottomData;
import com.evderen.mediaartron.data.entity.TextEditBean;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.entity.VoyageDoublePageData;
import com.evderen.mediaartron.data.entity.VoyageEditContentBottomData;
import com.evderen.mediaartron.data.entity.Works;
import com.evderen.mediaartron.data.event.RemoveDraftEvent;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.production.BabyTimeDataManager;
import com.evderen.mediaartron.data.production.CreateFrameData;
import com.evderen.mediaartron.data.production.LightSetDataManager;
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.production.VoyageDataManager;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.MultipleGraphsActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimeReadFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.calendar.CalendarReadFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.collection.CollectionPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.desk.DeskCalendarReadFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetReadFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorReadFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyageReadFragment;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.widget.CustomViewPager;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Implements View.OnClickListener so the preview/read toggles and all three bottom-sheet buttons
 * are routed into the single onClick method below.
 */
public class BaseMultipleFragment extends BaseStaticFragment implements View.OnClickListener {
    /**
     * Not assigned anywhere in this class, yet initView calls it at once, so it has to be set
     * before initView runs; getViewPager hands the same instance out.
     */
    protected CustomViewPager mViewPager;
    private BaseFragmentPagerAdapter mAdapter;
    private ImageUploadDialogFragment mUploadDialogFragment;

    /**
     * Frames the page fragments are built from. init creates them with CreateFrameData from the
     * padded media list, while initFromDraft stores the list it is given as is. In draft mode the
     * voyage, senior, light-set and baby-time previews read the singleton data managers instead of
     * this list.
     */
    private List<ImageEditData> mFrameList;
    /**
     * Product type constant. It selects the page fragments, the help target, the draft manager and
     * the typeCode, and through getCount it decides whether the pager has one page or two.
     */
    private int mCurrentType;

    /**
     * Created only in buildDataAndStartNextActivity; onClick dismisses it for the bottom-sheet
     * buttons, and those buttons only exist once this sheet has been built.
     */
    private BottomSheetDialog mDialogBuy;
    /**
     * Set to true at the start of each cart add and cleared when the progress dialog is backed out
     * of, so a response that arrives after cancelling does not open the cart.
     */
    private boolean isStartShoppingCart = true;
    /**
     * Number of successful upload responses in the current upload run. It is reset to 0 before
     * each run and compared with the frame count to detect both completion and partial failure.
     */
    private int mUpdateIndex = 0;

    /**
     * Filled by buildDataAndStartNextActivity from the first frame and read by
     * trackCompleteOrAddCarOrBuynow. typeName is instead set as a side effect of the adapter
     * building pages, and sku is also written by getItem when it reads a draft.
     */
    private float price;
    private String worksColor, sku, shapeType, typeCode, typeName, workSize;

    /**
     * Null for new work. When non-empty it makes onStart register for events and makes
     * saveDraftData update the existing draft rather than save a new one.
     */
    private String mDraftId;
    private boolean mIsFromDraft;
    /**
     * Becomes true once the user chooses to save on back. After that onBackPressed no longer
     * intercepts, so the activity's own back handling can proceed.
     */
    private boolean mIsBack = false;

    /**
     * Preview fragments cached lazily the first time help is chosen for the matching type. Each
     * one is read from adapter page 0 and used only to call showLinkPage.
     */
    private VoyagePreviewFragment voyagePreviewFragment;
    private SeniorPreviewFragment seniorPreviewFragment;
    private CalendarPreviewFragment calendarPreviewFragment;
    private DeskCalendarPreviewFragment deskCalendarPreviewFragment;
    private CollectionPreviewFragment collectionPreviewFragment;
    private LightSetPreviewFragment lightSetPreviewFragment;
    private BabyTimePreviewFragment babyTimePreviewFragment;

    /**
     * Entry point for new work. Note that init pads the caller's imageList in place with blank
     * media, so the list passed in grows.
     */
    public static BaseMultipleFragment newInstance(int type, List<BaseMedia> imageList) {
        BaseMultipleFragment fragment = new BaseMultipleFragment();
        fragment.init(type, imageList);
        return fragment;
    }

    /**
     * Entry point for reopening a draft: no padding and no CreateFrameData call, the saved edit
     * list and draft id are kept as they are.
     */
    public static BaseMultipleFragment newInstanceFromDraft(int type, List<ImageEditData> editDataList, String draftId) {
        BaseMultipleFragment fragment = new BaseMultipleFragment();
        fragment.initFromDraft(type, editDataList, draftId);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed so this fragment's onOptionsItemSelected receives the finish and help menu items.
        setHasOptionsMenu(true);
    }

    /**
     * Pads the media to the fixed slot count of each product and builds the frames. The counts are
     * calendar and desk calendar 13, voyage, senior, light set and baby time 60, small collection
     * 9, centre collection 12 and big collection 10. For example, a calendar with 5 chosen photos
     * gets 8 blanks appended, giving 13 entries to makeCalendar. A type outside the switch leaves
     * mFrameList null.
     */
    private void init(int type, List<BaseMedia> imageList) {
        mIsFromDraft = false;
        mCurrentType = type;
        switch (type) {
            case Constants.TYPE_CALENDAR:
                fullUpMedias(imageList, 13);
                mFrameList = CreateFrameData.makeCalendar(imageList);
                break;
            case Constants.TYPE_ART_DESK_CALENDAR:
                fullUpMedias(imageList, 13);
                // The desk calendar alone also takes a template, the frame data of the current
                // single-picture edit from SuitableSizeHelper, and passes it to
                // makeArtDeskCalendar.
                FrameData frameData = SuitableSizeHelper.getHelper().getEditDataSinglePic().getFrameData().copy();
                mFrameList = CreateFrameData.makeArtDeskCalendar(imageList, frameData);
                break;
            case Constants.TYPE_VOYAGE:
                fullUpMedias(imageList, 60);
                mFrameList = CreateFrameData.makeVoyage(imageList);
                break;
            case Constants.TYPE_SENIOR:
                fullUpMedias(imageList, 60);
                mFrameList = CreateFrameData.makeSenior(imageList);
                break;
            case Constants.TYPE_COLLECTION:
                fullUpMedias(imageList, 9);
                mFrameList = CreateFrameData.makeCollection(imageList);
                break;
            case Constants.TYPE_PICK_UP_LIGHT_SET:
                fullUpMedias(imageList, 60);
                mFrameList = CreateFrameData.makeLightSet(imageList);
                break;
            case Constants.TYPE_PICK_UP_BABY_TIME:
                fullUpMedias(imageList, 60);
                mFrameList = CreateFrameData.makeBabyTime(imageList);
                break;
            case Constants.TYPE_CENTER_COLLECTION_INT:
                fullUpMedias(imageList, 12);
                mFrameList = CreateFrameData.makeCenterCollection(imageList);
                break;
            case Constants.TYPE_BIG_COLLECTION_INT:
                fullUpMedias(imageList, 10);
                mFrameList = CreateFrameData.makeBigCollection(imageList);
                break;
        }
    }

    /**
     * Only records state; the list is not padded or rebuilt. For voyage, senior, light set and
     * baby time the preview page ignores it and reads the data managers.
     */
    private void initFromDraft(int type, List<ImageEditData> editDataList, String draftId) {
        mIsFromDraft = true;
        mCurrentType = type;
        mFrameList = editDataList;
        mDraftId = draftId;
    }

    // Pads the list with empty media up to the given count
    private void fullUpMedias(List<BaseMedia> imageList, int number) {
        // Lists already at or above number are left unchanged. Example: 4 items and number 9 loop
        // from 5 down to 1, adding five ImageMedia entries with empty strings; 10 items and number
        // 9 add nothing.
        if (imageList.size() < number) {
            for (int i = number - imageList.size(); i > 0; i--) {
                imageList.add(new ImageMedia("", ""));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_calendar_show;
    }

    @Override
    protected void initView() {
        mViewPager.setUnTouchIt(false);
        // typeName is assigned inside getItem, so it only holds a value once the adapter has built
        // a page. The trackers and saveDraftData read it afterwards. For the desk calendar it is
        // set only when position 0 is built.
        mAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (mCurrentType) {
                    case Constants.TYPE_CALENDAR:
                        typeName = "挂历";
                        if (position == 0) {
                            return CalendarPreviewFragment.newInstance(mFrameList);
                        } else {
                            return CalendarReadFragment.newInstance(mFrameList);
                        }
                    case Constants.TYPE_ART_DESK_CALENDAR:
                        if (position == 0) {
                            typeName = "台历";
                            return DeskCalendarPreviewFragment.newInstance(mFrameList);
                        } else {
                            return DeskCalendarReadFragment.newInstance(mFrameList);
                        }
                    case Constants.TYPE_VOYAGE:
                        typeName = "旅行记";
                        // A new voyage is built from the frames, while a draft voyage is built
                        // from the page and bottom data already loaded into VoyageDataManager,
                        // which therefore has to be filled before this page is created.
                        if (position == 0) {
                            if (!mIsFromDraft) {
                                return VoyagePreviewFragment.newInstance(mFrameList);
                            } else {
                                VoyageDataManager dataManager = VoyageDataManager.getInstance();
                                return VoyagePreviewFragment.newInstance(dataManager.getPageData(), dataManager.getBottomData());
                            }
                        } else {
                            // The senior and voyage read pages take no arguments, unlike the
                            // light-set and baby-time read pages, which need a sku.
                            return VoyageReadFragment.newInstance();
                        }
                    case Constants.TYPE_SENIOR:
                        typeName = "毕业季";
                        if (position == 0) {
                            if (!mIsFromDraft) {
                                return SeniorPreviewFragment.newInstance(mFrameList);
                            } else {
                                SeniorDataManager dataManager = SeniorDataManager.getInstance();
                                return SeniorPreviewFragment.newInstance(dataManager.getPageData(), dataManager.getBottomData());
                            }
                        } else {
                            return SeniorReadFragment.newInstance();
                        }
                    case Constants.TYPE_COLLECTION:
                        typeName = "小合集";
                        return CollectionPreviewFragment.newInstance(mFrameList);
                    case Constants.TYPE_PICK_UP_LIGHT_SET:
                        typeName = "拾光集";
                        if (position == 0) {
                            if (!mIsFromDraft) {
                                return LightSetPreviewFragment.newInstance(mFrameList);
                            } else {
                                LightSetDataManager dataManager = LightSetDataManager.getInstance();
                                return LightSetPreviewFragment.newInstance(dataManager.getPageData(), dataManager.getBottomData());
                            }
                        } else {
                            // A new light set takes the sku from the first frame. A draft walks
                            // first double page, right page, first memory edit, and any exception
                            // on that path (empty list, null page) falls back to the fixed sku in
                            // the catch.
                            if (!mIsFromDraft) {
                                return LightSetReadFragment.newInstance(mFrameList.get(0).getFrameData().getSku());
                            } else {
                                List<LightSetDoublePageData> listData = LightSetDataManager.getInstance().getPageData();
                                try {
                                    sku = listData.get(0).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
                                } catch (Exception e) {
                                    sku = "D20W18";
                                }

                                return LightSetReadFragment.newInstance(sku);
                            }
                        }
                    case Constants.TYPE_PICK_UP_BABY_TIME:
                        typeName = getString(R.string.baby_time);
                        if (position == 0) {
                            if (!mIsFromDraft) {
                                return BabyTimePreviewFragment.newInstance(mFrameList);
                            } else {
                                BabyTimeDataManager dataManager = BabyTimeDataManager.getInstance();
                                return BabyTimePreviewFragment.newInstance(dataManager.getPageData(), dataManager.getBottomData());
                            }
                        } else {
                            if (!mIsFromDraft) {
                                return BabyTimeReadFragment.newInstance(mFrameList.get(0).getFrameData().getSku());
                            } else {
                                // Same sku lookup as the light set, with its own fallback sku. The
                                // exception and the chosen sku are logged, so a draft that fell
                                // back can be spotted in the log.
                                List<BabyTimeDoublePageData> listData = BabyTimeDataManager.getInstance().getPageData();
                                try {
                                    sku = listData.get(0).getRightPage().getMemoryEditData().get(0).getFrameData().getSku();
                                } catch (Exception e) {
                                    sku = "YC0001";
                                    Log.e(TAG, "getItem: getSku exception= " + e.toString());
                                }
                                Log.d(TAG, "getItem: draft sku= " + sku);

                                return BabyTimeReadFragment.newInstance(sku);
                            }
                        }
                    // getCount returns 2 for the centre and big collections, so both pager
                    // positions build a CollectionPreviewFragment for them.
                    case Constants.TYPE_CENTER_COLLECTION_INT:
                        typeName = "中合集";
                        return CollectionPreviewFragment.newInstance(mFrameList);
                    case Constants.TYPE_BIG_COLLECTION_INT:
                        typeName = "大合集";
                        return CollectionPreviewFragment.newInstance(mFrameList);
                }
                // Reached only for a type outside the switch; the adapter then gets no fragment
                // for that position.
                return null;
            }

            @Override
            public int getCount() {
                // Only the small collection has a single page. Every other type, including the
                // centre and big collections, reports two pages.
                if (mCurrentType == Constants.TYPE_COLLECTION) {
                    return 1;
                }
                return 2;
            }
        };
        mViewPager.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // The preview and read ids toggle the pager and the activity menu. The other three ids
        // come from the buy bottom sheet, which is dismissed first in each case.
        int id = v.getId();
        switch (id) {
            case R.id.MultipleGraphsActivity_tv_preview:
                // The small collection has only page 0, so the preview toggle does nothing for it.
                if (mCurrentType == Constants.TYPE_COLLECTION) {
                    return;
                }
                ((MultipleGraphsActivity) getActivity()).changeMenuVisibility(true);
                mViewPager.setCurrentItem(0);
                // Only the senior and voyage read pages get a direct onPause call when leaving
                // page 1; the other read pages are left as they are.
                Fragment fragment = mAdapter.getFragment(1);
                if (fragment instanceof SeniorReadFragment) {
                    fragment.onPause();
                }
                if (fragment instanceof VoyageReadFragment) {
                    fragment.onPause();
                }
                break;
            case R.id.MultipleGraphsActivity_tv_read:
                ((MultipleGraphsActivity) getActivity()).changeMenuVisibility(false);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.ItemBottomAddVideo_tv_add_shopping_cart:
                mDialogBuy.dismiss();
                // The tracking event is sent before the request, so it records the tap whether or
                // not the cart add succeeds.
                trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                addShoppingCart();
                break;
            case R.id.ItemBottomAddVideo_tv_buy:
                mDialogBuy.dismiss();
                buy();
                break;
            case R.id.ItemBottomAddVideo_tv_cancel:
                trackCompleteOrAddCarOrBuynow(typeName + "取消");
                mDialogBuy.dismiss();
                break;
        }
    }

    private void buy() {

        // Asks the host API with the user token, then opens the order screen with one of two
        // titles: the first when the response data is the string "true", the second for anything
        // else, null included. The buy tracking event is sent only once a response arrives.
        RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken()), new Action1<Response<String>>() {
            @Override
            public void call(Response<String> response) {
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if ("true".equals(response.getData())) {
                    GeneralActivity.start(mContext, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(mContext, GeneralActivity.ORDER, "确认订单", 0);
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finish starts the upload path; nothing is uploaded from anywhere else in this class.
            case R.id.menu_make_finish:
                uploadImage();
                break;
            case R.id.menu_help:
                // Help is tracked first. The page-0 fragment is then cast by mCurrentType, so that
                // type has to match the fragment the adapter built or the cast throws.
                ZhugeSdkUtils.tracksOnlyCount(getActivity(), typeName + "-使用帮助");
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    if (voyagePreviewFragment == null) {
                        voyagePreviewFragment = ((VoyagePreviewFragment) mAdapter.getFragment(0));
                    }
                    voyagePreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    if (seniorPreviewFragment == null) {
                        seniorPreviewFragment = ((SeniorPreviewFragment) mAdapter.getFragment(0));
                    }
                    seniorPreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_CALENDAR) {
                    if (calendarPreviewFragment == null) {
                        calendarPreviewFragment = ((CalendarPreviewFragment) mAdapter.getFragment(0));
                    }
                    calendarPreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_ART_DESK_CALENDAR) {
                    if (deskCalendarPreviewFragment == null) {
                        deskCalendarPreviewFragment = ((DeskCalendarPreviewFragment) mAdapter.getFragment(0));
                    }
                    deskCalendarPreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_COLLECTION || mCurrentType == Constants.TYPE_CENTER_COLLECTION_INT
                        || mCurrentType == Constants.TYPE_BIG_COLLECTION_INT) {
                    if (collectionPreviewFragment == null) {
                        collectionPreviewFragment = ((CollectionPreviewFragment) mAdapter.getFragment(0));
                    }
                    collectionPreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
                    if (lightSetPreviewFragment == null) {
                        lightSetPreviewFragment = ((LightSetPreviewFragment) mAdapter.getFragment(0));
                    }
                    lightSetPreviewFragment.showLinkPage();
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    if (babyTimePreviewFragment == null) {
                        babyTimePreviewFragment = ((BabyTimePreviewFragment) mAdapter.getFragment(0));
                    }
                    babyTimePreviewFragment.showLinkPage();
                }
                break;
        }
        // Every item, handled or not, still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards newly picked media to page 0, which has to implement UpdateImage; requestCode is
     * passed through unchanged.
     */
    public void updateSelectedData(ArrayList<BaseMedia> selectedMedias, int requestCode) {
        UpdateImage fragment = (UpdateImage) mAdapter.getFragment(0);
        fragment.updateSelectedData(selectedMedias, requestCode);
    }

    /**
     * Copies the current frames and calendar list from the calendar preview page to the calendar
     * read page. This is valid only for the calendar type, since both pages are cast to the
     * calendar classes.
     */
    public void updateCalendarReadData() {
        CalendarPreviewFragment fragment = (CalendarPreviewFragment) mAdapter.getFragment(0);
        updateCalendarReadData(fragment.getFrameList(), fragment.getCalendarList());
    }

    /**
     * Page 1 has to exist in the adapter already, otherwise the cast and call fail.
     */
    private void updateCalendarReadData(List<ImageEditData> imageEditDataList, List<CalendarPreviewData.CalendarListBean> calendarList) {
        CalendarReadFragment fragment = (CalendarReadFragment) mAdapter.getFragment(1);
        fragment.updateSelectedData(imageEditDataList, calendarList);
    }

    /**
     * Desk-calendar counterpart of updateCalendarReadData, with the same rule that both pages must
     * be the desk-calendar classes.
     */
    public void updateDeskCalendarReadData() {
        DeskCalendarPreviewFragment fragment = (DeskCalendarPreviewFragment) mAdapter.getFragment(0);
        updateDeskCalendarReadData(fragment.getFrameList(), fragment.getCalendarList());
    }

    private void updateDeskCalendarReadData(List<ImageEditData> imageEditDataList, List<DeskCalendarPreviewData.CalendarListBean> calendarList) {
        DeskCalendarReadFragment fragment = (DeskCalendarReadFragment) mAdapter.getFragment(1);
        fragment.updateSelectedData(imageEditDataList, calendarList);
    }

    /**
     * Runs in three stages: check that every frame has an image, ask for confirmation, then upload
     * all images together and continue only when every frame has a successful response.
     */
    public void uploadImage() {
        UpdateImage fragment = (UpdateImage) mAdapter.getFragment(0);
        final List<ImageEditData> frameList = fragment.getFrameList();
        // One frame with an empty content image is enough to show the notice and stop, before any
        // dialog or upload starts.
        for (ImageEditData imageData : frameList) {
            if (TextUtils.isEmpty(imageData.getFrameData().getMemoryImage().getContentImage())) {
                NormalDialogFragment fragment1 = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                fragment1.show(getChildFragmentManager(), fragment1.getOurTag());
                return;
            }
        }

        new BuilderCheckItemDialogFragment(getContext()).setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment fragment) {

                // Starts at 1 and adds one for each frame whose image path contains "http".
                // Example: 13 frames with 4 remote images give number 5, shown together with the
                // total of 13.
                int number = 1;
                for (ImageEditData imageData : frameList) {
                    String contentImage = imageData.getFrameData().getMemoryImage().getContentImage();
                    if (contentImage.contains("http")) {
                        number++;
                    }
                }

                // Reset before subscribing, so a second attempt after an error counts from zero
                // again.
                mUpdateIndex = 0;
                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), number);
                mUploadDialogFragment.show(getChildFragmentManager(), mUploadDialogFragment.getOurTag());
                List<Observable<Response<UploadMaterialData>>> observables = getUpdateObservable(frameList);

                // merge subscribes to all the per-frame streams at once on the io scheduler, and
                // results reach the main thread in arrival order, not frame order. That is why
                // each response carries its frame index.
                Observable.merge(observables).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<UploadMaterialData>>() {
                    @Override
                    public void onCompleted() {
                        // Completion with fewer successes than frames means some responses were
                        // null or had a false status. Example: 13 frames with one failed status
                        // leave mUpdateIndex at 12, so the error dialog appears and no bottom
                        // sheet is built.
                        if (mUpdateIndex < frameList.size()) {
                            mUploadDialogFragment.dismiss();
                            NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                            fragment.show(getChildFragmentManager(), fragment.getOurTag());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mUploadDialogFragment.dismiss();
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                        fragment.show(getChildFragmentManager(), fragment.getOurTag());
                    }

                    @Override
                    public void onNext(Response<UploadMaterialData> response) {
                        // Skipped responses are not counted, which is what makes onCompleted
                        // report the run as failed.
                        if (response == null || !response.isStatus()) {
                            return;
                        }
                        mUpdateIndex++;
                        UploadMaterialData data = response.getData();
                        String localSource = data.getLocalPath();
                        int index = data.getIndex();

                        // The index comes from getUpdateObservable and is the frame's position in
                        // frameList.
                        ImageEditData imageEditData = frameList.get(index);
                        FrameData frameData = imageEditData.getFrameData();
                        ImageData memoryImage = frameData.getMemoryImage();
                        // The result is applied only if the frame still holds the same image that
                        // was uploaded. A response for a replaced image is not applied, but counts.
                        if (memoryImage.getContentImage().equals(localSource)) {
                            memoryImage.setMaterialId(data.getId());
                            memoryImage.setRemoteScaleSize((float) data.getZoomScale());
                            fillEditBean(frameData, index);
                        }
                        // Only local files that were actually uploaded advance the dialog's
                        // counter; remote images pass through without calling updateNum.
                        if (!localSource.contains("http")) {
                            mUploadDialogFragment.updateNum();
                        }
                        // The last successful response continues the flow. The first frame stands
                        // for the whole work, and its size is forced for the calendar before it is
                        // stored as the single-picture edit.
                        if (mUpdateIndex == frameList.size()) {
//                              多图添加购物车时也应该存入 SuitableSizeHelper 单图中
                            ImageEditData editData = frameList.get(0);
                            if (mCurrentType == Constants.TYPE_CALENDAR) {
                                editData.getFrameData().setSize("260X380");
                            }
                            SuitableSizeHelper.getHelper().addEditDataSinglePic(editData);
                            buildDataAndStartNextActivity(editData.getFrameData());
                        }
                    }
                });
            }
        }).show(getActivity());
    }

    /**
     * Builds one stream per frame with a non-empty image. Frames with an empty image get no
     * stream, so the returned list can be shorter than frameList, but each tagged index is still
     * the frame's position in frameList.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<ImageEditData> frameList) {

        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();
        MaterialLibraryTask task = new MaterialLibraryTask();

        for (int i = 0; i < frameList.size(); i++) {

            ImageEditData editData = frameList.get(i);
            ImageData imageData = editData.getFrameData().getMemoryImage();

            String image = imageData.getContentImage();
            final String isVertical = editData.getIsVertical();

            if (!TextUtils.isEmpty(image)) {

                Observable<Response<UploadMaterialData>> observable;

                // An image already on a server is not uploaded again. The stream emits a built
                // response with status "1" holding the stored material id and scale, then
                // completes.
                if (image.contains("http")) {
                    final ImageData memoryImage = imageData;
                    observable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> response = new Response<>();
                            response.setStatus("1");
                            UploadMaterialData data = new UploadMaterialData();
                            data.setId(memoryImage.getMaterialId());
                            data.setTemplateNumber(isVertical);
                            data.setZoomScale(memoryImage.getRemoteScaleSize());
                            response.setData(data);
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    String passId = AppProfile.getUserInfo().getPassId();
                    // A local file is uploaded with the user token, passId and the fixed client
                    // and channel codes used elsewhere in this class.
                    observable = task.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", image)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer count, Throwable throwable) {
                                    if (count <= 3) {
                                        return true;
                                    } else {
                                        rx.Observable.error(new UpdateException());
                                        return false;
                                    }
                                }
                            });
                }
                // Captured for the map below. contentImage is the path the frame held when the
                // stream was built, and onNext compares it with the frame's current image.
                final String contentImage = image;
                final int index = i;

                // Only successful responses are tagged with orientation, local path and frame
                // index. Null or failed responses pass through unchanged and onNext skips them.
                observables.add(observable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> response) {
                        if (response != null && response.isStatus()) {
                            UploadMaterialData data = response.getData();
                            data.setTemplateNumber(isVertical);
                            data.setLocalPath(contentImage);
                            data.setIndex(index);
                        }
                        return response;
                    }
                }));
            }
        }

        return observables;
    }

    private class UpdateException extends Exception {
    }

    /**
     * Hands the voyage bottom data back to page 0 only if that page is a VoyagePreviewFragment;
     * for any other type the call is ignored.
     */
    public void onBackResult(List<VoyageEditContentBottomData> voyageBottomData) {
        Fragment fragment = mAdapter.getFragment(0);
        if (fragment instanceof VoyagePreviewFragment) {
            ((VoyagePreviewFragment) fragment).onBackResult(voyageBottomData);
        }
    }

    /**
     * Same routing for baby time: delivered only when page 0 is a BabyTimePreviewFragment.
     */
    public void onBabyTimeBackResult(List<BabyTimeEditContentBottomData> bottomList) {
        Fragment fragment = mAdapter.getFragment(0);
        if (fragment instanceof BabyTimePreviewFragment) {
            ((BabyTimePreviewFragment) fragment).onBackResult(bottomList);
        }
    }

    /**
     * Same routing for the light set: delivered only when page 0 is a LightSetPreviewFragment.
     */
    public void onLightSetBackResult(List<LightSetEditContentBottomData> bottomList){
        Fragment fragment = mAdapter.getFragment(0);
        if (fragment instanceof LightSetPreviewFragment) {
            ((LightSetPreviewFragment) fragment).onBackResult(bottomList);
        }
    }

    /**
     * Same routing for senior: delivered only when page 0 is a SeniorPreviewFragment.
     */
    public void onSeniorBackResult(List<SeniorEditContentBottomData> bottomList) {
        Fragment fragment = mAdapter.getFragment(0);
        if (fragment instanceof SeniorPreviewFragment) {
            ((SeniorPreviewFragment) fragment).onBackResult(bottomList);
        }
    }

    /**
     * Copies the material id and remote scale from the frame's image onto page 0's material edit
     * at the same index. This relies on getTargetMaterial using the same positions as frameList.
     */
    private void fillEditBean(FrameData frameData, int index) {
        UpdateImage fragment = (UpdateImage) mAdapter.getFragment(0);
        MaterialEditBean editBean = fragment.getTargetMaterial(index);
        ImageData imageData = frameData.getMemoryImage();
        editBean.setMaterialId(imageData.getMaterialId());
        editBean.setScale(imageData.getRemoteScaleSize());
    }

    /**
     * Turns the first frame into the Works sent to the cart or order, then replaces the upload
     * dialog with the buy bottom sheet.
     */
    private void buildDataAndStartNextActivity(FrameData editData) {
        workSize = editData.getSize();
        shapeType = editData.getShapeType();
        worksColor = "";

        // Maps the type to its typeCode. The calendar size is forced to "260X380", and for the
        // desk calendar the shape value moves into worksColor while the shape is cleared. A type
        // not listed keeps whatever typeCode held before.
        if (editData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (editData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = editData.getShapeType();
            shapeType = "";
        } else if (editData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (editData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (editData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (editData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (editData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        } else if (editData.getType() == Constants.TYPE_CENTER_COLLECTION_INT) {
            typeCode = "centreCollection";
        } else if (editData.getType() == Constants.TYPE_BIG_COLLECTION_INT) {
            typeCode = "bigCollection";
        }

        // Stored in fields so the later tracking events for cart, buy or cancel report the same
        // sku and price.
        sku = editData.getSku();
        price = editData.getPrice();

        // The Works instance comes from SuitableSizeHelper and is not created here, so
        // addShoppingCart later sends exactly this filled object. The quantity is always 1 and the
        // material id is the first frame's.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(editData.getTitle())
                .setWorksPrice(editData.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(editData.getSku())
                .setMaterialId(editData.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");

        UpdateImage fragment = (UpdateImage) mAdapter.getFragment(0);
        List<MaterialEditBean> materialList = fragment.getMaterialList();
        // Template numbers change only for the desk calendar: 3 for sku "F20005" and 1 for any
        // other desk-calendar sku. Other types keep the numbers page 0 set.
        for (MaterialEditBean editBean : materialList) {
            if (editData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (editData.getSku().equals("F20005")) {
                    editBean.setTemplateNumber(3);
                } else {
                    editBean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(materialList);
        List<TextEditBean> textEditList = fragment.getTextEditList();
        // A null text list leaves whatever text edit the Works already held.
        if (textEditList != null) {
            works.setTextEdit(textEditList);
        }

        // The upload dialog is closed here, not in onNext, so it stays up until the sheet is ready
        // to replace it.
        mUploadDialogFragment.dismiss();

        mDialogBuy = new BottomSheetDialog(mContext);
        View dialogView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
        mDialogBuy.setContentView(dialogView);
        // The peek height is set to the measured content height so the whole sheet shows when it
        // opens. The screen width is used as an AT_MOST limit for both dimensions.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(mContext.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        dialogView.measure(widthMeasureSpec, widthMeasureSpec);
        behavior.setPeekHeight(dialogView.getMeasuredHeight());

        View view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
        if (view != null) {
            // Add-to-cart and buy are throttled so repeated taps do not fire twice; cancel gets a
            // plain listener. The null checks keep a layout without one of the buttons from
            // crashing.
            ThrottleFirstClickHelper.throttleFirst(view, this);
        }
        view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
        if (view != null) {
            ThrottleFirstClickHelper.throttleFirst(view, this);
        }
        view = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
        if (view != null) {
            view.setOnClickListener(this);
        }
        // Clears the sheet container's background so only the inflated layout's own background is
        // visible.
        View parent = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
        parent.setBackgroundResource(android.R.color.transparent);
        mDialogBuy.show();
    }

    /**
     * Sends the stored name, sku, price, type code and size with the given event tag. The price
     * becomes a string through concatenation, for example 99.0 becomes "99.0".
     */
    private void trackCompleteOrAddCarOrBuynow(String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("名称", typeName);
        map.put("SKU", sku);
        map.put("价格", price + "");
        map.put("类型编码", typeCode);
        map.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(getActivity(), tag, map);
    }

    /**
     * Shows a progress dialog that can be backed out of, sends the shared Works, and only on a
     * successful response that was not cancelled moves on to the cart.
     */
    private void addShoppingCart() {
        isStartShoppingCart = true;

        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("正在加入购物车");
        fragment.show(getChildFragmentManager(), fragment.getOurTag());
        fragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                isStartShoppingCart = false;
            }
        });
        RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()), new Action1<Response>() {
            @Override
            public void call(Response response) {
                fragment.dismiss();
                // On success it refreshes the shopping cart through HomeFragmentFactory and posts
                // a RemoveDraftEvent, which removeDraft below receives when this fragment was
                // opened from a draft. Then it opens the cart screen.
                if (isStartShoppingCart && response != null && response.isStatus()) {
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(mContext);

                }

            }
        });

    }

    /**
     * Returning true consumes the first back press and shows the save prompt. Once saving has been
     * chosen, mIsBack makes this return false so the host can handle back normally.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsBack) {
            return false;
        } else {
            final NormalDialogFragment fragment = NormalDialogFragment.newInstance("是否保存作品至个人中心“我的草稿箱“，并返回到上一个界面", "保存返回", "继续编辑");
            fragment.setOnPositiveClickListener(new Action0() {
                @Override
                public void call() {
                    // Set before saving, so the onBackPressed call that saveDraftData makes on
                    // success is not intercepted again.
                    mIsBack = true;
                    Map<String, String> map = new HashMap<>();
                    map.put("定制类型", typeName);
                    ZhugeSdkUtils.tracksWithContent(getActivity(), typeName+"返回", map);
                    saveDraftData();
                }
            });
            fragment.show(getChildFragmentManager(), fragment.getOurTag());
            return true;
        }
    }

    /**
     * Reads the edit state from page 0 on the io scheduler and stores it with the draft manager
     * for the type. The four page-based products store double pages and bottom data, and every
     * other type stores the flat frame list.
     */
    private void saveDraftData() {
        final ProgressDialogFragment fragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        fragment.show(getChildFragmentManager(), fragment.getOurTag());
        rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(rx.Subscriber<? super Boolean> subscriber) {
                // Page 0 is cast to UpdateImage and, for the four page-based types, to the
                // matching preview class as well, so the type has to match what the adapter built.
                final UpdateImage updateImageFragment = (UpdateImage)mAdapter.getFragment(0);
                List<ImageEditData> imageEditDataList = updateImageFragment.getFrameList();
                boolean result = false;
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
                    VoyagePreviewFragment voyageFragment = ((VoyagePreviewFragment) updateImageFragment);
                    List<VoyageDoublePageData> voyageDoublePageData = voyageFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> voyageContentBottomData = voyageFragment.getVoyageBottomData();
                    // A new work is saved as a fresh draft. A reopened draft is rewritten under
                    // its existing id with the current time, which avoids creating a second copy.
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(voyageDoublePageData, voyageContentBottomData, mCurrentType);
                    } else {
                        DraftVoyageData data = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(voyageDoublePageData);
                        data.setBottomList(voyageContentBottomData);
                        result = draftManager.updateDraft(data);
                    }
                } else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragment seniorPreviewFragment = ((SeniorPreviewFragment) updateImageFragment);
                    List<SeniorDoublePageData> voyageDoublePageData = seniorPreviewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> voyageContentBottomData = seniorPreviewFragment.getVoyageBottomData();
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(voyageDoublePageData, voyageContentBottomData, mCurrentType);
                    } else {
                        DraftSeniorData data = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(voyageDoublePageData);
                        data.setBottomList(voyageContentBottomData);
                        result = draftManager.updateDraft(data);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET){
                    LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragment voyageFragment = ((LightSetPreviewFragment) updateImageFragment);
                    List<LightSetDoublePageData> voyagePageData = voyageFragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> voyageBottomData = voyageFragment.getLightSetBottomData();
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(voyagePageData, voyageBottomData, mCurrentType);
                    } else {
                        DraftLightSetData data = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(voyagePageData);
                        data.setBottomList(voyageBottomData);
                        result = draftManager.updateDraft(data);
                    }
                } else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment babyTimePreviewFragment = (BabyTimePreviewFragment) updateImageFragment;
                    List<BabyTimeDoublePageData> babyTimePageData = babyTimePreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> babyTimeBottomData = babyTimePreviewFragment.getBabyTimeBottomData();
                    if (!mIsFromDraft) {
                        result = babyTimeDraftManager.saveDraft(babyTimePageData, babyTimeBottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData data = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
                        data.setPageList(babyTimePageData);
                        data.setBottomList(babyTimeBottomData);
                        result = babyTimeDraftManager.updateDraft(data);
                    }
                } else {
                    ImageDraftManager draftManager = AppProfile.getImageDraftManager();
                    // The calendar's first frame gets the same forced size as in the upload path
                    // before the list is saved.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        imageEditDataList.get(0).getFrameData().setSize("260X380");
                    }
                    if (!mIsFromDraft) {
                        result = draftManager.saveDraft(imageEditDataList, mCurrentType);
                    } else {
                        DraftData data = new DraftData(mDraftId, new Date(), mCurrentType);
                        data.setEditDataList(imageEditDataList);
                        result = draftManager.updateDraft(data);
                    }
                }
                // Emits exactly one result, whose value is the save or update result from the
                // manager.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean result) {
                fragment.dismiss();
                // Either result leads back, and because mIsBack is already true, the activity's
                // onBackPressed passes through this fragment without prompting again.
                if (result) {
                    ToastUtil.show("保存成功");
                } else {
                    ToastUtil.show("保存失败");
                }

                getActivity().onBackPressed();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The error path only dismisses the dialog, shows a toast and reports the error,
                // without navigating back. mIsBack stays true, so the next back press leaves
                // without the prompt.
                fragment.dismiss();
                ToastUtil.show("确实失败了了了");
                MobclickAgent.reportError(mContext,throwable);

            }
        });
    }

    /**
     * For a non-null edit it returns true only when showTip is 0, for example showTip 1 gives
     * false. For null it returns false.
     */
    public static boolean isShowTips(ImageEditData imageEditData) {
        boolean hasShowTip = true;
        if (imageEditData != null) {
            int showTip = imageEditData.getShowTip();
            if (showTip != 0) {
                hasShowTip = false;
            }
            return hasShowTip;
        } else {
            if (imageEditData == null)
                return false;
            boolean isEdit = (imageEditData.getClipBitmap()) != null ? true : false;
            float rationWidth = 0;
            float rationHeight = 0;

            ImageData imageData = imageEditData.getFrameData().getMemoryImage();

            if (!isEdit) {
                if (imageData.getRealWidth() != 0 && imageData.getRealHeight() != 0) {
                    rationWidth = imageData.getRealWidth();
                    rationHeight = imageData.getRealHeight();
                } else {
                    String contentImage = imageData.getContentImage();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(contentImage, options);
                    rationWidth = options.outWidth;
                    rationHeight = options.outHeight;
                }
                if (imageData.getHeight() * rationWidth > rationHeight / imageData.getWidth()) {
                    rationWidth = imageData.getWidth() * rationHeight / imageData.getHeight();
                } else {
                    rationHeight = imageData.getHeight() * rationWidth / imageData.getWidth();
                }
            } else {
                MaterialEditBean materialEditBean = imageEditData.getMaterialEditBean();
                if (materialEditBean.getScale() < 1) {
                    rationWidth = materialEditBean.getWidth() / materialEditBean.getScale();
                    rationHeight = materialEditBean.getHeight() / materialEditBean.getScale();
                } else {
                    rationHeight = materialEditBean.getHeight() * imageData.getRemoteScaleSize();
                    rationWidth = materialEditBean.getWidth() * imageData.getRemoteScaleSize();
                }
            }
            float width = imageData.getWidth();
            float height = imageData.getHeight();
            return SuitableSizeHelper.getHelper().isSuitableSize(width, height, rationWidth, rationHeight);
        }
    }

    /**
     * Exposes the same pager initView set up, for code that needs to switch pages directly.
     */
    public CustomViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only fragments opened from a draft register, since removeDraft needs a draft id. The
        // isRegistered guard matters because onStart runs each time the fragment starts again and
        // EventBus refuses a second registration of the same subscriber.
        if (!TextUtils.isEmpty(mDraftId) && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onStop keeps the fragment subscribed while
        // another screen is on top of it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe
    public void removeDraft(RemoveDraftEvent event) {
        // Events with remove set to false and fragments without a draft id do nothing.
        if (event.isRemove()) {
            if (TextUtils.isEmpty(mDraftId)) {
                return;
            }
            // The removal is wrapped in an observable passed to RetrofitHelper.subscribe, and the
            // result it emits is not used by the callback below.
            RetrofitHelper.subscribe(rx.Observable.create(new rx.Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(rx.Subscriber<? super Boolean> subscriber) {
                    boolean result = false;
                    try {
                        // Picks the manager the same way saveDraftData does, so the draft is
                        // removed from the store it was saved to. Any exception from the manager
                        // is passed to onError.
                        if (mCurrentType == Constants.TYPE_VOYAGE) {
                            result = AppProfile.getVoyageDraftManager().removeDraft(mDraftId);
                        } else if (mCurrentType == Constants.TYPE_SENIOR) {
                            result = AppProfile.getSeniorDraftManager().removeDraft(mDraftId);
                        } else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET){
                            result = AppProfile.getLightSetDraftManager().removeDraft(mDraftId);
                        }else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME){
                            result = AppProfile.getBabyTimeDraftManager().removeDraft(mDraftId);
                        }
                        else {
                            result = AppProfile.getImageDraftManager().removeDraft(mDraftId);
                        }
                        subscriber.onNext(result);
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }

                }
            }), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {

                }
            });

        }
    }


}
