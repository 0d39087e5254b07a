/*
 * Shows a vertical, view-only preview of the assembled pages and turns it into an order or a saved
 * draft. Adding to the cart or buying first lists each page's fill state in a check dialog. On
 * confirm, every frame image is uploaded in parallel, or its stored material id is reused when the
 * image is already remote, and the server ids are written back into the preview's material beans.
 * Once every frame has a successful reply, the first frame's data fills the shared Works object,
 * which goes to the cart request or the order screen. Saving a draft runs on a background thread,
 * picks a draft manager by content type, and returns the draft id to the caller as the activity
 * result.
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
import com.evderen.mediaartron.databinding.ActivityBuilderPreviewBinding;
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
 * 制作 > 预览页面（合成页面）
 */
public class BuilderPreviewActivity extends AppBaseActivity<ActivityBuilderPreviewBinding> {
	/**
	 * Intent extra keys shared by start, startFromDraft and initView; DRAFT_ID is also the key for
	 * the draft id in the result intent that saveDraftData sets.
	 */
	public static final String TYPE = "ContentType";
	public static final String SELECTED_PICTURES = "Selected_Pictures";
	public static final String IS_DRAFT = "mIsFromDraft";
	public static final String DRAFT_ID = "mDraftId";
	/**
	 * Both launchers use this request code, so the caller's onActivityResult can match the
	 * RESULT_OK that a successful draft save returns.
	 */
	public static final int REQUEST_CODE_SAVE_SUCCESS = 1111;

	/**
	 * Content type from the launch intent; it picks the draft manager in saveDraftData and, for
	 * wall calendars, forces the 260X380 size.
	 */
	private int mCurrentType;
	/**
	 * Order details copied from the first frame in buildDataAndStartNextActivity;
	 * trackCompleteOrAddCarOrBuynow reads them, so the tracked values come from that method's last
	 * run.
	 */
	private float price;
	private String typeCode, sku, workSize, shapeType, worksColor, typeName;
	/**
	 * Cleared by a back press on the cart progress dialog; the cart reply acts only while it is
	 * still true.
	 */
	private boolean isStartShoppingCart = true;
	private ImageUploadDialogFragment mUploadDialogFragment;
	private BottomSheetDialog mDialogBuy;
	/**
	 * True when opened from a saved draft, so saving replaces the draft stored under mDraftId
	 * instead of creating a new one.
	 */
	private boolean mIsFromDraft;
	private String mDraftId;
	/**
	 * Count of successful upload replies in the current run; it is compared with the frame count
	 * to decide between finishing and reporting an error.
	 */
	private int mUpdateIndex = 0;

	/**
	 * The single preview fragment, built in initPreviewPage; the upload, order and draft code all
	 * read frames, pages, materials and text from it, so it must exist before any click handler
	 * runs.
	 */
	private SeniorPreviewFragmentNew seniorPreviewFragment;

	/**
	 * Opens the preview for a result with only the content type; no draft flag is passed, so a
	 * later save creates a new draft.
	 */
	public static void start(Activity activity, int type) {
		Intent intent = new Intent(activity, BuilderPreviewActivity.class);
		intent.putExtra(TYPE, type);

		activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
	}

