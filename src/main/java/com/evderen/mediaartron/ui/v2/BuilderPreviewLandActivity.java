/*
 * Shows a landscape, read-only preview of the book pages held by SeniorDataManager and turns the
 * result into an order or a saved draft. Ordering first shows a per-page checklist; confirming it
 * checks that every frame has an image, uploads the local images, and reuses the stored material
 * of remote ones. Each result's material id and scale are written back into the preview fragment's
 * material beans, and the shared Works object from SuitableSizeHelper is filled in before adding
 * to the cart, buying, or offering both in a bottom sheet. The save icon writes the pages as a
 * draft on an IO thread, picks the draft manager by the intent's content type, and returns the
 * draft id to the caller. Everything reads the preview fragment, so initPreviewPage must run
 * before any of these actions.
 */
package com.evderen.mediaartron.ui.v2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.baselib.utils.UIUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.base.AppBaseActivity;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.config.Constants;
import com.evderen.mediaartron.data.db.manager.BabyTimeDraftManager;
import com.evderen.mediaartron.data.db.manager.ImageDraftManager;
import com.evderen.mediaartron.data.db.manager.LightSetDraftManager;
import com.evderen.mediaartron.data.db.manager.SeniorDraftManager;
import com.evderen.mediaartron.data.db.manager.VoyageDraftManager;
import com.evderen.mediaartron.data.entity.BabyTimeDoublePageData;
import com.evderen.mediaartron.data.entity.BabyTimeEditContentBottomData;
import com.evderen.mediaartron.data.entity.CheckItemData;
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
import com.evderen.mediaartron.data.production.SeniorDataManager;
import com.evderen.mediaartron.data.production.SuitableSizeHelper;
import com.evderen.mediaartron.data.task.AddShoppingCartTask;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewLandBinding;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.activity.ShoppingCartActivity;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.ui.fragment.dialog.ProgressDialogFragment;
import com.evderen.mediaartron.ui.fragment.factory.HomeFragmentFactory;
import com.evderen.mediaartron.ui.fragment.made.multiple.UpdateImage;
import com.evderen.mediaartron.ui.fragment.made.multiple.babytime.BabyTimePreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.lightset.LightSetPreviewFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.SeniorPreviewFragmentNew;
import com.evderen.mediaartron.ui.fragment.made.multiple.voyage.VoyagePreviewFragment;
import com.evderen.mediaartron.ui.helper.ThrottleFirstClickHelper;
import com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.ui.v2.event.SelectPageEvent;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * Preview screen in which the content type, draft flag and draft id come from the launching
 * intent, and the preview fragment is the single source of page, frame, material and text data.
 */
public class BuilderPreviewLandActivity extends AppBaseActivity<ActivityBuilderPreviewLandBinding> {

    /**
     * Request code used by both start methods; after a successful save this activity finishes with
     * RESULT_OK and an intent carrying DRAFT_ID, so callers match this code in onActivityResult.
     */
    public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;
    /**
     * Reset to true by each addShoppingCart call and set to false by the progress dialog's
     * back-press listener; the request still completes, but the response handler checks this flag
     * before it refreshes the cart or opens the cart screen.
     */
    private boolean isStartShoppingCart=true;//是否开启了加入购物车任务，在加入购物车等待时，可以取消加入购物车
    /**
     * A new sheet is created each time the buy choice is offered; its button handlers close over
     * this field to dismiss it.
     */
    private BottomSheetDialog mDialogBuy;
    /**
     * startFromDraft writes the selected media list under the same literal key.
     */
    public final static String SELECTED_PICTURES = "Selected_Pictures";
    /**
     * Intent key for the content type; initView falls back to Constants.TYPE_CALENDAR when it is
     * absent.
     */
    public final static String TYPE = "ContentType";
    public final static String IS_DRAFT = "mIsFromDraft";
    public final static String DRAFT_ID = "mDraftId";
    /**
     * The only preview fragment; uploads, order building and draft saving all read frames, pages,
     * materials and texts from it.
     */
    private SeniorPreviewFragmentNew seniorPreviewFragment;
    /**
     * Order fields written by buildDataAndStartNextActivity and read by
     * trackCompleteOrAddCarOrBuynow, so tracking calls made before an upload finishes see null or
     * zero values.
     */
    private float price;
    private String typeCode;
    private String typeName;
    private String sku;
    private String workSize;
    private String worksColor;
    private String shapeType;
    /**
     * Selects the draft manager in saveDraftData and triggers the fixed 260X380 size for
     * calendars.
     */
    private int mCurrentType;


