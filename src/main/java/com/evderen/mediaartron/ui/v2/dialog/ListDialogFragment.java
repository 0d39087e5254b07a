/*
 * Compact popup that lists strings in a ListView. setItemList copies the strings into itemList,
 * which the ArrayAdapter created in initView wraps directly. A row tap stores its index and
 * notifies the item listener, which reads the index back through getSelectPosition. onStart sizes
 * the window from the item count before calling super.onStart.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;

import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.databinding.DialogListBinding;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListDialogFragment extends BaseDialogFragment {
    private DialogListBinding binding;

    private List<String> itemList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * -1 until a row is tapped.
     */
    private int selectPosition = -1;

    public ListDialogFragment() {
        setStyle(STYLE_NO_TITLE, R.style.AnimationAlphaDialogNoDim);
        setMarginTop(0);
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_list);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.bind(mParentView);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, itemList);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                if (itemClickListener != null) {
                    itemClickListener.onClick(ListDialogFragment.this);
                }
            }
        });
        binding.listView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        // Only unset sizes are filled in: width defaults to 150dp, and height is 40dp per item
        // capped at 200dp. Three items give 120dp, eight give 200dp, and an empty list falls back
        // to 40dp. Once set, the height is not recomputed on later starts.
        if (mParentViewWidth <= 0) {
            mParentViewWidth = DensityUtils.dip2px(150);
        }
        int height = itemList.size() * DensityUtils.dip2px(40);
        if (mParentViewHeight <= 0) {
            mParentViewHeight = Math.min(height, DensityUtils.dip2px(200));
        }

        if (mParentViewHeight <= 0) {
            mParentViewHeight = DensityUtils.dip2px(40);
        }

        super.onStart();
    }

    /**
     * Copies the given strings, so later changes to the caller's list are not seen; null just
     * clears the list.
     */
    public ListDialogFragment setItemList(List<String> itemList) {
        this.itemList.clear();
        if (itemList != null) {
            this.itemList.addAll(itemList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        return this;
    }

    private IOnDialogKeyClickListener<ListDialogFragment> itemClickListener;

    public ListDialogFragment setItemClickListener(IOnDialogKeyClickListener<ListDialogFragment> itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    protected boolean initData() {
        return true;
    }
}
