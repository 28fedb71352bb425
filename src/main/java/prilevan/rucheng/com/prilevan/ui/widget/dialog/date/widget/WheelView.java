/*
 * A NumberPicker whose range and start value are fixed when it is built.
 */
package prilevan.rucheng.com.prilevan.ui.widget.dialog.date.widget;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * A wheel of numbers, from min to max; changing listeners hear the old and new index.
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context, int min, int max, int value) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setMinValue(min);
        setMaxValue(max);
        setValue(value);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        // NumberPicker keeps one such listener, so a second call replaces the first.
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Indices subtract min: on a wheel from 1900, moving from 1900 to 1901 reports 0
                // and 1.
                listener.onChanged(WheelView.this, oldVal - getMinValue(), newVal - getMinValue());
            }
        });
    }
}
