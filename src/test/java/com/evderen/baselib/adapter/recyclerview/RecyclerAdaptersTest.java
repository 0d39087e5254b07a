/*
 * Runs the recycler adapters under Robolectric on real platform layouts. One test checks that a
 * multi-type adapter picks each item's view type from the first delegate that accepts it. Another
 * checks that an adapter's item list and the caller's list grow apart after construction. The last
 * stacks a load-more wrapper on a header wrapper and checks positions, view types, load-more
 * requests and the finished state through the outer wrapper.
 */
package com.evderen.baselib.adapter.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evderen.mediaartron.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdaptersTest {

    private Context context;
    /**
     * Parent passed to createViewHolder so layouts inflate with layout params.
     */
    private FrameLayout parent;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        parent = new FrameLayout(context);
    }

    /**
     * Shows the item in text1 of the layout; accepts only the given item, or any item for null.
     */
    private static ItemViewDelegate<String> delegate(final int layoutId, final String accepted) {
        return new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                // A null accepted item makes the delegate a catch-all.
                return accepted == null || accepted.equals(item);
            }

            @Override
            public void convert(BaseViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
    }

    private CommonAdapter<String> textAdapter(List<String> items) {
        return new CommonAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            protected void convert(BaseViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
    }

    /**
     * Reads the text that convert put into text1.
     */
    private static String textOf(RecyclerView.ViewHolder holder) {
        return ((TextView) holder.itemView.findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void itemTypeIsFirstDelegateAcceptingItem() {
        // "title" passes the first delegate. "row" fails it and falls to the catch-all. "title"
        // would pass the catch-all too, so adding order decides, and types are delegate indexes 0
        // and 1.
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>(context, Arrays.asList("title", "row"));
        adapter.addItemViewDelegate(delegate(android.R.layout.simple_list_item_1, "title"));
        adapter.addItemViewDelegate(delegate(android.R.layout.simple_list_item_2, null));

        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        BaseViewHolder title = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(title, 0);
        BaseViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);

        // simple_list_item_1 has only text1 and simple_list_item_2 also has text2, so text2 shows
        // which layout each holder got.
        assertNull(title.getView(android.R.id.text2));
        assertNotNull(row.getView(android.R.id.text2));
        assertEquals("title", textOf(title));
        assertEquals("row", textOf(row));
    }

    @Test
    public void adapterKeepsItsOwnCopyOfItems() {
        List<String> source = new ArrayList<>(Arrays.asList("a"));
        CommonAdapter<String> adapter = textAdapter(source);

        // The two additions go to different lists. The asserts show that neither list sees the
        // other's change.
        source.add("b");
        adapter.addItems(Arrays.asList("c"));

        assertEquals(Arrays.asList("a", "c"), adapter.getData());
        assertEquals(Arrays.asList("a", "b"), source);
    }

    @Test
    public void headerShiftsInnerItemsAndLoadMoreViewFollowsThem() {
        CommonAdapter<String> inner = textAdapter(Arrays.asList("a", "b"));
        HeaderAndFooterWrapper headerWrapper = new HeaderAndFooterWrapper(inner);
        View header = new View(context);
        headerWrapper.addHeaderView(header);
        // Nesting is inner, then header wrapper, then load-more wrapper, and positions are taken
        // from the outermost.
        LoadMoreWrapper wrapper = new LoadMoreWrapper(headerWrapper);
        wrapper.setLoadMoreView(R.layout.baselib_loading_page_loading);
        final List<RecyclerView.ViewHolder> requests = new ArrayList<>();
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested(RecyclerView.ViewHolder holder) {
                requests.add(holder);
            }
        });

        assertEquals(1, headerWrapper.getHeaderCount());
        // Two items, one header and one load-more row give 4.
        assertEquals(4, wrapper.getItemCount());
        assertNotEquals(inner.getItemViewType(0), wrapper.getItemViewType(0));
        assertEquals(LoadMoreWrapper.ITEM_TYPE_LOAD_MORE, wrapper.getItemViewType(3));

        RecyclerView.ViewHolder headerHolder = wrapper.createViewHolder(parent, wrapper.getItemViewType(0));
        assertSame(header, headerHolder.itemView);

        // Position 2 minus the one header is inner position 1, so "b".
        RecyclerView.ViewHolder item = wrapper.createViewHolder(parent, wrapper.getItemViewType(2));
        wrapper.bindViewHolder(item, 2);
        assertEquals("b", textOf(item));
        // Binding an ordinary row never asks for more.
        assertEquals(0, requests.size());

        RecyclerView.ViewHolder loadMore = wrapper.createViewHolder(parent, wrapper.getItemViewType(3));
        wrapper.bindViewHolder(loadMore, 3);
        // Binding the load-more row calls the listener exactly once, with that holder.
        assertEquals(Arrays.asList(loadMore), requests);

        wrapper.setFinish(true);
        // Once finished, the load-more row is dropped: 2 items plus the header gives 3.
        assertEquals(3, wrapper.getItemCount());
    }
}
