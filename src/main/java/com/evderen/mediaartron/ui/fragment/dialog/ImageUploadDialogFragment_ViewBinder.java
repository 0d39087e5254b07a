/*
 * bind creates an ImageUploadDialogFragment_ViewBinding, whose constructor looks up the dialog's
 * three text views, and returns it as the Unbinder.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageUploadDialogFragment_ViewBinder implements ViewBinder<ImageUploadDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, ImageUploadDialogFragment target, Object source) {
    return new ImageUploadDialogFragment_ViewBinding<>(target, finder, source);
  }
}
