/*
 * Assigns the four AddAddressItem rows and the default-address switch of an
 * OrderAddAddressFragment by resource id from the inflated source. findRequiredViewAsType fails if
 * a view is missing or has the wrong type. unbind nulls all five fields and drops the target, so a
 * second call throws IllegalStateException.
 */
package com.evderen.mediaartron.ui.fragment.order;

import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;
import com.evderen.mediaartron.ui.widget.AddAddressItem;

public class OrderAddAddressFragment_ViewBinding<T extends OrderAddAddressFragment> implements Unbinder {
  protected T target;

  public OrderAddAddressFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAaiReceiver = finder.findRequiredViewAsType(source, R.id.OrderAddAddressFragment_aai_receiver, "field 'mAaiReceiver'", AddAddressItem.class);
    target.mAaiContact = finder.findRequiredViewAsType(source, R.id.OrderAddAddressFragment_aai_contact, "field 'mAaiContact'", AddAddressItem.class);
    // The fragment registers itself as this row's click listener to open the region picker.
    target.mAaiAddress = finder.findRequiredViewAsType(source, R.id.OrderAddAddressFragment_aai_address, "field 'mAaiAddress'", AddAddressItem.class);
    target.mAaiDetail = finder.findRequiredViewAsType(source, R.id.OrderAddAddressFragment_aai_detail, "field 'mAaiDetail'", AddAddressItem.class);
    target.mSwitch = finder.findRequiredViewAsType(source, R.id.OrderAddAddressFragment_switch, "field 'mSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAaiReceiver = null;
    target.mAaiContact = null;
    target.mAaiAddress = null;
    target.mAaiDetail = null;
    target.mSwitch = null;

    this.target = null;
  }
}
