package com.evderen.mediaartron.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

/**
 * Static helpers to show, hide and detect the soft keyboard.
 */
public class KeyBoardUtil {

    /**
     * A static class.
     */
    private KeyBoardUtil(){
        // Any path reaching this constructor fails at once, so no instances exist.
        throw new UnsupportedOperationException("KeyBoardUtil cannot be instantiated");
    }

    /**
     * Open the keyboard,
     *
     * @param edit Need to input the EditText.
     * @param context which activity is this method in.
     */
    public static void openKeyboard(EditText edit, Context context){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Close the keyboard.
     *
     * @param edit Need to input the EditText.
     * @param context which activity is this method in.
     */
    public static void closeKeyboard(EditText edit, Context context){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard however it was shown. The token comes from the window the
        // EditText is attached to.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
    public static void closeKeyboard(Activity context){
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide against, so the call is skipped.
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }
    /**
     * The fragment must be attached and its view created, or getActivity() and getView() give
     * null.
     */
    public static void closeKeyboard(Fragment context){
        InputMethodManager imm = (InputMethodManager)context.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(context.getView().getWindowToken(), 0);
    }

    /**
     * Focus for certain weight,the weight need to call this method.
     * @param edit The view which need to get focused.
     */
    public static void focus(EditText edit) {
        edit.setFocusable(true);
        edit.requestFocus();
    }

    /**
     * Disable focus.
     * @param edit The view which to set uninterested.
     */
    public static void enableFocus (EditText edit) {
        edit.setFocusable(false);
        edit.setFocusableInTouchMode(false);
    }

    /**
     * Add a listener whose callback is called when the keyboard's open or close.
     * @param root Needs to get root layout of your Activity or your ScrollView or anything,
     * for calculating of the screen height.
     * @param keyBoardOnChangeListener when the keyboard's open or close this callback will be called.
     */
    public static void addKeyBoardOnChangeListener(final View root
            , final KeyBoardOnChangeListener keyBoardOnChangeListener) {
        // Computed once at registration: a bottom edge moving by more than a third of the screen
        // height counts as the keyboard opening or closing. A 1920 px screen gives a 640 px
        // threshold. Smaller moves report nothing.
        final int keyHeight = ScreenUtils.getScreenHeight(root.getContext()) / 3;
        root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom
                    , int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A zero bottom means there was no real earlier layout, so that pass is ignored
                // rather than reported. A shrinking bottom reports open and a growing bottom
                // reports closed.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
                    keyBoardOnChangeListener.onChange(true);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
                    keyBoardOnChangeListener.onChange(false);
                }
            }
        });
    }

    /**
     * A public interface to implement a listener and get a callback when the keyboard's open or close.
     */
    public interface KeyBoardOnChangeListener{
        /**
         * This callback is for get when the keyboard's open or close.
         * @param open The state of the keyboard. When it is open return true; otherwise return false.
         */
        void onChange(boolean open);
    }

    public static class KeyboardStatusDetector {

        private static final int SOFT_KEY_BOARD_MIN_HEIGHT = 100;

        private KeyboardVisibilityListener mVisibilityListener;

        /**
         * This is the last reported state. Since it starts false, a first layout with the keyboard
         * up fires once with true, and a first layout without it fires nothing.
         */
        boolean keyboardVisible = false;

        /**
         * The fragment's view must already exist, so call this after onCreateView.
         */
        public KeyboardStatusDetector registerFragment(Fragment f) {
            return registerView(f.getView());
        }

        public KeyboardStatusDetector registerActivity(Activity a) {
            // This registers on the activity's content frame.
            return registerView(a.getWindow().getDecorView().findViewById(android.R.id.content));
        }

        public KeyboardStatusDetector registerView(final View v) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    v.getWindowVisibleDisplayFrame(r);
                    int screenHeight = v.getRootView().getHeight();
                    // This is the height hidden below the visible window frame. For example, a
                    // 2000 px root with a visible frame of 0..1200 gives 800, which is above a
                    // 2000 / 3 = 666 threshold.
                    int keypadHeight = screenHeight - (r.bottom - r.top);
                    if (keypadHeight > ScreenUtils.getScreenHeight(v.getContext()) / 3) {
                        if (!keyboardVisible) {
                            keyboardVisible = true;
                            // The state is tracked even while no listener is set, so a listener
                            // added later hears only the next change.
                            if (mVisibilityListener != null)
                                mVisibilityListener.onVisibilityChanged(true);
                        }
                    } else {
                        if (keyboardVisible) {
                            keyboardVisible = false;
                            if (mVisibilityListener != null)
                                mVisibilityListener.onVisibilityChanged(false);
                        }
                    }
                }
            });
            return this;
        }

        /**
         * Returns this so it can be chained with the register calls.
         */
        public KeyboardStatusDetector setmVisibilityListener(KeyboardVisibilityListener mVisibilityListener) {
            this.mVisibilityListener = mVisibilityListener;
            return this;
        }
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean keyboardVisible);
    }
}
