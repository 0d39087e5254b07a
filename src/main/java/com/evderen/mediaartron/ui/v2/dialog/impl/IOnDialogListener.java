/*
 * Callbacks for a dialog's lifecycle stages, each receiving the dialog instance itself.
 */
package com.evderen.mediaartron.ui.v2.dialog.impl;

import com.evderen.mediaartron.ui.v2.dialog.BaseDialogFragment;

/**
 * Dialog显示回调.
 */
public interface IOnDialogListener<T extends BaseDialogFragment> {
    void onResume(T dialog);

    void onPause(T dialog);

    void onStart(T dialog);

    void onStop(T dialog);

    void onDismiss(T dialog);
}
