/*
 * Shows a dialog that lists problem items and asks the user to tick a disclaimer before
 * committing. setData fills the shared dataList and sets the emptyPic flag. initView binds the
 * views with ButterKnife, builds a RecyclerView adapter over that same dataList and makes the
 * disclaimer text clickable. Taps on the agree box, back and commit views all arrive in click,
 * which combines emptyPic with the agree state to decide what commit does. Back, commit and row
 * taps are reported through listeners set with chainable setters.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.CommonAdapter;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.baselib.utils.DensityUtils;
import com.evderen.baselib.utils.ToastUtil;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.CheckItemData;
import com.evderen.mediaartron.ui.activity.GeneralActivity;
import com.evderen.mediaartron.ui.v2.dialog.impl.IOnDialogKeyClickListener;
import com.evderen.mediaartron.util.ListUtil;
import com.evderen.mediaartron.util.ScreenSizeUtil;
import com.evderen.mediaartron.util.ScreenUtils;
import com.evderen.mediaartron.util.SpannableStringUtil;

import java.util.ArrayList;
import java.util.List;

public class BuilderCheckItemDialogFragment extends BaseDialogFragment {

    /**
     * Labels appended to a row's message in convert; EMPTY_PIC is also the text passed to the span
     * helper together with the common_FF2E2D color.
     */
    public static final String EMPTY_PIC = "缺少图片";
    public static final String EMPTY_TEXT = "缺少文字";
    public static final String LOW_QUALITY = "图片质量低";
    /**
     * Set only by the Context constructor; with the no-arg constructor initView falls back to
     * getContext().
     */
    private Context context;

    /**
     * Shared with the adapter, so setData changes it in place instead of replacing it.
     */
    private List<CheckItemData> dataList = new ArrayList<>();

    public BuilderCheckItemDialogFragment() {
    }

    /**
     * Sizes the window from the screen width: 60% in landscape and 90% otherwise, so a 2000px
     * landscape screen gives 1200px and a 1080px portrait screen gives 972px. The no-arg
     * constructor skips this sizing.
     */
    public BuilderCheckItemDialogFragment(Context context) {
        this.context = context;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setWindowWidth((int) (ScreenSizeUtil.screenWidth(context) * 0.6f));
        }else {
            setWindowWidth((int) (ScreenUtils.getScreenWidth(context) * 0.9f));
        }
    }

    @Override
    protected void setContent() {
        setContentView(R.layout.dialog_builder_check_item);
    }

    // Bound in BuilderCheckItemDialogFragment_ViewBinding
    ImageView ivAlert;
    TextView tvAlertContent;
    RecyclerView rv;
    TextView tvCheckAgree;
    TextView tvAgreeTip;
    TextView tvBackCheck;
    TextView tvCommit;
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_check_agree:
                // Commit is selected only when the box is agreed and no item lacks a picture, and
                // it is disabled only while agreed with a missing picture. With emptyPic true,
                // ticking gives selected false and enabled false; unticking re-enables commit, so
                // a tap reaches the toast.
                tvCheckAgree.setSelected(!tvCheckAgree.isSelected());
                tvCommit.setSelected(tvCheckAgree.isSelected() && !emptyPic);
                if(tvCheckAgree.isSelected()) {
                    tvCommit.setEnabled(!emptyPic);
                }else {
                    tvCommit.setEnabled(true);
                }

                break;
            case R.id.tv_back_check:
                // Dismisses before notifying, so the negative listener runs after the dialog is
                // already dismissed.
                dismiss();
                if (negativeClickListener != null) {
                    negativeClickListener.onClick(this);
                }
                break;
            case R.id.tv_commit:
                // Commit is refused with a toast until the agree box is ticked.
                if (!tvCheckAgree.isSelected()) {
                    ToastUtil.show("请您阅读并勾选免责声明");
                    return;
                }
                // Without a positive listener, commit leaves the dialog open.
                if (positiveClickListener != null) {
                    dismiss();
                    positiveClickListener.onClick(this);
                }
                break;
        }
    }
    /**
     * Returns true at the first item with a missing picture and false when ListUtil reports the
     * list empty, so a single such item is enough to drive the commit gating in click.
     */
    public boolean checkEmptyPic(List<CheckItemData> data){
        if (ListUtil.isEmpty(data)){
            return false;
        }
        for (CheckItemData checkItemData : data) {
            if (checkItemData.isEmptyPic()) {
                return true;
            }
        }
        return false;
    }

    public void setData(List<CheckItemData> list) {
        // An empty list hides the rows only once views are bound. Before that, initView hides them
        // because dataList is still empty.
        // emptyPic is recomputed on every setData, so the commit gating follows the latest list.
        emptyPic = checkEmptyPic(list);

        dataList.clear();
        if (ListUtil.isEmpty(list) && rv != null) {
            rv.setVisibility(View.GONE);
            return;
        }
        dataList.addAll(list);
        // The adapter exists only after initView; before that, the copied items are picked up when
        // the adapter is built.
        if (commonAdapter != null) {
            commonAdapter.notifyDataSetChanged();
        }
    }

    private CommonAdapter<CheckItemData> commonAdapter;
    /**
     * True when the latest list passed to setData had any item missing a picture.
     */
    private boolean emptyPic = false;
    Unbinder unbinder;
    @Override
    protected void initView() {
        // Must come first, because the field uses below rely on the views ButterKnife assigns.
        unbinder = ButterKnife.bind(this, mParentView);
        if (context == null) {
            context = getContext();
        }
        // In landscape the list gets a fixed height of 100dp.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams layoutParams = rv.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(100);
            rv.setLayoutParams(layoutParams);
        }
        // Builds the agreement line with a clickable disclaimer span whose click opens the help
        // page through GeneralActivity.
        SpannableString spannable = SpannableStringUtil.getSpannable(getContext(), getString(R.string.common_agree_build), "《免责声明》", R.color.order_purple, new SpannableStringUtil.OnSpanClickListener() {
            @Override
            public void onClick() {
                GeneralActivity.start(getActivity(), GeneralActivity.HELP, "免责声明", "http://mobile.printshop.example/liabilityExemption.html");
            }
        });
        tvAgreeTip.setText(spannable);
        tvAgreeTip.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color stops a link tap from painting a background behind the
        // text.
        tvAgreeTip.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        commonAdapter = new CommonAdapter<CheckItemData>(this.getContext(), R.layout.item_check_data_dialog, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, CheckItemData checkItemData, int position) {
                // Row text is the message, plus one space-separated label per flag. An item
                // missing both picture and text gets EMPTY_PIC, then EMPTY_TEXT, then a trailing
                // space.
                holder.setText(R.id.tv_pager, checkItemData.getMessage());
                StringBuilder stringBuilder = new StringBuilder();
                if (checkItemData.isEmptyPic()){
                    stringBuilder.append(EMPTY_PIC).append(" ");
                }
                if (checkItemData.isEmptyText()){
                    stringBuilder.append(EMPTY_TEXT).append(" ");
                }
                if (checkItemData.isLowQuality()){
                    stringBuilder.append(LOW_QUALITY).append(" ");
                }
                SpannableString spannable = SpannableStringUtil.getSpannable(BuilderCheckItemDialogFragment.this.getContext(), stringBuilder, EMPTY_PIC, R.color.common_FF2E2D);
                ((TextView)holder.getView(R.id.tv_message)).setText(spannable);
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, BaseViewHolder holder, int position) {
                if (mItemListener != null) {
                    // Reports the item's own getPosition value, not the row index.
                    mItemListener.itemClick(BuilderCheckItemDialogFragment.this, dataList.get(position).getPosition());
                }
            }

            @Override
            public void onItemLongClick(View view, BaseViewHolder holder, int position) {

            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(commonAdapter);


        // With no items, the list is hidden and the alert text is replaced by a general
        // photo-check reminder.
        if (ListUtil.isEmpty(dataList)) {
            rv.setVisibility(View.GONE);
            tvAlertContent.setText("请您检查照片内的重要部分，比如人像和身体位置是否显示完整，以避免默认裁剪，出现照片内关键部位缺失。");
        }
    }

    private IOnDialogKeyClickListener<BuilderCheckItemDialogFragment> negativeClickListener;
    private IOnDialogKeyClickListener<BuilderCheckItemDialogFragment> positiveClickListener;

    private OnItemClickListener mItemListener;

    /**
     * Setters return this, so they can be chained before the dialog is shown.
     */
    public BuilderCheckItemDialogFragment setNegativeClickListener(IOnDialogKeyClickListener<BuilderCheckItemDialogFragment> negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public BuilderCheckItemDialogFragment setPositiveClickListener(IOnDialogKeyClickListener<BuilderCheckItemDialogFragment> positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }

    public BuilderCheckItemDialogFragment setOnItemClickListener(OnItemClickListener listener){
        mItemListener = listener;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and the click listeners that the generated binding set.
        unbinder.unbind();
    }

    @Override
    protected boolean initData() {
        return true;
    }

    /**
     * pos is the CheckItemData.getPosition value of the tapped row.
     */
    public interface OnItemClickListener {
        void itemClick(BuilderCheckItemDialogFragment fragment, int pos);
    }
}
