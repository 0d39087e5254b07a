/*
 * Shows a paged, pull-to-refresh list of comments for one works type code. The base loading
 * fragment gets page 1 from retrofitData and passes the result to initViewWithData. That method
 * builds the row adapter and wraps it in a LoadMoreWrapper, whose listener asks
 * getResponseObservable for later pages. It also installs a refresh listener that reloads through
 * showImmediate. newInstance sets the type code, and each request falls back to the arguments
 * Bundle when the field is null. initViewWithData attaches the header that initVariable creates.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.DividerItemDecoration;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.base.BaseLoadingFragment;
import com.evderen.baselib.entity.Response;
import com.evderen.baselib.image.ImageUtils;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.config.AppProfile;
import com.evderen.mediaartron.data.entity.CommentData;
import com.evderen.mediaartron.data.net.RetrofitHelper;
import com.evderen.mediaartron.ui.adapter.LoadMoreListener;
import com.evderen.mediaartron.util.DateUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommentListFragment extends BaseLoadingFragment<CommentData> {
    /**
     * Bundle key under which newInstance stores the type code, so it survives the fragment being
     * recreated from its arguments.
     */
    private static final String ARG_WORKS_TYPE_CODE = "worksTypeCode";
    /**
     * Set directly by newInstance; null after the system recreates the fragment, in which case
     * getResponseObservable reloads it from the arguments.
     */
    private String mWorksTypeCode;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mRefreshLayout;
    private CommonAdapter<CommentData.DiscussesBean> mAdapter;
    private LoadMoreWrapper mWrapper;
    /**
     * The same list instance is handed to the adapter and to LoadMoreListener, so both work on one
     * backing list.
     */
    private List<CommentData.DiscussesBean> discussesList;
    private ClassicsHeader mRefreshHeader;

    /**
     * The type code is kept in a field and in the arguments Bundle. Every request passes it
     * on unchanged.
     */
    public static CommentListFragment newInstance(String worksTypeCode) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WORKS_TYPE_CODE, worksTypeCode);
        fragment.setArguments(args);
        fragment.setType(worksTypeCode);
        return fragment;
    }

    private void setType(String worksTypeCode) {
        this.mWorksTypeCode = worksTypeCode;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading is requested only after super.onViewCreated has run.
        show();
    }

    @Override
    protected void initView() {
        // Vertical, not reversed: one comment per row, top to bottom.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                mContext, 1, R.drawable.shape_gray_f4f5f5_10dp));
    }

    @Override
    public void initViewWithData(CommentData data) {
        discussesList = data.getDiscusses();
        // A pull-down refresh reloads and lands here again, so the refresh header is stopped on
        // each successful load.
        mRefreshLayout.finishRefresh();
        // A new adapter and wrapper are built on every load, so a refresh replaces the list and
        // its paging state instead of appending to it.
        mAdapter = new CommonAdapter<CommentData.DiscussesBean>(mContext, R.layout.item_comment, discussesList) {
            @Override
            protected void convert(BaseViewHolder holder, CommentData.DiscussesBean commentData, int position) {
                // The date line is the formatted creation time, a space, then the tags text.
                holder.setImageUrl(R.id.iv_user_header, commentData.getHeadPortraitUrl(), R.drawable.icon_default_header)
                        .setText(R.id.tv_user_name, commentData.getNickname())
                        .setText(R.id.tv_user_date, DateUtil.formatYMDHM(commentData.getCreateTime())+" "+commentData.getTags())
                        .setText(R.id.tv_user_comment, commentData.getContent());
                //评论有图片时显示
                LinearLayout rootPicView = holder.getView(R.id.ll_pic);
                // the holder may be recycled, so drop images of a previous item
                rootPicView.removeAllViews();
                if (!TextUtils.isEmpty(commentData.getPicAddresses())) {
                    rootPicView.setVisibility(View.VISIBLE);
                    String picUrls = commentData.getPicAddresses();
                    // picAddresses is a comma-separated list and each entry becomes one thumbnail;
                    // for example "a.jpg,b.jpg" gives two, and split drops trailing empty entries,
                    // so "a.jpg,b.jpg," also gives two.
                    String[] picUrlsList = picUrls.split(",");
                    for (int i = 0; i < picUrlsList.length; i++) {
                        ImageView imageView = new ImageView(mContext);
                        // Each thumbnail is a 70dp square with a 7dp right gap, converted to
                        // pixels for the current density.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dip2px(70), DensityUtils.dip2px(70));
                        lp.rightMargin = DensityUtils.dip2px(7);
                        imageView.setLayoutParams(lp);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ImageUtils.setUrl(imageView, picUrlsList[i]);//评论中的图片
                        rootPicView.addView(imageView);
                    }
                } else {
                    // Hiding with GONE lets the row collapse when the comment has no pictures.
                    rootPicView.setVisibility(View.GONE);
                }
            }
        };
        //加载更多
        mWrapper = new LoadMoreWrapper(mAdapter);
        // Footer row shown while the next page is being fetched.
        mWrapper.setLoadMoreView(R.layout.layout_loading_more);
        // The Func1 maps the page number that LoadMoreListener supplies to a request for that
        // page.
        mWrapper.setOnLoadMoreListener(new LoadMoreListener(discussesList, mWrapper, new Func1<Integer, Observable<com.evderen.baselib.entity.Response<CommentData>>>() {
            @Override
            public Observable<com.evderen.baselib.entity.Response<CommentData>> call(Integer integer) {
                return getResponseObservable(integer);
            }
        }));
        // The wrapper, not the raw adapter, is attached so the load-more footer appears.
        mRecyclerView.setAdapter(mWrapper);
        //刷新
        mRefreshLayout.setRefreshHeader(mRefreshHeader);
        mRefreshLayout.setOnRefreshListener(new SimpleMultiPurposeListener() {
            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads through the base class; the new result returns through initViewWithData,
                // which calls finishRefresh.
                showImmediate();
            }
        });
    }

    @Override
    protected void initVariable() {
        mRefreshHeader = new ClassicsHeader(mContext);
    }


    @Override
    protected Observable<com.evderen.baselib.entity.Response<CommentData>> retrofitData() {
        // The first load, and every refresh that goes through it, asks for page 1.
        return getResponseObservable(1);
    }

    private Observable<com.evderen.baselib.entity.Response<CommentData>> getResponseObservable(Integer page) {
        // Each request uses the token of the user currently stored in the profile.
        String utoken = AppProfile.getUserInfo().getUser().getUtoken();
        // Restores the type code from the arguments when the field was lost, for example after the
        // fragment is recreated.
        if (mWorksTypeCode == null && getArguments() != null) {
            mWorksTypeCode = getArguments().getString(ARG_WORKS_TYPE_CODE);
        }
        // The token, type code and page vary; the trailing constant is the same on every page.
        return RetrofitHelper.getHomeApi().getComment(utoken, mWorksTypeCode, page, 1);
    }


    @Override
    protected int getEmptyViewId() {
        return R.layout.layout_comment_content_empty;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order_content;
    }
}
