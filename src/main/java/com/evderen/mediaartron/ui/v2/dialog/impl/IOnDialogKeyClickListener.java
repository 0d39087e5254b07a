/*
 * Callback receiving the dialog fragment whose key was clicked.
 */
package com.evderen.mediaartron.ui.v2.dialog.impl;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog点击回调-key.
 */
public interface IOnDialogKeyClickListener<T extends DialogFragment> {
    void onClick(T dialog);
}
