package com.evderen.mediaartron.ui.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;

import rx.functions.Action0;

public class ProgressDialogFragment extends DialogFragment {

	/**
	 * Shared by every instance, so each getOurTag call returns a new tag, e.g. "ProgressDialog1",
	 * then "ProgressDialog2".
	 */
	private static int position = 1;

	public String getOurTag() {
		return "ProgressDialog" + (position++);
	}

	private String mMessage;

	private Action0 mBackAction;

	public static ProgressDialogFragment newInstance(String message) {
		ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.init(message);
		return fragment;
	}

	public void setOnBackPressListener(Action0 action) {
		mBackAction = action;
	}

	private void init(String message) {
		mMessage = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The builder's setCancelable(false) does not hold: DialogFragment sets the dialog
		// cancelable from its own flag, true by default, so back dismisses the dialog. Callers
		// rely on that, as their back actions only stop what the wait was for. The key listener
		// reports the key to mBackAction first, on the up event so that it runs once per press.
		AlertDialog dialog = new AlertDialog.Builder(getContext())
				.setMessage(mMessage)
				.setCancelable(false)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
							if (mBackAction != null) {
								mBackAction.call();
							}
						}
						// Returning false leaves the key unconsumed, so normal dialog key handling
						// still runs.
						return false;
					}
				})
				.create();
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

}
