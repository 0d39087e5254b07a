// Stand-in for com.eschao.android.widget.pageflip.PageFlipException of the PageFlip library
// (eschao/android-PageFlip), written from the app's calls.
package com.eschao.android.widget.pageflip;

public class PageFlipException extends Exception {
    public PageFlipException(String message) {
        super(message);
    }
}
