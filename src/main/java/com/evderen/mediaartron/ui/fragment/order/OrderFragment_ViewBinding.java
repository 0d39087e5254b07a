/*
 * Generated ButterKnife binding for OrderFragment. The constructor lets the parent binding attach
 * its views first, then looks up eleven required views in source by id and stores each in a field
 * of the target fragment. unbind() runs the parent's unbind and then sets all of those fields to
 * null, so the fragment no longer holds views it has released.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class OrderFragment_ViewBinding<T extends OrderFragment> extends OrderBaseFragment_ViewBinding<T> {

    /**
     * findRequiredViewAsType fails when an id is missing from the layout or the view has another
     * type, and it puts the quoted field name in the error message. So the inflated layout must
     * contain all eleven ids. Note that mTvFrameName comes from OrderFragment_tv_image_frame_name
     * and mTvImageNum from OrderFragment_tv_image_number.
     */
    public OrderFragment_ViewBinding(T target, Finder finder, Object source) {
        super(target, finder, source);

        target.mTvNumberMinus = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_number_minus, "field 'mTvNumberMinus'",
                TextView.class);
        target.mTvNumber = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_number, "field 'mTvNumber'",
                TextView.class);
        target.mTvNumberAdd = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_number_add, "field 'mTvNumberAdd'",
                TextView.class);
        target.mIvImage = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_iv_image, "field 'mIvImage'",
                ImageView.class);
        target.mFlFrame = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_fl_frame, "field 'mFlFrame'",
                FrameLayout.class);
        target.mTvImageName = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_name, "field 'mTvImageName'",
                TextView.class);
        target.mTvImageType = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_type, "field 'mTvImageType'",
                TextView.class);
        target.mTvImageSize = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_size, "field 'mTvImageSize'",
                TextView.class);
        target.mTvFrameName = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_frame_name, "field 'mTvFrameName'",
                TextView.class);
        target.mTvImagePrice = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_price, "field 'mTvImagePrice'",
                TextView.class);
        target.mTvImageNum = finder.findRequiredViewAsType(source,
                R.id.OrderFragment_tv_image_number, "field 'mTvImageNum'",
                TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(). The fields below can then still
        // be cleared even if the parent's unbind drops its own reference to the target.
        T target = this.target;

        super.unbind();

        target.mTvNumberMinus = null;
        target.mTvNumber = null;
        target.mTvNumberAdd = null;
        target.mIvImage = null;
        target.mFlFrame = null;
        target.mTvImageName = null;
        target.mTvImageType = null;
        target.mTvImageSize = null;
        target.mTvFrameName = null;
        target.mTvImagePrice = null;
        target.mTvImageNum = null;
    }
}