    /**
     * Opens the preview for a new work; without IS_DRAFT the flag reads false, so saving creates a
     * new draft.
     */
    public static void start(Activity activity, int i) {
        Intent intent = new Intent(activity, BuilderPreviewLandActivity.class);
        intent.putExtra(TYPE, i);
        activity.startActivityForResult(intent,REQUEST_CODE_SAVE_SUCCESS);
    }

    /**
     * Opens the preview for an existing draft, passing its media, type, id and draft flag.
     */
    public static void startFromDraft(Activity activity, ArrayList<BaseMedia> data, int type, String id, boolean isFromDraft) {
        Intent intent = new Intent(activity, BuilderPreviewLandActivity.class);
        // The literal key equals SELECTED_PICTURES.
        intent.putParcelableArrayListExtra("Selected_Pictures", data);
        intent.putExtra(TYPE, type);
        // With IS_DRAFT set, saving from this entry updates the draft with the given id rather than
        // creating a new one.
        intent.putExtra(IS_DRAFT, isFromDraft);
        intent.putExtra(DRAFT_ID, id);
        activity.startActivityForResult(intent,REQUEST_CODE_SAVE_SUCCESS);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The intent is read before the click handlers and the fragment are set up, because both
        // of them use mCurrentType and the draft fields later.
        mCurrentType = getIntent().getIntExtra(TYPE, Constants.TYPE_CALENDAR);
        mIsFromDraft = getIntent().getBooleanExtra(IS_DRAFT, false);
        mDraftId = getIntent().getStringExtra(DRAFT_ID);
        initClick();
        initPreviewPage();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        mToolbar.setNavigationIcon(R.drawable.ic_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The save icon sits in the toolbar's hierarchy, so it is looked up from the toolbar's
        // root view rather than through the data binding.
        View view = mToolbar.getRootView().findViewById(R.id.iv_save);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftData();
            }
        });
    }

    /**
     * Both buttons open the same checklist and upload flow; the flags pick the final step: cart
     * (true, false) or direct purchase (false, true).
     */
    private void initClick() {
        dataBinding.ivShoppingCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(true, false);
            }
        });
        dataBinding.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage(false, true);
            }
        });
    }

    /**
     * Builds the fragment in horizontal all-pages style from SeniorDataManager's page and bottom
     * data, with image and item checking turned off so the pages are display only.
     */
    private void initPreviewPage() {
        seniorPreviewFragment = SeniorPreviewFragmentNew.newInstance(SeniorPreviewFragmentNew.STYLE_HORIZONTAL_ALL_PREVIEW,
                SeniorDataManager.getInstance().getPageData(), SeniorDataManager.getInstance().getBottomData());
        seniorPreviewFragment.setBackgroundColor(Color.WHITE);
        seniorPreviewFragment.setImageCheckAble(false);
        seniorPreviewFragment.setItemCheckAble(false);
        addFragment(R.id.framelayout_preview, seniorPreviewFragment,false);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_builder_preview_land;
    }

    /**
     * Shown when an upload starts; it is dismissed in onError, in onCompleted when results are
     * short, or in buildDataAndStartNextActivity once every frame has a result.
     */
    private ImageUploadDialogFragment mUploadDialogFragment;
    /**
     * Read from the intent in initView; mDraftId can be replaced after a successful senior-year
     * save.
     */
    private boolean mIsFromDraft;
    private String mDraftId;

    /**
     * Builds a checklist from the fragment's double pages and shows it; confirming it runs the
     * upload, and tapping an item sends the user back to that page for editing.
     */
    public void uploadImage(final boolean addToCart, final boolean buyNow) {
        List<SeniorDoublePageData> pageData = seniorPreviewFragment.getVoyagePageData();
        ArrayList<CheckItemData> checkItemDataList = new ArrayList<>();
        // Each double page adds its left entry and then its right entry with the same page index
        // i, so the list follows reading order.
        for (int i = 0; i < pageData.size(); i++) {
            SeniorDoublePageData pageData1 = pageData.get(i);
            SeniorDoublePageData.SeniorPage leftpage = pageData1.getLeftPage();
            SeniorDoublePageData.SeniorPage righpage = pageData1.getRightPage();
            BuilderEditActivity.createData(checkItemDataList, i, leftpage, true);
            BuilderEditActivity.createData(checkItemDataList, i, righpage, false);
        }
        BuilderCheckItemDialogFragment dialog = new BuilderCheckItemDialogFragment(this);
        dialog.setData(checkItemDataList);
        dialog.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
            @Override
            public void onClick(BuilderCheckItemDialogFragment dialog) {
                // The first pass stops the whole action at the first frame without an image and
                // shows a notice dialog instead; nothing is uploaded.
                final List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
                for (final ImageEditData frameEdit : frameList) {
                    FrameData mFrameData = frameEdit.getFrameData();
                    String contentImage = mFrameData.getMemoryImage().getContentImage();
                    if (TextUtils.isEmpty(contentImage)) {
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
                        fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                        return;
                    }
                }
                // num starts at 1 and adds one per frame whose image already holds an http
                // address; with 3 frames, one of them remote, num ends at 2. It goes to the dialog
                // next to the frame count.
                int num = 1;
                for (ImageEditData frameEdit : frameList) {
                    FrameData mFrameData = frameEdit.getFrameData();
                    String contentImage = mFrameData.getMemoryImage().getContentImage();
                    if (contentImage.contains("http")) {
                        num++;
                    }
                }
                // Reset so that a second attempt counts from zero rather than from the previous
                // run.
                mUpdateIndex = 0;

                mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", frameList.size(), num);
                mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
                // Since empty frames were rejected above, there is one observable per frame, so
                // the list size equals frameList.size().
                List<Observable<Response<UploadMaterialData>>> updateObservables = getUpdateObservable(frameList);
                // merge subscribes to all uploads at once, so results arrive in any order; the
                // index carried in each result maps it back to its frame. Work runs on IO threads,
                // and callbacks run on the main thread, where the dialogs and mUpdateIndex are
                // touched.
                Observable.merge(updateObservables)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response<UploadMaterialData>>() {
                            @Override
                            public void onError(Throwable e) {
                                // An error from any source ends the merged stream, so the
                                // remaining uploads are dropped and the user sees a network error
                                // dialog.
                                mUploadDialogFragment.dismiss();
                                NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                            }

                            @Override
                            public void onCompleted() {
                                // All sources finished, but fewer results were counted than there
                                // are frames because onNext skipped null or unsuccessful
                                // responses; with 4 frames and one failed status, the count stops
                                // at 3 and the error dialog appears. On full success the handoff
                                // already happened in onNext.
                                if (mUpdateIndex < frameList.size()) {
                                    mUploadDialogFragment.dismiss();
                                    NormalDialogFragment fragment = NormalDialogFragment.newInstance("上传出错", "请检查网络，稍后重试", "确定", "取消");
                                    fragment.show(getSupportFragmentManager(), fragment.getOurTag());
                                }
                            }

                            @Override
                            public void onNext(Response<UploadMaterialData> data) {
                                // Null and unsuccessful responses are ignored here and are not
                                // counted, which is what onCompleted detects.
                                if (data == null || !data.isStatus()) {
                                    return;
                                }
                                // The counter rises before the path check below. A result for a
                                // frame whose image changed during upload is counted but not
                                // applied.
                                mUpdateIndex++;
                                UploadMaterialData datas = data.getData();
                                String localPath = datas.getLocalPath();
                                int index = datas.getIndex();
                                // The index was stamped by the map in getUpdateObservable and
                                // equals the frame's position in frameList.
                                FrameData mFrameData = frameList.get(index).getFrameData();
                                ImageData memoryImage = mFrameData.getMemoryImage();
                                String s = memoryImage.getContentImage();
                                // The result is applied only if the frame still shows the same
                                // image path that was uploaded.
                                if (s.equals(localPath)) {
                                    memoryImage.setMaterialId(datas.getId());
                                    memoryImage.setRemoteScaleSize((float) datas.getZoomScale());
                                    fillEditBean(mFrameData, index);
                                }
                                // Only local files advance the dialog's count; remote images that
                                // were reused do not.
                                if (!localPath.contains("http")) {
                                    mUploadDialogFragment.updateNum();
                                }
                                // The last counted result starts the handoff; the first frame
                                // supplies the product data for the whole order.
                                if (mUpdateIndex == frameList.size()) {
                                    switch (mCurrentType) {
                                        case Constants.TYPE_VOYAGE:
                                        case Constants.TYPE_SENIOR:
                                            break;
                                    }
                                    ImageEditData data2 = frameList.get(0);
                                    // Calendars always use the 260X380 size, matching
                                    // buildDataAndStartNextActivity and saveDraftData.
                                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                                        data2.getFrameData().setSize("260X380");
                                    }
                                    // The frame is passed to the shared SuitableSizeHelper, whose
                                    // Works object buildDataAndStartNextActivity fills next.
                                    SuitableSizeHelper.getHelper().addEditDataSinglePic(data2);
                                    buildDataAndStartNextActivity(data2.getFrameData(), addToCart, buyNow);
                                }
                            }
                        });
            }
        })
                .setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
                    // The posted page index is the clicked position minus one; this screen then
                    // finishes, so whoever receives SelectPageEvent shows that page.
                    @Override
                    public void itemClick(BuilderCheckItemDialogFragment dialog, int position) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new SelectPageEvent(position - 1));
                        finish();
                    }
                })
                .show(this);
    }

    /**
     * Constructed only inside the upload retry predicate.
     */
    private class UpdateException extends Exception {
    }

    /**
     * Maps the frame's type to the order type code and fills the shared Works. Wall calendars get
     * a fixed size. Desk calendars move the shape value into the color and clear the shape. An
     * unmatched type leaves typeCode at its previous value, which is null on first use.
     */
    private void buildDataAndStartNextActivity(FrameData frameData, boolean addToCart, boolean buyNow) {
        typeName = frameData.getTitle();
        workSize = frameData.getSize();
        worksColor = "";
        shapeType = frameData.getShapeType();
        if (frameData.getType() == Constants.TYPE_CALENDAR) {
            typeCode = "wallCalendar";
            workSize = "260X380";
        } else if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
            typeCode = "deskCalendar";
            worksColor = frameData.getShapeType();
            shapeType = "";
        } else if (frameData.getType() == Constants.TYPE_SENIOR) {
            typeCode = "seniorYear";
        } else if (frameData.getType() == Constants.TYPE_COLLECTION) {
            typeCode = "littleCollection";
        } else if (frameData.getType() == Constants.TYPE_VOYAGE) {
            typeCode = "voyage";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_LIGHT_SET) {
            typeCode = "pickUpLightSet";
        } else if (frameData.getType() == Constants.TYPE_PICK_UP_BABY_TIME) {
            typeCode = "babyTime";
        }
        // These fields also feed the analytics parameters in trackCompleteOrAddCarOrBuynow.
        sku = frameData.getSku();
        price = frameData.getPrice();

        // The helper's Works instance is modified in place, and addShoppingCart reads this same
        // object back later.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        works.setWorksName(frameData.getTitle())
                .setWorksPrice(frameData.getPrice())
                .setWorksTypeCode(typeCode)
                .setWorksShape(shapeType)
                .setWorksColor(worksColor)
                .setWorksSize(workSize)
                .setWorksQuantity(1)
                .setSkuCode(frameData.getSku())
                .setMaterialId(frameData.getMemoryImage().getMaterialId())
                .setWorksClientCode("android")
                .setWorksChannelCode("evderen");
        List<MaterialEditBean> materialList = seniorPreviewFragment.getMaterialList();
        // Only desk calendars change template numbers: SKU F20005 gets 3 and any other
        // desk-calendar SKU gets 1; other types keep the fragment's values.
        for (MaterialEditBean bean : materialList) {
            if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
                if (frameData.getSku().equals("F20005")) {
                    bean.setTemplateNumber(3);
                } else {
                    bean.setTemplateNumber(1);
                }
            }
        }
        works.setMaterialEdit(materialList);
        List<TextEditBean> textList = seniorPreviewFragment.getTextEditList();
        // When the fragment returns no text list, Works keeps whatever text edits it already held.
        if (textList != null) {
            works.setTextEdit(textList);
        }
        // The upload dialog closes here, on the success path, before the cart, purchase or sheet
        // step.
        mUploadDialogFragment.dismiss();
        if (addToCart) {
            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
            addShoppingCart();
        } else {
            if (buyNow) {
                buy();
            } else {
                // Reached only when neither flag is set; it offers add to cart, buy, or cancel in
                // a bottom sheet.
                mDialogBuy=new BottomSheetDialog(this);
                //底部弹窗添加加入购物车和购买
                View view = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
                mDialogBuy.setContentView(view);
                // The content is measured at most screen width in both dimensions, and its
                // measured height becomes the peek height, so the sheet opens showing the whole
                // layout.
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view.getParent());
                int width = getResources().getDisplayMetrics().widthPixels;
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                view.measure(widthMeasureSpec, widthMeasureSpec);
                bottomSheetBehavior.setPeekHeight(view.getMeasuredHeight());
                View view2 = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
                if(view2!=null){
                    // Add and buy are wrapped by ThrottleFirstClickHelper, while cancel uses a
                    // plain listener.
                    ThrottleFirstClickHelper.throttleFirst(view2, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //执行加入购物车操作
                            mDialogBuy.dismiss();
                            trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
                            addShoppingCart();
                        }
                    });
                }
                View view_buy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
                if(view_buy!=null){
                    ThrottleFirstClickHelper.throttleFirst(view_buy, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mDialogBuy.dismiss();
                            buy();

                        }
                    });
                }
                View view3=mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
                if(view3!=null){
                    view3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //执行取消操作
                            trackCompleteOrAddCarOrBuynow(typeName + "取消");
                            mDialogBuy.dismiss();
                        }
                    });
                }
                //设置背景
                View view4 = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
                view4.setBackgroundResource(android.R.color.transparent);
                mDialogBuy.show();
            }
        }
    }

    /**
     * 加入购物车
     */
    private void addShoppingCart(){
        // The flag is re-armed for each attempt, so a cancel from an earlier attempt does not
        // suppress this one.
        isStartShoppingCart=true;
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("正在加入购物车");
        progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
        progressDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                //执行加入购物车取消
                isStartShoppingCart=false;
            }
        });
        // Sends the Works filled by buildDataAndStartNextActivity, including the material ids
        // written back by the uploads.
        Works works = SuitableSizeHelper.getHelper().getWorks();
        Observable<Response> shoppingCart = AddShoppingCartTask.addShoppingCart(works);
        // Only the success action is passed here; any error handling is left to
        // RetrofitHelper.subscribe.
        RetrofitHelper.subscribe(shoppingCart, new Action1<Response>() {
            @Override
            public void call(Response data) {
                progressDialogFragment.dismiss();
                // The cart refresh, draft removal event and cart screen happen only while the flag
                // is still true and the add succeeded.
                if(isStartShoppingCart && data != null && data.isStatus()){
                    HomeFragmentFactory.getInstance().updateShoppingCart();
                    EventBus.getDefault().post(new RemoveDraftEvent(true));
                    ShoppingCartActivity.start(getApplicationContext());
                }
            }
        });
    }

    //上传收集
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> list) {
        List<Observable<Response<UploadMaterialData>>> updateObservables = new ArrayList<>();
        final MaterialLibraryTask task = new MaterialLibraryTask();
        for (int i = 0; i < list.size(); i++) {
            final ImageEditData imageEditData = list.get(i);
            FrameData mFrameData = imageEditData.getFrameData();
            final ImageData image = mFrameData.getMemoryImage();
            final String path = image.getContentImage();
            final String isVertical = imageEditData.getIsVertical();
            if (!TextUtils.isEmpty(path)) {
                Observable<Response<UploadMaterialData>> create;
                if (path.contains("http")) {
                    // The response is marked with status "1" and the stored data, so it passes
                    // through the same map and onNext handling as a real upload result.
                    create = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
                        @Override
                        public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
                            Response<UploadMaterialData> data = new Response<>();
                            data.setStatus("1");
                            UploadMaterialData datas = new UploadMaterialData();
                            datas.setId(image.getMaterialId());
                            datas.setTemplateNumber(isVertical);
                            datas.setZoomScale(image.getRemoteScaleSize());
                            data.setData(datas);
                            subscriber.onNext(data);
                            subscriber.onCompleted();
                        }
                    });
                } else {
                    // AppProfile must already hold a logged-in user, since the token and pass id
                    // come from it.
                    String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                    String passId = AppProfile.getUserInfo().getPassId();
                    create = task.uploadMaterial(utoken, passId, "android", "evderen", path)
                            .retry(new Func2<Integer, Throwable, Boolean>() {
                                @Override
                                public Boolean call(Integer num, Throwable e) {
                                    // num is the attempt number, starting at 1; values 1 to 3
                                    // resubscribe, so a local image is tried up to four times
                                    // before the error reaches the merged stream.
                                    if (num <= 3) {
                                        return true;
                                    }
                                    Observable.error(new UpdateException());
                                    return false;
                                }
                            });
                }
                // Captured per iteration so that each mapped result records its own frame
                // position.
                final int index = i;
                updateObservables.add(create.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
                    @Override
                    public Response<UploadMaterialData> call(Response<UploadMaterialData> data) {
                        // Failed responses pass through unchanged, and onNext drops them.
                        if (data == null || !data.isStatus()) {
                            return data;
                        }
                        UploadMaterialData mData = data.getData();
                        mData.setTemplateNumber(isVertical);
                        mData.setLocalPath(path);
                        mData.setIndex(index);
                        return data;
                    }
                }));
            }
        }
        return updateObservables;
    }

    /**
     * Count of successful results in the current upload run; it is compared with the frame count
     * to find the last result.
     */
    private int mUpdateIndex = 0;

    /**
     * Copies the frame's new material id and remote scale into the fragment's material bean at the
     * same index, which assumes the material list is ordered like the frame list.
     */
    private void fillEditBean(FrameData mFrameData, int editIndex) {
        MaterialEditBean targetMaterial = seniorPreviewFragment.getTargetMaterial(editIndex);
        ImageData memoryImage = mFrameData.getMemoryImage();
        targetMaterial.setMaterialId(memoryImage.getMaterialId());
        targetMaterial.setScale(memoryImage.getRemoteScaleSize());
    }

    /**
     * Asks the server whether this is the user's first collection; a data value of exactly "true"
     * opens the order page with one title, and any other value opens it with the other. Both open
     * GeneralActivity.ORDER.
     */
    private void buy() {
        final Observable<Response<String>> observable = RetrofitHelper.getHostApi().isFristHeJi(AppProfile.getUserInfo().getUser().getUtoken());
        RetrofitHelper.subscribe(observable, new Action1<Response<String>>() {
            @Override
            public void call(Response<String> stringResponse) {
                String data = stringResponse.getData();
                boolean fromHeJi = "true".equals(data);
                trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
                if (fromHeJi) {
                    GeneralActivity.start(BuilderPreviewLandActivity.this, GeneralActivity.ORDER, "填写订单", 0);
                } else {
                    GeneralActivity.start(BuilderPreviewLandActivity.this, GeneralActivity.ORDER, "确认订单", 0);
                }

            }
        });

    }

    /**
     * Sends name, SKU, price, type code and size under the given action name; price is turned into
     * a string by concatenation.
     */
    private void trackCompleteOrAddCarOrBuynow(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("名称", typeName);
        params.put("SKU", sku);
        params.put("价格", price + "");
        params.put("类型编码", typeCode);
        params.put("尺寸", workSize);
        ZhugeSdkUtils.tracksWithContent(this, action, params);
    }

    /**
     * Saves on an IO thread behind a progress dialog. mCurrentType picks the manager, and
     * mIsFromDraft picks between a new save and an update by mDraftId. The Boolean result returns
     * on the main thread; an exception thrown inside the block reaches the error action, which
     * shows it and reports it through MobclickAgent.
     */
    private void saveDraftData() {
        final ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance("保存中，请稍等");
        progressDialogFragment.show(getSupportFragmentManager(),progressDialogFragment.getOurTag());
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean isSuccess = false;
                // Each branch below casts this reference to its own preview fragment class before
                // reading pages and bottom data.
                UpdateImage fragment = seniorPreviewFragment;
                List<ImageEditData> imageEditList = fragment.getFrameList();
                if (mCurrentType == Constants.TYPE_VOYAGE) {
                    //航海消息处理
                    VoyagePreviewFragment previewFragment = (VoyagePreviewFragment) fragment;
                    VoyageDraftManager voyageDraftManager = AppProfile.getVoyageDraftManager();
                    List<VoyageDoublePageData> pageData = previewFragment.getVoyagePageData();
                    List<VoyageEditContentBottomData> voyageEditContentBottomData = previewFragment.getVoyageBottomData();
                    Date date = new Date(System.currentTimeMillis());
                    // Without the draft flag a new draft is saved; with it, a draft object with
                    // the current time and the same id replaces the stored one.
                    if (!mIsFromDraft) {
                        isSuccess = voyageDraftManager.saveDraft(pageData,voyageEditContentBottomData, mCurrentType);
                    } else {
                        DraftVoyageData draftData = new DraftVoyageData(mDraftId, date, mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(voyageEditContentBottomData);
                        isSuccess = voyageDraftManager.updateDraft(draftData);
                    }
                }else if (mCurrentType == Constants.TYPE_SENIOR) {
                    SeniorDraftManager seniorDraftManager = AppProfile.getSeniorDraftManager();
                    SeniorPreviewFragmentNew previewFragment = (SeniorPreviewFragmentNew) fragment;
                    List<SeniorDoublePageData> pageData = previewFragment.getVoyagePageData();
                    List<SeniorEditContentBottomData> voyageEditContentBottomData = previewFragment.getVoyageBottomData();
                    Date date = new Date(System.currentTimeMillis());
                    if (!mIsFromDraft) {
                        isSuccess = seniorDraftManager.saveDraft(pageData,voyageEditContentBottomData, mCurrentType);
                    } else {
                        DraftSeniorData draftData = new DraftSeniorData(mDraftId, date, mCurrentType);
                        draftData.setPageList(pageData);
                        draftData.setBottomList(voyageEditContentBottomData);
                        isSuccess = seniorDraftManager.updateDraft(draftData);
                    }
                    // Both paths store the draft under a new id, listed last; it goes back to the caller.
                    if (isSuccess) {
                        List<DraftSeniorData> saved = seniorDraftManager.queryDraft();
                        mDraftId = saved.get(saved.size() - 1).getId();
                    }
                } else if(mCurrentType==Constants.TYPE_PICK_UP_LIGHT_SET){//轻设处理

                    LightSetDraftManager lightSetDraftManager = AppProfile.getLightSetDraftManager();
                    LightSetPreviewFragment lightSetPreviewFragment = (LightSetPreviewFragment) fragment;
                    List<LightSetDoublePageData> lightSetDoublePageData = lightSetPreviewFragment.getLightSetPageData();
                    List<LightSetEditContentBottomData> lightSetEditContentBottomData = lightSetPreviewFragment.getLightSetBottomData();
                    Date date = new Date(System.currentTimeMillis());
                    if (!mIsFromDraft) {
                        isSuccess = lightSetDraftManager.saveDraft(lightSetDoublePageData, lightSetEditContentBottomData, mCurrentType);
                    } else {
                        DraftLightSetData draftData = new DraftLightSetData(mDraftId, date, mCurrentType);
                        draftData.setPageList(lightSetDoublePageData);
                        draftData.setBottomList(lightSetEditContentBottomData);
                        isSuccess = lightSetDraftManager.updateDraft(draftData);
                    }

                }else if(mCurrentType==Constants.TYPE_PICK_UP_BABY_TIME){//宝贝时刻处理
                    BabyTimeDraftManager babyTimeDraftManager = AppProfile.getBabyTimeDraftManager();
                    BabyTimePreviewFragment babyTimePreviewFragment = (BabyTimePreviewFragment) fragment;
                    List<BabyTimeDoublePageData> babyTimeDoublePageData = babyTimePreviewFragment.getBabyTimePageData();
                    List<BabyTimeEditContentBottomData> babyTimeEditContentBottomData = babyTimePreviewFragment.getBabyTimeBottomData();
                    Date date = new Date(System.currentTimeMillis());
                    if (!mIsFromDraft) {
                        isSuccess = babyTimeDraftManager.saveDraft(babyTimeDoublePageData, babyTimeEditContentBottomData, mCurrentType);
                    } else {
                        DraftBabyTimeData draftData = new DraftBabyTimeData(mDraftId, date, mCurrentType);
                        draftData.setPageList(babyTimeDoublePageData);
                        draftData.setBottomList(babyTimeEditContentBottomData);
                        isSuccess = babyTimeDraftManager.updateDraft(draftData);
                    }

                } else {
                    //单图草稿处理
                    ImageDraftManager draftManager = AppProfile.getImageDraftManager();
                    // The calendar size is fixed here too, so a saved draft carries the same size
                    // as an order.
                    if (mCurrentType == Constants.TYPE_CALENDAR) {
                        ImageEditData imageEditData = imageEditList.get(0);
                        imageEditData.getFrameData().setSize("260X380");
                    }
                    Date date = new Date(System.currentTimeMillis());
                    if (!mIsFromDraft) {
                        isSuccess = draftManager.saveDraft(imageEditList, mCurrentType);
                    } else {
                        DraftData draftData = new DraftData(mDraftId, date, mCurrentType);
                        draftData.setEditDataList(imageEditList);
                        isSuccess = draftManager.updateDraft(draftData);
                    }
                }
                // One value is emitted and the stream completes, so the success action runs
                // exactly once when no exception was thrown.
                subscriber.onNext(isSuccess);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean b) {
                        progressDialogFragment.dismiss();
                        if (b) {
                            ToastUtil.show("保存成功");
                            // The returned draft id is the intent's id, or the senior-year id read
                            // back after saving.
                            setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
                            // The superclass back handling is called directly, which closes the
                            // screen with the result set above.
                            BuilderPreviewLandActivity.super.onBackPressed();
                        } else {
                            ToastUtil.show("保存失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        progressDialogFragment.dismiss();
                        // The exception text is shown to the user and also reported to analytics.
                        ToastUtil.show("发生异常：" + e.toString());
                        MobclickAgent.reportError(getApplicationContext(), e);
                    }
                });
    }
}
