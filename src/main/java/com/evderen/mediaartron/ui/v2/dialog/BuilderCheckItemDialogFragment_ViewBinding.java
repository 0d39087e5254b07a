/*
 * Generated ButterKnife binding for BuilderCheckItemDialogFragment. The constructor looks up each
 * required view by id in source and stores it in the fragment's package-visible fields. It
 * forwards taps on the agree, back and commit views to the fragment's click method. It keeps those
 * three views so unbind can detach their listeners before nulling every field and its own target.
 */
package com.evderen.mediaartron.ui.v2.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evderen.mediaartron.R;

public class BuilderCheckItemDialogFragment_ViewBinding<T extends com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View checkAgreeView;
  private View backCheckView;
  private View commitView;

  /**
   * Each findRequired call throws if the id is missing from the layout, and uses the quoted
   * description in its message.
   */
  public BuilderCheckItemDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivAlert = finder.findRequiredViewAsType(source, R.id.iv_alert, "field 'ivAlert'", ImageView.class);
    target.tvAlertContent = finder.findRequiredViewAsType(source, R.id.tv_alert_content, "field 'tvAlertContent'", TextView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    View view;
    // One lookup serves both the field and the click binding, hence the combined description.
    view = finder.findRequiredView(source, R.id.tv_check_agree, "field 'tvCheckAgree' and method 'click'");
    target.tvCheckAgree = finder.castView(view, R.id.tv_check_agree, "field 'tvCheckAgree'", TextView.class);
    checkAgreeView = view;
    // DebouncingOnClickListener drops rapid repeated taps before forwarding them to click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvAgreeTip = finder.findRequiredViewAsType(source, R.id.tv_agree_tip, "field 'tvAgreeTip'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_back_check, "field 'tvBackCheck' and method 'click'");
    target.tvBackCheck = finder.castView(view, R.id.tv_back_check, "field 'tvBackCheck'", TextView.class);
    backCheckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'click'");
    target.tvCommit = finder.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    com.evderen.mediaartron.ui.v2.dialog.BuilderCheckItemDialogFragment target = this.target;
    // A second call throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAlert = null;
    target.tvAlertContent = null;
    target.rv = null;
    target.tvCheckAgree = null;
    target.tvAgreeTip = null;
    target.tvBackCheck = null;
    target.tvCommit = null;

    checkAgreeView.setOnClickListener(null);
    checkAgreeView = null;
    backCheckView.setOnClickListener(null);
    backCheckView = null;
    commitView.setOnClickListener(null);
    commitView = null;

    this.target = null;
  }
}
