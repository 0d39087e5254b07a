/*
 * Left-menu section that shows a title above a two-column grid of module previews and reports
 * which module the user taps. Every constructor inflates the same layout and looks up the title
 * and grid views. setData then binds a SeniorEditLeftMenuItemData by building a fresh grid
 * manager, spacing decoration and adapter over the data's type list. A tap passes the tapped
 * item's view and module type to the ItemDragListener, if one is set.
 */
package com.evderen.mediaartron.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.GridSpacingItemDecoration;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.SeniorEditLeftMenuItemData;
import com.evderen.mediaartron.data.entity.SeniorModuleType;

import java.util.List;

public class SeniorEditLeftMenuItem extends LinearLayout {

    private TextView ItemVoyageEditLeftMenuTvTitle;
    private RecyclerView ItemVoyageEditLeftMenuRecyclerContent;
    private Context context;

    public SeniorEditLeftMenuItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SeniorEditLeftMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public SeniorEditLeftMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated straight into this LinearLayout, so the two views found next are
        // its children; setData depends on them.
        inflate(context, R.layout.layout_voyage_edit_left_menu, this);
        ItemVoyageEditLeftMenuTvTitle = findViewById(R.id.ItemVoyageEditLeftMenu_tv_title);
        ItemVoyageEditLeftMenuRecyclerContent = findViewById(R.id.ItemVoyageEditLeftMenu_recycler_content);
    }

    public void setData(SeniorEditLeftMenuItemData data) {
        ItemVoyageEditLeftMenuTvTitle.setText(data.getTitle());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        ItemVoyageEditLeftMenuRecyclerContent.setLayoutManager(gridLayoutManager);
        float space = DensityUtils.dip2px(8);
        // The decoration gets the same column count as the grid manager, 2, and 8 dp converted to
        // pixels for both of its other arguments.
        ItemVoyageEditLeftMenuRecyclerContent.addItemDecoration(new GridSpacingItemDecoration(2, space, space));

        CommonAdapter<SeniorModuleType> commonAdapter = new CommonAdapter<SeniorModuleType>(context,
                R.layout.item_senior_edit_left_menu,
                data.getTypeList()) {
            @Override
            protected void onViewHolderCreate(BaseViewHolder holder) {
                // After the module view is laid out, its own layout params are set again, which
                // asks it for one more layout pass.
                final SeniorModuleView moduleView = holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                moduleView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = moduleView.getLayoutParams();
                        moduleView.setLayoutParams(layoutParams);
                    }
                });
            }

            @Override
            protected void convert(BaseViewHolder holder, SeniorModuleType moduleType, int position) {
                SeniorModuleView moduleView = holder.getView(R.id.LayoutSeniorEditLeftMenu_module);
                // Each item shows its module type with placeholder images and hinted text fields
                // instead of real content.
                moduleView.setModuleType(moduleType);

                for (ImageView contentImg : moduleView.getContentImage()) {
                    contentImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
                }

                List<EditText> contentText = moduleView.getContentText();
                for (int i = 0; i < contentText.size(); i++) {
                    EditText editText = contentText.get(i);
                    editText.setHint("请输入文字");
                    ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
                    // Text fields are set to 10 px high. They get a 3 dp bottom margin only when
                    // their params are RelativeLayout params; other param types get just the
                    // height.
                    layoutParams.height = 10;
                    if (layoutParams instanceof RelativeLayout.LayoutParams) {
                        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dip2px(3);
                    }
                    editText.setLayoutParams(layoutParams);
                }
            }
        };
        commonAdapter.setEnable(true);
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                // The type is looked up by adapter position in data's list, the same list the
                // adapter was built over.
                SeniorModuleType moduleType = data.getTypeList().get(position);
                // The listener is read at click time, so it can be set before or after setData.
                if (itemDragListener != null) {
                    itemDragListener.drag(holder.getContentView(), moduleType);
                }
            }
        });
        ItemVoyageEditLeftMenuRecyclerContent.setAdapter(commonAdapter);
    }

    public interface ItemDragListener{
        void drag(View view, SeniorModuleType type);
    }

    private ItemDragListener itemDragListener;
    public void setOnItemDragListener(ItemDragListener listener) {
        itemDragListener = listener;
    }
}
