/*
 * Feeds a RecyclerView from a list of AllSkuData using two layouts. Position 0 always gets the
 * featured item_module_baby_time row, and every later position gets the standard
 * item_module_new_home row. Both row kinds show name, description, price, a new badge and a cover,
 * with a default drawable when the cover URL is empty. Every tap goes to one OnItemClickListener
 * along with the tapped layout position. A static helper also wraps text in a gradient span.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evderen.baselib.image.ImageUtils;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.AllSkuData;
import com.evderen.mediaartron.ui.widget.LinearGradientFontSpan;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter {

    private static final int TYPE_XIAOHEJI = 1;//首个条目类型
    private static final int TYPE_OTHER = 3;//其余条目类型
    /**
     * Built once from the constructor's context and reused for every row that is inflated.
     */
    private final LayoutInflater inflater;
    /**
     * The caller's list is stored by reference, not copied, so item count and binding follow any
     * later changes to it.
     */
    private List<AllSkuData> mList;
    private Context mContext;
    /**
     * Click handlers call this directly, so it has to be set before the user can tap a row.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Holder for the featured first row, which also shows a separate experience-price field.
     */
    static class HejiViewHolder extends RecyclerView.ViewHolder {
        TextView tvExperiencePrice;
        ImageView module_cover_iv;
        TextView moduleNameTv;
        TextView moduleDescriptionTv;
        ImageView module_new_tv;

        public HejiViewHolder(View inflate) {
            super(inflate);
            tvExperiencePrice = inflate.findViewById(R.id.tv_experience_price);
            module_cover_iv = inflate.findViewById(R.id.module_cover_iv);
            moduleNameTv = inflate.findViewById(R.id.module_name_tv);
            moduleDescriptionTv = inflate.findViewById(R.id.module_description_tv);
            module_new_tv = inflate.findViewById(R.id.module_new_tv);
        }
    }

    /**
     * Holder for each standard row. Its price text carries a per-set unit suffix.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView module_price_tv;
        private TextView module_name_tv;
        private ImageView module_cover_iv;
        private TextView tv_message;
        private ImageView module_new_tv;

        public ViewHolder(View view) {
            super(view);
            module_price_tv = view.findViewById(R.id.module_price_tv);
            module_name_tv = view.findViewById(R.id.module_name_tv);
            module_cover_iv = view.findViewById(R.id.module_cover_iv);
            tv_message = view.findViewById(R.id.tv_message);
            module_new_tv = view.findViewById(R.id.module_new_tv);
        }
    }


    public HomeAdapter(Context context, List<AllSkuData> list) {
        this.inflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The literal 1 equals TYPE_XIAOHEJI, and any other view type gets the standard layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_module_baby_time, parent, false);
            final HejiViewHolder viewHolder = new HejiViewHolder(view);
            // The listener is attached once per holder, not on each bind. getLayoutPosition is
            // read at tap time, so it reports the item the holder shows now, even after recycling.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(viewHolder.getLayoutPosition());
                }
            });
            return viewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_module_new_home, parent, false);
            final ViewHolder viewHolder = new ViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(viewHolder.getLayoutPosition());
                }
            });
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched by adapter position before the holder type is checked, so position
        // must be within mList.
        AllSkuData singleItemData = mList.get(position);

        if (holder instanceof HejiViewHolder) {
            HejiViewHolder hejiViewHolder = (HejiViewHolder) holder;
            // A whole price drops the decimal: 20.0 shows "20", and 19.9 shows "19.9".
            hejiViewHolder.tvExperiencePrice.setText(singleItemData.getPrice() == (int) singleItemData.getPrice() ? "" + (int) singleItemData.getPrice() : "" + singleItemData.getPrice());
            hejiViewHolder.moduleNameTv.setText(singleItemData.getName());
            hejiViewHolder.moduleDescriptionTv.setText(singleItemData.getDescription());
            // Only the value 1 shows the badge. Both branches set visibility so that a recycled
            // holder never keeps the previous item's badge.
            if (singleItemData.getIsNew() == 1) {
                hejiViewHolder.module_new_tv.setVisibility(View.VISIBLE);
            } else {
                hejiViewHolder.module_new_tv.setVisibility(View.GONE);
            }
            // TextUtils.isEmpty is true for both null and "", so either one falls back to
            // ic_default_image.
            if (!TextUtils.isEmpty(singleItemData.getPreviewImageUrl())) {
                ImageUtils.setUrl(hejiViewHolder.module_cover_iv, singleItemData.getPreviewImageUrl());
            } else {
                hejiViewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
            }

        } else if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.module_name_tv.setText(singleItemData.getName());

            // The price is compared with its int truncation. For example, 39.0 equals 39 and shows
            // "39元/套", while 39.5 differs from 39 and shows "39.5元/套".
            double price = singleItemData.getPrice();
            String priceTv = "";
            if (price == (int) singleItemData.getPrice()) {
                priceTv = String.valueOf((int) singleItemData.getPrice()) + "元/套";
            } else {
                priceTv = String.valueOf(price) + "元/套";
            }
            if (singleItemData.getIsNew() == 1) {
                viewHolder.module_new_tv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.module_new_tv.setVisibility(View.GONE);
            }
            viewHolder.tv_message.setText(singleItemData.getDescription());
            viewHolder.module_price_tv.setText(priceTv);
            if (!TextUtils.isEmpty(singleItemData.getPreviewImageUrl())) {
                ImageUtils.setUrl(viewHolder.module_cover_iv, singleItemData.getPreviewImageUrl());
            } else {
                // The fallback cover is chosen by works type code. Every listed case and the
                // default set the same ic_default_image, so a type only gets its own cover once
                // its case's drawable is changed.
                switch (singleItemData.getWorksTypeCode()) {
                    case "voyage":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "kuanghua":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "seniorYear":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "deskCalendar":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "wallCalendar":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "haibao":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "pickUpLightSet":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "littleCollection":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    case "babyTime":
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                    default:
                        viewHolder.module_cover_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_default_image));
                        break;
                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 渐变色文字
     */
    public static SpannableStringBuilder getRadiusGradientSpan(String text, int start, int end) {

        // The span covers the whole text from 0 to its length. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted later at either edge outside the span. start and end go unchanged to
        // LinearGradientFontSpan and are not span offsets.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new LinearGradientFontSpan(start, end), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position gets the featured type, whatever the list holds.
        if (position == 0) {
            return TYPE_XIAOHEJI;
        } else {
            return TYPE_OTHER;
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
