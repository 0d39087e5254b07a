/*
 * Generated ButterKnife binding that, after the parent binding, attaches the required mLlContent
 * container where initFrameImage adds one row per cart item. unbind clears that field after the
 * parent's unbind.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.LinearLayout;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderFromShoppingCartFragment_ViewBinding<T extends OrderFromShoppingCartFragment> extends OrderBaseFragment_ViewBinding<T> {

    public OrderFromShoppingCartFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mLlContent = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_ll_content, "field 'mLlContent'",
                LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.mLlContent = null;
    }
}
