/*
 * Base dialog fragment that inflates a layout given by the subclass, binds its views and gives the
 * back key a callback. The order of calls is fixed by the lifecycle. onCreateView runs the
 * initVariable hook and then inflates getLayoutId. onViewCreated binds the views and only then
 * calls initView, so subclasses can use bound fields there. onActivityCreated attaches a back-key
 * listener that runs the action set through setOnBackPressListener. onDestroy releases the
 * bindings.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.functions.Action0;

public abstract class BaseDialogFragment extends DialogFragment {

    private Context mContext;
    private Unbinder mBind;
    /**
     * TAG is static, so all subclasses share it, and it holds the simple class name from whichever
     * instance last created its view.
     */
    private static String TAG;

    private Action0 mBackAction;

    protected abstract int getLayoutId();

    protected void initVariable() {

    }

    public void setOnBackPressListener(Action0 backAction) {
        mBackAction = backAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        if (getClass() != null) {
            String result = getClass().getName();
            // The name is cut after its last dot, so "a.b.ImageUploadDialogFragment" becomes
            // "ImageUploadDialogFragment". A name with no dot gives lastIndexOf -1, which yields
            // index 0 and the whole name.
            TAG = result.substring(result.lastIndexOf(".") + 1);
        }
        initVariable();
        // attachToRoot is false because the fragment machinery adds the returned view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initView, which reads the bound fields. The Unbinder is kept
        // for onDestroy.
        mBind = ButterKnife.bind(this, view);
        initView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // This fires for every key event with the back code, both down and up, so the
                // action only runs on the up event to run once per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

                    // With no back action set, the key press is still passed on unchanged.
                    if (mBackAction != null) {
                        mBackAction.call();
                    }

                }

                // Returning false leaves the event unconsumed, so the dialog's normal back
                // handling still runs after the action.
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mBind stays null if no view was ever created, and the check skips unbind in that case.
        if (mBind != null) {
            mBind.unbind();
        }
    }

    protected abstract void initView();
}
