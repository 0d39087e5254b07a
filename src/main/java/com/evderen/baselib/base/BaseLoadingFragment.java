package com.evderen.baselib.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evderen.baselib.entity.Response;
import com.evderen.baselib.ui.LoadingPage;
import com.evderen.mediaartron.R;

import java.util.Collection;

import butterknife.ButterKnife;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A fragment that loads its data before showing it. Its view is a {@link LoadingPage} holding a
 * loading view, an error view, an empty view and the content (the layout of getLayoutId(), whose
 * ButterKnife fields are bound when the view is built). The page is built once and kept for the
 * fragment's life.
 * <p>
 * {@link #show()} or {@link #showImmediate()} subscribes to {@link #retrofitData()} off the main
 * thread; {@link #checkData} turns the answer into the view to show, and a successful answer's
 * data is handed to {@link #initViewWithData}.
 */
public abstract class BaseLoadingFragment<T> extends BaseFragment {

    private LoadingPage mLoadingPage;
    private Subscription mSubscription;
    private boolean mLoading;
    private LoadingPage.LoadResult mResult;
    private boolean mPendingLoad;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The page is built once: a pager or back stack that builds the fragment's view again gets
        // the same page, with its content and the parts the fragment put into it.
        if (mLoadingPage != null) {
            if (mLoadingPage.getParent() != null) {
                ((ViewGroup) mLoadingPage.getParent()).removeView(mLoadingPage);
            }
            return mLoadingPage;
        }
        View contentView = inflater.inflate(getLayoutId(), container, false);
        View emptyView = inflater.inflate(getEmptyViewId(), container, false);
        View errorView = inflater.inflate(getErrorViewId(), container, false);
        View loadingView = inflater.inflate(R.layout.baselib_loading_page_loading, container, false);
        mLoadingPage = new LoadingPage(inflater.getContext(), loadingView, errorView, emptyView, contentView);
        mLoadingPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, contentView);
        initView();
        initEmptyView(emptyView);
        initErrorView(errorView);
        return mLoadingPage;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPendingLoad) {
            mPendingLoad = false;
            show();
        }
    }

    @Override
    public void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Loads the data unless it is being loaded or has been shown already.
     */
    public void show() {
        if (mLoading || mResult == LoadingPage.LoadResult.Success) {
            return;
        }
        showImmediate();
    }

    /**
     * Loads the data again now. Shown content stays in sight until the new answer replaces it;
     * any other state turns to the loading view. Before the view is first built the request is
     * kept: the page loads once its view is built and the fragment starts.
     */
    public void showImmediate() {
        if (mLoadingPage == null) {
            mPendingLoad = true;
            return;
        }
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        if (mResult != LoadingPage.LoadResult.Success) {
            mLoadingPage.showLoading();
        }
        mLoading = true;
        mSubscription = retrofitData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Response<T>>() {
                    @Override
                    public void call(Response<T> response) {
                        onLoaded(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showResult(LoadingPage.LoadResult.Error);
                    }
                });
    }

    private void onLoaded(Response<T> response) {
        LoadingPage.LoadResult result = checkData(response);
        if (result == LoadingPage.LoadResult.Empty && isSkip()) {
            result = LoadingPage.LoadResult.Success;
        }
        showResult(result);
        if (result == LoadingPage.LoadResult.Success) {
            initViewWithData(response.getData());
        }
    }

    private void showResult(LoadingPage.LoadResult result) {
        mLoading = false;
        mResult = result;
        if (mLoadingPage != null) {
            mLoadingPage.show(result);
        }
    }

    /**
     * Shows the empty view, for content that turns out empty after it was shown.
     */
    protected void showEmptyView() {
        showResult(LoadingPage.LoadResult.Empty);
    }

    /**
     * An answer without success status is an error; success without data, or with an empty list,
     * is empty.
     */
    protected LoadingPage.LoadResult checkData(Response<T> response) {
        if (response == null || !response.isStatus()) {
            return LoadingPage.LoadResult.Error;
        }
        T data = response.getData();
        if (data == null || (data instanceof Collection && ((Collection<?>) data).isEmpty())) {
            return LoadingPage.LoadResult.Empty;
        }
        return LoadingPage.LoadResult.Success;
    }

    /**
     * True to skip the empty view: an empty answer then shows the content and goes to
     * initViewWithData like any other.
     */
    protected boolean isSkip() {
        return false;
    }

    protected abstract Observable<Response<T>> retrofitData();

    /**
     * Fills the content with the data of a successful answer.
     */
    public abstract void initViewWithData(T data);

    protected int getEmptyViewId() {
        return R.layout.baselib_loading_page_empty;
    }

    protected int getErrorViewId() {
        return R.layout.baselib_loading_page_error;
    }

    protected void initEmptyView(View emptyView) {
    }

    /**
     * The default error view loads again when tapped.
     */
    protected void initErrorView(View errorView) {
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImmediate();
            }
        });
    }
}
