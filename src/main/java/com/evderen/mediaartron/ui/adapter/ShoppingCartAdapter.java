/*
 * Binds a flat list of cart entries to two row layouts, chosen per entry by isTitle. The adapter
 * keeps no totals and never writes an entry's quantity or checked flag. Each check change or
 * quantity step goes to OnPriceChangeListener with the row's current position, and a tap on an
 * item row hands the entry to OnItemClickListener.
 */
package com.evderen.mediaartron.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evderen.baselib.adapter.recyclerview.BaseViewHolder;
import com.evderen.baselib.adapter.recyclerview.ItemViewDelegate;
import com.evderen.baselib.adapter.recyclerview.MultiItemTypeAdapter;
import com.evderen.mediaartron.R;
import com.evderen.mediaartron.data.entity.ShoppingCartItemData;

import java.util.List;
import java.util.Locale;

/**
 * The cart list: a title row for each works type, then a row for each item of that type with its
 * check box and quantity buttons. Positions handed to the listeners index the list the adapter
 * was built with.
 */
public class ShoppingCartAdapter extends MultiItemTypeAdapter<ShoppingCartItemData> {

    /**
     * Both listeners may stay unset; every use checks for null, so events are then dropped.
     */
    private OnPriceChangeListener mOnPriceChangeListener;
    private OnItemClickListener mOnItemClickListener;

    public ShoppingCartAdapter(Context context, List<ShoppingCartItemData> datas) {
        super(context, datas);
        // The rows set their own listeners below.
        setEnable(false);
        // Each entry matches exactly one delegate, since one takes isTitle true and the other
        // false.
        addItemViewDelegate(new TitleDelegate());
        addItemViewDelegate(new ItemDelegate());
    }

    public void setOnPriceChangeListener(OnPriceChangeListener listener) {
        mOnPriceChangeListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private class TitleDelegate implements ItemViewDelegate<ShoppingCartItemData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_shopping_cart_title;
        }

        @Override
        public boolean isForViewType(ShoppingCartItemData item, int position) {
            return item.isTitle();
        }

        @Override
        public void convert(BaseViewHolder holder, ShoppingCartItemData item, int position) {
            holder.setText(R.id.ItemShoppingCartTitle_tv_title, item.getTitle());
        }
    }

    private class ItemDelegate implements ItemViewDelegate<ShoppingCartItemData> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_shopping_cart;
        }

        @Override
        public boolean isForViewType(ShoppingCartItemData item, int position) {
            return !item.isTitle();
        }

        @Override
        public void convert(final BaseViewHolder holder, final ShoppingCartItemData item, int position) {
            // A null shape shows the size alone; otherwise shape and size are joined by a space.
            // Locale.US fixes the decimal point: a price of 12.5 shows as ￥12.50 on any device.
            holder.setText(R.id.ItemShoppingCart_tv_name, item.getWorksName())
                    .setText(R.id.ItemShoppingCart_tv_size, item.getWorksShape() == null
                            ? item.getWorksSize() : item.getWorksShape() + " " + item.getWorksSize())
                    .setText(R.id.ItemShoppingCart_tv_price, String.format(Locale.US, "￥%.2f", item.getPrice()))
                    .setText(R.id.ItemShoppingCart_tv_number, String.valueOf(item.getQuantity()))
                    .setImageUrl(R.id.ItemShoppingCart_iv_image, item.getWorksThumbnailUrl(), R.drawable.ic_default_image);

            // The listener is taken off while the box shows the item's state, so binding reports
            // no change.
            CheckBox checkBox = holder.getView(R.id.ItemShoppingCart_cb_check);
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mOnPriceChangeListener != null) {
                        // The position is read when the box changes, not captured at bind time, so
                        // it stays right after rows above are inserted or removed.
                        mOnPriceChangeListener.onCheckChanged(buttonView, holder, holder.getAdapterPosition(), isChecked);
                    }
                }
            });

            // A quantity never drops below 1; there is no upper bound.
            holder.setOnClickListener(R.id.ItemShoppingCart_tv_minus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At quantity 1 the tap does nothing and nothing is reported; at 3 it shows
                    // and reports 2.
                    if (item.getQuantity() > 1) {
                        changeQuantity(v, holder, item.getQuantity() - 1);
                    }
                }
            });
            holder.setOnClickListener(R.id.ItemShoppingCart_tv_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // From quantity 2 the row shows and reports 3.
                    changeQuantity(v, holder, item.getQuantity() + 1);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The entry captured at bind time is passed, rather than a position.
                        mOnItemClickListener.onClick(item);
                    }
                }
            });
        }

        /**
         * The number text changes even with no listener set. Unless the listener updates the
         * entry, its quantity stays as it was, so two taps on plus from 2 both report 3.
         */
        private void changeQuantity(View view, BaseViewHolder holder, int value) {
            holder.setText(R.id.ItemShoppingCart_tv_number, String.valueOf(value));
            if (mOnPriceChangeListener != null) {
                mOnPriceChangeListener.onPriceChanged(view, holder, holder.getAdapterPosition(), value);
            }
        }
    }

    public interface OnPriceChangeListener {
        /**
         * The quantity of the item at pos was changed to value.
         */
        void onPriceChanged(View view, BaseViewHolder holder, int pos, int value);

        /**
         * check is the box's new state; the adapter does not store it in the entry, so the next
         * bind of this row restores the entry's old checked state unless the listener updates it.
         */
        void onCheckChanged(View view, BaseViewHolder holder, int pos, boolean check);
    }

    public interface OnItemClickListener {
        /**
         * Not called for title rows, which set no click listener here.
         */
        void onClick(ShoppingCartItemData item);
    }
}
