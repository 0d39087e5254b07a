// Stand-in for com.eschao.android.widget.pageflip.OnPageFlipListener of the PageFlip library
// (eschao/android-PageFlip): lets the page render refuse a flip direction.
package com.eschao.android.widget.pageflip;

public interface OnPageFlipListener {
    boolean canFlipForward();

    boolean canFlipBackward();
}
