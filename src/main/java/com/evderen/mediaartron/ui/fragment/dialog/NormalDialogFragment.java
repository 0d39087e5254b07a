/*
 * Confirmation dialog with a title, an optional message and up to two buttons, each of which
 * dismisses the dialog and then runs an optional action. newInstance stores the texts both in
 * fields and in the fragment arguments. onCreateDialog builds an AlertDialog from the fields,
 * taking the texts back from the arguments when the fields are empty. show displays the dialog as
 * usual and then posts a task that reaches into AlertDialog's controller by reflection to color
 * both buttons blue. Any reflection failure is reported to MobclickAgent instead of being thrown.
 */
package com.evderen.mediaartron.ui.fragment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.evderen.baselib.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import rx.functions.Action0;

public class NormalDialogFragment extends DialogFragment {

    /**
     * The actions live only in fields and are not saved to the arguments.
     */
    private Action0 mPositiveAction, mNegativeAction;
    private String mTitle, mMessage, mPositiveText, mNegativeText;

    /**
     * Static, so tags from getOurTag stay distinct across instances: the first call returns
     * "NormalDialog1", the next "NormalDialog2".
     */
    private static int position = 1;

    public String getOurTag() {
        return "NormalDialog" + position++;
    }

    public static NormalDialogFragment newInstance(String title, String positiveText, String negativeText) {
        NormalDialogFragment fragment = new NormalDialogFragment();
        // The message is "", which the TextUtils.isEmpty check in onCreateDialog treats as no
        // message line.
        fragment.init(title, "", positiveText, negativeText);
        fragment.setArguments(arguments(title, "", positiveText, negativeText));
        return fragment;
    }

    public static NormalDialogFragment newInstance(String title, String message, String positiveText, String negativeText) {
        NormalDialogFragment fragment = new NormalDialogFragment();
        fragment.init(title, message, positiveText, negativeText);
        fragment.setArguments(arguments(title, message, positiveText, negativeText));
        return fragment;
    }

    /**
     * The texts are also kept in the arguments, from which onCreateDialog takes them back when the
     * system re-creates the dialog. The button actions cannot be kept: a re-created dialog's
     * buttons only dismiss it.
     */
    private static Bundle arguments(String title, String message, String positiveText, String negativeText) {
        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("Message", message);
        args.putString("PositiveText", positiveText);
        args.putString("NegativeText", negativeText);
        return args;
    }

    private void init(String title, String message, String positiveText, String negativeText) {
        mTitle = title;
        mPositiveText = positiveText;
        mNegativeText = negativeText;
        mMessage = message;
    }

    public void setOnPositiveClickListener(Action0 action) {
        mPositiveAction = action;
    }

    public void setOnNegativeClickListener(Action0 action) {
        mNegativeAction = action;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        Bundle args = getArguments();
        // mTitle is null only when init never ran on this instance. In that case the four texts
        // are read back from the arguments. A title passed as null also reaches this branch, but
        // it finds the same values in the arguments.
        if (mTitle == null && args != null) {
            init(args.getString("Title"), args.getString("Message"), args.getString("PositiveText"),
                    args.getString("NegativeText"));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(mTitle);
        // An empty or null message adds no message area, so the dialog shows only the title and
        // buttons.
        if (!TextUtils.isEmpty(mMessage))
            builder.setMessage(mMessage);

        // A button is added only when its text is non-empty. Empty texts for both buttons give a
        // dialog that closes only by being cancelled.
        if (!TextUtils.isEmpty(mPositiveText)) {
            builder.setPositiveButton(mPositiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is dismissed before the action, so an action that opens another
                    // dialog is not covered by this one.
                    dialog.dismiss();
                    if (mPositiveAction != null) {
                        mPositiveAction.call();
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mNegativeText))
            builder.setNegativeButton(mNegativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (mNegativeAction != null) {
                        mNegativeAction.call();
                    }
                }
            });

        // Cancelable: back or an outside touch closes the dialog without running either action.
        return builder.setCancelable(true).create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The base show adds the fragment. The recoloring is posted so that it runs after show
        // returns, on the looper of the calling thread.
        super.show(manager, tag);
        // Recolor the dialog buttons through AlertDialog's private controller once it is shown
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The chain reads AlertDialog's mAlert controller, then that controller's two
                    // button fields, and colors each button's text blue.
                    Field alertField = AlertDialog.class.getDeclaredField("mAlert");
                    alertField.setAccessible(true);
                    // If getDialog() is still null, reading an instance field throws
                    // NullPointerException, which the last catch reports.
                    Object alert = alertField.get(getDialog());
                    Field btnPosi = alert.getClass().getDeclaredField("mButtonPositive");
                    btnPosi.setAccessible(true);
                    TextView buttonPosi = (TextView) btnPosi.get(alert);
                    buttonPosi.setTextColor(Color.BLUE);
                    Field btnNegat = alert.getClass().getDeclaredField("mButtonNegative");
                    btnNegat.setAccessible(true);
                    TextView buttonNega = (TextView) btnNegat.get(alert);
                    buttonNega.setTextColor(Color.BLUE);
                } catch (IllegalAccessException e) {
                    MobclickAgent.reportError(UIUtils.getContext(), e);
                } catch (NoSuchFieldException e) {
                    MobclickAgent.reportError(UIUtils.getContext(), e);
                } catch (NullPointerException e) {
                    MobclickAgent.reportError(UIUtils.getContext(), e);
                }
            }
        });
    }
}
