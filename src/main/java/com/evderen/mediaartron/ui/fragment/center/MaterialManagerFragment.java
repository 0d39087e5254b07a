/*
 * Shows the user's uploaded images grouped by upload date in a pull-to-refresh list, with a
 * storage-usage header, paged loading, multi-select deletion and batch upload. retrofitData
 * supplies the first-page request, and initViewWithData receives the loaded MaterialData and
 * builds a date-group adapter, wrapped by a header wrapper and then a load-more wrapper. Uploads,
 * deletions, pull-to-refresh and a cancelled upload all end in showImmediate. The shared
 * mFragmentData list is read by the adapters, the load-more listener and the delete handler.
 * isCheckVisible switches between upload mode and manage mode, in which the same button deletes
 * the checked images.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.HeaderAndFooterWrapper;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.MaterialData;
import com.evderen.mediaartron.data.entity.MaterialWithDate;
import com.evderen.mediaartron.data.entity.UploadMaterialData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.task.MaterialLibraryTask;
import com.evderen.mediaartron.ui.activity.PictureSelectionActivity;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.ui.fragment.dialog.ImageUploadDialogFragment;
import com.evderen.mediaartron.ui.fragment.made.multiple.senior.RefreshPreviewImageEvent;
import com.evderen.mediaartron.ui.widget.GridFactoryView;
import com.evderen.mediaartron.util.CacheUtils;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class MaterialManagerFragment extends BaseLoadingFragment<MaterialData> implements View.OnClickListener {

    /**
     * Request code used when the picker is started from the host activity in toSelectPicture.
     */
    private static final int REQUEST_CODE = 6000;

    @BindView(R.id.MaterialManagerFragment_recycler)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.MaterialManagerFragment_refresh)
    protected SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.MaterialManagerFragment_tv_upload)
    protected TextView mTvUpload;

    @BindView(R.id.MaterialManagerFragment_tv_manager)
    protected TextView mTvManager;

    /**
     * Upload and manage buttons of the empty and error layouts. They share onClick with the main
     * buttons, so either state can still open the picker or toggle manage mode.
     */
    private TextView tvUploadEmpty, tvUploadError, tvManagerEmpty, tvManagerError;


    /**
     * Date groups currently shown. The outer adapter and the load-more listener are built on this
     * same list instance, and deletion removes checked images from it in place. It is null after a
     * pull-to-refresh until initViewWithData assigns the next loaded list.
     */
    private List<MaterialWithDate> mFragmentData;

    private ClassicsHeader mRefreshHeader;

    /**
     * True in manage mode: checkboxes and the per-group select-all button show, and the upload
     * button deletes. initViewWithData copies it onto each newly loaded group, so the mode
     * survives reloads.
     */
    private boolean isCheckVisible;

    private ImageUploadDialogFragment mUploadDialogFragment;

    /**
     * Task behind the current upload batch; each getUpdateObservable call replaces it, and the
     * dialog's back-press handler cancels it.
     */
    private MaterialLibraryTask mUpLoadTask;

    /**
     * Outermost adapter (load-more around header around items); change notifications go through it
     * so positions include the header row.
     */
    private LoadMoreWrapper mWrapper;

    public static MaterialManagerFragment newInstance() {

        Bundle args = new Bundle();

        MaterialManagerFragment fragment = new MaterialManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initVariable() {

        // The header is created once here and reused by every initRecycler call.
        mRefreshHeader = new ClassicsHeader(mContext);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        show();
        // Begins the tracked session that onBackPressed ends under the same event name.
        ZhugeSdkUtils.tracksStart("素材库查看");
    }

    @Override
    public void initViewWithData(MaterialData data) {

        mFragmentData = data.getList();

        // Copies the current mode onto freshly loaded groups, so a reload during manage mode keeps
        // the select-all controls visible.
        for (MaterialWithDate date : mFragmentData) {
            date.setShowAll(isCheckVisible);
        }

        initRecycler(data);

        mTvManager.setOnClickListener(this);
        mTvUpload.setOnClickListener(this);

        // The dialog is rebuilt on every data load; uploadImage also creates it lazily if it is
        // still null.
        initUploadDialog();

    }


    @Override
    protected void initEmptyView(View contentView) {

        tvUploadEmpty = (TextView) contentView.findViewById(R.id.MaterialManagerFragment_tv_upload_empty);
        tvManagerEmpty = (TextView) contentView.findViewById(R.id.MaterialManagerFragment_tv_manager_empty);

        tvUploadEmpty.setOnClickListener(this);
        tvManagerEmpty.setOnClickListener(this);

    }

    @Override
    protected void initErrorView(View contentView) {

        tvUploadError = (TextView) contentView.findViewById(R.id.MaterialManagerFragment_tv_upload_error);
        tvManagerError = (TextView) contentView.findViewById(R.id.MaterialManagerFragment_tv_manager_error);

        tvUploadError.setOnClickListener(this);
        tvManagerError.setOnClickListener(this);

    }


    /**
     * Builds the upload progress dialog. Its back press cancels the running upload task, closes
     * the dialog and calls showImmediate.
     */
    private void initUploadDialog() {
        mUploadDialogFragment = ImageUploadDialogFragment.newInstance("上传图片", "上传中", 2, 1);
        mUploadDialogFragment.setOnBackPressListener(new Action0() {
            @Override
            public void call() {
                mUpLoadTask.cancel();
                mUploadDialogFragment.dismiss();
                MaterialManagerFragment.this.showImmediate();
            }
        });
    }

    private void initRecycler(MaterialData data) {

        // Ends any pull-to-refresh in progress, since a refresh leads to a reload that arrives
        // here.
        mRefreshLayout.finishRefresh();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        CommonAdapter<MaterialWithDate> adapter = new CommonAdapter<MaterialWithDate>(mContext, R.layout.item_material_manager, mFragmentData) {
            @Override
            protected void onViewHolderCreate(final BaseViewHolder holder) {
                holder.setOnClickListener(R.id.ItemMaterialManager_tv_all, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition counts the header row at position 0, so the group
                        // index is position - 1; the first group sits at adapter position 1 and
                        // maps to index 0.
                        int position = holder.getAdapterPosition();
                        MaterialWithDate bean = mFragmentData.get(position - 1);
                        // Select-all flips the group flag and sets every image in the group to the
                        // new state, then the whole row is rebound through the outer wrapper so
                        // its label and checkboxes update.
                        boolean isCheckAll = !bean.isCheckAll();
                        bean.setCheckAll(isCheckAll);
                        for (MaterialData.MaterialListBean dataBean : bean.getContentData()) {
                            dataBean.setChecked(isCheckAll);
                        }
                        mWrapper.notifyItemChanged(position);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, final MaterialWithDate bean, int position) {
                holder.setText(R.id.ItemMaterialManager_tv_date, bean.getUploadDate())
                        .setVisible(R.id.ItemMaterialManager_tv_all, bean.isShowAll())
                        .setText(R.id.ItemMaterialManager_tv_all, bean.isCheckAll() ? "取消" : "全选");

                List<MaterialData.MaterialListBean> contentData = bean.getContentData();
                GridFactoryView mGrid = (GridFactoryView) holder.getView(R.id.ItemMaterialManager_gfv_content);
                int row;

                // The row count is the image count divided by 3, rounded up: 7 images give 2 + 1 =
                // 3 rows, and 6 images give exactly 2.
                if (bean.getContentData().size() % 3 == 0) {
                    row = bean.getContentData().size() / 3;
                } else {
                    row = bean.getContentData().size() / 3 + 1;
                }
                mGrid.setRowCount(row, true);
                // A new inner adapter over this group's images is set on every bind of the row.
                mGrid.setAdapter(new CommonAdapter<MaterialData.MaterialListBean>(mContext, R.layout.item_material_manager_content, contentData) {
                    @Override
                    protected void convert(BaseViewHolder holder, MaterialData.MaterialListBean dataBean, final int position) {
                        holder.setImageUrl(R.id.ItemMaterialManagerContent_iv_image, dataBean.getSmallThumbnailImagePath(), R.drawable.ic_default_image)
                                .setVisible(R.id.ItemMaterialManagerContent_cb_check, isCheckVisible)
                                .setVisible(R.id.ItemMaterialManagerContent_foreground, bean.isShowAll())
                                .setChecked(R.id.ItemMaterialManagerContent_cb_check, dataBean.isChecked());
                        // Writes each checkbox change back to the image bean, which select-all and
                        // deletion read; position is the index within this group.
                        holder.setOnCheckChangeListener(R.id.ItemMaterialManagerContent_cb_check, new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                mDatas.get(position).setChecked(b);
                            }
                        });
                    }

                });

            }
        };

        HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);

        View headerView = initHeaderView(data);
        headerAndFooterWrapper.addHeaderView(headerView);

        mWrapper = new LoadMoreWrapper(headerAndFooterWrapper);
        mWrapper.setLoadMoreView(R.layout.layout_loading_more);
        // Later pages use the same query as retrofitData, with the page number supplied by the
        // listener and the same page size of 50. The listener shares mFragmentData and mWrapper
        // with this adapter.
        mWrapper.setOnLoadMoreListener(new LoadMoreListener<MaterialData, MaterialWithDate>(mFragmentData, mWrapper, new Func1<Integer, Observable<Response<MaterialData>>>() {
            @Override
            public Observable<Response<MaterialData>> call(Integer page) {
                String passId = AppProfile.getUserInfo().getPassId();
                String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                return RetrofitHelper.getMaterialApi().queryMaterial(utoken, passId, page, 50, "evderen", "android");
            }
        }) {


            @Override
            protected List<MaterialWithDate> getDataList(MaterialData data) {
                // Passes the shown groups into each incoming page and sets the update-last-one
                // flag before the base listener extracts the group list.
                data.setFragmentData(mFragmentData);
                setUpdateLastOne(true);
                return super.getDataList(data);
            }
        });


        mRecyclerView.setAdapter(mWrapper);

        mRefreshLayout.setRefreshHeader(mRefreshHeader);

        // Pull-to-refresh calls showImmediate and then drops the list reference; the next
        // initViewWithData assigns a new one.
        mRefreshLayout.setOnRefreshListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MaterialManagerFragment.this.showImmediate();
                mFragmentData = null;
            }
        });
    }


    private View initHeaderView(MaterialData data) {
        BaseViewHolder viewHolder = BaseViewHolder.createViewHolder(mContext, null, R.layout.item_material_manager_header);

        View flAllSize = viewHolder.getView(R.id.ItemMaterialManagerHeader_fl_all_size);
        // Measures the bar container at a fixed 258dp by 13dp instead of waiting for layout, so
        // mAllSize is dip2px(258) whatever the screen width.
        flAllSize.measure(View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(258), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(13), View.MeasureSpec.EXACTLY));
        int mAllSize = flAllSize.getMeasuredWidth();

        // Long.parseLong throws NumberFormatException if the size string is null or not a number.
        long usedSpaceSize = Long.parseLong(data.getUsedSpaceSize());

        String message = CacheUtils.formatFileSize(usedSpaceSize);

        viewHolder.setText(R.id.ItemMaterialManagerHeader_tv_size, String.format("存储空间 %s/5G", message));


        View size = viewHolder.getView(R.id.ItemMaterialManagerHeader_size);

        ViewGroup.LayoutParams layoutParams = size.getLayoutParams();
        // The fill width is the fraction of 5 GiB in use times the track width: 1 GiB used on a
        // 600px track gives 0.2 × 600 = 120px. Usage above 5 GiB gives a bar wider than the track.
        layoutParams.width = (int) ((usedSpaceSize / (5d * 1024 * 1024 * 1024)) * mAllSize);
        size.setLayoutParams(layoutParams);

        View contentView = viewHolder.getContentView();

        // Explicit params make the header span the list width and wrap its height.
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return contentView;
    }


    @Override
    protected Observable<Response<MaterialData>> retrofitData() {

        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        return RetrofitHelper.getMaterialApi().queryMaterial(utoken, passId, 1, 50, "evderen", "android");
    }


    @Override
    public void onClick(View v) {
        // The empty-state and error-state upload buttons always open the picker; the main upload
        // button opens it only outside manage mode.
        switch (v.getId()) {
            case R.id.MaterialManagerFragment_tv_upload_empty:
            case R.id.MaterialManagerFragment_tv_upload_error:
                toSelectPicture();
                break;
            case R.id.MaterialManagerFragment_tv_upload:
                //上传图片
                if (!isCheckVisible) {
                    toSelectPicture();
                    return;
                }

                //删除素材
                StringBuilder stringBuilder = new StringBuilder();
                for (MaterialWithDate fragmentDatum : mFragmentData) {
                    List<MaterialData.MaterialListBean> contentData = fragmentDatum.getContentData();

                    for (MaterialData.MaterialListBean datum : contentData) {
                        if (datum.isChecked()) {
                            stringBuilder.append(datum.getId()).append(",");
                        }
                    }
                }

                // An empty builder means nothing is checked, so no request is sent.
                if (TextUtils.isEmpty(stringBuilder)) {
                    ToastUtil.show("请选择素材");
                    return;
                }

                String utoken = AppProfile.getUserInfo().getUser().getUtoken();

                // substring drops the trailing comma: ids 3 and 8 give "3,8," and then "3,8".
                RetrofitHelper.subscribe(RetrofitHelper.getMaterialApi().deleteMaterial(utoken, stringBuilder.substring(0, stringBuilder.length() - 1), "evderen", "android"),
                        new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                // On success, checked images are removed from their groups in
                                // place through the iterator and counted for the tracking event.
                                // Groups left with no images stay in the list.
                                if (response.isStatus()) {
                                    int deletedCount = 0;
                                    for (MaterialWithDate fragmentDatum : mFragmentData) {
                                        for (Iterator<MaterialData.MaterialListBean> iterator = fragmentDatum.getContentData().listIterator(); iterator.hasNext(); ) {
                                            if (iterator.next().isChecked()) {
                                                iterator.remove();
                                                deletedCount++;
                                            }
                                        }
                                    }
                                    mWrapper.notifyDataSetChanged();
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("删除图片数量",deletedCount);
                                    ZhugeSdkUtils.tracksWithContent(getActivity(),"素材库",map);
                                }
                                ToastUtil.show(response.getMessage());

                                // Whether or not the delete succeeded, the list is cleared and
                                // showImmediate is run on the UI thread.
                                mFragmentData.clear();
                                MaterialManagerFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        MaterialManagerFragment.this.showImmediate();
                                    }
                                });
                            }
                        });

                break;
            case R.id.MaterialManagerFragment_tv_manager_empty:
            case R.id.MaterialManagerFragment_tv_manager_error:
            case R.id.MaterialManagerFragment_tv_manager:
                // The manage toggle flips the mode, pushes it into every group and relabels the
                // clicked button and the upload button. The null checks cover clicks from the
                // empty or error layout before any data has built the list.
                isCheckVisible = !isCheckVisible;
                if (mFragmentData != null) {
                    for (MaterialWithDate fragmentDatum : mFragmentData) {
                        fragmentDatum.setShowAll(isCheckVisible);
                    }
                }
                if (isCheckVisible) {
                    ((TextView) v).setText("取消");
                    mTvUpload.setText("删除");
                } else {
                    ((TextView) v).setText("管理");
                    mTvUpload.setText("上传");
                }
                if (mWrapper != null) {
                    mWrapper.notifyDataSetChanged();
                }

                break;
        }
    }

    /**
     * Opens multi-select picking of up to 10 images, with a camera entry, through
     * PictureSelectionActivity. It is started from mContext cast to an Activity, with
     * REQUEST_CODE.
     */
    private void toSelectPicture() {
        Boxing mBoxing = Boxing.of(new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.ic_selection_picture_camera)
                .withMaxCount(10));

        mBoxing.withIntent(mContext, PictureSelectionActivity.class);
        mBoxing.getIntent().putExtra("IsHaveTabFragment", false);
        mBoxing.start(((Activity) mContext), REQUEST_CODE);
    }

    /**
     * Uploads the chosen images and shows progress in the dialog. The work is posted through a
     * Handler on the calling thread's looper, so it runs after the current message finishes.
     */
    public void uploadImage(final List<BaseMedia> medias) {
        Handler mHandler = new Handler();
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              if(mUploadDialogFragment == null){
                                  initUploadDialog();
                              }
                              // Progress starts at 0 of medias.size(). That total also counts
                              // entries with empty paths, which getUpdateObservable skips.
                              mUploadDialogFragment.setCurrentImage(0);
                              mUploadDialogFragment.setMaxImage(medias.size());
                              mUploadDialogFragment.show(getChildFragmentManager(), mUploadDialogFragment.getOurTag());

                              // merge runs the uploads concurrently and emits results in
                              // completion order on the main thread. One upload's final error ends
                              // the whole stream, and onError closes the dialog and reloads the list.
                              Observable.merge(getUpdateObservable(medias)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Response<UploadMaterialData>>() {
                                  // Count of successful responses, compared against medias.size().
                                  private int updateIndex = 0;

                                  @Override
                                  public void onCompleted() {
                                      // The tracked upload count is medias.size(), not
                                      // updateIndex.
                                      Map<String, Object> map = new HashMap<>();
                                      map.put("上传图片数量", medias.size());
                                      ZhugeSdkUtils.tracksWithContent(getActivity(), "素材库", map);
                                      Log.d(TAG, "onCompleted: ");
                                      if (updateIndex != medias.size()) {
                                          MaterialManagerFragment.this.showImmediate();
                                          mUploadDialogFragment.dismiss();
                                      }
                                  }

                                  @Override
                                  public void onError(Throwable e) {

                                      // Any error that survives the per-image retries shows a
                                      // failure toast, calls showImmediate and closes the dialog.
                                      Log.e(TAG, "onError: ", e);
                                      ToastUtil.show("上传失败");
                                      MaterialManagerFragment.this.showImmediate();
                                      mUploadDialogFragment.dismiss();
                                  }

                                  @Override
                                  public void onNext(Response<UploadMaterialData> uploadMaterialDataResponse) {
                                      if (uploadMaterialDataResponse != null && uploadMaterialDataResponse.isStatus()) {

                                          Log.d(TAG, "onNext: ");
                                          mUploadDialogFragment.updateNum();

                                          // Only successful responses are counted. The list
                                          // reloads and the dialog closes when the count
                                          // reaches medias.size(), or else in onCompleted.
                                          updateIndex++;

                                          if (updateIndex == medias.size()) {

                                              MaterialManagerFragment.this.showImmediate();

                                              mUploadDialogFragment.dismiss();
                                          }
                                      }
                                  }
                              });
                          }
                      }
        );
    }

    /**
     * Builds one upload observable per image with a non-empty path, so the result can be shorter
     * than medias. Each call also replaces mUpLoadTask with a new task.
     */
    private List<Observable<Response<UploadMaterialData>>> getUpdateObservable(List<BaseMedia> medias) {
        List<Observable<Response<UploadMaterialData>>> observables = new ArrayList<>();
        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        mUpLoadTask = new MaterialLibraryTask();
        for (int i = 0; i < medias.size(); i++) {
            String path = medias.get(i).getPath();
            if (TextUtils.isEmpty(path)) continue;
            observables.add(mUpLoadTask.uploadMaterial(utoken, passId, "android", "evderen", path).retry(
                    //出现异常重试三次，如果三次失败返回异常
                    new Func2<Integer, Throwable, Boolean>() {
                        @Override
                        public Boolean call(Integer integer, Throwable throwable) {
                            // The predicate receives the attempt number starting at 1, so attempts
                            // 1 to 3 resubscribe and the fourth failure is passed on: at most four
                            // tries per image.
                            if (integer <= 3) {
                                return true;
                            } else return false;
                        }
                    }));

        }
        return observables;
    }


    @Override
    public boolean onBackPressed() {
        // Ends the tracked session begun in onViewCreated, with an empty property map.
        ZhugeSdkUtils.tracksEnd("素材库查看", new HashMap<String, Object>());
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Posts a RefreshPreviewImageEvent to EventBus subscribers every time this fragment is
        // destroyed.
        EventBus.getDefault().post(new RefreshPreviewImageEvent());
        super.onDestroy();
    }

    /**
     * Layout ids handed to the base fragment for its empty, error and content states.
     */
    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_material_manager_empty;
    }

    @Override
    protected int getErrorViewId() {
        return R.layout.fragment_material_manager_error;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_material_manager;
    }
}
