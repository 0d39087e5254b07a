/*
 * Loads further pages of a list as its load-more footer is reached. Each request raises a page
 * counter and asks the supplied function for that page's Observable. On the main thread the page's
 * items are appended to the shared data list and to the inner MultiItemTypeAdapter, and the
 * wrapper is told which range was inserted. A null or empty page shows the footer's text instead
 * of its spinner, rolls the counter back and, after a delay, marks the wrapper finished and
 * removes the footer. Errors also roll the counter back, so the next trigger asks for the same
 * page again.
 */
package com.evderen.mediaartron.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.HeaderAndFooterWrapper;
import com.evderen.baselib.adapter.recyclerview.LoadMoreWrapper;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * T is the unwrapped response payload, whose getList yields items of type S, the same type as the
 * shared data list.
 */
public class LoadMoreListener<T extends IsLoadMore<S>, S> implements LoadMoreWrapper.OnLoadMoreListener {

    private static final String TAG = "LoadMoreListener";
    // 记录页数
    private int mPage = 1;
    /**
     * Turns a page number into the request Observable; it is called with mPage after the
     * increment.
     */
    private final Func1<Integer, Observable<Response<T>>> func; //请求
    /**
     * Held by reference and appended to in place, so the caller's list grows with each page. It
     * may be null, in which case it counts as size 0 and is never appended to.
     */
    private final List<S> mData;  // 数据
    private LoadMoreWrapper mRecyclerAdapter; //LoadMoreAdapter 包装类
    private boolean isUpdateLastOne = false; // 是否更新最后一个数据

    public LoadMoreListener(List<S> data, LoadMoreWrapper loadMoreWrapper, Func1<Integer, Observable<Response<T>>> func) {
        this.func = func;
        this.mData = data;
        this.mRecyclerAdapter = loadMoreWrapper;
    }

    // 设置不同的 RecyclerAdapter
    public void setAdapter(LoadMoreWrapper adapter) {
        this.mRecyclerAdapter = adapter;
    }

    @Override
    public void onLoadMoreRequested(final RecyclerView.ViewHolder holder) {
        loadMoreData(holder);
    }

    // 加载更多数据
    private void loadMoreData(final RecyclerView.ViewHolder holder) {
        // mPage starts at 1 and is raised before the call, so the first load-more asks for page 2.
        // Both the empty-page branch and the error branch lower it again.
        mPage++;
        func.call(mPage)
                .map(new Func1<Response<T>, T>() {
                    @Override
                    public T call(Response<T> response) {
                        return response.getData();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<T>() {
                    // onNext
                    @Override
                    public void call(T t) {
                        Log.d(TAG, "call: " + t);
                        // Taken before any items are added, so it is the footer's position and
                        // also the first inserted position. With 20 items and 1 header, size is
                        // 21, and a page of 10 is reported as inserted at positions 21 to 30.
                        int size = mData != null ? mData.size() : 0;
                        View itemView = holder.itemView;
                        RecyclerView.Adapter adapter = mRecyclerAdapter.getInnerAdapter();
                        MultiItemTypeAdapter multiItemTypeAdapter;
                        // The wrapper's inner adapter is either the MultiItemTypeAdapter itself or
                        // a HeaderAndFooterWrapper around one. In the second case the header rows
                        // shift every wrapper position, so they are added to size.
                        if (adapter instanceof MultiItemTypeAdapter) {
                            multiItemTypeAdapter = (MultiItemTypeAdapter) adapter;
                        } else {
                            HeaderAndFooterWrapper headerAndFooterWrapper = (HeaderAndFooterWrapper) adapter;
                            size += headerAndFooterWrapper.getHeaderCount();
                            multiItemTypeAdapter = (MultiItemTypeAdapter) headerAndFooterWrapper.getInterAdapter();
                        }
                        if (t != null && t.getList() != null && t.getList().size() != 0) {
                            List<S> list = getDataList(t);
                            // In update-last-one mode the new page is not appended to mData here.
                            // That branch instead reads the items past the inner adapter's count
                            // from mData.
                            if (!isUpdateLastOne && mData != null) {
                                mData.addAll(list);
                            }
                            // adapter加载数据
                            if (multiItemTypeAdapter != null) {
                                // The item at the inner adapter's last index in the new page
                                // replaces that last item, and its row at size - 1 is refreshed.
                                // Then every item in mData beyond the inner adapter's count is
                                // appended after it.
                                if (isUpdateLastOne) {
                                    S data = list.get(multiItemTypeAdapter.getItemCount() - 1);
                                    int position = multiItemTypeAdapter.getItemCount() - 1;
                                    multiItemTypeAdapter.changeItem(data, position);
                                    mRecyclerAdapter.notifyItemChanged(size - 1);

                                    List<S> list1 = getList(mData, multiItemTypeAdapter.getItemCount());
                                    multiItemTypeAdapter.addItems(list1);
                                    mRecyclerAdapter.notifyItemRangeInserted(size, list1.size());
                                } else {
                                    // Plain mode appends the whole page and notifies the wrapper
                                    // from the old footer position onward.
                                    multiItemTypeAdapter.addItems(list);
                                    mRecyclerAdapter.notifyItemRangeInserted(size, list.size());
                                }
                            }
                            Log.d(TAG, "call: Loading");
                            // A page with items keeps the spinner showing, ready for the next
                            // trigger.
                            itemView.findViewById(R.id.ItemLoadMore_pb).setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.ItemLoadMore_tv_load).setVisibility(View.INVISIBLE);
                        } else {
                            Log.d(TAG, "call: Finish");
                            itemView.findViewById(R.id.ItemLoadMore_pb).setVisibility(View.INVISIBLE);
                            itemView.findViewById(R.id.ItemLoadMore_tv_load).setVisibility(View.VISIBLE);
                            // An empty page means the same page number is asked for again if
                            // loading is triggered once more.
                            mPage--;
                            // The isFinish check keeps the delayed finish from being scheduled
                            // again once the wrapper is already finished.
                            if (!mRecyclerAdapter.isFinish()) {
                                final int finalStart = size;
                                // After 1.5 s the wrapper is marked finished and the footer row at
                                // size is removed, so the end-of-list text stays visible that long
                                // first.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.d(TAG, "run: Finally");
                                        mRecyclerAdapter.setFinish(true);
                                        mRecyclerAdapter.notifyItemRemoved(finalStart);
                                    }
                                }, 1500);

                            }
                        }
                    }
                }, new Action1<Throwable>() { // onError
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are logged and mPage is lowered so the next trigger asks for the
                        // same page; the footer views stay as they are.
                        Log.d(TAG, "call: " + throwable);
                        mPage--;
                    }
                }, new Action0() { // Finally
                    @Override
                    public void call() {
                        Log.d(TAG, "call: Action Finally");
                    }
                });
    }

    /**
     * Copies the items from index to the end of list. If index is at or past the list's size, the
     * result is empty.
     */
    private List<S> getList(List<S> list, int index) {
        List<S> list2 = new ArrayList<>();
        for (int i = index; i < list.size(); i++) {
            list2.add(list.get(i));
        }
        return list2;
    }

    // LoadMore 实现返回的数据集合
    protected List<S> getDataList(T data) {
        // Subclasses may override this to choose which items are added. It is only called after
        // the payload's list has been checked to be non-null and non-empty.
        return data.getList();
    }

    // 是否要更新最后一个
    protected void setUpdateLastOne(boolean updateLastOne) {
        // Switches onNext between appending a page and replacing the last item before adding the
        // rest.
        isUpdateLastOne = updateLastOne;
    }
}
