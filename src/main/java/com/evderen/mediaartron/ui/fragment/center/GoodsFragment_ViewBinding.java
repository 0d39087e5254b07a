/*
 * Binds the goods screen's views onto a GoodsFragment. The constructor looks up five views by id
 * in source and stores them in the fragment's fields. unbind later clears those fields and the
 * stored target, so it can run only once per binding.
 */
package com.evderen.mediaartron.ui.fragment.center;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

/**
 * @desc: 商品 view binding
 */
public class GoodsFragment_ViewBinding<T extends GoodsFragment> implements Unbinder {
	/**
	 * Held only between construction and unbind; null afterwards marks the binding as cleared.
	 */
	protected T target;

	public GoodsFragment_ViewBinding(T target, Finder finder, Object source) {
		this.target = target;

		target.mTvOrderCode = finder.findRequiredViewAsType(source, R.id.GoodsFragment_tv_order_code, "field 'mTvOrderCode'", TextView.class);
		target.mTvCompany = finder.findRequiredViewAsType(source, R.id.GoodsFragment_tv_company, "field 'mTvCompany'", TextView.class);
		target.mTvTelephone = finder.findRequiredViewAsType(source, R.id.GoodsFragment_tv_telephone, "field 'mTvTelephone'", TextView.class);
		// Looked up as a plain View with no type cast, unlike the other four.
		target.mLine = finder.findRequiredView(source, R.id.GoodsFragment_line, "field 'mLine'");
		target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.GoodsFragment_recycler, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.mTvOrderCode = null;
		target.mTvCompany = null;
		target.mTvTelephone = null;
		target.mLine = null;
		target.mRecyclerView = null;

		this.target = null;
	}
}