	/**
	 * @param isFromDraft 是否是从草稿带过来的数据
	 */
	public static void startFromDraft(Activity activity, ArrayList<BaseMedia> list, int type, String draftId, boolean isFromDraft) {
		// Same launch as start, plus the selected media list and the draft id and flag that make a
		// save update an existing draft.
		Intent intent = new Intent(activity, BuilderPreviewActivity.class);
		intent.putParcelableArrayListExtra(SELECTED_PICTURES, list);
		intent.putExtra(TYPE, type);
		intent.putExtra(IS_DRAFT, isFromDraft);
		intent.putExtra(DRAFT_ID, draftId);

		activity.startActivityForResult(intent, REQUEST_CODE_SAVE_SUCCESS);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_builder_preview;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// A missing type extra falls back to the calendar type; the extras are read before
		// initPreviewPage so later handlers see the launch values.
		mCurrentType = intent.getIntExtra(TYPE, Constants.TYPE_CALENDAR);
		mIsFromDraft = intent.getBooleanExtra(IS_DRAFT, false);
		mDraftId = intent.getStringExtra(DRAFT_ID);

		initClick();
		initPreviewPage();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();

		// The back arrow goes through onBackPressed, while the save icon found in the toolbar's
		// root view starts saveDraftData, which leaves the screen itself on success.
		mToolbar.setNavigationIcon(R.drawable.ic_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mToolbar.getRootView().findViewById(R.id.iv_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveDraftData();
			}
		});
	}

	private void initClick() {
		// The cart icon and the buy button run the same check-and-upload flow and differ only in
		// which flag is set, which later decides between addShoppingCart and buy.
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

	private void initPreviewPage() {
		// The preview shows every page vertically from the page and bottom data held by the
		// SeniorDataManager singleton, with image and item checking switched off and a white
		// background.
		seniorPreviewFragment = SeniorPreviewFragmentNew.newInstance(SeniorPreviewFragmentNew.STYLE_VERTICAL_ALL_PREVIEW,
				SeniorDataManager.getInstance().getPageData(), SeniorDataManager.getInstance().getBottomData());
		seniorPreviewFragment.setBackgroundColor(Color.WHITE);
		seniorPreviewFragment.setImageCheckAble(false);
		seniorPreviewFragment.setItemCheckAble(false);

		addFragment(R.id.framelayout_preview, seniorPreviewFragment, false);
	}

	/**
	 * Entry point of the cart and buy flow; nothing is uploaded until the positive button of the
	 * check dialog is pressed.
	 */
	public void uploadImage(final boolean isShoppingCart, final boolean isBuy) {
		// Builds the fill-check list: for each double page i, its left page is added with flag
		// true and its right page with false, so 3 double pages yield entries for 6 pages.
		List<SeniorDoublePageData> voyagePageData = seniorPreviewFragment.getVoyagePageData();
		//检测图片数量是否填充
		ArrayList<CheckItemData> checkData = new ArrayList<>();
		for (int i = 0; i < voyagePageData.size(); i++) {
			SeniorDoublePageData pageData = voyagePageData.get(i);
			SeniorDoublePageData.SeniorPage leftPageData = pageData.getLeftPage();
			SeniorDoublePageData.SeniorPage rightPageData = pageData.getRightPage();
			BuilderEditActivity.createData(checkData, i, leftPageData, true);
			BuilderEditActivity.createData(checkData, i, rightPageData, false);
		}

		BuilderCheckItemDialogFragment itemDialogFragment = new BuilderCheckItemDialogFragment(this);
		itemDialogFragment.setData(checkData);
		itemDialogFragment.setPositiveClickListener(new IOnDialogKeyClickListener<BuilderCheckItemDialogFragment>() {
			@Override
			public void onClick(BuilderCheckItemDialogFragment fragment) {
				// Any frame whose image path is still empty stops the flow with a notice, so every
				// frame that reaches the upload below has a path and gets exactly one observable.
				final List<ImageEditData> frameList = seniorPreviewFragment.getFrameList();
				for (ImageEditData imageEditData : frameList) {
					FrameData editData = imageEditData.getFrameData();
					if(TextUtils.isEmpty(editData.getMemoryImage().getContentImage())){
						NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance(
								"提示", "您还有未填充图片的模板在该页面中，\n请添加完毕后完成制作", "我知道了", null);
						normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
						return;
					}
				}
				// Starts at 1 and adds one for each frame whose path contains "http"; for example,
				// 4 frames with 1 remote image give 2, which is passed to the upload dialog along
				// with the frame count.
				int updateDataNum = 1;
				for (ImageEditData imageEditData : frameList) {
					FrameData editData = imageEditData.getFrameData();
					if (editData.getMemoryImage().getContentImage().contains("http")) {
						updateDataNum++;
					}
				}
				// The counter is reset before the merged uploads start, because onNext increments
				// it and a value left from an earlier run would end this run at the wrong reply.
				mUpdateIndex = 0;
				mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中",
						frameList.size(), updateDataNum);
				mUploadDialogFragment.show(getSupportFragmentManager(), mUploadDialogFragment.getOurTag());
				final List<Observable<Response<UploadMaterialData>>> observables = getUpdateObservable(frameList);
				// All uploads run together on the io scheduler and are handled on the main thread;
				// merge delivers replies in completion order, so each reply carries its own frame
				// index.
				Observable.merge(observables)
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Subscriber<Response<UploadMaterialData>>() {
							@Override
							public void onCompleted() {
								// Completion with fewer successes than frames, for example when
								// one reply had a false status and was skipped in onNext, closes
								// the progress dialog and shows the network error instead of
								// continuing.
								if (mUpdateIndex < frameList.size()) {
									mUploadDialogFragment.dismiss();
									NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance(
											"上传出错", "请检查网络，稍后重试", "确定", "取消");
									normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
								}
							}

							@Override
							public void onError(Throwable e) {
								// A failed upload ends the whole merge here with the same error
								// dialog, and the remaining replies are not handled.
								mUploadDialogFragment.dismiss();
								NormalDialogFragment normalDialogFragment = NormalDialogFragment.newInstance(
										"上传出错", "请检查网络，稍后重试", "确定", "取消");
								normalDialogFragment.show(getSupportFragmentManager(), normalDialogFragment.getOurTag());
							}

							@Override
							public void onNext(Response<UploadMaterialData> response) {
								// Null or failed replies are ignored and not counted, which leaves
								// mUpdateIndex short and sends the flow to the error branch in
								// onCompleted.
								if (response == null) return;
								if (!response.isStatus()) return;
								mUpdateIndex++;

								UploadMaterialData uploadMaterialData = response.getData();
								String path = uploadMaterialData.getLocalPath();
								int index = uploadMaterialData.getIndex();
								FrameData editData = frameList.get(index).getFrameData();
								ImageData imageData = editData.getMemoryImage();
								// The ids are stored only if the frame still shows the image that
								// was uploaded; a changed path keeps its old ids but still counts
								// toward completion.
								if (imageData.getContentImage().equals(path)) {
									imageData.setMaterialId(uploadMaterialData.getId());
									imageData.setRemoteScaleSize((float) uploadMaterialData.getZoomScale());

									fillEditBean(editData, index);
								}
								// Only replies whose carried path is local advance the dialog's
								// progress; remote images reused without an upload leave it
								// unchanged.
								if (!path.contains("http")) {
									mUploadDialogFragment.updateNum();
								}

								// Finishing happens on the reply that brings the success count up
								// to the frame count, for example the third of three; the first
								// frame then stands for the whole work.
								if (mUpdateIndex == frameList.size()) {
									ImageEditData imageEditData = frameList.get(0);
									if (mCurrentType == Constants.TYPE_CALENDAR) {
										imageEditData.getFrameData().setSize("260X380");
									}

									SuitableSizeHelper.getHelper().addEditDataSinglePic(imageEditData);
									FrameData frameData = imageEditData.getFrameData();
									buildDataAndStartNextActivity(frameData, isShoppingCart, isBuy);
								}
							}
						});
			}
		}).setOnItemClickListener(new BuilderCheckItemDialogFragment.OnItemClickListener() {
			@Override
			public void itemClick(BuilderCheckItemDialogFragment fragment, int selectedIndex) {
				// Choosing a page in the check list closes the dialog, posts a SelectPageEvent
				// with the chosen index shifted down by one, and finishes this screen.
				fragment.dismiss();
				EventBus.getDefault().post(new SelectPageEvent(selectedIndex - 1));
				finish();
			}
		});
		itemDialogFragment.show(this);
	}

	/**
	 * Fills the order fields and the shared Works object from one frame, then goes to the cart or
	 * buy step, or shows a bottom sheet that lets the user choose.
	 */
	private void buildDataAndStartNextActivity(FrameData frameData, final boolean isShoppingCart, final boolean isBuy) {
		typeName = frameData.getTitle();
		workSize = frameData.getSize();
		worksColor = "";
		shapeType = frameData.getShapeType();
		// The type picks the code sent to the server; wall calendars always use the 260X380 size,
		// and desk calendars send their shape value as the color and an empty shape.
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

		sku = frameData.getSku();
		price = frameData.getPrice();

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
		// For desk calendars, each material gets template number 3 when the SKU is F20005 and 1
		// otherwise; other types keep the numbers they already have.
		for (MaterialEditBean frameEditData : materialList) {
			if (frameData.getType() == Constants.TYPE_ART_DESK_CALENDAR) {
				if (frameData.getSku().equals("F20005")) {
					frameEditData.setTemplateNumber(3);
				} else {
					frameEditData.setTemplateNumber(1);
				}
			}
		}
		works.setMaterialEdit(seniorPreviewFragment.getMaterialList());

		List<TextEditBean> textEditList = seniorPreviewFragment.getTextEditList();
		// A null text list leaves whatever text edit the Works object already holds.
		if (textEditList != null) {
			works.setTextEdit(textEditList);
		}

		// The upload dialog stays open until this point, so progress stays visible until the order
		// data is ready.
		mUploadDialogFragment.dismiss();
		if (isShoppingCart) {
			trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
			addShoppingCart();
		} else if (isBuy) {
			buy();
		} else {
			// This gets the BottomSheetDialog
			mDialogBuy = new BottomSheetDialog(this);
			// Set the BottomSheetDialog content
			View dialogView = UIUtils.inflate(R.layout.layout_bottom_add_shopping_cart_or_buy);
			mDialogBuy.setContentView(dialogView);

			// The content is measured at no more than the screen width and its height is used as
			// the peek height, so the sheet opens showing its whole content instead of part of it.
			BottomSheetBehavior from = BottomSheetBehavior.from((View) dialogView.getParent());
			int widthSpec = View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
			dialogView.measure(widthSpec, widthSpec);
			int height = dialogView.getMeasuredHeight();
			from.setPeekHeight(height);

			View tvAddToShoppingCart = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_add_shopping_cart);
			if (tvAddToShoppingCart != null) {
				// The buy and cart clicks go through ThrottleFirstClickHelper, while cancel uses a
				// plain listener and tracks a cancel event before closing.
				ThrottleFirstClickHelper.throttleFirst(tvAddToShoppingCart, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogBuy.dismiss();
						trackCompleteOrAddCarOrBuynow(typeName + "加入购物车");
						addShoppingCart();
					}
				});
			}

			View tvBuy = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_buy);
			if (tvBuy != null) {
				ThrottleFirstClickHelper.throttleFirst(tvBuy, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialogBuy.dismiss();
						buy();
					}
				});
			}

			View tvCancel = mDialogBuy.findViewById(R.id.ItemBottomAddVideo_tv_cancel);
			if (tvCancel != null) {
				tvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						trackCompleteOrAddCarOrBuynow(typeName + "取消");
						mDialogBuy.dismiss();
					}
				});
			}

			// The design library's bottom sheet container is made transparent, so only the
			// inflated layout's own background shows.
			View bottomSheet = mDialogBuy.getDelegate().findViewById(R.id.design_bottom_sheet);
			bottomSheet.setBackgroundResource(android.R.color.transparent);

			mDialogBuy.show();
		}
	}

	private void addShoppingCart() {
		// Reset on each call, so a back press during an earlier cart request does not block this
		// one.
		isStartShoppingCart = true;
		final ProgressDialogFragment progressDialogFragment =
				ProgressDialogFragment.newInstance("正在加入购物车");
		progressDialogFragment.show(getSupportFragmentManager(), progressDialogFragment.getOurTag());
		// Pressing back while the cart request runs does not cancel it. It only clears the flag,
		// so the reply skips the cart refresh, draft removal and navigation.
		progressDialogFragment.setOnBackPressListener(new Action0() {
			@Override
			public void call() {
				isStartShoppingCart = false;
			}
		});
		RetrofitHelper.subscribe(AddShoppingCartTask.addShoppingCart(SuitableSizeHelper.getHelper().getWorks()),
				new Action1<Response>() {
					@Override
					public void call(Response response) {
						// The progress dialog closes on every reply; only a successful reply that
						// was not cancelled refreshes the home cart, removes the draft and opens
						// the cart screen.
						progressDialogFragment.dismiss();
						if (isStartShoppingCart && response != null && response.isStatus()) {
							HomeFragmentFactory.getInstance().updateShoppingCart();
							//删除草稿箱
							EventBus.getDefault().post(new RemoveDraftEvent(true));
							ShoppingCartActivity.start(getApplicationContext());
						}
					}
				});
	}

	/**
	 * Returns one observable for each frame with a non-empty path, each emitting one reply whose
	 * data carries the frame index used in onNext.
	 */
	private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(final List<ImageEditData> frameList) {
		final List<Observable<Response<UploadMaterialData>>> resultList = new ArrayList<>();
		final MaterialLibraryTask materialLibraryTask = new MaterialLibraryTask();
		for (int i = 0; i < frameList.size(); i++) {
			ImageEditData editData = frameList.get(i);
			final ImageData imageData = editData.getFrameData().getMemoryImage();
			final String path = imageData.getContentImage();
			final String isVertical = editData.getIsVertical();
			final int index = i;
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			Observable<Response<UploadMaterialData>> addObservable;
			// Remote images are not uploaded again; a reply with status "1" is built from the
			// material id and scale already stored on the image.
			if (path.contains("http")) {
				addObservable = Observable.create(new Observable.OnSubscribe<Response<UploadMaterialData>>() {
					@Override
					public void call(Subscriber<? super Response<UploadMaterialData>> subscriber) {
						Response<UploadMaterialData> response = new Response<>();
						response.setStatus("1");
						UploadMaterialData data = new UploadMaterialData();
						data.setId(imageData.getMaterialId());
						data.setTemplateNumber(isVertical);
						data.setZoomScale(imageData.getRemoteScaleSize());
						response.setData(data);
						subscriber.onNext(response);
						subscriber.onCompleted();
					}
				});
			} else {
				String passId = AppProfile.getUserInfo().getPassId();
				// Local files are uploaded with the user's token and pass id; the retry predicate
				// resubscribes while the attempt count is at most 3 and otherwise lets the error
				// reach onError.
				addObservable = materialLibraryTask.uploadMaterial(AppProfile.getUserInfo().getUser().getUtoken(), passId, "android", "evderen", path).retry(new Func2<Integer, Throwable, Boolean>() {
					@Override
					public Boolean call(Integer numRetries, Throwable throwable) {
						if (numRetries <= 3) {
							return true;
						}
						Observable.error(new UpdateException());
						return false;
					}
				});
			}
			// Orientation, local path and frame index are attached to successful replies only;
			// null or failed replies pass through unchanged and are skipped in onNext.
			resultList.add(addObservable.map(new Func1<Response<UploadMaterialData>, Response<UploadMaterialData>>() {
				@Override
				public Response<UploadMaterialData> call(Response<UploadMaterialData> uploadMaterialDataResponse) {
					if (uploadMaterialDataResponse == null) return uploadMaterialDataResponse;
					if (!uploadMaterialDataResponse.isStatus()) return uploadMaterialDataResponse;

					//返回数据的时候带些数据过去
					UploadMaterialData materialData = uploadMaterialDataResponse.getData();
					materialData.setTemplateNumber(isVertical);
					materialData.setLocalPath(path);
					materialData.setIndex(index);
					return uploadMaterialDataResponse;
				}
			}));
		}
		return resultList;
	}

	private class UpdateException extends Exception {
	}

	/**
	 * Copies a frame's server material id and scale onto the material bean with the same index, so
	 * the list later put into Works carries the uploaded ids.
	 */
	private void fillEditBean(FrameData editData, int frameIndex) {
		MaterialEditBean materialEditBean = seniorPreviewFragment.getTargetMaterial(frameIndex);

		ImageData imageData = editData.getMemoryImage();
		materialEditBean.setMaterialId(imageData.getMaterialId());
		materialEditBean.setScale(imageData.getRemoteScaleSize());
	}

	private void buy() {
		final String utoken = AppProfile.getUserInfo().getUser().getUtoken();
		// A first order opens the fill-order screen, any other reply the confirm-order screen.
		RetrofitHelper.subscribe(RetrofitHelper.getHostApi().isFristHeJi(utoken), new Action1<Response<String>>() {
			@Override
			public void call(Response<String> response) {
				// Tracking fires before either screen opens, whatever the reply; the reply data is
				// compared as the string "true".
				trackCompleteOrAddCarOrBuynow(typeName + "直接购买");
				if ("true".equals(response.getData())) {
					GeneralActivity.start(BuilderPreviewActivity.this, GeneralActivity.ORDER,
							"填写订单", 0);
				} else {
					GeneralActivity.start(BuilderPreviewActivity.this, GeneralActivity.ORDER,
							"确认订单", 0);
				}
			}
		});
	}

	/**
	 * 统计发送
	 *
	 * @param event 发送的事件名称
	 */
	private void trackCompleteOrAddCarOrBuynow(String event) {
		// Event properties come from the fields set in buildDataAndStartNextActivity; the float
		// price is sent as its string form.
		HashMap<String, String> map = new HashMap<>();
		map.put("名称", typeName);
		map.put("SKU", sku);
		map.put("价格", price + "");
		map.put("类型编码", typeCode);
		map.put("尺寸", workSize);
		ZhugeSdkUtils.tracksWithContent(BuilderPreviewActivity.this, event, map);
	}

	private void saveDraftData() {
		final ProgressDialogFragment saveDialog =
				ProgressDialogFragment.newInstance("保存中，请稍等");
		saveDialog.show(getSupportFragmentManager(), saveDialog.getOurTag());
		// The save runs on the io scheduler and reports one Boolean on the main thread, where the
		// dialog is closed and the result is set.
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				boolean isSave;
				// Branches on mCurrentType and casts the preview to that type's preview class; in
				// each branch a new draft is saved when not opened from a draft, otherwise a draft
				// with mDraftId and the current date replaces the stored one.
				UpdateImage currentPreviewFragment = seniorPreviewFragment;
				List<ImageEditData> frameList = currentPreviewFragment.getFrameList();
				if (mCurrentType == Constants.TYPE_VOYAGE) {
					VoyageDraftManager draftManager = AppProfile.getVoyageDraftManager();
					VoyagePreviewFragment previewFragment = (VoyagePreviewFragment) currentPreviewFragment;
					List<VoyageDoublePageData> pageList = previewFragment.getVoyagePageData();
					List<VoyageEditContentBottomData> bottomList = previewFragment.getVoyageBottomData();
					if (!mIsFromDraft) {
						isSave = draftManager.saveDraft(pageList, bottomList, mCurrentType);
					} else {
						DraftVoyageData data = new DraftVoyageData(mDraftId, new Date(), mCurrentType);
						data.setPageList(pageList);
						data.setBottomList(bottomList);
						isSave = draftManager.updateDraft(data);
					}
				} else if (mCurrentType == Constants.TYPE_SENIOR) {
					SeniorDraftManager draftManager = AppProfile.getSeniorDraftManager();
					SeniorPreviewFragmentNew previewFragment = (SeniorPreviewFragmentNew) currentPreviewFragment;
					List<SeniorDoublePageData> pageList = previewFragment.getVoyagePageData();
					List<SeniorEditContentBottomData> bottomList = previewFragment.getVoyageBottomData();
					if (!mIsFromDraft) {
						isSave = draftManager.saveDraft(pageList, bottomList, mCurrentType);
					} else {
						DraftSeniorData data = new DraftSeniorData(mDraftId, new Date(), mCurrentType);
						data.setPageList(pageList);
						data.setBottomList(bottomList);
						isSave = draftManager.updateDraft(data);
					}
					// Both paths store the draft under a new id, listed last; it goes back to the caller.
					if (isSave) {
						List<DraftSeniorData> saved = draftManager.queryDraft();
						mDraftId = saved.get(saved.size() - 1).getId();
					}
				} else if (mCurrentType == Constants.TYPE_PICK_UP_LIGHT_SET) {
					LightSetDraftManager draftManager = AppProfile.getLightSetDraftManager();
					LightSetPreviewFragment previewFragment = (LightSetPreviewFragment) currentPreviewFragment;
					List<LightSetDoublePageData> pageList = previewFragment.getLightSetPageData();
					List<LightSetEditContentBottomData> bottomList = previewFragment.getLightSetBottomData();
					if (!mIsFromDraft) {
						isSave = draftManager.saveDraft(pageList, bottomList, mCurrentType);
					} else {
						DraftLightSetData data = new DraftLightSetData(mDraftId, new Date(), mCurrentType);
						data.setPageList(pageList);
						data.setBottomList(bottomList);
						isSave = draftManager.updateDraft(data);
					}
				} else if (mCurrentType == Constants.TYPE_PICK_UP_BABY_TIME) {
					BabyTimeDraftManager draftManager = AppProfile.getBabyTimeDraftManager();
					BabyTimePreviewFragment previewFragment = (BabyTimePreviewFragment) currentPreviewFragment;
					List<BabyTimeDoublePageData> pageList = previewFragment.getBabyTimePageData();
					List<BabyTimeEditContentBottomData> bottomList = previewFragment.getBabyTimeBottomData();
					if (!mIsFromDraft) {
						isSave = draftManager.saveDraft(pageList, bottomList, mCurrentType);
					} else {
						DraftBabyTimeData data = new DraftBabyTimeData(mDraftId, new Date(), mCurrentType);
						data.setPageList(pageList);
						data.setBottomList(bottomList);
						isSave = draftManager.updateDraft(data);
					}
				} else {
					ImageDraftManager imageDraftManager = AppProfile.getImageDraftManager();
					// Wall calendars store the first frame with the fixed 260X380 size, the same
					// size that is used when ordering.
					if (mCurrentType == Constants.TYPE_CALENDAR) {
						frameList.get(0).getFrameData().setSize("260X380");
					}
					if (!mIsFromDraft) {
						isSave = imageDraftManager.saveDraft(frameList, mCurrentType);
					} else {
						DraftData draftData = new DraftData(mDraftId,
								new Date(), mCurrentType);
						draftData.setEditDataList(frameList);
						isSave = imageDraftManager.updateDraft(draftData);
					}
					if (isSave) {
						List<DraftData> saved = imageDraftManager.queryDraft();
						mDraftId = saved.get(saved.size() - 1).getId();
					}
				}
				// mDraftId is written on the io thread before onNext, so the main-thread handler
				// reads the updated id.
				subscriber.onNext(isSave);
				subscriber.onCompleted();
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Boolean>() {
					@Override
					public void call(Boolean isSave) {
						saveDialog.dismiss();
						if (isSave) {
							ToastUtil.show("保存成功");
							// RESULT_OK tells the caller, started with REQUEST_CODE_SAVE_SUCCESS,
							// that a draft was saved, and DRAFT_ID which one. The superclass back
							// handling is called directly to leave.
							BuilderPreviewActivity.this.setResult(RESULT_OK, new Intent().putExtra(DRAFT_ID, mDraftId));
							BuilderPreviewActivity.super.onBackPressed();
						} else {
							ToastUtil.show("保存失败");
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						saveDialog.dismiss();
						// Any exception thrown during the save shows its text in a toast and is
						// reported to analytics; the screen stays open.
						ToastUtil.show("发生异常：" + throwable.toString());
						MobclickAgent.reportError(getApplicationContext(), throwable);
					}
				});
	}
}
