/*
 * Shows a user's finished works of one content type as a vertical list with pull-to-refresh and
 * paged loading. retrofitData builds the request for page one. initViewWithData takes a loaded
 * WorksData, builds a row adapter, wraps it in a LoadMoreWrapper that asks for further ten-item
 * pages, and installs that wrapper. mFragmentData is read by the item click, the buy-again button
 * and the load-more listener, and is written on delete, so changes to it must stay in step with
 * the wrapper's notifications. Each row can be deleted after confirmation or bought again, and
 * both actions send a tracking event.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.User;
import com.evderen.mediaartron.data.entity.WorksData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.data.net.api.HostApi;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.ui.fragment.dialog.NormalDialogFragment;
import com.evderen.mediaartron.util.ZhugeSdkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class WorksFinishContentFragment extends BaseLoadingFragment<WorksData> {

    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    private ClassicsHeader mRefreshHeader;
    /**
     * The type is kept in a field and in the arguments, from which initVariable takes it back
     * when the system rebuilds the fragment.
     */
    private WorksFinishFragment.ContentType mType = WorksFinishFragment.ContentType.全部;
    private LoadMoreWrapper mWrapper;
    /**
     * Rows from the last loaded WorksData. Positions taken from holders and click callbacks index
     * into this list, so it has to match what the list shows.
     */
    private List<WorksData.WorksListBean> mFragmentData;

    /**
     * Use this instead of the constructor: a fragment built without arguments keeps the default
     * type 全部.
     */
    public static WorksFinishContentFragment newInstance(WorksFinishFragment.ContentType type) {
        WorksFinishContentFragment fragment = new WorksFinishContentFragment();
        fragment.init(type);
        Bundle args = new Bundle();
        args.putSerializable("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void init(WorksFinishFragment.ContentType type) {
        mType = type;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an empty type code starts loading here. For any other type, this method starts
        // nothing itself.
        if (TextUtils.isEmpty(mType.getType())) {
            show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_works_finish_content;
    }

    @Override
    protected int getEmptyViewId() {
        return R.layout.fragment_works_finish_content_empty;
    }

    @Override
    protected void initVariable() {
        if (getArguments() != null) {
            init((WorksFinishFragment.ContentType) getArguments().getSerializable("Type"));
        }
        // The header is created once here and attached to the refresh layout in initViewWithData.
        mRefreshHeader = new ClassicsHeader(mContext);
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.shape_gray_f4f5f5_10dp));
    }

    @Override
    public void initViewWithData(WorksData worksData) {
        // Each call replaces the list, the adapter and the wrapper, so a refresh rebuilds the
        // whole list instead of patching it.
        mFragmentData = worksData.getWorksList();
        mRefreshLayout.finishRefresh();
        CommonAdapter<WorksData.WorksListBean> adapter = new CommonAdapter<WorksData.WorksListBean>(mContext
                , R.layout.item_works_finish_content
                , mFragmentData) {

            // width and height are shared by all rows. When a row's size is empty or has no second
            // part, the previous row's dimensions are reused.
            private float width;
            private float height;
            // Measured once, on the first bind where the frame view exists, and then reused for
            // every later row.
            private int mMeasuredHeight;

            private void resizeImageView(@NonNull BaseViewHolder holder,
                                         WorksData.WorksListBean worksListBean,
                                         boolean isFrame) {
                FrameLayout flFrame = holder.getView(R.id.ItemWorksDraft_fl_frame);
                if (flFrame != null && mMeasuredHeight == 0) {
                    // The frame is measured with its declared layout height as an exact spec, so
                    // the cached value equals that height in pixels.
                    int measureSpec = View.MeasureSpec.makeMeasureSpec(flFrame.getLayoutParams().height, View.MeasureSpec.EXACTLY);
                    flFrame.measure(measureSpec, measureSpec);
                    mMeasuredHeight = flFrame.getMeasuredHeight();
                }

                ImageView ivWork = holder.getView(R.id.ItemWorksFinishContent_iv_image);

                String size = worksListBean.getSize();

                // Photographic books ignore their own size and are always laid out as 500 by 500.
                // The block below then parses the same string again and gets the same result.
                if (worksListBean.getTypeCode().equals("photographicBooks")) {
                    size = "500X500".replace("*", "X").replace("mm", "");
                    String[] split = size.split("X");
                    if (split != null && split.length > 0) {
                        width = Float.parseFloat(split[0]);
                        height = Float.parseFloat(split[1]);
                    }
                }
                // A size like "300*400mm" becomes "300X400" and gives width 300 and height 400. A
                // value with no X leaves the previous dimensions in place, and non-numeric parts
                // make parseFloat throw NumberFormatException.
                if (!TextUtils.isEmpty(size)) {
                    size = size.replace("*", "X").replace("mm", "");
                    String[] split = size.split("X");
                    if (split != null && split.length > 1) {
                        width = Float.parseFloat(split[0]);
                        height = Float.parseFloat(split[1]);
                    }
                }

                float candidateWidth, candidateHeight;
                // Example with mMeasuredHeight 460 and size 300X400. A framed work subtracts 60
                // from each side and scales by 460/400 = 1.15, giving 207 by 322. An unframed one
                // scales by 460/max(360, 460) = 1.0, giving 300 by 400.
                if (isFrame) {
                    /*画框*/
                    float ratio = mMeasuredHeight / Math.max(width, height);
                    candidateWidth = (width - 60 * 2) * ratio;
                    candidateHeight = (height - 60 * 2) * ratio;
                } else {
                    float ratio = mMeasuredHeight / Math.max(width + 60, height + 60);
                    candidateWidth = width * ratio;
                    candidateHeight = height * ratio;

                }
                ViewGroup.LayoutParams layoutParams = ivWork.getLayoutParams();
                // The int casts drop any fractional pixels.
                layoutParams.height = (int) candidateHeight;
                layoutParams.width = (int) candidateWidth;
                ivWork.setLayoutParams(layoutParams);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder holder,
                                   final WorksData.WorksListBean worksListBean,
                                   int position) {

                String typeCode = worksListBean.getTypeCode();
                // 类型
                /*遍历管理所有数据类型*/
                for (WorksFinishFragment.ContentType type : WorksFinishFragment.ContentType.values()) {
                    if (type.getType().equals(typeCode)) {
                        holder.setText(R.id.ItemWorksFinishContent_tv_frame_type, type.name());
                        break;
                    }
                }
                // Only the 框画 type code gets the framed sizing with the side margins removed.
                resizeImageView(holder, worksListBean, WorksFinishFragment.ContentType.框画.getType().equals(typeCode));

                // The shape text is shown unless it is empty or equals "外观尺寸"; in that case the
                // colour is shown instead.
                String spec = "外观尺寸".equals(worksListBean.getShape()) ? "" : worksListBean.getShape();
                if (TextUtils.isEmpty(spec)) {
                    spec = worksListBean.getColor();
                }

                // Books get no size text, which fits their fixed 500 by 500 layout.
                if (worksListBean.getTypeCode().equals("photographicBooks")) {
                    holder.setText(R.id.ItemWorksFinishContent_tv_frame_size, "");
                } else {
                    holder.setText(R.id.ItemWorksFinishContent_tv_frame_size, worksListBean.getSize() + "mm");
                }

                holder.setText(R.id.ItemWorksFinishContent_tv_create_date, "创建时间：" + worksListBean.getCreateTime())
                        .setText(R.id.ItemWorksFinishContent_tv_frame_name, worksListBean.getName())
                        .setText(R.id.ItemWorksFinishContent_tv_frame_shape, spec)
                        .setImageUrl(R.id.ItemWorksFinishContent_iv_image, worksListBean.getThumbnailPath(), R.drawable.ic_default_image);

            }

            @Override
            protected void onViewHolderCreate(@NonNull final BaseViewHolder holder) {

                // Listeners are set once per holder, so they read the position from the holder at
                // click time instead of relying on the position passed to convert.
                holder.setOnClickListener(R.id.ItemWorksFinishContent_btn_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NormalDialogFragment fragment = NormalDialogFragment.newInstance("确定删除这个作品吗？", "取消", "确定");
                        fragment.show(getChildFragmentManager(), fragment.getOurTag());
                        fragment.setOnNegativeClickListener(new Action0() {
                            @Override
                            public void call() {
                                // The position is read when the dialog's negative-button callback
                                // runs, not when the delete button was pressed.
                                int adapterPosition = holder.getAdapterPosition();
                                final WorksData.WorksListBean worksListBean = mDatas.get(adapterPosition);

                                User user = AppProfile.getUserInfo().getUser();
                                String passId = user.getPassId();
                                String utoken = user.getUtoken();

                                RetrofitHelper.subscribe(RetrofitHelper.getWorksApi().deleteWorks(utoken, passId, worksListBean.getId()), new Action1<Response>() {
                                    @Override
                                    public void call(Response response) {
                                        // A null response does nothing. A false status shows the
                                        // server message and leaves the list unchanged.
                                        if (response != null) {
                                            if (response.isStatus()) {
                                                // Removal uses the index captured before the request
                                                // was sent. mWrapper is notified because it is the
                                                // adapter set on the RecyclerView.
                                                mFragmentData.remove(adapterPosition);
                                                mDatas.remove(adapterPosition);
                                                mWrapper.notifyItemRemoved(adapterPosition);
                                                ToastUtil.show("删除成功");
                                                Map map = new HashMap();
                                                /*名称*/
                                                map.put("名称", worksListBean.getName());
                                                map.put("SKU", worksListBean.getSkuCode());
                                                map.put("类型编码", worksListBean.getTypeCode());
                                                map.put("价格", worksListBean.getPrice() + "");
                                                ZhugeSdkUtils.tracksWithContent(getActivity(), "已完成订单-删除", map);
                                            } else {
                                                ToastUtil.show(response.getMessage());
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    }
                });

                holder.setOnClickListener(R.id.ItemWorksFinishContent_btn_buy_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HostApi hostApi = RetrofitHelper.getHostApi();
                        String passId = AppProfile.getUserInfo().getPassId();
                        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                        int adapterPosition = holder.getAdapterPosition();
                        // Unlike delete, this row is read from mFragmentData rather than from the
                        // adapter's mDatas.
                        final WorksData.WorksListBean worksListBean = mFragmentData.get(adapterPosition);
                        RetrofitHelper.subscribe(hostApi.saveTrolleyDetail(utoken, passId, worksListBean.getId(), 1, worksListBean.getSkuCode(), "evderen", "android", "201901"), new Action1<Response>() {
                            @Override
                            public void call(Response response) {
                                // The message is shown and the event is tracked without checking
                                // the response status.
                                ToastUtil.show(response.getMessage());
                                Map map = new HashMap();
                                /*名称*/
                                map.put("名称", worksListBean.getName());
                                map.put("SKU", worksListBean.getSkuCode());
                                map.put("类型编码", worksListBean.getTypeCode());
                                map.put("价格", worksListBean.getPrice() + "");
                                ZhugeSdkUtils.tracksWithContent(getActivity(), "已完成订单-再次购买", map);

                            }
                        });
                    }
                });

            }

        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // position comes from the adapter callback and indexes mFragmentData directly.
                WorksData.WorksListBean worksListBean = mFragmentData.get(position);
                GeneralActivity.start(mContext, GeneralActivity.MY_WORKS_DETAIL, "已完成", worksListBean);
            }
        });

        mWrapper = new LoadMoreWrapper(adapter);
        mWrapper.setLoadMoreView(R.layout.layout_loading_more);

        // The listener is given mFragmentData and mWrapper and calls this function with a page
        // number to get that page's request. The page size of 10 matches the first page built in
        // retrofitData.
        mWrapper.setOnLoadMoreListener(new LoadMoreListener<>(mFragmentData, mWrapper, new Func1<Integer, Observable<Response<WorksData>>>() {
            @Override
            public Observable<Response<WorksData>> call(Integer page) {
                String passId = AppProfile.getUserInfo().getPassId();
                String utoken = AppProfile.getUserInfo().getUser().getUtoken();
                Observable<Response<WorksData>> responseObservable = RetrofitHelper.getWorksApi().queryWorkses(utoken, passId, page + "", "10", "-1", mType.getType(), "evderen", "android", "-1");
                return responseObservable;
            }
        }));

        // The wrapper is installed instead of the inner adapter, so every change notification must
        // go through mWrapper.
        mRecyclerView.setAdapter(mWrapper);

        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        mRefreshLayout.setOnRefreshListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh defers to the base class's showImmediate. finishRefresh in
                // initViewWithData stops the header.
                showImmediate();
            }
        });
    }

    /**
     * Drops rows of the 新家书, 遇见情缘 and 富士相册 types in place. i is stepped back after each removal so
     * that the element shifted into slot i is checked too.
     */
    private void filter() {
        for (int i = 0; i < mFragmentData.size(); ++i) {
            WorksData.WorksListBean listBean = mFragmentData.get(i);
            if (WorksFinishFragment.ContentType.新家书.getType().equals(listBean.getTypeCode())
                    || WorksFinishFragment.ContentType.遇见情缘.getType().equals(listBean.getTypeCode())
                    || WorksFinishFragment.ContentType.富士相册.getType().equals(listBean.getTypeCode())) {
                mFragmentData.remove(i);
                --i;
            }
        }
    }

    @Override
    protected Observable<Response<WorksData>> retrofitData() {

        String passId = AppProfile.getUserInfo().getPassId();
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        // Requests page 1 of 10 items, filtered by mType's code. Load-more requests later pages
        // with the same other arguments.
        return RetrofitHelper.getWorksApi().queryWorkses(utoken, passId, "1", "10", "-1", mType.getType(), "evderen", "android", "-1");

    }

}
