// Stand-in for com.eschao.android.widget.pageflip.PageFlipState of the PageFlip library
// (eschao/android-PageFlip), written from the app's calls: the steps of one page flip, as the
// int values PageFlip.getFlipState returns.
package com.eschao.android.widget.pageflip;

public final class PageFlipState {
    /** A finger is down on a page, nothing moved yet. */
    public static final int BEGIN_FLIP = 0;
    public static final int FORWARD_FLIP = 1;
    public static final int BACKWARD_FLIP = 2;
    /** The page is going back to where it was. */
    public static final int RESTORE_FLIP = 3;
    public static final int END_WITH_FORWARD = 4;
    public static final int END_WITH_BACKWARD = 5;
    public static final int END_WITH_RESTORE = 6;

    private PageFlipState() {
    }
}
