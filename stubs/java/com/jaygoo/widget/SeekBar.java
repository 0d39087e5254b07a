// Stand-in for RangeSeekBar's com.jaygoo.widget.SeekBar (no registry serves the library): the
// state of one thumb of a RangeSeekBar, its value and the text shown beside it while dragged.
package com.jaygoo.widget;

public class SeekBar {

    private final RangeSeekBar mOwner;
    float value;
    String indicatorText;

    SeekBar(RangeSeekBar owner, float value) {
        mOwner = owner;
        this.value = value;
    }

    public void setIndicatorText(String text) {
        indicatorText = text;
        mOwner.invalidate();
    }
}
